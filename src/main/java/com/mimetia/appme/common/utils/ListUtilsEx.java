package com.mimetia.appme.common.utils;

import android.support.annotation.Nullable;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * [ListUtilsEx]
 * Listの拡張クラス
 */
public class ListUtilsEx {

    /**
     * Listの最初の要素をとる
     *
     * @param list {@link List}
     * @param <E>  オブジェクト
     * @return 最初の要素
     */
    public static <E> E getFirst(List<E> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return get(list, 0);
    }

    /**
     * 指定要素をとる
     *
     * @param list  {@link List}
     * @param index 要素の場所
     * @param <E>   オブジェクト
     * @return 要素
     */
    @Nullable
    public static <E> E get(final List<E> list, int index) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        try {
            // Out-of-range indexes, including negative ones, return null, so a null result cannot
            // tell a missing element from a stored null.
            return list.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * ListのCast処理
     *
     * @param list           {@link List}
     * @param <TCastTo>      型
     * @param <TCastFrom>    元の型
     * @return キャスト処理された{@link List}
     */
    public static <TCastTo, TCastFrom> List<TCastTo> cast(final List<TCastFrom> list) {
        // Returns a read-only live view, not a copy. Changes to list show through, and add or set
        // throw UnsupportedOperationException.
        return new AbstractList<TCastTo>() {
            @Override
            public TCastTo get(int location) {
                // The cast is erased and unchecked, so a wrong element type fails only where the
                // caller uses the element.
                return (TCastTo) list.get(location);
            }

            @Override
            public int size() {
                return list.size();
            }
        };
    }
}
