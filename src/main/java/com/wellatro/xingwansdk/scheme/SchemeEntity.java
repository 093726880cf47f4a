/*
 * Payload carried inside a scheme link: a type naming the action, the sending package, a url, a
 * data string, and the user's info as a JSON string. SchemeHelper builds one, serializes it with
 * toJson and encodes it into the link. On the receiving side it is rebuilt from that JSON, and
 * toString is used for logging.
 */
package com.wellatro.xingwansdk.scheme;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellatro.xingwansdk.net.params.BaseParams;

public class SchemeEntity extends BaseParams {
    /**
     * 类型
     */
    public String type;
    /**
     * 包名
     */
    public String packageName;
    /**
     * url
     */
    public String url;
    /**
     * 数据
     */
    public String data;
    /**
     * 用户 json 数据
     */
    public String userInfo;

    public String getData() {
        return data;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SchemeEntity{" +
                "type='" + type + '\'' +
                ", packageName='" + packageName + '\'' +
                ", url='" + url + '\'' +
                ", data='" + data + '\'' +
                ", userInfo='" + userInfo + '\'' +
                '}';
    }

    /**
     * Used when building an outgoing link; the no-argument constructor is used when parsing, where
     * the fields are filled through the setters.
     */
    public SchemeEntity(String type, String packageName, String url, String data, String userInfo) {
        this.type = type;
        this.packageName = packageName;
        this.url = url;
        this.data = data;
        this.userInfo = userInfo;
    }

    public SchemeEntity() {
    }

    /**
     * 转为json
     */
    public JSONObject toJson() {
        // These keys must match the names SchemeHelper.parseSchemeEntity reads back; a
        // JSONException is rethrown unchecked.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("packageName", packageName);
            jsonObject.put("url", url);
            jsonObject.put("data", data);
            jsonObject.put("userInfo", userInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
