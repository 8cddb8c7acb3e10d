/*
 * Each test reaches the tab screen with startToTabs and walks one content area against the stub
 * server's fixed data: menus down to an item with its videos, casts to a profile with contact and
 * link rows, the event calendar, the others grid, an entry shown only when the server enables it,
 * recruit with its apply buttons, and the price system with empty texts. Screens are read through
 * the texts their adapters build per row and through intents taken with started. Private helpers
 * wait for lists, join row texts and find the calendar's shown month page.
 */
package com.mimetia.appme.controllers;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.common.QReki;
import com.mimetia.appme.controllers.activities.AdSiteActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.fragments.CalenderFragment;
import com.mimetia.appme.controllers.fragments.CastDetailFragment;
import com.mimetia.appme.controllers.fragments.MenuDetailFragment;
import com.mimetia.appme.controllers.fragments.MenuSuperDetailFragment;
import com.mimetia.appme.controllers.fragments.RecruitFragment;
import com.mimetia.appme.controllers.fragments.SystemFragment;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu, casts, calendar, the others grid, recruit and price system, reached from the tab screen. */
public class ContentJobsTest extends AppTestCase {

    @Test
    public void menuCategoryLeadsToAMenusDetail() {
        RootActivity root = startToTabs();
        ListView categories = list(openTab(root, "menu"));
        // titles keeps each row's first word, so this checks the three category names in order.
        assertEquals("[ボトル, ドリンク, フード]", titles(categories).toString());
        categories.performItemClick(null, 0, 0);

        // The click pushed the category's menu list onto the menu tab's own stack, so the top of
        // that stack is now the detail screen.
        Fragment category = top(stack(root, "menu"));
        assertTrue(category instanceof MenuDetailFragment);
        ListView menus = list(category);
        List<String> rows = lines(menus);
        // The list mixes single-text rows, at positions 0 and 3, with item rows whose joined text
        // starts with a name and a price, as at position 1.
        assertEquals("ボトル", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("焼酎ボトル ¥8,000"));
        assertEquals("シャンパン", rows.get(3));
        menus.performItemClick(null, 0, 0);
        settle();
        // Clicking the single-text row at position 0 leaves a menu detail screen on top.
        assertTrue(top(stack(root, "menu")) instanceof MenuDetailFragment);

        // Position 2 is an item row, and clicking it pushes the item's own screen.
        menus.performItemClick(null, 2, 2);
        Fragment detail = top(stack(root, "menu"));
        assertTrue(detail instanceof MenuSuperDetailFragment);
        ListView youtube = list(detail);
        // The video list and the thumbnail load from the stub server after the screen opens, so
        // both are awaited before the texts are read.
        waitUntil(() -> lines(youtube).toString().contains("クラブ ルミエール 店内紹介")
                && ((ImageView) detail.getView().findViewById(R.id.thumbnailImageView)).getDrawable() != null);
        assertTrue(texts(detail.getView()).containsAll(Arrays.asList(
                "ウイスキーボトル", "¥15,000", "国産ウイスキーのボトルです。", "銘柄一覧")));
        detail.getView().findViewById(R.id.externalLinkView).performClick();
        // started skips permission requests and returns the next intent the app fired, here the
        // external page on the stub server.
        assertEquals(server.getBaseUrl() + "/pages/whisky", started().getDataString());
        row(youtube, 0).performClick();
        // A video row fires a vnd.youtube intent carrying the video id.
        assertEquals("vnd.youtube:Lm7Tb2Xq3vE", started().getDataString());
    }

    @Test
    public void castListLeadsToACastsDetail() {
        RootActivity root = startToTabs();
        ListView casts = list(openTab(root, "cast"));
        assertEquals("[あやか 入店3年目, みさき 入店1年目, れいな チーママ, ゆい 新人]", lines(casts).toString());
        casts.performItemClick(null, 0, 0);

        Fragment detail = top(stack(root, "cast"));
        assertTrue(detail instanceof CastDetailFragment);
        ListView list = list(detail);
        // The last row arrives later than the profile rows, so the full list is awaited before it
        // is compared.
        waitUntil(() -> lines(list).contains("あやか 自己紹介"));
        assertEquals("[あやか 笑顔でお迎えします, 住所 東京都新宿区歌舞伎町1-2-3ルミエールビル5F, 電話番号 090-1234-5678,"
                + " 誕生日 4月12日, 血液型 A型, 趣味 ワインと映画鑑賞, ホームページ, ブログ, LINEスタンプ, あやか 自己紹介]", lines(list).toString());

        row(list, 1).findViewById(R.id.mainContainer).performClick();
        // The address row asks before leaving the app. confirm checks the message and accepts it,
        // and a geo intent with the address follows.
        confirm(R.string.confirm_googlemaps);
        assertEquals("geo:0,0?q=東京都新宿区歌舞伎町1-2-3ルミエールビル5F", started().getDataString());
        row(list, 2).findViewById(R.id.mainContainer).performClick();
        // The phone row is checked only up to its confirmation dialog.
        confirm(R.string.confirm_call);
        row(list, 6).performClick();
        assertEquals(server.getBaseUrl() + "/pages/ayaka", started().getDataString());
        row(list, 7).performClick();
        assertEquals(server.getBaseUrl() + "/pages/blog-ayaka", started().getDataString());
        row(list, 8).performClick();
        assertEquals("line://shop/detail/1054321", started().getDataString());
        row(list, 9).performClick();
        assertEquals("vnd.youtube:Hk3Pq9Zr1sA", started().getDataString());
    }

