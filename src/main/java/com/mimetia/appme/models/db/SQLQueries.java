/*
 * Holds the SQL text that the DAOs in this package hand to the database helper, grouped by table
 * into plain selects, whole-table deletes and the select, insert and update templates used for
 * syncing. Each %s placeholder is filled in order, so callers must pass values in exactly the
 * column order a template lists. Most placeholders sit inside single quotes, which is why the DAOs
 * double any quote in a value before it is spliced in. Nothing here runs a query; the class only
 * stores static constants.
 */
package com.mimetia.appme.models.db;

class SQLQueries {

    /**
     * Table names in some selects are written in single quotes; SQLite treats such a quoted word
     * as the table name when it stands where an identifier is expected.
     */
    protected static final String SNS_SELECT_QUERY = "select * from 'sns';";

    protected static final String MAIN_VISUAL_SELECT_QUERY = "select * from 'main_visual';";

    /**
     * Rows come back by descending news_id, so a caller taking the first row gets the highest id.
     */
    protected static final String NEWS_SELECT_QUERY = "select * from 'news' ORDER BY news_id DESC;";

    /**
     * Ascending app_order_no gives menu entries in their configured order.
     */
    protected static final String APPMENU_SELECT_QUERY = "select * from 'app_menus' order by app_order_no asc;";

    /**
     * Takes the content id, then the update time, matching the argument order in
     * UpdateContentDao.insert.
     */
    protected static final String UPDATE_CONTENTS_INSERT_QUERY = "INSERT INTO update_contents VALUES('%s', '%s');";

    protected static final String BEACON_SELECT_QUERY = "select * from 'beacons';";

    protected static final String USER_SELECT_QUERY = "select * from 'users';";

    protected static final String BASE_SELECT_QUERY = "select * from 'bases';";

    protected static final String BUTTON_DISPLAY_SELECT_QUERY = "select * from 'button_display';";

    /**
     * Newest last_update first, so a first-row read returns the most recent points record.
     */
    protected static final String POINT_SYNC_SELECT_QUERY = "select * from points ORDER BY last_update DESC;";

    protected static final String POINT_SUNC_INSERT_QUERY = "insert into points values('%s', '%s');";

    /**
     * Has no WHERE clause, so it sets both columns on every row of points.
     */
    protected static final String POINT_SYNC_UPDATE_QUERY = "update points set total_point_num = '%s', last_update = '%s';";

    protected static final String COUPON_SELECT_QUERY = "select * from coupons;";

    /**
     * The DELETE templates carry no WHERE clause and target every row of their table; DAOs use
     * them to empty a table before re-syncing it.
     */
    protected static final String NEWS_DELETE_QUERY = "DELETE FROM news";

    protected static final String COUPON_DELETE_QUERY = "DELETE FROM coupons";

    protected static final String USER_DELETE_QUERY = "DELETE FROM users";

    protected static final String APPMENU_DELETE_QUERY = "DELETE FROM 'app_menus';";

    protected static final String SNS_DELETE_QUERY = "DELETE FROM sns";

    protected static final String MAIN_VISUAL_DELETE_QUERY = "DELETE FROM main_visual";

    protected static final String PICKUPS_DELETE_QUERY = "DELETE FROM pickups";

    protected static final String PICKUPS_SELECT_QUERY = "select * from pickups ORDER BY pickup_id DESC;";

    protected static final String BASE_DELETE_QUERY = "DELETE FROM bases";

    protected static final String CAST_DELETE_QUERY = "DELETE FROM casts";

    protected static final String CAST_DETAIL_DELETE_QUERY = "DELETE FROM cast_extention_informations;";

    protected static final String CAST_SELECT_QUERY = "select * from casts order by cast_sort_no;";

    /**
     * Filters extension rows by the owning cast, so one call returns the details of a single cast.
     */
    protected static final String CAST_DETAIL_SELECT_QUERY = "select * from cast_extention_informations where cast_id = '%s';";

    protected static final String COUPON_SYNC_SELECT_QUERY = "select * from coupons where coupon_id = '%s';";

