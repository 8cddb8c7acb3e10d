/*
 * Checks the app's resources, manifest and database file without walking through a user flow. One
 * test compares each generated R constant with the id its name resolves to, then scans the main
 * and stub source trees and requires every R reference to resolve. Another creates each activity
 * the manifest declares, with the extras the screens read, and requires some content. The last
 * lists the tables of the database file found in the app's files directory after start.
 */
package com.mimetia.appme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.models.entities.PushData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The manifest, the resources and the database asset: committed ids, the screens' layouts, the tables.
 */
public class ResourcesTest extends AppTestCase {

    private static final String PACKAGE = "com.mimetia.appme";

    @Test
    public void resourceNamesResolveToTheCommittedIds() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getClasses()) {
            // Styleable entries are int arrays and attribute indexes rather than resource ids, so
            // getIdentifier has nothing to match them against.
            if (type == R.styleable.class) continue;
            for (Field field : type.getFields()) {
                int id = resources.getIdentifier(field.getName(), type.getSimpleName(), PACKAGE);
                // Resource names containing dots appear in R with underscores, so a name that
                // fails is retried with dots: a field Theme_Main is looked up as Theme.Main.
                if (id == 0) id = resources.getIdentifier(field.getName().replace('_', '.'), type.getSimpleName(), PACKAGE);
                // A name that resolves neither way is skipped; only resolved names must equal the
                // constant compiled into R.
                if (id != 0) assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
            }
        }
        // Every name the code uses exists.
        StringBuilder sources = new StringBuilder();
        readSources(new File("src/main/java"), sources);
        readSources(new File("stubs/java"), sources);
        // The lookbehind rejects an R preceded by a word character or a dot, so
        // android.R.id.content and fully qualified references go unchecked; R.id.listView yields
        // type id and name listView.
        Matcher m = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)").matcher(sources);
        while (m.find()) {
            if (!m.group(1).equals("styleable")) assertNotEquals(m.group(), 0, resources.getIdentifier(m.group(2), m.group(1), PACKAGE));
        }
    }

    @Test
    public void everyScreenOfTheManifestShowsItsLayout() throws Exception {
        startToTabs(); // the tab screen shows the menus the splash fetched
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo info : packageManager.getPackageInfo(PACKAGE, PackageManager.GET_ACTIVITIES).activities) {
            Intent intent = new Intent() // the extras the screens read
                    .putExtra("pushData", (Serializable) new PushData())
                    .putExtra("BUNDLE_KEY_PICKUP_DATUM", new Pickup())
                    .putExtra("imagebitmap", server.getBaseUrl() + "/images/1.png");
            // Only create runs, so this checks the content set during onCreate; asSubclass fails
            // the test for any declared class that is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).create().get();
            assertTrue(info.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }

    @Test
    public void theAppStartsWithTheDatabaseAsset() {
        File file = RuntimeEnvironment.getApplication().getFileStreamPath("app-me.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Ordering by name makes the comparison independent of creation order; any extra or
        // missing table changes the joined string.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' order by name", null);
        List<String> tables = new ArrayList<>();
        while (cursor.moveToNext()) tables.add(cursor.getString(0));
        cursor.close();
        db.close();
        assertEquals("[app_menus, bases, beacons, button_display, cast_extention_informations, casts, coupons, "
                + "main_visual, menu_categorys, menus, news, pickups, points, sns, update_contents, users]", tables.toString());
    }

    private static void readSources(File file, StringBuilder out) throws Exception {
        // listFiles gives null for a plain file or an unreadable path. Directories therefore
        // recurse, and anything else is kept only if it is a .java file other than the generated
        // R.java.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) readSources(child, out);
        } else if (file.getName().endsWith(".java") && !file.getName().equals("R.java")) {
            out.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
    }
}
