/*
 * A static field, so one value is shared by every LoadingPage in the process.
 */
package com.oa.eastfirst.domain;

/** Shared state of LoadingPage: flag is 0 while the empty view is shown, else 1. */
public class Holder {

    public static int flag;
}
