/*
 * Collects the positions of checked entries in a list of adapter items. It returns an empty list
 * rather than null when the input is null or empty.
 */
package com.mimetia.appme.common.utils;

import android.support.annotation.NonNull;

import com.mimetia.appme.views.adapters.BaseAdapterItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BaseAdapterItemUtils {

    @NonNull
    public static List<Integer> toSelectedIndexes(List<BaseAdapterItem> baseAdapterItems) {
        final List<Integer> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(baseAdapterItems)) {
            return result;
        }

        int index = 0;
        for (BaseAdapterItem item : baseAdapterItems) {
            // Null entries are skipped but still counted, so positions match the input list:
            // [checked, null, unchecked, checked] gives [0, 3].
            if (item != null && item.isChecked()) {
                result.add(index);
            }

            ++index;
        }

        return result;
    }
}
