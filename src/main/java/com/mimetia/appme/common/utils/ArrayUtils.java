package com.mimetia.appme.common.utils;

import java.util.List;

public class ArrayUtils {

    /**
     * List{@link List}を配列{@link T[]}に変換
     *
     * @param list 対象List
     * @param <T>  Listのタイプ
     * @return 配列
     */
    public static <T> T[] toArray(List<T> list, T... t) {
        // The passed array fixes the runtime element type; a zero-length one makes List.toArray
        // allocate a new array of that type.
        return list.toArray(t);
    }
}
