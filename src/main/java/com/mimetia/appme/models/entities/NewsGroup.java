/*
 * Wraps a list of news entries with a content id and update time. It gives indexed and first-item
 * access through ListUtilsEx, and toUpdateContent packs the id and time into an UpdateContent.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@SuppressWarnings("WeakerAccess")
public class NewsGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {
    public List<News> data = new ArrayList<>();
    public String contentId;
    public String updateTime;

    public News getNewsDatumAtIndex(int i) {
        return ListUtilsEx.get(data, i);
    }

    public News getFirstNews() {
        return ListUtilsEx.getFirst(data);
    }

    /**
     * Replaces the initial empty list. isEmpty still reports true through CollectionUtils if null
     * is passed.
     */
    public NewsGroup(List<News> data) {
        this.data = data;
    }

    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(data);
    }

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(contentId, updateTime);
    }
}
