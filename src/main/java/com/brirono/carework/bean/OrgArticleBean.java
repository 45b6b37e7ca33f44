/*
 * Carries an institution's introduction article as a Parcelable. It includes the institution name,
 * title, HTML outline and content, comma-separated images and publish time. All fields are strings
 * with no setters, so values arrive only through deserialisation or a Parcel.
 */
package com.brirono.carework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 机构（医院）介绍文章
 */
public class OrgArticleBean implements Parcelable {

    private String fullName;//机构名称
    private String title;//标题
    private String outline;//简介（html）
    private String content;//内容（html）
    private String thumbnail;//图片，多张以逗号分隔
    private String createTime;//发布时间

    public OrgArticleBean() {
    }

    public String getFullName() {
        return fullName;
    }

    public String getTitle() {
        return title;
    }

    public String getOutline() {
        return outline;
    }

    public String getContent() {
        return content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six strings are written in declaration order. The Parcel constructor reads them back
        // in exactly this order.
        dest.writeString(this.fullName);
        dest.writeString(this.title);
        dest.writeString(this.outline);
        dest.writeString(this.content);
        dest.writeString(this.thumbnail);
        dest.writeString(this.createTime);
    }

    protected OrgArticleBean(Parcel in) {
        this.fullName = in.readString();
        this.title = in.readString();
        this.outline = in.readString();
        this.content = in.readString();
        this.thumbnail = in.readString();
        this.createTime = in.readString();
    }

    /**
     * The system finds CREATOR by name to rebuild single objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<OrgArticleBean> CREATOR = new Parcelable.Creator<OrgArticleBean>() {
        @Override
        public OrgArticleBean createFromParcel(Parcel source) {
            return new OrgArticleBean(source);
        }

        @Override
        public OrgArticleBean[] newArray(int size) {
            return new OrgArticleBean[size];
        }
    };
}
