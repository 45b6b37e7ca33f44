/*
 * Holds one contact address with a default-address flag and carries it between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order,
 * because the parcel holds values only, with no names, and any mismatch shifts every later field.
 */
package com.brirono.carework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家庭地址
 */
public class AddressBean implements Parcelable {

    private int id;
    private String name;//联系人
    private String phone;//联系电话
    private String province;//省
    private String city;//市
    private String district;//区
    private String street;//街道
    private String address;//详细地址
    private boolean check;//是否默认地址

    public AddressBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, name, phone, province, city, district, street,
        // address, check. A new field must be added at the same position in the Parcel
        // constructor.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.street);
        dest.writeString(this.address);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    protected AddressBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.street = in.readString();
        this.address = in.readString();
        // Any non-zero byte reads back as true.
        this.check = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR field. The system looks it up by name to
     * rebuild single objects and arrays.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
