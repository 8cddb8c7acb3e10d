/*
 * Holds app-wide constants: sentinel values, limits, service endpoints, date patterns, database
 * file names and selection labels. The two header formats take one and two %s arguments, in the
 * order app token, then user token. The generation labels put the unanswered option at index 0,
 * followed by eight age bands.
 */
package com.mimetia.appme;

public class Consts {

    public static final int NA_INT = -1;
    public static final String NA_STRING = "";
    public static final int MAX_POINTS = 30;
    public static final int MAX_TAB_COUNT = 4;

    // iBeacon
    public static final String kBeaconUUID = "00000000-A4D1-1001-B000-001C4D584872";

    // Youtube APIのベースURL
    public static final String kYoutubeAPIURL = "https://www.googleapis.com";

    // APIのエンドポイント
    public static final String kDevBaseURL = "https://api.backend.example";

    public static final String kOfficialSiteURL = "http://site.example/teaser/club/";
    public static final String kCabaSiteURL = "http://stamp.example/";

    public static final String LINE_OFFICIAL_APP_PACKAGE_NAME = "jp.naver.line.android";
    public static final String FACEBOOK_OFFICIAL_APP_PACKAGE_NAME = "com.facebook.katana";

    //HTTPリクエスト時にHeaderに付与するKeyのフォーマット(AccessTokenのみ)
    public static final String kHTTPRequestAuthHeaderTokenKey = "AppMe Accesskey:appMeAuthToken=%s";

    //HTTPリクエスト時にHeaderに付与するKeyのフォーマット(AccessToken,ユーザーToken)
    public static final String kHTTPRequestAuthHeaderUserTokenKey = "AppMe Accesskey:appMeAuthToken=%s,userAuthToken=%s";

    //プレースホルダーURL
    public static final String kPlaceHoldImageURL = "http://placehold.jp/a8a8a8/ffffff/178x178.png?text=No%20Image";
    /**
     * Each of these three URL templates has exactly one %s, so it must be formatted with exactly
     * one argument.
     */
    public static final String BEACON_BASE_IMAGE_URL = "https://api.backend.example/picture/beacon/%s";

    public static final String REQUEST_AGREEMENT_URL = "https://api.backend.example/agreement/%s";
    public static final String REQUEST_POLICY_URL = "https://api.backend.example/policy/%s";

    public static final String DEVICE_TYPE = "2";

    public static final String ANY_CAST = "指名なし";

    /**
     * The database name and the asset name are the same string, so the database file keeps the
     * asset's name.
     */
    public static final String DB_NAME = "app-me.db";
    public static final String DB_NAME_ASSET = "app-me.db";

    /**
     * 世代を選択肢に表示するときの表示用ラベル
     */
    public static final CharSequence[] generations = {
            "未回答",
            "〜10代",
            "20代",
            "30代",
            "40代",
            "50代",
            "60代",
            "70代",
            "80代〜"
    };

    /**
     * Month and day only, with no year, so it is suited to display and not to sorting across
     * years.
     */
    public static final String POINT_VIEW_DATE_FORMAT = "MM/dd";
    public static final String RESERVATION_DATE_FORMAT = "yyyy/MM/dd";
    /**
     * HH is a 24-hour field, so afternoon times stay apart from morning ones.
     */
    public static final String POINT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Same fields as POINT_DATE_FORMAT but with no separators, always 14 digits long.
     */
    public static final String POINT_DATE_FORMAT_2 = "yyyyMMddHHmmss";
}
