/*
 * Pairs an integer exist value with a LoginBean, and makes the pair Parcelable so it can be
 * written to and rebuilt from an Android Parcel.
 */
package com.brirono.carework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirono.carework.http.response.LoginBean;

public class UnionLoginBean implements Parcelable {

    public int exist;
    public LoginBean logininfo;

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public LoginBean getLogininfo() {
        return logininfo;
    }

    public void setLogininfo(LoginBean logininfo) {
        this.logininfo = logininfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exist first, then the nested LoginBean, and the Parcel constructor must read them
     * back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.exist);
        dest.writeParcelable(this.logininfo, flags);
    }

    public UnionLoginBean() {
    }

    protected UnionLoginBean(Parcel in) {
        this.exist = in.readInt();
        // Uses LoginBean's class loader so the Parcel can find the class named in the stream and
        // rebuild the nested object.
        this.logininfo = in.readParcelable(LoginBean.class.getClassLoader());
    }

    public static final Creator<UnionLoginBean> CREATOR = new Creator<UnionLoginBean>() {
        @Override
        public UnionLoginBean createFromParcel(Parcel source) {
            return new UnionLoginBean(source);
        }

        @Override
        public UnionLoginBean[] newArray(int size) {
            return new UnionLoginBean[size];
        }
    };
}
