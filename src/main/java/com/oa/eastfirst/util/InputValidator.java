/*
 * Static checks and clean-ups for user text; null or empty input gets a fixed answer rather than
 * an exception. The account and password checks return a ValidateResult so the caller can pick a
 * message for each case; password tests run in order: empty, length, then characters. The url
 * helpers build on one another: getUrlPath parses the result of normalizeUrl, and appendQuery
 * picks the separator the url still needs.
 */
package com.oa.eastfirst.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Text checks and clean-ups: account (mobile number) and password rules for login and password
 * reset, the feedback contact, city names, news urls and query strings.
 */
public class InputValidator {

    /** Password length bounds. */
    private static final int PASSWORD_MIN = 6;
    /**
     * Both bounds are inclusive: 6 and 16 characters pass.
     */
    private static final int PASSWORD_MAX = 16;

    /** Result of checkAccount/checkPassword; OK when the text passes. */
    public enum ValidateResult {
        NULL, ERROR, SHORT, LONG, OK
    }

    /** Empty gives NULL; anything but an 11-digit mobile number starting with 1 gives ERROR. */
    public static ValidateResult checkAccount(String account) {
        // Whitespace-only input also counts as NULL.
        if (TextUtils.isEmpty(account) || account.trim().length() == 0) {
            return ValidateResult.NULL;
        }
        // Matched after trimming, so surrounding blanks are accepted; exactly "1" followed by ten
        // digits passes.
        if (!account.trim().matches("^1\\d{10}$")) {
            return ValidateResult.ERROR;
        }
        return ValidateResult.OK;
    }

    /**
     * Empty gives NULL; fewer than 6 or more than 16 characters give SHORT or LONG; characters
     * other than printable ASCII without spaces (letters, digits, symbols) give ERROR.
     */
    public static ValidateResult checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return ValidateResult.NULL;
        }
        // Length is tested before characters, so a 20-character password with non-ASCII text gives
        // LONG, not ERROR.
        if (password.length() < PASSWORD_MIN) {
            return ValidateResult.SHORT;
        }
        if (password.length() > PASSWORD_MAX) {
            return ValidateResult.LONG;
        }
        // The range 0x21 to 0x7E excludes space and every control or non-ASCII character.
        if (!password.matches("^[\\x21-\\x7E]+$")) {
            return ValidateResult.ERROR;
        }
        return ValidateResult.OK;
    }

    public static boolean isValidAccount(String account) {
        return checkAccount(account) == ValidateResult.OK;
    }

    /**
     * The feedback contact is optional; when given it must be a phone number, a QQ number or an
     * e-mail address.
     */
    public static boolean isValidContact(String contact) {
        if (TextUtils.isEmpty(contact)) {
            return true;
        }
        String c = contact.trim();
        // The phone form is an optional '+', a digit, then 4 to 19 digits or hyphens; "12345"
        // passes. The e-mail form needs a dot and at least two letters after the last '.'.
        return c.matches("^\\+?\\d[\\d-]{4,19}$")
                || c.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * A city or place name reduced for matching: no spaces and no trailing "市", "省", "区",
     * "县" (so "北京市" and "北京" match).
     */
    public static String normalize(String name) {
        if (name == null) {
            return "";
        }
        String s = name.replaceAll("\\s+", "");
        // Longer suffixes come first, so "香港特别行政区" loses all of "特别行政区" rather than only "区". Only
        // one suffix is removed, and a name that is just a suffix is kept.
        String[] suffixes = new String[] { "特别行政区", "自治区", "市", "省", "区", "县" };
        for (String suffix : suffixes) {
            if (s.length() > suffix.length() && s.endsWith(suffix)) {
                s = s.substring(0, s.length() - suffix.length());
                break;
            }
        }
        return s;
    }

    /** URL-encodes a query value as UTF-8; null gives "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes '+'.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * A news url made usable: null gives "", blanks are trimmed and encoded, and http:// is put in
     * front when there is no scheme.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        // Only spaces are escaped; other characters are left as they are.
        String u = url.trim().replace(" ", "%20");
        if (u.length() == 0) {
            return u;
        }
        if (!u.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*")) {
            u = "http://" + u;
        }
        return u;
    }

    /** The path part of a url, e.g. "/a/b/123.html"; "" when there is none. */
    public static String getUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(normalizeUrl(url)).getPath();
        // getPath is null for a url with no path part, and "" is returned then.
        return path != null ? path : "";
    }

    /** A stable ASCII id for a channel made from a name (MD5 of its UTF-8 bytes, in hex). */
    public static String toId(String name) {
        if (name == null) {
            name = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(name.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff stops sign extension, so each byte gives exactly two hex digits and
                // the MD5 id is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(name.hashCode());
        }
    }

    /** A search keyword cleaned of surrounding and repeated blanks and of <>"'% characters. */
    public static String validate(String keyword) {
        if (keyword == null) {
            return "";
        }
        // Characters are removed before blanks are collapsed and trimmed: " a  <b> " becomes " a
        // b ", then " a b ", then "a b".
        return keyword.replaceAll("[<>\"'%]", "").replaceAll("\\s+", " ").trim();
    }

    /** Joins a query string to a url with "?" or, when it already has a query, "&". */
    public static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        if (url == null) {
            url = "";
        }
        // Only one leading separator is dropped.
        if (query.startsWith("?") || query.startsWith("&")) {
            query = query.substring(1);
        }
        if (url.contains("?")) {
            // "a?x=1" with "y=2" gives "a?x=1&y=2"; "a?" with "y=2" gives "a?y=2".
            return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
        }
        return url + "?" + query;
    }
}
