/*
 * Holds a cast member's profile, filled from JSON or a database row, and is passed as a
 * Parcelable. Its extension entries travel in castExtentionDtos; the row reader leaves that list
 * untouched and setCastExtentionDtos replaces it. A Cast can also stand for a name typed in by
 * hand, carrying FREE_INPUT_CAST_ID and only that name. BaseAdapterItemConverter turns a cast into
 * list items, either for the detail view or from its extension entries alone.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Cast implements BaseSQLiteEntity, Parcelable {
    public static final String      BUNDLE_KEY_CAST_DATUM = "BUNDLE_KEY_CAST_DATUM";

    /**
     * Parcelable requires this creator; Android calls it to rebuild a Cast from a parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<Cast> CREATOR = new Parcelable.Creator<Cast>() {

        @Override
        public Cast createFromParcel(Parcel in) {
            return new Cast(in);
        }

        @Override
        public Cast[] newArray(int size) {
            return new Cast[size];
        }
    };

    public String castName;
    public String castSubtext;
    public String castCatchcopy;
    public String youtubeId;
    public String castHpUrl;
    public String castBlogUrl;
    public String castImageUrl;
    public String lineStampId;
    public String hpLabelName;
    public String blogLabelName;
    public String contactTel;
    public String prefecture;
    public String address1;
    public String address2;
    public List<CastExtentionDto> castExtentionDtos = new ArrayList<>();
    public int castId;

    public Cast() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them, castId first and the extension
     * list last; reordering one side alone would shift every later value into the wrong field.
     */
    private Cast(Parcel in) {
        castId = in.readInt();
        castName = in.readString();
        castSubtext = in.readString();
        castCatchcopy = in.readString();
        castImageUrl = in.readString();
        lineStampId = in.readString();
        castHpUrl = in.readString();
        castBlogUrl = in.readString();
        hpLabelName = in.readString();
        blogLabelName = in.readString();
        youtubeId = in.readString();
        contactTel = in.readString();
        prefecture = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        // Fills the list made by the field initialiser, using CastExtentionDto.CREATOR for each
        // element.
        in.readTypedList(castExtentionDtos, CastExtentionDto.CREATOR);
    }

    public List<BaseAdapterItem> toCastDetailBaseAdapterItems() {
        return BaseAdapterItemConverter.toCastDetailBaseAdapterItems(this);
    }

    ///======================================================///
    /// For free-input Cast
    ///======================================================///
    public static final int             FREE_INPUT_CAST_ID = -999;

    /**
     * Builds a cast tied to no stored record: only castId (set to FREE_INPUT_CAST_ID) and castName
     * are set, and the extension list stays empty.
     */
    public static Cast createFreeCast(String castName) {
        final Cast freeCast = new Cast();
        freeCast.castId = FREE_INPUT_CAST_ID;
        freeCast.castName = castName;
        return freeCast;
    }

    public void setCastExtentionDtos(List<CastExtentionDto> castExtentionDtos) {
        this.castExtentionDtos = castExtentionDtos;
    }

    /**
     * Builds items from the extension entries only, whereas toCastDetailBaseAdapterItems passes
     * the whole cast to the converter.
     */
    public List<BaseAdapterItem> toBaseAdapterItems() {
        return BaseAdapterItemConverter.toBaseAdapterItems(castExtentionDtos);
    }

    /**
     * Fills the scalar fields by column name and returns this; castExtentionDtos keeps whatever it
     * already held.
     */
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {
        castId = cursor.getInt(cursor.getColumnIndex("cast_id"));
        castName = cursor.getString(cursor.getColumnIndex("cast_name"));
        castSubtext = cursor.getString(cursor.getColumnIndex("cast_subtext"));
        castCatchcopy = cursor.getString(cursor.getColumnIndex("cast_catchcopy"));
        castImageUrl = cursor.getString(cursor.getColumnIndex("cast_image_url"));
        lineStampId = cursor.getString(cursor.getColumnIndex("line_stamp_id"));
        castHpUrl = cursor.getString(cursor.getColumnIndex("cast_hp_url"));
        castBlogUrl = cursor.getString(cursor.getColumnIndex("cast_blog_url"));
        hpLabelName = cursor.getString(cursor.getColumnIndex("hp_label_name"));
        blogLabelName = cursor.getString(cursor.getColumnIndex("blog_label_name"));
        youtubeId = cursor.getString(cursor.getColumnIndex("youtube_id"));
        contactTel = cursor.getString(cursor.getColumnIndex("contact_tel"));
        prefecture = cursor.getString(cursor.getColumnIndex("prefecture"));
        address1 = cursor.getString(cursor.getColumnIndex("address1"));
        address2 = cursor.getString(cursor.getColumnIndex("address2"));
        return this;
    }

    /**
     * True only for text with at least one non-whitespace character, so null, "" and "  " all
     * fail.
     */
    public boolean validateYoutubeId() {
        return StringUtils.isNotBlank(youtubeId);
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the private Parcel constructor, field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(castId);
        dest.writeString(castName);
        dest.writeString(castSubtext);
        dest.writeString(castCatchcopy);
        dest.writeString(castImageUrl);
        dest.writeString(lineStampId);
        dest.writeString(castHpUrl);
        dest.writeString(castBlogUrl);
        dest.writeString(hpLabelName);
        dest.writeString(blogLabelName);
        dest.writeString(youtubeId);
        dest.writeString(contactTel);
        dest.writeString(prefecture);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeTypedList(castExtentionDtos);
    }
}
