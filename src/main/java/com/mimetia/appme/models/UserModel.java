/*
 * Holds the current user, loading it from the database on construction, and offers a login check,
 * a refresh from the server and logout. Fetch and logout both run Bolts chains whose last step, on
 * the UI thread, replaces mUser and posts a bus event with a fault flag. Logout also clears the
 * point model's data.
 */
package com.mimetia.appme.models;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.UserInfoApi;
import com.mimetia.appme.models.db.DataBaseHelper;
import com.mimetia.appme.models.db.ReadyBeginTransactionCallback;
import com.mimetia.appme.models.db.UserDao;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.events.UserLogOutFinishedEvent;
import com.mimetia.appme.models.events.UserModelFinishedFetchEvent;

import org.apache.commons.lang3.StringUtils;

public class UserModel {

    private static final String TAG = "UserModel";

    /**
     * Null when no user row is stored; isLogined also needs a non-empty auth token.
     */
    @Nullable private User mUser;

    public User getUser() {
        return mUser;
    }

    /**
     * Protected, so other classes in this package, such as UserLoginModel, can set the user after
     * their own requests.
     */
    protected void setUser(User mUser) {
        this.mUser = mUser;
    }

    public UserModel() {
        // Reads the stored user directly, before any request runs.
        mUser = UserDao.load();
    }

    public boolean isLogined() {
        return mUser != null && !StringUtils.isEmpty(mUser.getAuthToken());
    }

    /**
     * Sets whatever user remains after the delete, clears points and posts the event even if the
     * database step faulted, in which case the user becomes null.
     */
    public void logOut() {
        getLogoutTask().continueWith(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) throws Exception {
                setUser(task.getResult());
                ModelLocator.getInstance().getPointModel().clearPointGroup();

                BusProvider.getInstance().post(new UserLogOutFinishedEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void requestFetch() {
        // Without a login, nothing is fetched, yet the event is still posted with false, the same
        // flag a successful fetch sends.
        if(! isLogined()) {
            BusProvider.getInstance().post(new UserModelFinishedFetchEvent(false));
        } else {
            UserInfoApi.getUserTask(mUser.getUserId())
                    .continueWithTask(new Continuation<User, Task<User>>() {
                        @Override
                        public Task<User> then(Task<User> task) throws Exception {
                            if (task.isFaulted()) {
                                throw task.getError();
                            }

                            User fetchedUser = task.getResult();
                            // Copies the current auth token onto the fetched user, so isLogined
                            // still holds after it replaces mUser.
                            fetchedUser.setAuthToken(mUser.getAuthToken());

                            return UserDao.getSynchronizeIfNeededTask(fetchedUser);
                        }
                    }).continueWith(new Continuation<User, Void>() {
                @Override
                public Void then(Task<User> task) throws Exception {
                    // Any fault, of the fetch or of the database, keeps the previous user.
                    if (!task.isFaulted()) {
                        setUser(task.getResult());
                    }

                    BusProvider.getInstance().post(new UserModelFinishedFetchEvent(task.isFaulted()));
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    public static Task<User> getLogoutTask() {
        // Completed from the database callback: the result is the user read after the delete, and
        // any exception becomes the task's error.
        final Task.TaskCompletionSource tcs = Task.<User>create();

        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    UserDao dao = new UserDao();
                    // Delete and select run in one callback, so the returned user reflects the
                    // table after the delete.
                    dao.delete(db);
                    User currentUser = dao.select(db);

                    tcs.setResult(currentUser);
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });

        return tcs.getTask();
    }
}
