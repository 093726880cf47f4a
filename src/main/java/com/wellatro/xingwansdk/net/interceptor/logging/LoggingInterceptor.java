/*
 * Logs each HTTP exchange through OkHttp's interceptor chain: it writes one entry for the request,
 * passes the request on, then writes one entry for the response with status and elapsed time. How
 * much each entry holds depends on the level read from the Builder, with headers and bodies added
 * at higher levels; a failure in proceed is logged and rethrown.
 */
package com.wellatro.xingwansdk.net.interceptor.logging;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * OkHttp 网络日志拦截器：按级别打印请求与响应。setLoggable(false) 或级别 NONE 时直接放行，不做任何处理。
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 响应体最多打印的字节数 */
    private static final long MAX_BODY_BYTES = 1024 * 1024;

    /**
     * Held by reference and read on every request, so later setLevel or setLoggable calls change
     * logging for subsequent requests.
     */
    private final Builder builder;

    public LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogLevel level = builder.getLevel();
        // loggable defaults to false, so a Builder given only a level logs nothing.
        if (!builder.isLoggable() || level == LogLevel.NONE) {
            return chain.proceed(request);
        }

        // Levels are cumulative: BASIC sets both flags false, HEADERS sets only logHeaders, and
        // BODY sets both.
        boolean logHeaders = level == LogLevel.HEADERS || level == LogLevel.BODY;
        boolean logBody = level == LogLevel.BODY;

        StringBuilder requestLog = new StringBuilder();
        requestLog.append("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody requestBody = request.body();
        if (logHeaders) {
            appendHeaders(requestLog, request.headers());
        }
        // At BODY level the whole request body is copied into memory before the request is sent.
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            requestLog.append('\n').append(buffer.readString(charsetOf(requestBody.contentType())));
        }
        log(requestLog.toString());

        // Timing starts after the request entry is logged, so tookMs covers only proceed and
        // whatever runs below it in the chain.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        StringBuilder responseLog = new StringBuilder();
        responseLog.append("<-- ").append(response.code());
        // The reason phrase is appended only when it is non-empty; HTTP/2 responses carry none.
        if (!response.message().isEmpty()) {
            responseLog.append(' ').append(response.message());
        }
        // response.request() can differ from the original request, for example after redirects, so
        // the logged URL is the one that answered.
        responseLog.append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (logHeaders) {
            appendHeaders(responseLog, response.headers());
        }
        if (logBody && response.body() != null) {
            // peekBody copies the bytes, so the caller can still read the body afterwards.
            ResponseBody peeked = response.peekBody(MAX_BODY_BYTES);
            // peekBody reads at most MAX_BODY_BYTES (1024 * 1024 = 1,048,576 bytes), so a larger
            // body is logged only up to that length.
            responseLog.append('\n').append(peeked.string());
        }
        log(responseLog.toString());
        return response;
    }

    /**
     * Writes one line per header in order, so a repeated header name appears once for each value.
     */
    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            sb.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    /**
     * For example, text/plain; charset=ISO-8859-1 gives that charset, while application/json or no
     * content type at all gives UTF-8.
     */
    private static Charset charsetOf(MediaType contentType) {
        if (contentType == null) {
            return UTF8;
        }
        Charset charset = contentType.charset(UTF8);
        return charset != null ? charset : UTF8;
    }

    private void log(String message) {
        try {
            Log.i(TAG, message);
        } catch (Throwable ignored) {
            // android.util.Log is unavailable on a plain JVM; logging must never break a request.
        }
    }

    /**
     * Defaults are level BASIC and loggable false.
     */
    public static class Builder {
        private LogLevel level = LogLevel.BASIC;
        private boolean loggable;

        public Builder setLevel(LogLevel level) {
            this.level = level;
            return this;
        }

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public LogLevel getLevel() {
            return level;
        }

        public boolean isLoggable() {
            return loggable;
        }
    }
}
