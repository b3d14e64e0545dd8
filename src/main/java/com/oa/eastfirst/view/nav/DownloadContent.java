/*
 * Parses the URL once in the constructor and keeps only the MIME type and the decoded bytes.
 */
package com.oa.eastfirst.view.nav;

import android.net.Uri;
import android.util.Base64;

/**
 * The content of a data: URL ("data:[mime][;base64],payload"), decoded.
 */
class DownloadContent {
    private final String mimeType;
    private final byte[] data;

    static boolean isInlineData(String url) {
        return url != null && url.startsWith("data:");
    }

    DownloadContent(String url) {
        int comma = url.indexOf(',');
        // substring(5) skips "data:", so callers check isInlineData first. Without a comma, the
        // whole rest is the header and the payload is empty.
        String header = comma < 0 ? url.substring(5) : url.substring(5, comma);
        String payload = comma < 0 ? "" : url.substring(comma + 1);
        boolean base64 = header.endsWith(";base64");
        // Example: "image/png;base64" loses its 7-character ";base64" suffix to become
        // "image/png". A header like "text/plain;charset=utf-8" is cut at the semicolon to
        // "text/plain".
        String type = base64 ? header.substring(0, header.length() - 7) : header;
        int semicolon = type.indexOf(';');
        if (semicolon >= 0) {
            type = type.substring(0, semicolon);
        }
        mimeType = type.length() == 0 ? "text/plain" : type;
        // A non-base64 payload is percent-decoded and turned into bytes in the platform's default
        // charset. Malformed base64 makes Base64.decode throw IllegalArgumentException.
        data = base64 ? Base64.decode(payload, Base64.DEFAULT) : Uri.decode(payload).getBytes();
    }

    byte[] getData() {
        return data;
    }

    String getMimeType() {
        return mimeType;
    }
}
