/*
 * Maps a row of the point table to a total and a last-update time, and picks point values or dates
 * out of its history list by position. Both pickers walk the given indexes in order. They skip any
 * index whose lookup gives null, so the result can be shorter than the index list.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * DT_Point のPOJO
 */
public class Point implements BaseSQLiteEntity {

    public int totalPointNum;
    public String lastUpdate;
    public List<PointHistory> pointHistorys = new ArrayList<>();

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {
        // Only these two columns are read; pointHistorys is not filled from the cursor and keeps
        // its current contents.
        totalPointNum = cursor.getInt(cursor.getColumnIndex("total_point_num"));
        lastUpdate = cursor.getString(cursor.getColumnIndex("last_update"));
        return this;
    }

    public List<Integer> toSelectedPoints(List<Integer> selectionIndexes, Boolean excludeUsed){
        List<Integer> points = new ArrayList<>();

        if (CollectionUtils.isEmpty(selectionIndexes)) return points;

        for(Integer index : selectionIndexes){
            PointHistory pointHistory = ListUtilsEx.get(pointHistorys, index);
            if (pointHistory == null) continue;
            // && stops early, so excludeUsed is only read for used entries. Example: indexes [0,
            // 2], entry 2 used, excludeUsed true gives only entry 0's pointNum.
            if(pointHistory.pointUsed == 1 && excludeUsed) continue;
            points.add(pointHistory.pointNum);
        }
        return points;
    }

    public List<String> toSelectedPointDatas(List<Integer> selectionIndexes) {
        List<String> pointDates = new ArrayList<>();

        if (CollectionUtils.isEmpty(selectionIndexes)) return pointDates;

        for(Integer index : selectionIndexes){
            PointHistory pointHistory = ListUtilsEx.get(pointHistorys, index);
            if (pointHistory == null) continue;
            // Unlike toSelectedPoints, used entries are always skipped here, with no flag to keep
            // them.
            if(pointHistory.pointUsed == 1) continue;
            pointDates.add(pointHistory.pointGetUseDate);
        }
        return pointDates;
    }
}