    /**
     * Insert templates name no column list and rely on the table's own column order, while update
     * templates put the key last, so the argument order differs between a table's insert and its
     * update.
     */
    protected static final String COUPON_SYNC_INSERT_QUERY = "INSERT INTO coupons VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String COUPON_SYNC_UPDATE_QUERY = "update coupons SET coupon_title = '%s', coupon_image_url = '%s', coupon_content = '%s', use_date = '%s', coupon_period_start = '%s', coupon_period_end = '%s' where coupon_id = '%s';";

    protected static final String APPMENU_SYNC_SELECT_QUERY = "select * from 'app_menus' where app_menu_id = '%s';";

    protected static final String APPMENU_SYNC_INSERT_QUERY = "INSERT INTO app_menus VALUES ('%s', '%s', '%s', '%s', '%s');";

    protected static final String APPMENU_SYNC_UPDATE_QUERY = "update app_menus SET app_menu_key = '%s', app_menu_name = '%s', app_order_no = '%s', update_time = '%s' where app_menu_id = '%s';";

    protected static final String USER_SYNC_SELECT_QUERY = "select * from users where user_id = '%s';";

    protected static final String USER_SYNC_INSERT_QUERY = "INSERT INTO users VALUES ('%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String USER_SYNC_UPDATE_QUERY = "update users SET nickname = '%s', birthday = '%s', auth_token = '%s', sex = '%s', age = '%s' where user_id = '%s';";

    protected static final String BUTTON_DISPLAY_SYNC_INSERT_QUERY = "INSERT INTO button_display VALUES ('%s', '%s');";

    /**
     * No WHERE clause: both display flags are written to every row of button_display.
     */
    protected static final String BUTTON_DISPLAY_SYNC_UPDATE_QUERY = "update button_display SET tel_display = '%s', map_display = '%s';";

    /**
     * A beacon is matched on the uuid, major and minor triple, so three arguments are needed.
     */
    protected static final String BEACON_SYNC_SELECT_QUERY = "select * from beacons where beacon_uuid = '%s'AND major_version = '%s'AND minor_version = '%s';";

    protected static final String BASE_SYNC_INSERT_QUERY = "INSERT INTO bases VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    /**
     * No WHERE clause, so every row of bases receives the same nine values.
     */
    protected static final String BASE_SYNC_UPDATE_QUERY = "update bases SET app_me_id = '%s', base_title = '%s', hp_url = '%s', contact_tel = '%s', zip_cd = '%s', address = '%s', holiday = '%s', business_hours = '%s', label_name = '%s';";

    /**
     * Time first and id second, matching the argument order in UpdateContentDao.update.
     */
    protected static final String UPDATE_CONTENTS_UPDATE_QUERY = "update update_contents SET content_update_time = '%s' where content_id = '%s';";

    protected static final String UPDATE_CONTENTS_SELECT_BY_ID_QUERY = "select * from update_contents where content_id = '%s';";

    protected static final String SNS_SYNC_INSERT_QUERY = "INSERT INTO sns VALUES ('%s', '%s', '%s');";

    /**
     * No WHERE clause, so all rows of sns get the three values; SnsDao inserts only when the table
     * is empty and otherwise relies on this update.
     */
    protected static final String SNS_SYNC_UPDATE_QUERY = "update sns SET facebook = '%s', line = '%s', twitter = '%s';";

    protected static final String MAIN_VISUAL_SYNC_SELECT_QUERY = "select * from main_visual where image_id = '%s';";

    /**
     * The first placeholder has no quotes, so its value is written as bare SQL; for example
     * image_id 5 yields VALUES (5, '...', '...'). The same pattern appears in the news, pickups,
     * cast, cast detail, menu category and menu inserts.
     */
    protected static final String MAIN_VISUAL_SYNC_INSERT_QUERY = "INSERT INTO main_visual VALUES (%s, '%s', '%s');";

    protected static final String MAIN_VISUAL_SYNC_UPDATE_QUERY = "update main_visual SET image_url = '%s', visual_title = '%s' where image_id = '%s';";

    protected static final String NEWS_SYNC_SELECT_QUERY = "select * from news where news_id = '%s';";

    protected static final String NEWS_SYNC_INSERT_QUERY = "INSERT INTO news VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String NEWS_SYNC_UPDATE_QUERY = "update news SET news_title = '%s', news_content = '%s', news_image_url = '%s', youtube_id = '%s', view_date = '%s', news_period_start = '%s', news_period_end = '%s', external_link = '%s', label_name = '%s' where news_id = '%s';";

