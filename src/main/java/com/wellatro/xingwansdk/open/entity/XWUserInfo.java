/*
 * Holds a user's token key, two user identifiers and a name, and carries them between Android
 * components as a Parcelable. writeToParcel writes the four strings in a fixed order. The Parcel
 * constructor used by CREATOR and readFromParcel both read them back in that same order.
 */
package com.wellatro.xingwansdk.open.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回用户信息
 */
public class XWUserInfo implements Parcelable {
    private String tokenkey;
    private String userId;
    private String uid;
    private String userName;

    public XWUserInfo() {
    }

    public String getTokenkey() {
        return tokenkey;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setTokenkey(String tokenkey) {
        this.tokenkey = tokenkey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void readFromParcel(Parcel source) {
        tokenkey = source.readString();
        userId = source.readString();
        uid = source.readString();
        userName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int flags) {
        source.writeString(tokenkey);
        source.writeString(userId);
        source.writeString(uid);
        source.writeString(userName);
    }

    public static final Creator<XWUserInfo> CREATOR = new Creator<XWUserInfo>() {
        @Override
        public XWUserInfo createFromParcel(Parcel source) {
            return new XWUserInfo(source);
        }

        @Override
        public XWUserInfo[] newArray(int size) {
            return new XWUserInfo[size];
        }
    };

    /**
     * Must stay in step with writeToParcel; readFromParcel refills an existing instance the same
     * way.
     */
    public XWUserInfo(Parcel source) {
        tokenkey = source.readString();
        userId = source.readString();
        uid = source.readString();
        userName = source.readString();
    }
}
