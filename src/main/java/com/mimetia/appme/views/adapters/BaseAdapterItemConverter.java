/*
 * Turns model entities and JSON groups into lists of BaseAdapterItem rows for the list adapters.
 * Every method is static, builds and returns a new ArrayList, and keeps no state between calls.
 * Most return that list empty on null input, and many also on an empty data list, so callers get a
 * list rather than null. Each converter decides which model field lands in the title, subtitle,
 * detail text, thumbnail or image resource, using either the deprecated constructors or the
 * Builder. A few methods read the application context or saved preferences, and the point-history
 * converter sorts the caller's list in place.
 */
package com.mimetia.appme.views.adapters;

import android.content.Context;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.Consts;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.entities.Base;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.CastExtentionDto;
import com.mimetia.appme.models.entities.CastGroup;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.entities.MenuCategoryGroup;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.NewsGroup;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.entities.PointHistory;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.PushDataGroup;
import com.mimetia.appme.models.entities.RecruitJson;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.json.PriceSystemJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class BaseAdapterItemConverter {


    public static List<BaseAdapterItem> toBaseAdapterItems(NewsGroup newsGroup) {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        if (newsGroup == null || CollectionUtils.isEmpty(newsGroup.data)) return baseAdapterItems;

        for (News news : newsGroup.data) {
            // News rows go through the deprecated three-argument constructor, so viewDate becomes
            // the subtitle, detail text stays null and every flag is false.
            BaseAdapterItem baseAdapterItem = new BaseAdapterItem(news.newsTitle, news.viewDate, news.newsImageUrl);
            baseAdapterItems.add(baseAdapterItem);
        }
        return baseAdapterItems;
    }


    /**
     * Each cast becomes one row with its name, subtext and image, and isCheckable is copied onto
     * every row. When isCheckable is true, one extra row is appended after the casts.
     */
    public static List<BaseAdapterItem> toCastBaseAdapterItems(CastGroup castGroup, boolean isCheckable) {
        final List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        if (castGroup == null || CollectionUtils.isEmpty(castGroup.data)) return baseAdapterItems;

        for (Cast cast : castGroup.data) {
            BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                    .withTitle(cast.castName)
                    .withSubtitle(cast.castSubtext)
                    .withThumbnailUrl(cast.castImageUrl)
                    .withIsCheckable(isCheckable)
                    .build();
            baseAdapterItems.add(baseAdapterItem);
        }

        if (isCheckable) {
            // The extra row uses empty strings rather than null for subtitle and thumbnail. A view
            // holder such as CastViewHolder calls length() on the subtitle and treats a blank URL
            // as no image, so this row shows only its title. Its index is always
            // castGroup.data.size(), one past the last cast.
            BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                    .withTitle("指名なし")
                    .withSubtitle("")
                    .withThumbnailUrl("")
                    .withIsCheckable(isCheckable)
                    .build();
            baseAdapterItems.add(baseAdapterItem);
        }

        return baseAdapterItems;

    }

    public static List<BaseAdapterItem> toBaseAdapterItems(List<CastExtentionDto> castExtention) {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        if (CollectionUtils.isEmpty(castExtention)) return baseAdapterItems;

        for (CastExtentionDto castExtentionDto : castExtention) {
            // The two-argument constructor maps the title to the title and the content to the
            // detail text; subtitle and thumbnail stay null.
            BaseAdapterItem baseAdapterItem = new BaseAdapterItem(castExtentionDto.castExtentionTitle, castExtentionDto.castExtentionContent);
            baseAdapterItems.add(baseAdapterItem);
        }
        return baseAdapterItems;
    }


    public static List<BaseAdapterItem> toBaseAdapterItems(MenuCategoryGroup menuCategoryGroup) {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        if (menuCategoryGroup == null || CollectionUtils.isEmpty(menuCategoryGroup.data)) return baseAdapterItems;



        for (MenuCategory menuCategory : menuCategoryGroup.data) {
            BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                    .withThumbnailUrl(menuCategory.categoryImageUrl)
                    .withTitle(menuCategory.categoryName)
                    .build();
            baseAdapterItems.add(baseAdapterItem);
        }
        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toBaseAdapterItems(MenuCategory menuCategory) {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        if (menuCategory == null || CollectionUtils.isEmpty(menuCategory.menus)) return baseAdapterItems;

        for (Menu menu : menuCategory.menus) {
            // A showPrice of 0 blanks the subtitle; any other value, for example 1, shows priceStr
            // unchanged.
            String price = menu.showPrice == 0 ? "" : menu.priceStr;
            BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                    .withThumbnailUrl(menu.menuPictureUrl)
                    .withTitle(menu.menuTitle)
                    .withSubtitle(price)
                    .withDetailText(menu.menuContent)
                    .build();
            baseAdapterItems.add(baseAdapterItem);
        }
        return baseAdapterItems;
    }


    /**
     * 店舗情報のベースアダプタを生成するメソッド
     * @param baseObj　ベースオブジェクト
     * @return 生成したbaseAdapterItems
     */
    public static List<BaseAdapterItem> toStoreInfoBaseAdapterItems(Base baseObj) {

        // Once baseObj is non-null, exactly five rows come back whatever their details hold, so a
        // null or empty field still yields a row with just its label.
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (baseObj == null) return baseAdapterItems;


        // 住所
        final String KEY_ADDRESS = "住所";
        BaseAdapterItem addressItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_ADDRESS)
                .withDetailText(baseObj.address)
                .build();

        // 電話番号
        final String KEY_CONTACT_TEL = "電話番号";
        BaseAdapterItem contactTelItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_CONTACT_TEL)
                .withDetailText(baseObj.contactTel)
                .build();

        // 営業時間
        final String KEY_BUSINESS_HOURS = "営業時間";
        BaseAdapterItem businessHoursItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_BUSINESS_HOURS)
                .withDetailText(baseObj.businessHours)
                .build();

        // 定休日
        final String KEY_HOLIDAY = "定休日";
        BaseAdapterItem holidayItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_HOLIDAY)
                .withDetailText(baseObj.holiday)
                .build();

        // ホームページ
        final String KEY_HOME_PAGE = "ホームページ";
        BaseAdapterItem homePageItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_HOME_PAGE)
                .withDetailText(baseObj.hpUrl)
                .build();

        // The add order, not the construction order, fixes the displayed order: address, phone,
        // hours, holiday, home page.
        baseAdapterItems.add(addressItem);
        baseAdapterItems.add(contactTelItem);
        baseAdapterItems.add(businessHoursItem);
        baseAdapterItems.add(holidayItem);
        baseAdapterItems.add(homePageItem);

        return baseAdapterItems;
    }

    /**
     * ユーザー情報を生成するメソッド
     * @param user ユーザーオブジェクト
     * @return 生成したbaseAdapterItems
     */
    public static List<BaseAdapterItem> toUserInfoBaseAdapterItems (User user){

        // A non-null user always yields four rows, in the order name, birthday, gender,
        // generation.
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (user == null) return baseAdapterItems;

        final String KEY_USER_NAME = "ユーザー名";
        BaseAdapterItem userNameItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_USER_NAME)
                .withDetailText(user.getNickname())
                .build();

        final String KEY_BIRTHDAY = "誕生日";
        BaseAdapterItem birthdayItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_BIRTHDAY)
                .withDetailText(user.getBirthday())
                .build();

        final String KEY_SEX = "性別";
        BaseAdapterItem sexItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_SEX)
                .withDetailText(GenderType.from(user.getSex()).getName())
                .build();

        final String KEY_GENERATION = "年代";
        BaseAdapterItem generationItem = BaseAdapterItem.newBuilder()
                .withTitle(KEY_GENERATION)
                .withDetailText((String) Consts.generations[user.getAge()])
                .build();

        baseAdapterItems.add(userNameItem);
        baseAdapterItems.add(birthdayItem);
        baseAdapterItems.add(sexItem);
        baseAdapterItems.add(generationItem);

        return baseAdapterItems;
    }

    /**
     * ポイントオブジェクトから30個単位のListItemsを生成するメソッド。
     *
     * @param pointObj the point obj
     * @return list items
     */
    public static List<BaseAdapterItem> toPointCheckableAdapterItems(Point pointObj) {

        // A null point object becomes a null history list, which the list overload answers with a
        // page of blank rows.
        List<PointHistory> pointHistories = (pointObj != null) ? pointObj.pointHistorys : null;
        return toPointCheckableAdapterItems(pointHistories);
    }


    /**
     * ポイント履歴から30個単位のリストアイテムを生成します。
     *
     * @param pointHistories リスト全体のポイント履歴
     * @return 生成したリストアイテム
     */
    public static List<BaseAdapterItem> toPointCheckableAdapterItems(List<PointHistory> pointHistories) {

        // 30個単位だけリストアイテムを表示する
        // 30件以上のポイント履歴がある場合は、30個ずつリストアイテムの数を増やしていく
        List<BaseAdapterItem> pointCheckableAdapterItems = new ArrayList<>();


        // M = Consts.MAX_POINTS is the page size. With no history list the result is exactly M
        // blank rows, and no sort happens.
        int pointHistoriesSize = Consts.MAX_POINTS;
        if (pointHistories == null) {
            for (int i = 0; i < pointHistoriesSize; i++) {
                BaseAdapterItem blankCheckableAdapterItem = BaseAdapterItem.newBuilder().build();
                pointCheckableAdapterItems.add(blankCheckableAdapterItem);
            }
            return pointCheckableAdapterItems;
        }

        // The sort below reorders the caller's list in place, oldest first, so a grid index is
        // also an index into the list. Passing the same list twice keeps that order.
        int daysOfPointHistories = pointHistories.size();
        // The row count is the smallest multiple of M strictly greater than the history count n:
        // below M it stays M, otherwise it is M + M * (n / M). MAX_POINTS is assigned to an int,
        // so the division is integer division and Math.floor changes nothing. With M = 30, 29
        // histories give 30 rows, while both 30 and 45 give 60, so a filled page is always
        // followed by a blank one.
        if (daysOfPointHistories >= Consts.MAX_POINTS)
            pointHistoriesSize = (int) (Consts.MAX_POINTS + Consts.MAX_POINTS * Math.floor(daysOfPointHistories / Consts.MAX_POINTS));

        // ポイント履歴を古い順にする
        Collections.sort(pointHistories, new Comparator<PointHistory>() {
            @Override
            public int compare(PointHistory lhs, PointHistory rhs) {
                // ObjectUtils.compare places null dates before any non-null date, so histories
                // without a date take the lowest indices.
                return ObjectUtils.compare(lhs.pointGetUseDate, rhs.pointGetUseDate);
            }
        });

        // 履歴のない位置には空のアイテムをセットする
        for (int i = 0; i < pointHistoriesSize; i++) {
            // A row stays blank unless a history exists at index i after the sort.
            BaseAdapterItem checkableAdapterItem = BaseAdapterItem.newBuilder().build();
            if (pointHistories != null) {
                PointHistory pointHistory = ListUtilsEx.get(pointHistories, i);
                if (pointHistory != null) {
                    // A history row shows its date reformatted from yyyyMMddHHmmss to MM/dd and
                    // sets isShowImage, so toggleCheckedIfImageShown works on it. A pointUsed of 1
                    // makes the row both checked and checkable; any other value, such as 0, leaves
                    // it unchecked and not checkable.
                    checkableAdapterItem = BaseAdapterItem.newBuilder()
                            .withTitle(DateUtilsEx.toFormattedString(pointHistory.pointGetUseDate, "yyyyMMddHHmmss", "MM/dd"))
                            .withIsShowImage(true)
                            .withIsChecked(pointHistory.pointUsed == 1)
                            .withIsCheckable(pointHistory.pointUsed == 1)
                            .build();
                }
            }
            // One item is added per index, so the result size always equals pointHistoriesSize
            // even after the histories run out.
            pointCheckableAdapterItems.add(checkableAdapterItem);
        }
        return pointCheckableAdapterItems;
    }


    /**
     * 共有用のアダプタを生成するメソッド。
     *
     * @return 生成したbaseAdapterItems
     */
    public static List<BaseAdapterItem> toShareBaseAdapterItems() {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        // Titles are resolved through the static application context rather than a caller's
        // context. The result is always the same three rows in a fixed order, each pairing a
        // string resource title with a drawable resource id.
        Context context = AppMeApplication.getStaticApplicationContext();

        BaseAdapterItem twitterItem = BaseAdapterItem.newBuilder()
                .withTitle(context.getString(R.string.twitter))
                .withImageResouceId(R.drawable.twitter)
                .build();

        BaseAdapterItem facebookItem = BaseAdapterItem.newBuilder()
                .withTitle(context.getString(R.string.facebook))
                .withImageResouceId(R.drawable.facebook)
                .build();

        BaseAdapterItem lineItem = BaseAdapterItem.newBuilder()
                .withTitle(context.getString(R.string.line))
                .withImageResouceId(R.drawable.line)
                .build();

        baseAdapterItems.add(twitterItem);
        baseAdapterItems.add(facebookItem);
        baseAdapterItems.add(lineItem);

        return baseAdapterItems;
    }


    public static List<BaseAdapterItem> toOtherBaseAdapterItems(List<AppMenu> appMenus) {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        if (CollectionUtils.isEmpty(appMenus)) return baseAdapterItems;

        for (AppMenu appMenu : appMenus) {
            // The row icon comes from the menu type resolved for each AppMenu, while the title is
            // the menu's own name.
            MenuResolver.MenuType menuType = MenuResolver.MenuType.from(appMenu);
            BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                    .withTitle(appMenu.appMenuName)
                    .withImageResouceId(menuType.getImageResouceId())
                    .build();
            baseAdapterItems.add(baseAdapterItem);
        }

        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toRecruitBaseAdapterItems (RecruitJson recruitJson) {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        // Null is checked at each level (JSON object, group, data list) before iterating; any
        // missing level yields an empty list.
        if (recruitJson == null || recruitJson.recruitGroup == null || CollectionUtils.isEmpty(recruitJson.recruitGroup.data)) return baseAdapterItems;


        for (RecruitJson.RecruitGroup.Recruit recruit : recruitJson.recruitGroup.data) {
            BaseAdapterItem baseAdapterItem = BaseAdapterItem
                    .newBuilder()
                    .withTitle(recruit.recruitContentTitle)
                    .withDetailText(recruit.recruitContent)
                    .build();
            baseAdapterItems.add(baseAdapterItem);
        }

        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toSystemBaseAdapterItems (PriceSystemJson priceSystemJson) {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        // Same three-level null check as the recruit converter; each price entry becomes a title
        // and detail row.
        if (priceSystemJson == null || priceSystemJson.priceSystemGroup == null || CollectionUtils.isEmpty(priceSystemJson.priceSystemGroup.data)) return baseAdapterItems;


        for (PriceSystemJson.PriceSystemGroup.PriceSystem priceSystem : priceSystemJson.priceSystemGroup.data) {
            BaseAdapterItem baseAdapterItem = BaseAdapterItem
                    .newBuilder()
                    .withTitle(priceSystem.priceTitle)
                    .withDetailText(priceSystem.priceContent)
                    .build();
            baseAdapterItems.add(baseAdapterItem);
        }

        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toPushListBaseAdapterItems(PushDataGroup pushDataGroup) {

        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        if (pushDataGroup == null) return baseAdapterItems;

        // Only the group was checked for null above; its data list is iterated directly.
        for (PushData pushData : pushDataGroup.data) {
            AppMeApplication.getStaticApplicationContext().getSharedPreferences("DataSave", Context.MODE_PRIVATE);

            // 既読フラグが保存されていなければ未読として扱う
            final boolean isRead = PreferenceUtils.getBoolean("ReadMessages" + pushData.individualId, false);

            // The read flag is stored per notice under "ReadMessages" followed by individualId, so
            // an individualId of 12 reads the key "ReadMessages12". The notice title goes to the
            // subtitle and the row title stays null.
            BaseAdapterItem baseAdapterItem = BaseAdapterItem
                    .newBuilder()
                    .withSubtitle(pushData.individualNoticeTitle)
                    .withDetailText(pushData.sendDate)
                    .withThumbnailUrl(pushData.individualNoticeImageUrl)
                    .withIsUnread(!isRead)
                    .build();
            baseAdapterItems.add(baseAdapterItem);
        }

        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toCastDetailBaseAdapterItems(Cast cast) {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();

        // Up to two rows come back, address before phone, and each appears only when its value is
        // non-empty.
        if (cast == null) return baseAdapterItems;

        // 住所情報が入っていれば入れる
        if (!(StringUtils.join(cast.prefecture, cast.address1, cast.address2) == null || StringUtils.join(cast.prefecture, cast.address1, cast.address2).length() == 0)) {
            // StringUtils.join concatenates prefecture, address1 and address2 with no separator
            // and treats null parts as empty, so the row is added when any part is non-empty. For
            // example, prefecture "A" with both address parts null gives the detail "A".
            final String KEY_HOME_ADDRESS = "住所";
            BaseAdapterItem addressItem = BaseAdapterItem.newBuilder()
                    .withTitle(KEY_HOME_ADDRESS)
                    .withDetailText(StringUtils.join(cast.prefecture, cast.address1, cast.address2))
                    .build();
            baseAdapterItems.add(addressItem);
        }

        // 電話番号が入っていれば入れる
        if (!(cast.contactTel == null || cast.contactTel.length() == 0)) {
            // Any non-empty phone string adds this row after the address row, if that row was
            // added.
            final String KEY_CONTACT_TEL = "電話番号";
            BaseAdapterItem contactTelItem = BaseAdapterItem.newBuilder()
                    .withTitle(KEY_CONTACT_TEL)
                    .withDetailText(cast.contactTel)
                    .build();
            baseAdapterItems.add(contactTelItem);
        }

        return baseAdapterItems;
    }



}
