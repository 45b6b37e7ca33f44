/*
 * Carries article or banner data, including an HTML body and a comma-separated thumbnail list,
 * between components as a Parcelable. id and readNum are boxed Integers and go through writeValue
 * and readValue, so a missing value is still null after the round trip. The strings go through
 * writeString, which also keeps null. Writing and reading must follow the same field order.
 */
package com.brirono.carework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章 / banner 信息（首页banner、家政banner、文章列表、文章详情）
 */
public class BannerBean implements Parcelable {

    private Integer id;
    private String title;//标题
    private String subTitle;//副标题
    private String thumbnail;//缩略图，多张以逗号分隔
    private String content;//内容（html）
    private Integer readNum;//阅读数
    private String createTime;//发布时间

    public BannerBean() {
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * The only setter, so the thumbnail list is the one field callers can replace after the object
     * is built.
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContent() {
        return content;
    }

    public Integer getReadNum() {
        return readNum;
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
        // writeValue stores a type tag before the value, which lets a null id survive; writeInt
        // could not represent it.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.thumbnail);
        dest.writeString(this.content);
        dest.writeValue(this.readNum);
        dest.writeString(this.createTime);
    }

    protected BannerBean(Parcel in) {
        // readValue returns the tagged object, null included, and it is cast back to Integer. The
        // order must mirror writeToParcel exactly.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.subTitle = in.readString();
        this.thumbnail = in.readString();
        this.content = in.readString();
        this.readNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = in.readString();
    }

    /**
     * Looked up by name through the Parcelable contract to rebuild objects from a Parcel.
     */
    public static final Parcelable.Creator<BannerBean> CREATOR = new Parcelable.Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new BannerBean(source);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