    @Test
    public void calendarMarksEventDaysWithTheirRokuyo() {
        RootActivity root = startToTabs();
        Fragment calendarScreen = openOther(root, "calendar");
        assertTrue(calendarScreen instanceof CalenderFragment);
        CaldroidFragment caldroid = (CaldroidFragment) calendarScreen.getChildFragmentManager().getFragments().get(0);
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0 and date4j months start at 1, hence the plus one: January is
        // Calendar month 0 and DateTime month 1.
        DateTime eventDay = new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 10, 0, 0, 0, 0);
        // Event days are coloured only once the calendar data arrives, so the test waits for the
        // cell background to become a ColorDrawable.
        waitUntil(() -> day(caldroid, eventDay).getBackground() instanceof ColorDrawable);
        View cell = day(caldroid, eventDay);
        assertEquals(root.getResources().getColor(R.color.magenta), ((ColorDrawable) cell.getBackground()).getColor());
        // The cell shows its day number, followed by the rokuyo that QReki computes for the same
        // date.
        assertEquals("[10, " + QReki.RokuYo(eventDay.getYear(), eventDay.getMonth(), 10) + "]", texts(cell).toString());
        // date4j numbers Sunday as 1. If the 11th is a Sunday the 9th is used, otherwise the 11th,
        // so the compared day is never Sunday.
        DateTime plainDay = eventDay.plusDays(eventDay.plusDays(1).getWeekDay() == 1 ? -1 : 1); // Sundays are the closed day
        assertFalse(day(caldroid, plainDay).getBackground() instanceof ColorDrawable);

        GridView grid = grid(caldroid);
        // The cell's grid position is taken from the page's own date list rather than from the day
        // number.
        int position = page(caldroid).getGridAdapter().getDatetimeList().indexOf(eventDay);
        grid.performItemClick(cell, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is the date with a zero-padded month, so month 3 gives year/03/10.
        assertEquals(String.format("%d/%02d/10", eventDay.getYear(), eventDay.getMonth()), shadowOf(dialog).getTitle().toString());
        assertEquals("周年記念イベント", shadowOf(dialog).getMessage().toString());

        String month = caldroid.getMonthTitleTextView().getText().toString();
        caldroid.getRightArrowButton().performClick();
        settle();
        assertFalse(month.equals(caldroid.getMonthTitleTextView().getText().toString()));
        // The screen's right header item brings the calendar back to the month shown before the
        // arrow was pressed.
        calendarScreen.getView().findViewById(R.id.rightItemTextView).performClick();
        settle();
        assertEquals(month, caldroid.getMonthTitleTextView().getText().toString());
    }

