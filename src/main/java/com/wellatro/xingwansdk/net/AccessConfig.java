/*
 * Holds device, channel and session identifiers in static fields that the request layer reads on
 * every call. They must be set before requests go out: ApiCallbacks.postRequest reads imei,
 * serialNumber and sourceId for the signature and headers, and fillCommonParams copies the rest
 * into each JSON body.
 */
package com.wellatro.xingwansdk.net;

import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccessConfig {
    public static String imei;
    public static String androidId = "";
    /** 渠道号：String 类型 */
	public static String channelId = "0";
    /** 参与请求签名计算的值 */
	public static String serialNumber;
	/** 推广来源编号，默认值 0，作为 X-Source 请求头发送 */
	public static String sourceId = "0";
	public static String oaid = "";
	public static String subpackageId = "";
	public static String uuid = "";

	public static String getImei() {
		return imei;
	}

	public static String getAndroidId() {
		return androidId;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static String getSerialNumber() {
		return serialNumber;
	}

	public static String getOaid() {
		return oaid;
	}

	public static String getSdkVersion() {
		return "1.4.0";
	}

	public static void setUuid(String uuid) {
		AccessConfig.uuid = uuid;
	}

	public static void setSourceId(String source) {
		AccessConfig.sourceId = source;
	}

	public static String getSourceId() {
		return sourceId;
	}

	public static void setImei(String imei) {
		AccessConfig.imei = imei;
	}

	public static void setAndroidId(String androidId) {
		AccessConfig.androidId = androidId;
	}

	public static void setChannelId(String channelId) {
		// The stored value is URL-encoded as UTF-8, so getChannelId and the body's channelId field
		// carry the encoded form rather than the string passed in.
		String temp = EncodeUtils.urlEncodeUtf8(channelId);
		AccessConfig.channelId = temp;
	}

	public static void setSerialNumber(String serialNumber) {
		AccessConfig.serialNumber = serialNumber;
	}

	public static void setOaid(String oaid) {
		AccessConfig.oaid = oaid;
	}

	public static void setSubpackageId(String subpackageId) {
		AccessConfig.subpackageId = subpackageId;
	}

	public static String getSubpackageId() {
		return subpackageId;
	}

	public static String getUuid() {
		return uuid;
	}

	/**
	 * Writes into the caller's object in place and overwrites any same-named keys. It runs before
	 * the body is serialized, so these fields are part of the signed text.
	 */
	public static void fillCommonParams(JSONObject json) {
        try {
			// Seconds, not milliseconds: integer division truncates, so 5,250 ms becomes 5.
			json.put("timestamp", System.currentTimeMillis() / 1000L);
			json.put("androidId", getAndroidId());
			json.put("oaid", getOaid());
			json.put("channelId", getChannelId());
			json.put("packageName", AppUtils.getApplication().getPackageName());
			json.put("uuid", getUuid());
			json.put("subpackageId", getSubpackageId());
        } catch (JSONException e) {
			e.printStackTrace();
        }
    }
}
