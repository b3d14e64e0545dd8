package com.oa.eastfirst.message;

/**
 * Owner of the page scripts whose results JsResultCallback receives. Nothing in the code runs a
 * script through it, so it has no members.
 */
class JavaScriptHelper {
}
