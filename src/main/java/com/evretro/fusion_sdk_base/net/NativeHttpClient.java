/*
 * Sends signed JSON POST requests on a background thread pool and delivers their outcome to an
 * ApiCallback on the main thread. request merges the common parameters into the body and postAsync
 * hands the work to the executor. doPost then signs the body and sets the headers, and sendRequest
 * writes the body, reads the reply and picks success or failure. openConnection applies the
 * timeouts, the method and the shared extra headers to each connection, and debugEnabled gates the
 * debug logging.
 */
package com.evretro.fusion_sdk_base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evretro.fusion_sdk_base.model.AppInfo;
import com.evretro.fusion_sdk_base.utils.AppContextHolder;
import com.evretro.fusion_sdk_base.utils.FusionLogUtils;
import com.evretro.fusion_sdk_base.utils.SignUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class NativeHttpClient {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile NativeHttpClient instance;

    // --- Configuration ---
    public final int connectTimeout = 15000;
    public final int readTimeout = 15000;
    /**
     * Extra headers added to every connection in setupCommonParams, before the per-request
     * headers.
     */
    public final HashMap<String, String> headers = new HashMap<>();
    // --- Threading Utilities ---
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Posts callback work to the main looper, so ApiCallback methods, including handlerDataParse,
     * run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean debugEnabled = false;

    public NativeHttpClient() {
    }

    public static NativeHttpClient getInstance() {
        if (instance == null) {
            synchronized (NativeHttpClient.class) {
                if (instance == null) {
                    instance = new NativeHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Method is a path appended directly to baseUrl, e.g. "base/" and "api/v1/x" give
     * "base/api/v1/x", so the slash must sit on one side only.
     */
    public final void request(String Method, String baseUrl, JSONObject json, ApiCallback callback) {
        if (json != null) {
            CommonParams.fillCommonParams(json);
        }
        // The body string is fixed here, after the common params are filled, because doPost signs
        // exactly this text.
        String jsonString = json.toString();
        // 拼接的 url + path
        String urlPath = baseUrl + Method;
        postAsync(urlPath, jsonString, callback);
    }

    // =========================================================================
    //                              Core Logic
    // =========================================================================

    public final void postAsync(String url, String jsonBody, ApiCallback callback) {
        executor.execute(() -> doPost(url, jsonBody, callback));
    }

    private void doPost(String url, String jsonBody, ApiCallback callback) {
        HttpURLConnection connection = null;

        try {
            log("打印请求地址: ", url);
            log("打印请求参数: ", jsonBody);
            connection = openConnection(url);
            // The signature covers the exact body text followed by signSecret, so the body must
            // not change after this point; the header value is appKey, a colon, then the signed
            // text.
            String combined = jsonBody + CommonParams.signSecret;
            String signed = SignUtils.sign(combined);

            String signRes = CommonParams.appKey + ":" + signed;
            // This line logs even when debugEnabled is false; only URLs containing the heartbeat
            // path are skipped.
            if (url.indexOf("api/v1/heart") == -1) {
                // 心跳请求不打印签名
                FusionLogUtils.d("签名处理之后: " + signRes);
            }
            connection.addRequestProperty("Signature", signRes);
            String userAgent = userAgent();
            connection.addRequestProperty("X-UA", userAgent);
            connection.addRequestProperty("Authorization", AppInfo.token);
            connection.addRequestProperty("X-Source", "0");
            connection.setDoOutput(true);

            byte[] postDataBytes = jsonBody.getBytes("UTF-8");

            connection.setRequestProperty("Content-Type", "application/json");
            // This is a byte count, not a character count: one three-byte UTF-8 character adds
            // three.
            connection.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));

            Map<String, List<String>> requestHeaders = connection.getRequestProperties();
            log("打印请求头: ", formatHeaders(requestHeaders));

            sendRequest(connection, postDataBytes, callback);

        } catch (Exception e) {
            logError(e);
            // Any exception from connection setup or signing is reported with code -1 and the
            // exception message.
            notifyFailure(callback, new ApiResult(-1, e.getMessage()));
        }
    }

    /**
     * 通知主线程 成功
     */
    public final void notifySuccess(ApiCallback callback, String responseString) {
        if (callback == null) return;
        mainHandler.post(() -> {
            callback.onSuccess(responseString);
        });
    }

    /**
     * 通知主线程 失败
     */
    public final void notifyFailure(ApiCallback callback, ApiResult apiResult) {
        // With a null callback the result is dropped; notifySuccess does the same.
        if (callback == null) return;
        mainHandler.post(() -> {
            callback.onFailure(apiResult);
        });
    }

    // =========================================================================
    //                              Network Helper
    // =========================================================================

    public final HttpURLConnection openConnection(String url) throws IOException {
        URL obj = new URL(url);
        String protocol = obj.getProtocol();

        // Each HTTPS connection gets a new TLS context; any setup error surfaces as an IOException
        // and so becomes a -1 failure in doPost.
        if (protocol.equalsIgnoreCase("https")) {
            javax.net.ssl.HttpsURLConnection https = (javax.net.ssl.HttpsURLConnection) obj.openConnection();
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // default trust managers validate the server certificate
                sslContext.init(null, null, new SecureRandom());
                https.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                throw new IOException("SSL configuration failed", e);
            }
            setupCommonParams(https);
            return https;
        } else {
            HttpURLConnection http = (HttpURLConnection) obj.openConnection();
            setupCommonParams(http);
            return http;
        }
    }

    private void setupCommonParams(HttpURLConnection conn) throws IOException {
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod("POST");
        // addRequestProperty appends, so if doPost later adds a header with the same name through
        // addRequestProperty, the connection carries both values.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    public final void sendRequest(HttpURLConnection connection, byte[] postDataBytes, ApiCallback callback) {
        try {
            // Closing the output stream before getResponseCode finishes the request body.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(postDataBytes);
                os.flush();
            }
            int responseCode = connection.getResponseCode();
            boolean isSuccessful = (responseCode >= 200 && responseCode < 300);
            InputStream is = isSuccessful ? connection.getInputStream() : connection.getErrorStream();
            String responseBodyString = readStream(is);
            log("打印回调结果: ", responseBodyString);
            // A 2xx body must be JSON with an int code, and only 20000 counts as success:
            // {"code":40001,"msg":"x"} gives ApiResult(40001, "x"), and a missing msg gives a null
            // message. Invalid JSON or a missing code throws and becomes a -1 failure.
            if (isSuccessful) {
                JSONObject resultBodyJSON = new JSONObject(responseBodyString);
                int code = resultBodyJSON.getInt("code");
                String msg = resultBodyJSON.optString("msg", null);
                if (code == 20000) {
                    notifySuccess(callback, responseBodyString);
                } else {
                    notifyFailure(callback, new ApiResult(code, msg));
                }
                return;
            }
            // Non-2xx replies report the HTTP status and the raw body text, e.g. ApiResult(500,
            // body).
            notifyFailure(callback, new ApiResult(responseCode, responseBodyString));
        } catch (Exception e) {
            logError(e);
            notifyFailure(callback, new ApiResult(-1, e.getMessage()));
        } finally {
            // Runs on every path, so the connection is released even after a failure.
            connection.disconnect();
        }
    }

    /**
     * Builds a string like Android/xw1.2.5_release(AB12;34;1080x2400;WIFI). It holds the model
     * with all whitespace removed, the SDK level and the screen size in pixels, then WIFI, 4G for
     * an LTE network, or nothing.
     */
    public static String userAgent() {
        StringBuilder sb = new StringBuilder("Android");
        sb.append("/");
        sb.append("xw1.2.5_release");
        sb.append("(");

        String moduleName = Build.MODEL;
        sb.append(moduleName != null ? moduleName.trim().replaceAll("\\s*", "") : "");
        sb.append(";");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(";");

        int width = AppContextHolder.getScreenWidth();
        int height = AppContextHolder.getScreenHeight();
        sb.append(width);
        sb.append("x");
        sb.append(height);

        sb.append(";");

        boolean connectivity = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                connectivity = true;
            }
        }

        if (connectivity) {
            sb.append("WIFI");
        } else {

            boolean isFourG = false;
            ConnectivityManager connManager = (ConnectivityManager) AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo network = (connManager == null) ? null : connManager.getActiveNetworkInfo();
            // Only an available active network with the LTE subtype counts as 4G; other mobile
            // types leave the last field empty.
            if (network != null && network.isAvailable() && network.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE /* LTE is often considered 4G */) {
                isFourG = true;
            }

            if (isFourG) {
                sb.append("4G");
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Lines are joined without separators, so line breaks in the reply are lost. A null stream,
     * which getErrorStream can return, throws here and becomes a -1 failure.
     */
    public static String readStream(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
            String nextLine;
            while ((nextLine = br.readLine()) != null) {
                sb.append(nextLine);
            }
        }
        return sb.toString();
    }

    public final void log(String tag, String msg) {
        if (!debugEnabled) return;
        FusionLogUtils.d("NativeHttpClient", tag);
        // Text starting with [ or { goes to the JSON formatter; anything else is logged as plain
        // text.
        if (msg.startsWith("[") || msg.startsWith("{")) {
            FusionLogUtils.json("NativeHttpClient", msg);
        } else {
            FusionLogUtils.d("NativeHttpClient", msg);
        }
    }

    private void logError(Throwable t) {
        if (!debugEnabled) return;
        Log.e("NativeHttpClient", "Network Error: " + t.getClass().getSimpleName(), t);
    }

    /**
     * Writes one line per header, with the name padded to 20 characters and the values joined by
     * commas. Null names are skipped, and the final trim also removes the first line's leading
     * indent and the last newline.
     */
    public static String formatHeaders(Map<String, List<String>> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String name = entry.getKey();
            if (name == null) continue;

            List<String> values = entry.getValue();
            sb.append(String.format("  %-20s: %s\n", name, String.join(", ", values)));
        }

        String result = sb.toString().trim();
        return result;
    }
}
