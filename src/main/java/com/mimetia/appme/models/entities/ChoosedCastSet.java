/*
 * Tracks the picked casts by name, with "指名なし" as an exclusive choice. Cast does not override
 * equals or hashCode, so the HashSet keeps equal-named objects apart; addCast therefore removes
 * any same-named entry first. Picking "指名なし" clears all others, and any pick made while it is
 * present clears it. Names resolve against the cast group held by ModelLocator, and unknown names
 * are stored as free-input casts.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.models.ModelLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ChoosedCastSet {
    ///======================================================///
    /// Fields
    ///======================================================///
    private HashSet<Cast>                       mChoosedCasts = new HashSet<>();


    ///======================================================///
    /// Mutators
    ///======================================================///
    public void addCast(String castName) {
        removeCast(castName); ///not to duplicate.

        clearChoosedCastsIfNeeded(); ///when 指名なし is already chosen
        clearChoosedCastsIfNeeded(castName); ///指名なし

        final CastGroup castGroup = ModelLocator.getInstance().getCastModel().getCastGroup();
        // With no cast group loaded, the method returns here after the removal and clearing above,
        // so the name ends up absent instead of added.
        if (castGroup == null) return;

        final Cast cast = castGroup.getFirstFoundCastByCastName(castName);
        // Example: with "指名なし" chosen, addCast("B") clears the set inside removeCast and then
        // stores B's record, or a free cast named B if the group has no such name.
        mChoosedCasts.add(cast != null ? cast : Cast.createFreeCast(castName));
    }

    public void removeCast(String castName) {
        clearChoosedCastsIfNeeded(); ///when 指名なし is already chosen
        clearChoosedCastsIfNeeded(castName); ///指名なし

        if (CollectionUtils.isEmpty(mChoosedCasts)) return;
        // Removes every entry with that name, not just the first, through the iterator, so the set
        // is not modified during a for-each loop.
        final Iterator<Cast> iterator = mChoosedCasts.iterator();
        while (iterator.hasNext()) {
            final Cast iterCast = iterator.next();
            if (!StringUtils.equals(castName, iterCast.castName)) continue;
            iterator.remove();
        }
    }

    public boolean hasSameCastName(String castName) {
        if (CollectionUtils.isEmpty(mChoosedCasts)) return false;

        for (Cast cast : mChoosedCasts) {
            if (!StringUtils.equals(castName, cast.castName)) continue;
            return true;
        }
        return false;
    }

    ///======================================================///
    /// Utilities
    ///======================================================///
    private void clearChoosedCastsIfNeeded() {
        if (CollectionUtils.isEmpty(mChoosedCasts)) return;
        final boolean hasChoosedCastNameIfNotToChoose = hasSameCastName("指名なし");
        if (!hasChoosedCastNameIfNotToChoose) return;
        mChoosedCasts.clear();
    }

    private void clearChoosedCastsIfNeeded(String castName) {
        final boolean hasChoosingCastNameIfNotToChoose = StringUtils.equals("指名なし", castName);
        if (!hasChoosingCastNameIfNotToChoose) return;
        mChoosedCasts.clear();
    }


    @Override
    public String toString() {
        final List<String> castNames = new ArrayList<>();
        // HashSet iteration order is unspecified, so the joined names may come out in any order.
        for (Cast cast : mChoosedCasts) castNames.add(cast.castName);
        return StringUtils.join(castNames, ", ");
    }
}
