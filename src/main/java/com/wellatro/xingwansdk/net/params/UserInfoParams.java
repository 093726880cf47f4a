/*
 * Holds a nickname and an optional id and builds the JSON body for adding or editing one of them.
 */
package com.wellatro.xingwansdk.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小号参数：添加小号只带昵称，修改小号带小号Id和昵称。
 */
public class UserInfoParams extends BaseParams {
    /** 小号昵称 */
    public String nickname;
    /** 小号Id */
    public String uid;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 转为请求体，未设置的字段不发送
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickname", nickname);
            // When adding, uid stays null and the body holds only nickname. When editing, both
            // keys are sent.
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
