package com.mimetia.appme.controllers;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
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
        assertEquals("[ボトル, ドリンク, フード]", titles(categories).toString());
        categories.performItemClick(null, 0, 0);

        Fragment category = top(stack(root, "menu"));
        assertTrue(category instanceof MenuDetailFragment);
        ListView menus = list(category);
        List<String> rows = rows(menus);
        assertEquals("ボトル", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("焼酎ボトル ¥8,000"));
        assertEquals("シャンパン", rows.get(3));
        menus.performItemClick(null, 0, 0);
        settle();
        assertTrue(top(stack(root, "menu")) instanceof MenuDetailFragment);

        menus.performItemClick(null, 2, 2);
        Fragment detail = top(stack(root, "menu"));
        assertTrue(detail instanceof MenuSuperDetailFragment);
        ListView youtube = list(detail);
        waitUntil(() -> rows(youtube).toString().contains("クラブ ルミエール 店内紹介")
                && ((ImageView) detail.getView().findViewById(R.id.thumbnailImageView)).getDrawable() != null);
        assertTrue(texts(detail.getView()).containsAll(Arrays.asList(
                "ウイスキーボトル", "¥15,000", "国産ウイスキーのボトルです。", "銘柄一覧")));
        detail.getView().findViewById(R.id.externalLinkView).performClick();
        assertEquals(server.getBaseUrl() + "/pages/whisky", lastIntent().getDataString());
        youtube.getAdapter().getView(0, null, youtube).performClick();
        assertEquals("vnd.youtube:Lm7Tb2Xq3vE", lastIntent().getDataString());
    }

    @Test
    public void castListLeadsToACastsDetail() {
        RootActivity root = startToTabs();
        ListView casts = list(openTab(root, "cast"));
        assertEquals("[あやか 入店3年目, みさき 入店1年目, れいな チーママ, ゆい 新人]", rows(casts).toString());
        casts.performItemClick(null, 0, 0);

        Fragment detail = top(stack(root, "cast"));
        assertTrue(detail instanceof CastDetailFragment);
        ListView list = list(detail);
        waitUntil(() -> rows(list).contains("あやか 自己紹介"));
        assertEquals("[あやか 笑顔でお迎えします, 住所 東京都新宿区歌舞伎町1-2-3ルミエールビル5F, 電話番号 090-1234-5678,"
                + " 誕生日 4月12日, 血液型 A型, 趣味 ワインと映画鑑賞, ホームページ, ブログ, LINEスタンプ, あやか 自己紹介]", rows(list).toString());

        row(list, 1).findViewById(R.id.mainContainer).performClick();
        confirm(R.string.confirm_googlemaps);
        assertEquals("geo:0,0?q=東京都新宿区歌舞伎町1-2-3ルミエールビル5F", lastIntent().getDataString());
        row(list, 2).findViewById(R.id.mainContainer).performClick();
        confirm(R.string.confirm_call);
        row(list, 6).performClick();
        assertEquals(server.getBaseUrl() + "/pages/ayaka", lastIntent().getDataString());
        row(list, 7).performClick();
        assertEquals(server.getBaseUrl() + "/pages/blog-ayaka", lastIntent().getDataString());
        row(list, 8).performClick();
        assertEquals("line://shop/detail/1054321", lastIntent().getDataString());
        row(list, 9).performClick();
        assertEquals("vnd.youtube:Hk3Pq9Zr1sA", lastIntent().getDataString());
    }

    @Test
    public void calendarMarksEventDaysWithTheirRokuyo() {
        RootActivity root = startToTabs();
        Fragment calendarScreen = others(root, "イベントカレンダー");
        assertTrue(calendarScreen instanceof CalenderFragment);
        CaldroidFragment caldroid = (CaldroidFragment) calendarScreen.getChildFragmentManager().getFragments().get(0);
        Calendar now = Calendar.getInstance();
        DateTime eventDay = new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 10, 0, 0, 0, 0);
        waitUntil(() -> day(caldroid, eventDay).getBackground() instanceof ColorDrawable);
        View cell = day(caldroid, eventDay);
        assertEquals(root.getResources().getColor(R.color.magenta), ((ColorDrawable) cell.getBackground()).getColor());
        assertEquals("[10, " + QReki.RokuYo(eventDay.getYear(), eventDay.getMonth(), 10) + "]", texts(cell).toString());
        DateTime plainDay = eventDay.plusDays(eventDay.plusDays(1).getWeekDay() == 1 ? -1 : 1); // Sundays are the closed day
        assertFalse(day(caldroid, plainDay).getBackground() instanceof ColorDrawable);

        GridView grid = grid(caldroid);
        int position = page(caldroid).getGridAdapter().getDatetimeList().indexOf(eventDay);
        grid.performItemClick(cell, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format("%d/%02d/10", eventDay.getYear(), eventDay.getMonth()), shadowOf(dialog).getTitle().toString());
        assertEquals("周年記念イベント", shadowOf(dialog).getMessage().toString());

        String month = caldroid.getMonthTitleTextView().getText().toString();
        caldroid.getRightArrowButton().performClick();
        settle();
        assertFalse(month.equals(caldroid.getMonthTitleTextView().getText().toString()));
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
        grid.performItemClick(null, 8, 8);
        assertEquals(AdSiteActivity.class.getName(), lastIntent().getComponent().getClassName());
        assertTrue(others(root, "料金システム") instanceof SystemFragment);
    }

    @Test
    public void ninjaLockOpensItsAppOrItsStorePage() {
        server.setNinjaLock(true);
        RootActivity root = startToTabs();
        assertEquals("NinjaLock", titles(othersGrid(root)).get(9));
        othersGrid(root).performItemClick(null, 9, 9);
        assertEquals(root.getString(R.string.ninja_uninstall), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.linough.android.ninjalock", lastIntent().getDataString());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.linough.android.ninjalock";
        app.activityInfo.name = "com.linough.android.ninjalock.MainActivity";
        shadowOf(root.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.activityInfo.packageName), app);
        othersGrid(root).performItemClick(null, 9, 9);
        assertEquals(app.activityInfo.name, lastIntent().getComponent().getClassName());
    }

    @Test
    public void recruitShowsRowsAndApplyButtons() {
        RootActivity root = startToTabs();
        Fragment recruit = others(root, "求人情報");
        assertTrue(recruit instanceof RecruitFragment);
        ListView list = list(recruit);
        assertEquals("[募集職種 フロアレディ・ホールスタッフ, 給与 時給3,000円以上（経験・能力を考慮します）,"
                + " 勤務時間 20:00〜翌1:00（週1日・短時間勤務もご相談ください）, 待遇 日払い可・送りあり・ノルマなし,"
                + " メールで応募, 電話で応募, 応募フォーム]", rows(list).toString());
        row(list, 4).findViewById(R.id.applyButton).performClick();
        Intent mail = lastIntent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:recruit@lumiere.example", mail.getDataString());
        row(list, 5).findViewById(R.id.applyButton).performClick();
        confirm(R.string.confirm_call);
        row(list, 6).findViewById(R.id.applyButton).performClick();
        assertEquals(server.getBaseUrl() + "/pages/recruit", lastIntent().getDataString());
    }

    @Test
    public void recruitAndPriceSystemShowTheirRowsOrEmptyTexts() {
        RootActivity root = startToTabs();
        assertEquals("[セット料金（60分） お一人様 6,000円, 延長料金（30分） お一人様 3,000円, 指名料 2,000円,"
                + " サービス料・税 お会計に20%を加算いたします]", rows(list(others(root, "料金システム"))).toString());
        stack(root, "others").popBackStackImmediate();

        server.setEmptyContent(true);
        assertEquals(root.getString(R.string.empty_recruit_information), emptyText(others(root, "求人情報")));
        stack(root, "others").popBackStackImmediate();
        assertEquals(root.getString(R.string.empty), emptyText(others(root, "料金システム")));
    }

    // =============================================================================================

    private static android.support.v4.app.FragmentManager stack(RootActivity root, String tab) {
        return root.getSupportFragmentManager().findFragmentByTag(tab).getChildFragmentManager();
    }

    private static GridView othersGrid(RootActivity root) {
        return (GridView) openTab(root, "others").getView().findViewById(R.id.gridView);
    }

    /** Taps the others grid entry with this title and returns the screen it pushed, once loaded. */
    private static Fragment others(RootActivity root, String title) {
        GridView grid = othersGrid(root);
        int i = titles(grid).indexOf(title);
        grid.performItemClick(null, i, i);
        settle();
        return top(stack(root, "others"));
    }

    /** The screen's list, once it has rows. */
    private static ListView list(Fragment screen) {
        ListView list = (ListView) screen.getView().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The text the screen shows once it finds nothing to list. */
    private static String emptyText(Fragment screen) {
        TextView empty = (TextView) screen.getView().findViewById(R.id.empty_view);
        waitUntil(() -> empty.isShown());
        return empty.getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of each row of a list or grid, as its adapter builds them. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(android.text.TextUtils.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(list)) {
            titles.add(row.split(" ")[0]);
        }
        return titles;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The last screen or app the app asked to open. */
    private static Intent lastIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Accepts the confirmation dialog with this message. */
    private static void confirm(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The month page on screen. */
    private static GridView grid(CaldroidFragment caldroid) {
        return page(caldroid).getGridView();
    }

    private static DateGridFragment page(CaldroidFragment caldroid) {
        return caldroid.getFragments().get(caldroid.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES);
    }

    private static View day(CaldroidFragment caldroid, DateTime day) {
        GridView grid = grid(caldroid);
        return grid.getAdapter().getView(page(caldroid).getGridAdapter().getDatetimeList().indexOf(day), null, grid);
    }
}
