/*
 * Sends every SDK API call as a signed JSON POST through one shared OkHttp client and turns the
 * outcome into one listener call. sendWithNetworkCheck checks connectivity first. postRequest then
 * fills the common fields from AccessConfig, signs the body, adds the session and source headers
 * and enqueues the call. The OkHttp callback maps transport failures, non-200 statuses and
 * unparsable bodies onto negative codes. It passes everything to deliverResult, which calls
 * onResponse only for server code 20000 and dispatchError otherwise.
 */
package com.wellatro.xingwansdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellatro.xingwansdk.net.interceptor.logging.LogLevel;
import com.wellatro.xingwansdk.net.interceptor.logging.LoggingInterceptor;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CrashHandler;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.Sha3Utils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallbacks {

	public interface ResponseListener {
		void dispatchError(ApiException2 errorInfo);
		void onResponse(String response);
	}

	/**
	 * 检查网络连接状态后发送请求，无网络时回调错误码 -1
	 */
	public static void sendWithNetworkCheck(String url, String apiBaseUrl, JSONObject jsonParams, boolean loading, ApiCallbacks.ResponseListener callback) {
		// With no connected network, no request is built and nothing is sent. The listener gets
		// code -1 at once, on the caller's own thread.
		if (!isNetworkAvailable()) {
			if (callback != null) {
				ApiException2 errorInfo = new ApiException2();
				errorInfo.setCode(-1);
				callback.dispatchError(errorInfo);
			}
			return;
		}
		// Only exceptions thrown while building or enqueuing the request are caught here. They are
		// printed, and the listener is not told.
		try {
			postRequest(url, jsonParams, loading, callback, apiBaseUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One client is shared by all requests, so OkHttp can reuse its connections. The connect
	 * timeout is 6 s, and whether the logger writes depends on LogUtils.enabled as read when this
	 * class is first loaded.
	 */
	public static OkHttpClient httpClient = new OkHttpClient.Builder().
			connectTimeout(6000, TimeUnit.MILLISECONDS).
			addInterceptor(new LoggingInterceptor(new LoggingInterceptor.Builder().
					setLevel(LogLevel.BASIC).setLoggable(LogUtils.enabled))).
			build();

	public static void send(String url, String apiBaseUrl, JSONObject jsonParams, ApiCallbacks.ResponseListener callback) {
		// Always passes loading=true, so a non-200 HTTP status also shows a short toast.
		sendWithNetworkCheck(url, apiBaseUrl, jsonParams, true, callback);
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();
		// Only a connection in the CONNECTED state counts. A connecting network, or no active
		// network, gives false.
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	public static void postRequest(final String url, JSONObject model, boolean hasAnim, final ApiCallbacks.ResponseListener listener, String apiBaseUrl) {

		final String finalUrl = apiBaseUrl + url;
		LogUtils.info("url: " + finalUrl.toString());
		// Requests to the heartbeat path skip the body and signature logs, which keeps the
		// repeated heartbeat out of the log. The URL line above is still printed for them.
		if (finalUrl.indexOf("api/v1/heart") == -1)
			LogUtils.info("请求Api: " + model.toString());

		if (model != null) {
			// Common fields are added before serialization so they become part of the signed body
			// string.
			AccessConfig.fillCommonParams(model);
		}

		String paramData = model.toString();

		if (finalUrl.indexOf("api/v1/heart") == -1)
			LogUtils.info("bodys参数: " + paramData.toString());

		// The header is the IMEI, a colon, then the SHA-3 hash of the exact body string with
		// serialNumber appended. For imei "X" it reads "X:" followed by the hash. The body must
		// not change after this line, since the hash covers its exact text.
		String signature = AccessConfig.getImei() + ":" + Sha3Utils.sha3Hash(paramData + AccessConfig.getSerialNumber());
		if (finalUrl.indexOf("api/v1/heart") == -1)
			LogUtils.info("签名处理之后: " + signature);

		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramData.toString());
		Request request = new Request.Builder()
				.addHeader("X-UA", AppUtils.getUserAgent())
				.addHeader("Signature", signature)
				.addHeader("Authorization", SessionState.getLoginToken())
				.addHeader("X-Source", AccessConfig.getSourceId())
				.url(finalUrl)
				.post(body)
				.build();

		httpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				LogUtils.log("Callback.onFailure " + e.getClass().getName() + " : " + e.getMessage());
				// A timeout maps to -5, an unknown host to -8 and any other IOException to -4. The
				// description comes from ResponseParser, not from the server.
				int code = e instanceof SocketTimeoutException ? -5 :
						e instanceof UnknownHostException ? -8 : -4;
				deliverResult(null, code, ResponseParser.getErrorMessage(code), null, finalUrl);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The whole body is read as text before the status is checked, so the raw text is
				// passed along for every status.
				String responseResult = response.body().string();
				int httpCode = response.code();
				int code;
				String desc = null;
				// Only an HTTP 200 body is parsed, and its integer "code" decides success. A body
				// that is not JSON, or has no integer code, becomes -2.
				if (httpCode == 200) {
					try {
						JSONObject json = new JSONObject(responseResult);
						code = json.getInt("code");
						desc = json.optString("msg", null);
					} catch (JSONException e) {
						e.printStackTrace();
						CrashHandler.getInstance().handleException(e);
						code = -2;
					}
				} else {
					String message = "http code: " + httpCode;
					if (hasAnim) {
						ToastUtils.showShortToast(message);
					}
					// Any non-200 status becomes -4 whatever the body holds, and no server message
					// is read from it.
					code = -4;
				}
				deliverResult(httpCode, code, desc, responseResult, finalUrl);
			}

			private void deliverResult(Integer httpCode, int code, String desc, String content, String requestUrl) {
				// Success is only code 20000, and onResponse receives the raw body text. httpCode
				// is kept on errors only when it is not 200.
				boolean success = code == 20000;
				// A listener that throws is logged and handed to CrashHandler, so the exception
				// does not escape into OkHttp's callback thread.
				try {
					if (listener != null) {
						if (success) {
							listener.onResponse(content);
						} else {
							ApiException2 errorInfo = new ApiException2();
							if (httpCode != null && httpCode != 200) {
								errorInfo.setHttpCode(httpCode);
							}
							errorInfo.setCode(code);
							errorInfo.setServerDesc(desc);
							listener.dispatchError(errorInfo);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.info("callback回调中发生异常: " + e.getMessage());
					CrashHandler.getInstance().handleException(e);
				}
			}
		});
	}
}
