/*
 * Saves app and cast content twice through AppDao and CastGroupDao, then loads it back to check
 * what the second save keeps. Each save and load returns a bolts Task. The await helper blocks on
 * each task and checks it for an error before taking its result, so the steps run strictly in
 * order.
 */
package com.mimetia.appme.models;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.models.db.AppDao;
import com.mimetia.appme.models.db.CastGroupDao;
import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.CastExtentionDto;
import com.mimetia.appme.models.entities.CastGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** What a second save of the server's content leaves in the app's database. */
public class StoredContentTest extends AppTestCase {

    @Test
    public void savingAMenuOfIdZeroAgainKeepsTheOtherMenus() throws InterruptedException {
        App app = new App();
        // The menu with id 0 sits beside the one with id 1. After two saves of the same app, the
        // load must still give both.
        app.appMenus = Arrays.asList(new AppMenu(1, "top", "トップ", 1, null), new AppMenu(0, "menu", "メニュー", 2, null));
        app.beacons = new ArrayList<>();
        await(AppDao.getSaveTask(app));
        await(AppDao.getSaveTask(app));
        assertEquals(2, await(AppDao.getLoadTask()).appMenus.size());
    }

    @Test
    public void anExtensionNewToAStoredCastIsStoredWithoutARefresh() throws InterruptedException {
        Cast cast = new Cast();
        cast.castId = 1;
        cast.castExtentionDtos.add(extension(1));
        CastGroup group = new CastGroup(Arrays.asList(cast));
        group.contentId = "cast";
        group.updateTime = "20261218000000";
        await(CastGroupDao.getSaveTask(group));
        // This extension joins the same cast after the first save, while group.updateTime stays
        // unchanged. The second save therefore carries a new extension with no newer time, and
        // both extensions must load back.
        cast.castExtentionDtos.add(extension(2));
        await(CastGroupDao.getSaveTask(group));
        assertEquals(2, await(CastGroupDao.getLoadTask()).data.get(0).castExtentionDtos.size());
    }

    private static CastExtentionDto extension(int id) {
        CastExtentionDto extension = new CastExtentionDto();
        extension.castExtentionId = id;
        extension.castExtentionTitle = "趣味" + id;
        return extension;
    }

    /**
     * Blocks until the task ends and fails the test on any task error. A failed save then shows up
     * here as an assertion, rather than later as a wrong count.
     */
    private static <T> T await(Task<T> task) throws InterruptedException {
        task.waitForCompletion();
        assertNull(task.getError());
        return task.getResult();
    }
}
