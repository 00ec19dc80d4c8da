/*
 * Holds one image's metadata (id, coordinates, creation time, byte size, content Uri, display name
 * and file path), filled in through setters and passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order, and
 * CREATOR links that constructor to the framework when a parcel is unpacked.
 */
package com.lordavia.logomaker.utils.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    /**
     * Used by the framework to rebuild Image objects and arrays from a Parcel; it delegates to the
     * private Parcel constructor.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private int id;
    private double latitude;
    private double longitude;
    private long createTime;
    private long size;
    private Uri uri;
    private String displayName;
    private String path;

    public Image() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: one int, two doubles, two
     * longs, then three strings. Changing the order in only one place would misread every field
     * after the change.
     */
    private Image(Parcel in) {
        id = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        createTime = in.readLong();
        size = in.readLong();
        // The Uri is sent as its string form and rebuilt here with Uri.parse.
        uri = Uri.parse(in.readString());
        displayName = in.readString();
        path = in.readString();
    }

    public Uri getUri() {
        return uri;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(createTime);
        dest.writeLong(size);
        dest.writeString(uri.toString());
        dest.writeString(displayName);
        dest.writeString(path);
    }
}
