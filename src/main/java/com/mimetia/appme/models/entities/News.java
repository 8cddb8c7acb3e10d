/*
 * Holds one news entry, with an optional image, YouTube id and external link, plus a start and end
 * date that bound its availability. It is filled from a SQLite cursor by snake_case column name or
 * from a Parcel. isWithInAvailablePeriod passes the two period strings to Period to test against
 * today.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.models.domain.Period;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class News implements AvailablePeriodValidaterImpl, BaseSQLiteEntity, Parcelable {
    public int newsId;
    public String newsTitle;
    public String newsContent;
    public String newsImageUrl;
    public String youtubeId;
    public String viewDate;
    public String newsPeriodStart;
    public String newsPeriodEnd;
    public String externalLink;
    public String labelName;

    public static final String BUNDLE_KEY_NEWS_DATUM = "BUNDLE_KEY_NEWS_DATUM";

    // A new Period is built from the raw strings on each call, so a change to newsPeriodStart or
    // newsPeriodEnd takes effect at the next check.
    @Override
    public boolean isWithInAvailablePeriod() {
        return new Period(newsPeriodStart, newsPeriodEnd).withinPeriodToday();
    }

    // True only when youtubeId holds a non-whitespace character. A null, empty or blank id gives
    // false.
    public boolean validateYoutubeId() {
        return StringUtils.isNotBlank(youtubeId);
    }

    // getColumnIndex returns -1 for any column that is missing, so the query must select all ten
    // columns by these names.
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        newsId = c.getInt(c.getColumnIndex("news_id"));
        newsTitle = c.getString(c.getColumnIndex("news_title"));
        newsContent = c.getString(c.getColumnIndex("news_content"));
        newsImageUrl = c.getString(c.getColumnIndex("news_image_url"));
        youtubeId = c.getString(c.getColumnIndex("youtube_id"));
        viewDate = c.getString(c.getColumnIndex("view_date"));
        newsPeriodStart = c.getString(c.getColumnIndex("news_period_start"));
        newsPeriodEnd = c.getString(c.getColumnIndex("news_period_end"));
        externalLink = c.getString(c.getColumnIndex("external_link"));
        labelName = c.getString(c.getColumnIndex("label_name"));
        return this;
    }

    public News() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten values go out in a fixed order, one int then nine strings. The private Parcel
        // constructor reads them back in the same sequence.
        dest.writeInt(newsId);
        dest.writeString(newsTitle);
        dest.writeString(newsContent);
        dest.writeString(newsImageUrl);
        dest.writeString(youtubeId);
        dest.writeString(viewDate);
        dest.writeString(newsPeriodStart);
        dest.writeString(newsPeriodEnd);
        dest.writeString(externalLink);
        dest.writeString(labelName);
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        public News[] newArray(int size) {
            return new News[size];
        }
    };

    private News(Parcel in) {
        newsId = in.readInt();
        newsTitle = in.readString();
        newsContent = in.readString();
        newsImageUrl = in.readString();
        youtubeId = in.readString();
        viewDate = in.readString();
        newsPeriodStart = in.readString();
        newsPeriodEnd = in.readString();
        externalLink = in.readString();
        labelName = in.readString();
    }
}
