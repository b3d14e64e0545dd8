package com.oa.eastfirst.domain;

/** One user in the list of users who liked a comment; the list rows show no per-user data yet. */
public class UserCommentInfo {
}
