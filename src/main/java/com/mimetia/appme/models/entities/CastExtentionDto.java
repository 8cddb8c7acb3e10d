/*
 * Holds one titled extra entry linked to a cast by castId. It is filled from JSON or a database
 * row and carried inside a parcelled Cast.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CastExtentionDto implements BaseSQLiteEntity, Parcelable {

    /**
     * Cast's readTypedList calls this creator to rebuild each entry.
     */
    public static final Parcelable.Creator<CastExtentionDto> CREATOR = new Parcelable.Creator<CastExtentionDto>() {

        @Override
        public CastExtentionDto createFromParcel(Parcel source) {
            return new CastExtentionDto(source);
        }

        @Override
        public CastExtentionDto[] newArray(int size) {
            return new CastExtentionDto[size];
        }
    };

    @Expose(deserialize = false)
    public int castId;
    public int castExtentionId;
    public String castExtentionTitle;
    public String castExtentionContent;


    @Override
    public int describeContents() {
        return 0;
    }

    public CastExtentionDto() {
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {
        castExtentionId = cursor.getInt(cursor.getColumnIndex("cast_extention_id"));
        castId = cursor.getInt(cursor.getColumnIndex("cast_id"));
        castExtentionTitle = cursor.getString(cursor.getColumnIndex("cast_extention_title"));
        castExtentionContent = cursor.getString(cursor.getColumnIndex("cast_extention_content"));
        return this;
    }

    /**
     * Writes castExtentionId before castId, and the Parcel constructor reads them in that same
     * order; swapping only one side would exchange the two ids.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(castExtentionId);
        dest.writeInt(castId);
        dest.writeString(castExtentionTitle);
        dest.writeString(castExtentionContent);
    }

    private CastExtentionDto(Parcel in) {
        castExtentionId = in.readInt();
        castId = in.readInt();
        castExtentionTitle = in.readString();
        castExtentionContent = in.readString();
    }
}
