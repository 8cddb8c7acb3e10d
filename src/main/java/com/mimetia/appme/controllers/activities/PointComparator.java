/*
 * Sorts point histories newest first by parsing pointGetUseDate as a long, so it needs digit-only
 * timestamps such as the yyyyMMddHHmmss strings PointEditActivity creates.
 */
package com.mimetia.appme.controllers.activities;

import com.mimetia.appme.models.entities.PointHistory;

import java.util.Comparator;

class PointComparator implements Comparator<PointHistory> {

    @Override
    public int compare(PointHistory pointHistory1, PointHistory pointHistory2) {
        Long pointTime1 = Long.parseLong(pointHistory1.pointGetUseDate);
        Long pointTime2 = Long.parseLong(pointHistory2.pointGetUseDate);
        // The larger value sorts first: 200 against 100 returns -1, putting 200 ahead.
        if (pointTime1 > pointTime2)
            return -1;
        else if (pointTime1.equals(pointTime2))
            return 0;
        else
            return 1;
    }
}