    @Test
    public void othersGridOpensEachMenu() {
        RootActivity root = startToTabs();
        GridView grid = othersGrid(root);
        assertEquals("[ポイント, 会員情報, イベントカレンダー, アプリ設定, 店舗情報, 友達に教える, 求人情報, 料金システム, 広告サイト]",
                titles(grid).toString());
        // Position 8, the last of the nine entries, starts a separate activity instead of pushing
        // a screen onto the others stack.
        grid.performItemClick(null, 8, 8);
        assertEquals(AdSiteActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(openOther(root, "system") instanceof SystemFragment);
    }

    @Test
    public void ninjaLockOpensItsAppOrItsStorePage() {
        server.setNinjaLock(true);
        RootActivity root = startToTabs();
        // The server flag adds a tenth entry at position 9.
        assertEquals("NinjaLock", titles(othersGrid(root)).get(9));
        othersGrid(root).performItemClick(null, 9, 9);
        // With no app of that package installed, the tap shows a toast and opens the package's
        // store page.
        assertEquals(root.getString(R.string.ninja_uninstall), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.linough.android.ninjalock", started().getDataString());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.linough.android.ninjalock";
        app.activityInfo.name = "com.linough.android.ninjalock.MainActivity";
        // Registering a launcher activity for the package makes it look installed, so the second
        // tap starts that activity instead.
        shadowOf(root.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.activityInfo.packageName), app);
        othersGrid(root).performItemClick(null, 9, 9);
        assertEquals(app.activityInfo.name, started().getComponent().getClassName());
    }

    @Test
    public void recruitShowsRowsAndApplyButtons() {
        RootActivity root = startToTabs();
        Fragment recruit = openOther(root, "recruit");
        assertTrue(recruit instanceof RecruitFragment);
        ListView list = list(recruit);
        assertEquals("[募集職種 フロアレディ・ホールスタッフ, 給与 時給3,000円以上（経験・能力を考慮します）,"
                + " 勤務時間 20:00〜翌1:00（週1日・短時間勤務もご相談ください）, 待遇 日払い可・送りあり・ノルマなし,"
                + " メールで応募, 電話で応募, 応募フォーム]", lines(list).toString());
        // Rows 4 to 6 each carry an apply button: mail fires a SENDTO intent to a mailto address,
        // phone asks for confirmation, and the form opens a page on the stub server.
        row(list, 4).findViewById(R.id.applyButton).performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:recruit@lumiere.example", mail.getDataString());
        row(list, 5).findViewById(R.id.applyButton).performClick();
        confirm(R.string.confirm_call);
        row(list, 6).findViewById(R.id.applyButton).performClick();
        assertEquals(server.getBaseUrl() + "/pages/recruit", started().getDataString());
    }

    @Test
    public void recruitAndPriceSystemShowTheirRowsOrEmptyTexts() {
        RootActivity root = startToTabs();
        assertEquals("[セット料金（60分） お一人様 6,000円, 延長料金（30分） お一人様 3,000円, 指名料 2,000円,"
                + " サービス料・税 お会計に20%を加算いたします]", lines(list(openOther(root, "system"))).toString());
        // Returns the others tab to its grid. othersGrid reads the grid from the top screen of
        // that stack, so without this pop the next openOther would search the price screen.
        stack(root, "others").popBackStackImmediate();

        // From here the server returns no rows, so each screen shows its own empty text, which
        // differs between recruit and the price system.
        server.setEmptyContent(true);
        assertEquals(root.getString(R.string.empty_recruit_information), emptyText(openOther(root, "recruit")));
        stack(root, "others").popBackStackImmediate();
        assertEquals(root.getString(R.string.empty), emptyText(openOther(root, "system")));
    }

    // =============================================================================================

    /** The screen's list, once it has rows. */
    private static ListView list(Fragment screen) {
        ListView list = (ListView) screen.getView().findViewById(R.id.listView);
        // Rows arrive from the server after the screen opens; waitUntil fails the test if none
        // appear within its limit.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The text the screen shows once it finds nothing to list. */
    private static String emptyText(Fragment screen) {
        TextView empty = (TextView) screen.getView().findViewById(R.id.empty_view);
        // isShown requires the view and every ancestor to be visible, and the view to be attached.
        waitUntil(() -> empty.isShown());
        return empty.getText().toString();
    }

    /** The texts of each row of a list or grid, as its adapter builds them. */
    private static List<String> lines(AdapterView<?> list) {
        List<String> lines = new ArrayList<>();
        for (View row : rows(list)) {
            // Texts are joined with single spaces, so a row showing a name and a price becomes one
            // string holding both.
            lines.add(android.text.TextUtils.join(" ", texts(row)));
        }
        return lines;
    }

    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (String row : lines(list)) {
            // Only the part before the first space is kept, so a row text A B becomes A; a title
            // that itself contains a space is cut at that space.
            titles.add(row.split(" ")[0]);
        }
        return titles;
    }

    /** The month page on screen. */
    private static GridView grid(CaldroidFragment caldroid) {
        return page(caldroid).getGridView();
    }

    private static DateGridFragment page(CaldroidFragment caldroid) {
        // The view pager reuses a fixed set of month fragments, so the current item is reduced
        // modulo their count: with a count of 4, item 9 would map to fragment 1.
        return caldroid.getFragments().get(caldroid.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES);
    }

    private static View day(CaldroidFragment caldroid, DateTime day) {
        GridView grid = grid(caldroid);
        // The adapter builds a fresh cell for the day's position, so the day must appear in the
        // shown page's date list.
        return grid.getAdapter().getView(page(caldroid).getGridAdapter().getDatetimeList().indexOf(day), null, grid);
    }
}