    protected static final String PICKUPS_SYNC_SELECT_QUERY = "select * from pickups where pickup_id = '%s';";

    protected static final String PICKUPS_SYNC_INSERT_QUERY = "INSERT INTO pickups VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String PICKUPS_SYNC_UPDATE_QUERY = "update pickups SET pickup_title = '%s', pickup_thumbnail_url = '%s', pickup_image_url = '%s', pickup_content = '%s', pickup_period_start = '%s', pickup_period_end = '%s', external_link = '%s', label_name = '%s' where pickup_id = '%s';";

    protected static final String CAST_SYNC_SELECT_QUERY = "select * from casts where cast_id = '%s';";

    protected static final String CAST_SYNC_INSERT_QUERY = "INSERT INTO casts VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String CAST_SYNC_UPDATE_QUERY = "update casts SET cast_name = '%s', cast_subtext = '%s', cast_catchcopy = '%s', cast_image_url = '%s', line_stamp_id = '%s', cast_hp_url = '%s', cast_blog_url = '%s', cast_sort_no = '%s', hp_label_name = '%s', blog_label_name = '%s', youtube_id = '%s', contact_tel = '%s', prefecture = '%s', address1 = '%s', address2 = '%s' where cast_id = '%s';";

    protected static final String CAST_DETAIL_SYNC_INSERT_QUERY = "INSERT INTO cast_extention_informations VALUES (%s, '%s', '%s', '%s');";

    /**
     * Matches on both the extension id and the cast id, so an extension row is only changed under
     * its own cast.
     */
    protected static final String CAST_DETAIL_SYNC_UPDATE_QUERY = "update cast_extention_informations SET cast_extention_title = '%s', cast_extention_content = '%s' where cast_extention_id = '%s' AND cast_id = '%s';";

    protected static final String BEACON_SYNC_INSERT_QUERY = "INSERT INTO beacons VALUES ('%s', '%s', '%s');";

    /**
     * Takes six arguments: the new uuid, major and minor values, then the current triple that
     * picks the row to change.
     */
    protected static final String BEACON_SYNC_UPDATE_QUERY = "update beacons SET beacon_uuid = '%s', major_version = '%s', minor_version = '%s' where beacon_uuid = '%s'AND major_version = '%s'AND minor_version = '%s';";

    protected static final String BUTTON_DISPLAY_DELETE_QUERY = "DELETE FROM button_display";

    protected static final String MENU_DELETE_QUERY = "DELETE FROM menus;";

    protected static final String MENU_CATEGORYS_SYNC_SELECT_QUERY =
            "select * from menu_categorys where menu_category_id = '%s' order by category_sort_no asc, menu_category_id asc;";

    protected static final String MENU_CATEGORYS_SYNC_INSERT_QUERY = "INSERT INTO menu_categorys VALUES (%s, '%s', '%s', '%s');";

    protected static final String MENU_CATEGORYS_SYNC_UPDATE_QUERY = "update menu_categorys SET category_name = '%s', category_image_url = '%s', category_sort_no = '%s' where menu_category_id = '%s';";

    /**
     * Categories are sorted by category_sort_no, with menu_category_id breaking ties.
     */
    protected static final String MENU_CATEGORYS_SELECT_QUERY = "select * from menu_categorys order by category_sort_no asc, menu_category_id asc;";

    /**
     * Returns the menus of one category, sorted by menu_sort_no, then menu_id.
     */
    protected static final String MENU_SELECT_QUERY = "select * from menus where menu_category_id = '%s' order by menu_sort_no asc, menu_id asc;";

    protected static final String MENU_SYNC_INSERT_QUERY = "INSERT INTO menus VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    /**
     * Thirteen arguments: eleven SET values, then menu_id and menu_category_id, the same count as
     * the insert template but in a different order.
     */
    protected static final String MENU_SYNC_UPDATE_QUERY = "update menus SET menu_title = '%s', menu_content = '%s', menu_picture_url = '%s', price = '%s', tax = '%s', priceStr = '%s', showPrice = '%s', external_link = '%s', label_name = '%s', youtube_id = '%s', menu_sort_no = '%s' where menu_id = '%s' AND menu_category_id = '%s';";
}
