/*
 * Loads the menu category group through fetch, save and reload steps and keeps the database copy
 * in memory for getMenuCategoryGroup. A faulted fetch skips the save by rethrowing, but the reload
 * still runs, so previously stored menus are served after a network failure. The finished event
 * carries only the reload's fault state. isEmpty reports whether usable menu data is present.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.MenuApi;
import com.mimetia.appme.models.db.MenuCategoryGroupDao;
import com.mimetia.appme.models.entities.EmptyEntityValidatorImpl;
import com.mimetia.appme.models.entities.MenuCategoryGroup;
import com.mimetia.appme.models.events.MenuModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.json.MenuJson;

public class MenuModel implements EmptyEntityValidatorImpl {

    private static final String TAG = "MenuModel";

    /**
     * Passed unchanged to the fetch API as its paging argument.
     */
    private static final int PAGING_SIZE = 0;

    /**
     * Null until a reload finishes, and set back to null if a reload faults.
     */
    @Nullable MenuCategoryGroup mMenuCategoryGroup;

    public MenuCategoryGroup getMenuCategoryGroup() {
        return mMenuCategoryGroup;
    }

    public void requestFetchAll() {

        MenuApi.getFetchAllTask(PAGING_SIZE).continueWithTask(new Continuation<MenuJson, Task<Void>>() {
            @Override public Task<Void> then(Task<MenuJson> task) throws Exception {
                if (task.isFaulted()) {
                    // This faults the next task, which ignores the fault and loads from the
                    // database anyway.
                    throw task.getError();
                }
                return MenuCategoryGroupDao.getSaveTask(task.getResult().menuCategoryGroup);
            }
        }).continueWithTask(new Continuation<Void, Task<MenuCategoryGroup>>() {
            @Override public Task<MenuCategoryGroup> then(Task<Void> task) throws Exception {
                return MenuCategoryGroupDao.getLoadTask();
            }
        }).continueWith(new Continuation<MenuCategoryGroup, Void>() {
            @Override public Void then(Task<MenuCategoryGroup> task) throws Exception {
                mMenuCategoryGroup = task.getResult();
                // Posted on the UI thread after the field is set, so listeners reading the getter
                // see the new value.
                BusProvider.getInstance().post(new MenuModelFinishedRequestFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override public boolean isEmpty() {
        // Short-circuits on null, so the group's own isEmpty is only called on a loaded instance.
        return mMenuCategoryGroup == null || mMenuCategoryGroup.isEmpty();
    }

}
