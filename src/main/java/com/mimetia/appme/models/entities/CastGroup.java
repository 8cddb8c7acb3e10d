/*
 * Holds a list of casts together with the content id and update time of that list, and finds a
 * cast by position or by name.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CastGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {

    public List<Cast> data = new ArrayList<>();

    public String updateTime;
    public String contentId;

    public CastGroup(List<Cast> casts) {
        this.data = casts;
    }

    /**
     * A null list, which the constructor accepts, counts as empty.
     */
    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(data);
    }

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(this.contentId, this.updateTime);
    }


    public Cast getCastDatumAtIndex(int index) {
        return ListUtilsEx.get(data, index);
    }

    /**
     * Scans in list order and returns the first exact, case-sensitive name match, or null; a null
     * castName matches a cast whose name is null.
     */
    public Cast getFirstFoundCastByCastName(String castName) {
        if (CollectionUtils.isEmpty(data)) return null;
        for (Cast castDatum : data) {
            if (!StringUtils.equals(castName, castDatum.castName)) continue;
            return castDatum;
        }
        return null;
    }
}
