/*
 * Draws each day cell of a Caldroid month grid: the day number, the rokuyo label from QReki,
 * dimmed text for days outside the shown month, and a background chosen by one rule chain. The
 * event group read from extraData under "bundle_key_eventgroup" comes first, so a day inside an
 * available period is magenta even when it is today. Otherwise today gets the red border and every
 * other day the plain cell background.
 */
package com.mimetia.appme.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.QReki;
import com.mimetia.appme.models.entities.EventGroup;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * AppMe用のカレンダー表示アダプタ。
 * 六曜を表示し、イベント期間の日付は背景色を変え、今日の日付は枠線で囲う
 */
public class CustomCaldroidGridAdapter extends CaldroidGridAdapter {

    public CustomCaldroidGridAdapter(Context context, int month, int year,
                                     Map<String, Object> caldroidData,
                                     Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled cell is reused as it is, so each later step has to set its view properties
        // again rather than rely on the inflated defaults.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.griditem_custom_calender, null);
        }

        // datetimeList, month, resources and extraData are inherited from CaldroidGridAdapter; the
        // position indexes the grid's date list.
        DateTime dateTime = this.datetimeList.get(position);

        // 日
        TextView dayTextView = (TextView) convertView.findViewById(R.id.dayTextView);
        dayTextView.setText("" + dateTime.getDay());

        // 六曜
        TextView rokuyoTextView = (TextView) convertView.findViewById(R.id.rokuyoTextView);
        rokuyoTextView.setText(getRokuyoString(dateTime));
        rokuyoTextView.setTextColor(resources.getColor(R.color.black_55));

        // 範囲外の日付
        if (dateTime.getMonth() != month) {
            dayTextView.setTextColor(resources.getColor(R.color.black_55));
            rokuyoTextView.setTextColor(resources.getColor(R.color.black_55));
        }

        // イベント期間があるかで背景色変化
        EventGroup eventGroup = (EventGroup) extraData.get("bundle_key_eventgroup");
        // The cell's date is converted to milliseconds in the device's default time zone, because
        // hasAvailablePeriod takes a java.util.Date.
        Date date = new Date(dateTime.getMilliseconds(TimeZone.getDefault()));

        if (eventGroup != null && eventGroup.hasAvailablePeriod(date)) {
            convertView.setBackgroundResource(R.color.magenta);
            // 今日の日付は枠線で囲う
        } else if (dateTime.equals(getToday())) {
            convertView.setBackgroundResource(R.drawable.red_border);
            dayTextView.setTextColor(resources.getColor(R.color.black_55));
            rokuyoTextView.setTextColor(resources.getColor(R.color.black_55));
        } else {
            convertView.setBackgroundResource(R.drawable.cell_bg);
            rokuyoTextView.setTextColor(resources.getColor(R.color.black_55));
        }

        return convertView;
    }

    /**
     * Any exception from the rokuyo calculation, and a null date, yield an empty label instead of
     * breaking the grid.
     */
    private String getRokuyoString(DateTime dateTime) {

        if (dateTime == null) return "";
        try {
            return QReki.RokuYo(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
        } catch (Exception e) {
            return "";
        }
    }
}
