// Stand-in for the OpenIM SDK's LoginParam: what an IM login sends (account and token), as it crosses
// processes.
package com.alibaba.mobileim.channel;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginParam implements Parcelable {

    private String account;
    private String token;

    public LoginParam(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(token);
    }

    public static final Creator<LoginParam> CREATOR = new Creator<LoginParam>() {
        @Override
        public LoginParam createFromParcel(Parcel source) {
            return new LoginParam(source.readString(), source.readString());
        }

        @Override
        public LoginParam[] newArray(int size) {
            return new LoginParam[size];
        }
    };
}
