/*
 * Small string helpers added on top of Apache Commons StringUtils.
 */
package com.mimetia.appme.common.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * [StringUtilsEx]
 * 文字列を便利に処理する
 * Apache Commonsの+αみたいな
 */
public class StringUtilsEx {


    public static String defalutUrl(String url) {
        if (!StringUtils.startsWith(url, "http://")
                && !StringUtils.startsWith(url, "https://")) {
            return "http://";
        }
        return url;
    }
}
