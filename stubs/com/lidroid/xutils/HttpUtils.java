// Stand-in for xUtils (not served by any registry): a small working HTTP client. Requests really run with
// java.net.HttpURLConnection on a shared worker pool (see http.HttpHandler) and report to the
// RequestCallBack on the main looper.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "HttpUtils #" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });

    public HttpUtils() {
    }

    /** Sets how many requests run at once (shared by all HttpUtils). */
    public HttpUtils configRequestThreadPoolSize(int size) {
        if (size > 0) {
            synchronized (EXECUTOR) {
                if (size > EXECUTOR.getMaximumPoolSize()) {
                    EXECUTOR.setMaximumPoolSize(size);
                    EXECUTOR.setCorePoolSize(size);
                } else {
                    EXECUTOR.setCorePoolSize(size);
                    EXECUTOR.setMaximumPoolSize(size);
                }
            }
        }
        return this;
    }

    /** Posts params as a form and gives the response body (a String) to callBack. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method.name(), url, params, null, false, false, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }

    /** Downloads url to the file target; autoRename renames it to the server's Content-Disposition name. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>("GET", url, null, target, autoResume, autoRename, callback);
        EXECUTOR.execute(handler);
        return handler;
    }
}
