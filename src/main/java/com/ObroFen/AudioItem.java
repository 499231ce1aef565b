package com.ObroFen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item the audio player reports; it travels as a Parcelable extra of the playback report.
 */
public class AudioItem implements Parcelable {
    private final String url;

    public AudioItem(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
