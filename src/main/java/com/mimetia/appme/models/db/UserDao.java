/*
 * Stores one user record in the users table and reads it back. getSynchronizeIfNeededTask runs
 * through DataBaseHelper's synchronized query executor: it empties the table, writes the given
 * user, then reads the first row and completes a Bolts task with that row or with an error. load
 * reads the first row directly and returns null on any failure. The private helpers build SQL from
 * SQLQueries templates, escaping text fields and passing numbers as decimal strings.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.User;

public class UserDao extends AbstractDao {

    public static Task<User> getSynchronizeIfNeededTask(User user) {
        final Task<User>.TaskCompletionSource completionSource = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase database) {
                try {
                    UserDao userDao = new UserDao();
                    // 一度削除してから同期する
                    userDao.delete(database);
                    // Because the table was just emptied, selectByUserId finds nothing and insert
                    // runs. A null user throws inside synchronize at getUserId, and the catch
                    // below turns that into a task error.
                    userDao.synchronize(database, user);
                    User savedUser = userDao.select(database);
                    if (savedUser != null) {
                        completionSource.setResult(savedUser);
                    } else {
                        // Reports a read-back that found no row as a NullEntityException instead
                        // of a null result.
                        completionSource.setError(new NullEntityException());
                    }
                } catch (Exception e) {
                    completionSource.setError(e);
                }
            }
        });
        // The task is returned at once and completes only when the callback sets a result or an
        // error.
        return completionSource.getTask();
    }

    public static User load() {
        User user = null;
        try {
            UserDao userDao = new UserDao();
            SQLiteDatabase database = DataBaseHelper.getInstance().getReadableDatabase();
            user = userDao.select(database);
        } catch (Exception e) {
            // The error is only printed, and null is returned in the same way as for an empty
            // table.
            e.printStackTrace();
        }
        return user;
    }

    private void synchronize(SQLiteDatabase database, User user) throws IllegalAccessException, InstantiationException {
        // The user id decides between insert and update; a row with another id does not block the
        // insert.
        User selected = selectByUserId(database, user.getUserId());
        if (selected == null) insert(database, user);
        else update(database, user);
    }

    /**
     * Userテーブルから1レコードのみ取得する。
     */
    public User select(SQLiteDatabase database) throws IllegalAccessException, InstantiationException {
        return mDataBaseHelper.selectFirst(database, User.class, SQLQueries.USER_SELECT_QUERY);
    }

    private User selectByUserId(SQLiteDatabase database, int userId) throws IllegalAccessException, InstantiationException {
        // The id is an int, so it is written as plain digits with no escaping.
        return mDataBaseHelper.selectFirst(database, User.class, SQLQueries.USER_SYNC_SELECT_QUERY, Integer.toString(userId));
    }

    private void insert(SQLiteDatabase database, User user) {
        if (user == null) return;
        mDataBaseHelper.insert(database, SQLQueries.USER_SYNC_INSERT_QUERY,
                Integer.toString(user.getUserId()),
                quoteLiteral(user.getNickname()),
                quoteLiteral(user.getBirthday()),
                quoteLiteral(user.getAuthToken()),
                Integer.toString(user.getSex()),
                Integer.toString(user.getAge()));
    }

    private void update(SQLiteDatabase database, User user) {
        if (user == null) return;
        mDataBaseHelper.update(database, SQLQueries.USER_SYNC_UPDATE_QUERY,
                quoteLiteral(user.getNickname()),
                quoteLiteral(user.getBirthday()),
                quoteLiteral(user.getAuthToken()),
                Integer.toString(user.getSex()),
                Integer.toString(user.getAge()),
                Integer.toString(user.getUserId()));
    }

    public void delete(SQLiteDatabase database) {
        // Sends the unfiltered users DELETE statement, which targets every row.
        mDataBaseHelper.insert(database, SQLQueries.USER_DELETE_QUERY);
    }

    /**
     * Doubles single quotes for quoted placeholders, e.g. O'Neil becomes O''Neil; null stays null.
     */
    private static String quoteLiteral(Object value) {
        if (value == null) return null;
        return value.toString().replace("'", "''");
    }
}
