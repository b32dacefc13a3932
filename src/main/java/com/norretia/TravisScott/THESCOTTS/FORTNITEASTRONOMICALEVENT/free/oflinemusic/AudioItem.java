/*
 * Parcelable value type for one track: a URI, display text and a PlaybackType, with tests for an
 * asset versus a web source and an identity check on type, URI and title. It travels as one string
 * array holding all seven fields, which CREATOR reads back by fixed position.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.os.Parcel;
import android.os.Parcelable;

/** One track: for an asset, uri is the file name inside the playlist's folder. */
public class AudioItem implements Parcelable {
    public String uri, title, artist, album, year, description;
    public PlaybackType type;

    public AudioItem(String uri, String title, String description, PlaybackType type) {
        this.uri = uri;
        this.title = title;
        this.description = description;
        this.type = type;
    }

    public static AudioItem empty() {
        // Uses FILE with empty strings, so isAsset, isWebUrl and isCacheable all return false.
        return new AudioItem("", "", "", PlaybackType.FILE);
    }

    public boolean isAsset() {
        return type == PlaybackType.ASSET;
    }

    public boolean isWebUrl() {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    /** A remote track, the kind the offline cache can keep. */
    public boolean isCacheable() {
        return !isAsset() && isWebUrl();
    }

    public boolean isSameAs(AudioItem other) {
        // Artist, album, year and description are ignored, so items that differ only in those
        // fields count as the same.
        return other != null && type == other.type && eq(uri, other.uri) && eq(title, other.title);
    }

    public static boolean areSame(AudioItem a, AudioItem b) {
        // a == b also covers two nulls, so areSame(null, null) is true, while null compared with
        // an item is false.
        return a == b || (a != null && a.isSameAs(b));
    }

    static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[] {uri, title, artist, album, year, description, type.name()});
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            // Description was written at index 5 and type at index 6, hence s[5] and s[6] for the
            // constructor.
            AudioItem item = new AudioItem(s[0], s[1], s[5], PlaybackType.valueOf(s[6]));
            item.artist = s[2];
            item.album = s[3];
            item.year = s[4];
            return item;
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
