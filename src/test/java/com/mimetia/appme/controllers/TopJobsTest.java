/*
 * Walks the top tab and the screens reached from it against the test server: its rows and picture
 * slider, the map and call hand-offs, pickup and news details, the latest news opened by a push
 * message, the share grid and the store info list. Most tests call loadTop, which waits until the
 * header shows the store name, so the server content is in place before rows are read. Launched
 * activities are checked through the intents returned by started(), and prompts through the shadow
 * dialog and toast records. The three constants are the store name, address and first news title
 * that the server is expected to return.
 */
package com.mimetia.appme.controllers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.NewsDetailActivity;
import com.mimetia.appme.controllers.activities.PhotoZoomingActivity;
import com.mimetia.appme.controllers.activities.PickupActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.fragments.NewsDetailFragment;
import com.mimetia.appme.controllers.fragments.TopFragment;
import com.mimetia.appme.models.service.FcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Top and what it leads to: pickup and news details, latest news, map and call, share, store info,
 * picture zoom, YouTube and link rows.
 */
public class TopJobsTest extends AppTestCase {

    private static final String STORE = "クラブ ルミエール";
    private static final String ADDRESS = "東京都新宿区歌舞伎町1-2-3 ルミエールビル5F";
    private static final String MOVIE_NEWS = "店内紹介ムービーを公開しました";

