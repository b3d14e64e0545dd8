// Stand-in for xUtils (not served by any registry): the outcome of a finished request: the body String
// for send(), the File for download().
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
