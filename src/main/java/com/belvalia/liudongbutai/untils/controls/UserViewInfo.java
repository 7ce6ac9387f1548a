/*
 * Carries one preview image's address and its thumbnail's on-screen bounds for the preview
 * library, and moves both through a Parcel. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: the address first, then the bounds.
 */
package com.belvalia.liudongbutai.untils.controls;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

///----   大图预览的一张图片：地址和缩略图在屏幕上的位置
public class UserViewInfo implements IThumbViewInfo {

    private String url;
    /**
     * Stays null until setBounds is called.
     */
    private Rect mBounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(mBounds, flags);
    }

    protected UserViewInfo(Parcel in) {
        url = in.readString();
        // Needs Rect's class loader to rebuild the bounds that writeParcelable stored.
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