    /**
     * With the server keeping two main pictures, the top shows seven rows: pickup, slider with the
     * coupon button, map and call tools, three news rows, and the homepage link.
     */
    @Test
    public void topShowsTheServersContentAndItsHomepage() {
        server.keepMainVisuals(2);
        RootActivity root = startToTabs();
        List<View> rows = rows(loadTop(root));

        assertEquals(7, rows.size());
        assertEquals(Arrays.asList("周年記念イベント開催", "おかげさまで当店は今月で10周年を迎えます。期間中はシャンパンを特別価格でご用意してお待ちしております。"), texts(rows.get(0)));
        final ViewPager slider = (ViewPager) rows.get(1).findViewById(R.id.viewPager);
        // The slider's page count matches the two pictures the server kept.
        assertEquals(2, slider.getAdapter().getCount());
        // The slider turns every 4 s and comes back from the last picture to the first.
        waitUntil(() -> slider.getCurrentItem() == 1);
        waitUntil(() -> slider.getCurrentItem() == 0);
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.couponImageButton).getVisibility());
        assertEquals(Arrays.asList("地図", "電話する"), texts(rows.get(2)));
        assertEquals(MOVIE_NEWS, texts(rows.get(3)).get(0));
        assertEquals("新人キャストが入店しました", texts(rows.get(4)).get(0));
        assertEquals("年末年始の営業について", texts(rows.get(5)).get(0));
        assertEquals(Collections.singletonList("公式サイト"), texts(rows.get(6)));

        // Tapping the homepage row opens the server's home page URL.
        rows.get(6).performClick();
        assertEquals(server.getBaseUrl() + "/pages/home", started().getDataString());
    }

    /**
     * With empty content, the empty view shows its message and the header shows the plain tab
     * title instead of the store name.
     */
    @Test
    public void topWithoutContentShowsTheEmptyView() {
        server.setEmptyContent(true);
        final Fragment top = openTab(startToTabs(), "top");
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return top.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("情報がありません", ((TextView) top.getView().findViewById(R.id.empty_view)).getText().toString());
        assertEquals("トップ", title(top));
    }

    /**
     * Loading the top requests permissions. The reply marks every requested permission as -1,
     * Android's denied value, and a toast must report the denial.
     */
    @Test
    public void deniedPermissionsAfterLoadingAreTold() {
        RootActivity root = startToTabs();
        loadTop(root);
        ShadowActivity.PermissionsRequest request = shadowOf(root).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, -1);
        root.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("拒否された", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Map asks for confirmation, then opens a geo URI with the address as its query. Call also
     * asks, but without CALL_PHONE nothing is launched and a toast is shown. Once the permission
     * is granted, the same steps start ACTION_CALL with the store number.
     */
    @Test
    public void mapAndCallAskFirstThenHandOverTheStoresAddressAndNumber() {
        RootActivity root = startToTabs();
        View tools = rows(loadTop(root)).get(2);

        tools.findViewById(R.id.mapButton).performClick();
        confirm(R.string.confirm_googlemaps);
        assertEquals("geo:0,0?q=" + ADDRESS, started().getDataString());

        tools.findViewById(R.id.callButton).performClick();
        confirm(R.string.confirm_call);
        assertNull(started());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        shadowOf(root.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tools.findViewById(R.id.callButton).performClick();
        confirm(R.string.confirm_call);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:03-1234-5678", call.getDataString());
    }

    /**
     * The pickup screen shows the pickup as its first row and hides the second. Tapping the
     * picture opens the zoom screen with the picture URL in the imagebitmap extra, and that
     * picture must then load into the image view.
     */
    @Test
    public void pickupRowOpensThePickupWhosePictureZooms() {
        RootActivity root = startToTabs();
        rows(loadTop(root)).get(0).performClick();
        PickupActivity pickup = next(root, PickupActivity.class);

        List<View> rows = rows((ListView) pickup.findViewById(R.id.listView));
        assertEquals("周年記念イベント開催", texts(rows.get(0)).get(0));
        assertEquals(View.GONE, rows.get(1).getVisibility());

        rows.get(0).findViewById(R.id.thumbnailImageView).performClick();
        PhotoZoomingActivity zoom = next(pickup, PhotoZoomingActivity.class);
        assertEquals(server.getBaseUrl() + "/images/pickup1.png", zoom.getIntent().getStringExtra("imagebitmap"));
        final ImageView picture = (ImageView) zoom.findViewById(R.id.zoomImageView);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return picture.getDrawable() != null;
            }
        });
    }

    /**
     * Tapping the first news row pushes a news detail fragment on top. Its video row fills in its
     * title and thumbnail asynchronously, hence the wait, and opens a YouTube URI. The link row
     * opens its page, and back returns to the same top fragment instance.
     */
    @Test
    public void newsRowPushesTheNewsWithItsVideoAndLinkAndBackReturns() {
        RootActivity root = startToTabs();
        Fragment top = loadTop(root);
        rows(top).get(3).performClick();
        Fragment detail = top(top.getFragmentManager());
        assertTrue(detail instanceof NewsDetailFragment);

        final List<View> rows = rows(detail);
        assertEquals(MOVIE_NEWS, texts(rows.get(0)).get(0));
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return texts(rows.get(1)).contains("クラブ ルミエール 店内紹介")
                        && ((ImageView) rows.get(1).findViewById(R.id.thumbnailImageView)).getDrawable() != null;
            }
        });
        rows.get(1).performClick();
        assertEquals("vnd.youtube:Lm7Tb2Xq3vE", started().getDataString());
        assertEquals(Collections.singletonList("詳しく見る"), texts(rows.get(2)));
        rows.get(2).performClick();
        assertEquals(server.getBaseUrl() + "/pages/movie", started().getDataString());

        detail.getView().findViewById(R.id.backButton).performClick();
        assertSame(top, top(top.getFragmentManager()));
    }

    /**
     * A data message carrying content-available and a text is handed to the messaging service,
     * which opens the news detail from the root with the latest news first.
     */
    @Test
    public void latestNewsPushOpensTheFirstNews() {
        RootActivity root = startToTabs();
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("content-available", "true");
        data.put("message", "新着ニュース");
        Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(new RemoteMessage(data));

        final NewsDetailActivity latest = next(root, NewsDetailActivity.class);
        waitUntil(() -> showsMovieNews(latest));
        latest.findViewById(R.id.backButton).performClick();
        assertTrue(latest.isFinishing());

        // Started directly with no extras, the detail screen also shows the latest news. After
        // recreate it is checked without waiting, so it must show the news at once.
        ActivityController<NewsDetailActivity> turned = Robolectric.buildActivity(NewsDetailActivity.class).setup();
        waitUntil(() -> showsMovieNews(turned.get()));
        turned.recreate();
        assertTrue(showsMovieNews(turned.get()));
    }

    /**
     * True when the first row of the activity's list contains the movie news title.
     */
    private static boolean showsMovieNews(NewsDetailActivity activity) {
        return texts(rows((ListView) activity.findViewById(R.id.listView)).get(0)).contains(MOVIE_NEWS);
    }

    /**
     * Item 0 opens a tweet intent URL with the encoded share text. Items 1 and 2 only show toasts
     * while their apps are absent. Once packages are registered with the package manager, item 1
     * sends text to the Facebook app and item 2 opens a LINE message URI.
     */
    @Test
    public void shareSendsTheStoresTextsToTwitterFacebookAndLine() {
        RootActivity root = startToTabs();
        // The top is loaded first so that the store content is in place before sharing.
        loadTop(root);
        GridView grid = (GridView) openOther(root, "friend").getView().findViewById(R.id.gridView);

        grid.performItemClick(null, 0, 0);
        assertEquals("https://twitter.com/intent/tweet?text=" + Uri.encode("新宿のクラブ ルミエールの公式アプリで来店ポイントが貯まります！"),
                started().getDataString());
        grid.performItemClick(null, 1, 1);
        assertEquals(root.getString(R.string.error_not_installed_facebook), ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        assertEquals(root.getString(R.string.error_not_installed_line), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        for (String packageName : new String[]{"com.facebook.katana", "jp.naver.line.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(root.getPackageManager()).installPackage(info);
        }
        grid.performItemClick(null, 1, 1);
        Intent facebook = started();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("クラブ ルミエールの公式アプリができました。", facebook.getStringExtra(Intent.EXTRA_TEXT));
        grid.performItemClick(null, 2, 2);
        assertEquals("line://msg/text/" + Uri.encode("クラブ ルミエールの公式アプリ、一緒に使ってみませんか？"), started().getDataString());
    }

    /**
     * The store info list holds six rows. The address and phone rows ask for confirmation before
     * maps or a call, the hours and holiday rows do nothing, and the homepage row opens the page.
     */
    @Test
    public void storeInfoListsTheStoreAndHandsOverAddressPhoneAndHomepage() {
        RootActivity root = startToTabs();
        loadTop(root);
        List<View> rows = rows(openOther(root, "store_info"));

        assertTrue(texts(rows.get(0)).contains(STORE));
        assertEquals(Arrays.asList("住所", ADDRESS), texts(rows.get(1)));
        assertEquals(Arrays.asList("電話番号", "03-1234-5678"), texts(rows.get(2)));
        assertEquals(Arrays.asList("営業時間", "20:00〜翌1:00"), texts(rows.get(3)));
        assertEquals(Arrays.asList("定休日", "日曜日・祝日"), texts(rows.get(4)));
        assertEquals(Arrays.asList("ホームページ", server.getBaseUrl() + "/pages/home"), texts(rows.get(5)));

        rows.get(1).findViewById(R.id.mainContainer).performClick();
        confirm(R.string.confirm_googlemaps);
        assertEquals("geo:0,0?q=" + ADDRESS, started().getDataString());
        rows.get(2).findViewById(R.id.mainContainer).performClick();
        assertEquals(root.getString(R.string.confirm_call), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The call prompt is left unanswered and the records are cleared, so the null checks below
        // show that the next two rows neither prompt nor launch anything.
        ShadowAlertDialog.reset();
        rows.get(3).findViewById(R.id.mainContainer).performClick();
        rows.get(4).findViewById(R.id.mainContainer).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(started());
        rows.get(5).findViewById(R.id.mainContainer).performClick();
        assertEquals(server.getBaseUrl() + "/pages/home", started().getDataString());
    }

    /** Opens the top tab and waits until the server's content is shown. */
    private static Fragment loadTop(RootActivity root) {
        final Fragment top = openTab(root, "top");
        assertTrue(top instanceof TopFragment);
        // The header shows the store name only once the server's content has arrived.
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return STORE.equals(title(top));
            }
        });
        return top;
    }

    private static String title(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.titleTextview)).getText().toString();
    }

    /**
     * Returns the rows of the fragment's list view by passing it to the ListView form of rows.
     */
    private static List<View> rows(Fragment fragment) {
        return rows((ListView) fragment.getView().findViewById(R.id.listView));
    }
}
