/*
 * Wraps the list of menu categories with a content id and update time. It gives indexed access
 * through ListUtilsEx and hands itself to BaseAdapterItemConverter to build adapter items. isEmpty
 * treats a null list like an empty one.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MenuCategoryGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {
    public String contentId;
    public String updateTime;
    public List<MenuCategory> data = new ArrayList<>();

    public List<BaseAdapterItem> toBaseAdapterItems() {
        return BaseAdapterItemConverter.toBaseAdapterItems(this);
    }

    public MenuCategory getMenuDatumAtIndex(int i) {
        return ListUtilsEx.get(data, i);
    }

    /**
     * Replaces the field's initial empty list, even with null.
     */
    public MenuCategoryGroup(List<MenuCategory> data) {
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
