package com.lordavia.logomaker.utils.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable image entry. writeToParcel and the Parcel constructor must use the same field order,
 * or every later field reads the wrong bytes.
 */
public class Image implements Parcelable {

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

    private int type;
    private double rotation;
    private double scale;
    private long createTime;
    private long modifyTime;
    private Uri uri;
    private String thumbPath;
    private String name;

    public Image() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, two doubles, two longs,
     * then three strings.
     */
    private Image(Parcel in) {
        type = in.readInt();
        rotation = in.readDouble();
        scale = in.readDouble();
        createTime = in.readLong();
        modifyTime = in.readLong();
        // The uri travels as its string form and is rebuilt here with Uri.parse.
        uri = Uri.parse(in.readString());
        thumbPath = in.readString();
        name = in.readString();
    }

    public Uri getUri() {
        return uri;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeDouble(rotation);
        dest.writeDouble(scale);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        // uri must be set before parceling, because toString() is called on it directly.
        dest.writeString(uri.toString());
        dest.writeString(thumbPath);
        dest.writeString(name);
    }
}
