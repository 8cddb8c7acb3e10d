/*
 * Owns the app's single SQLite file. It copies the file from assets when missing, applies schema
 * updates listed in the db.json asset, and serves connections. Writes go through a queue drained
 * by one background thread, which loops for the life of the process, polls every five seconds and
 * is woken early by an interrupt on each enqueue; callbacks run on that thread, optionally inside
 * a transaction. Reads use a separate read-only connection. select and selectFirst format SQL from
 * a pattern plus string arguments and map each row to a BaseSQLiteEntity subclass.
 */
package com.mimetia.appme.models.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.common.utils.MyLog;
import com.mimetia.appme.common.utils.SQLQueryUtils;
import com.mimetia.appme.models.entities.BaseSQLiteEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Set once by initialize; null until then.
     */
    private static DataBaseHelper instance;
    /**
     * Set after a fresh copy from assets, and cleared straight away by importDB.
     */
    private static Boolean IsUpdate = false;

    /**
     * Read-only connection, reopened by getReadableDatabase whenever it is null or closed.
     */
    SQLiteDatabase readableDB = null;
    /**
     * Read-write connection, opened once by getWritableDB and shared by the worker thread and
     * uppdateTable.
     */
    SQLiteDatabase mWritableDB = null;

    /**
     * SharedPreferences key holding the last schema version applied from db.json.
     */
    static final String kKey_DB_Version = "key_db_version";

    /**
     * Taken from the application rather than the constructor argument, so every file and asset
     * lookup uses the application context.
     */
    private final Context mContext = AppMeApplication.getStaticApplicationContext();
    /**
     * synchronizedList makes each single add and remove call thread-safe between the callers that
     * enqueue and the worker that drains.
     */
    private List<QueueItem> queueList = Collections.synchronizedList(new ArrayList<QueueItem>());

    public static DataBaseHelper getInstance() {
        return instance;
    }

    public static DataBaseHelper initialize(Context context) {
        // Double-checked: the outer test skips the lock once setup is done, and the inner test
        // stops two threads from both constructing.
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Pairs a callback with whether the worker should wrap it in a transaction.
     */
    private class QueueItem{
        public boolean withTransaction = false;
        public ReadyBeginTransactionCallback callback = null;

        public QueueItem(ReadyBeginTransactionCallback callback, boolean withTransaction)
        {
            this.withTransaction = withTransaction;
            this.callback = callback;
        }
    }

    /**
     * Items run one at a time, in the order they were added. When the queue is empty the thread
     * sleeps five seconds, but the enqueue methods interrupt it, so new work is normally picked up
     * at once; the empty catch simply resumes the loop.
     */
    private Thread queueThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while(true) {
                if( queueList.size() > 0 ) {
                    try{
                        // The same cached connection serves every item.
                        SQLiteDatabase db = getWritableDB();
                        QueueItem queueItem = queueList.remove(0);
                        // If the callback throws, the exception is printed and the transaction
                        // ends without being marked successful, so all of that item's writes roll
                        // back.
                        if( queueItem.withTransaction) {
                            db.beginTransaction();
                            try {
                                queueItem.callback.exec(db);
                                db.setTransactionSuccessful();
                            } catch( Exception e ) {
                                e.printStackTrace();
                            } finally {
                                db.endTransaction();
                            }
                        } else  {
                            // Without a transaction each statement commits on its own. Exceptions
                            // reach the outer catch and are only printed, and the loop moves on to
                            // the next item.
                            queueItem.callback.exec(db);
                        }
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(5*1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    });

    private DataBaseHelper(Context context) {
        // Version 1 is passed, but onCreate and onUpgrade are empty; schema changes come from
        // db.json through uppdateTable.
        super(context, "app-me.db", null, 1);
        // The worker starts with the singleton and idles until something is queued.
        queueThread.start();
    }

    /**
     * Consumes the flag set after a fresh asset copy by clearing it.
     */
    private void importDB()  {
        if( IsUpdate == true ) {
            IsUpdate = false;
        }
    }

    /**
     * Returns false when app-me.db already existed and true after copying it from assets; either
     * way uppdateTable then applies any newer db.json updates. A failed existence check counts as
     * a missing file, and a copy failure becomes an Error.
     */
    public boolean createEmptyDataBase() throws IOException {

        boolean dbExist = false;

        try {
            dbExist = checkDataBaseExists();
        }
        catch(Exception e) {
        }

        if(dbExist) {
            uppdateTable();
            return false;
        } else {
            try {
                copyDataBaseFromAsset();
                IsUpdate = true;
                importDB();
            } catch(IOException e) {
                throw new Error("Error copying database");
            }
        }

        uppdateTable();

        return true;
    }

    //table更新
    void uppdateTable()
    {
        // Applies, in one transaction, every db.json update whose version is above the stored one.
        // Example: with stored version 2 and entries for 1, 2, 3 and 4, the queries of 3 and 4 run
        // and 4 is saved. Entries must therefore be listed in rising version order.
        JSONObject rootJson = getAssetJson("db.json");

        if( rootJson == null ) return;
        SQLiteDatabase db = getWritableDB();
        if( db == null ) return;

        int lastDBVersion = 0;
        int newDBVersion = loadDBVersion();
        JSONArray queriesArray;

        try {
            db.beginTransaction();

            JSONArray updatesArray = rootJson.getJSONArray("updates");
            int len = updatesArray.length();

            for (int i = 0; i < len; i++) {
                JSONObject object = (JSONObject)updatesArray.get(i);
                lastDBVersion = object.getInt("version");

                if( newDBVersion < lastDBVersion) {
                    queriesArray = object.getJSONArray("queries");
                    int lenSql = queriesArray.length();

                    for (int ii = 0; ii < lenSql; ii++) {
                        JSONObject sqlObject = (JSONObject)queriesArray.get(ii);
                        String sql = sqlObject.getString("sql");

                        MyLog.d(this, "uppdateTable sql:" + sql);

                        // A failing statement is logged and skipped, so the rest of that update's
                        // statements still run and commit.
                        try{
                            db.execSQL(sql);
                        } catch( Exception e ) {
                            MyLog.d(this, "Exception sql:" + sql);
                        }

                    }
                }
            }

            // This test uses only the last entry's version. If it is not above the stored one,
            // nothing is marked successful, and endTransaction rolls back any statements run for
            // earlier entries.
            if( newDBVersion < lastDBVersion ) {
                db.setTransactionSuccessful();
                saveDBVersion(lastDBVersion);
            }
        } catch (Exception e) {
            // A JSON error, such as a missing updates or queries key, lands here. The transaction
            // rolls back and the stored version is unchanged, so the same updates are tried again
            // on the next call.
            MyLog.d(this, "Exception uppdateTable:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    //データベバージョン読み込み
    int loadDBVersion()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The default of 0 means nothing has been applied yet, so every entry with a positive
        // version runs on first use.
        return pref.getInt(kKey_DB_Version, 0);
    }

    //データベバージョン保存
    void saveDBVersion(int value)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(kKey_DB_Version, value);
        // commit writes synchronously, so the new version is stored before the method returns.
        edit.commit();
    }

    /**
     * Reads an asset fully into memory and parses it as a JSONObject. It returns null for a
     * missing context, an unreadable or empty file, or invalid JSON.
     */
    JSONObject getAssetJson(String fileName)
    {
        if( mContext == null )return null;

        InputStream is = null;
        ByteArrayOutputStream bos = null;
        String jsonStr = null;

        try {
            is = mContext.getAssets().open(fileName);
            bos = new ByteArrayOutputStream();

            byte[] tempBuff = new byte[1024];

            int n = 0;

            while((n=is.read(tempBuff))>0) {
                bos.write(tempBuff, 0, n);
            }

            // Decoded with the platform's default charset.
            jsonStr = bos.toString();
        } catch (Exception e) {
        } finally {
            try {
                if(bos!=null)bos.close();
            } catch (Exception e) {
            }

            try {
                if(is!=null)is.close();
            } catch (Exception e) {}
        }

        if( jsonStr == null ||  jsonStr.length() <= 0 ) {
            return null;
        }

        try {
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean checkDataBaseExists() {
        // getFileStreamPath points into the app's private files directory, the same place that
        // copyDataBaseFromAsset writes to and both openDatabase calls read from.
        File dbFile = mContext.getFileStreamPath("app-me.db");
        return dbFile.exists();
    }

    /**
     * Plain byte copy. It replaces any existing file of that name. Both streams are closed even
     * when the copy fails.
     */
    private void copyDataBaseFromAsset() throws IOException {
        try (InputStream myInput = mContext.getAssets().open("app-me.db");
             OutputStream myOutput = mContext.openFileOutput("app-me.db", Context.MODE_PRIVATE)) {

            byte[] buffer = new byte[1024];
            int length;

            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }
    }

    /**
     * Opened once and cached, under the helper's lock so that the main thread and the worker share
     * one connection. The file must already exist, since no create flag is passed. An open
     * failure becomes an Error.
     */
    private synchronized SQLiteDatabase getWritableDB()
    {
        if( mWritableDB != null )return mWritableDB;

        try{
            mWritableDB = SQLiteDatabase.openDatabase(
                mContext.getFileStreamPath("app-me.db").getAbsolutePath(),
                null,
                SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        catch (SQLiteException e) {
            throw new Error("Error opening database");
        }

        return mWritableDB;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // The read-only open also needs the file to exist; a failure becomes an Error.
        if( readableDB == null || readableDB.isOpen() == false ) {
            try{
                readableDB = SQLiteDatabase.openDatabase(
                        mContext.getFileStreamPath("app-me.db").getAbsolutePath(),
                        null,
                        SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS
                );
            } catch (SQLiteException e) {
                throw new Error("Error opening database");
            }
        }
        return readableDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //空関数
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //空関数
    }

    /**
     * The caller owns the returned cursor and must close it. The arguments are placed into the SQL
     * text by SQLQueryUtils, and no bind arguments are passed to rawQuery.
     */
    public Cursor readbleQuery(String queryFormat, String... args) {
        SQLiteDatabase db = getReadableDatabase();
        queryFormat = SQLQueryUtils.format(queryFormat,args);
        Cursor cursor = db.rawQuery(queryFormat, null);
        return cursor;
    }

    public List<BaseSQLiteEntity> select(Class<?> tClass, String queryFormat, String... args) throws InstantiationException, IllegalAccessException {
        SQLiteDatabase db = getReadableDatabase();
        return select(db, tClass, queryFormat, args);
    }

    /**
     * Creates one tClass instance per row through its no-argument constructor and lets
     * readCursorByColumName fill it, so tClass must be a BaseSQLiteEntity subclass. A query error
     * is printed and gives an empty list. A mapping error is printed and ends the loop, so the
     * list keeps the rows read before it.
     */
    public List<BaseSQLiteEntity> select(SQLiteDatabase db, Class<?> tClass,
                                         String queryFormat, String... args)
                                                 throws InstantiationException, IllegalAccessException {
        String sql = SQLQueryUtils.format(queryFormat, args);

        List<BaseSQLiteEntity> result = new ArrayList<BaseSQLiteEntity>();
        Cursor cursor;

        try {
            cursor = db.rawQuery(sql, null);

            try
            {
                // A query with no rows returns the empty list.
                if (cursor.getCount() > 0 && cursor.moveToFirst())
                {
                    do {
                        Object obj = tClass.newInstance();
                        // The object that readCursorByColumName returns is the one added.
                        result.add(((BaseSQLiteEntity) obj).readCursorByColumName(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try
                {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public <T extends BaseSQLiteEntity> T selectFirst(Class<T> tClass, String queryFormat, String... args ) throws InstantiationException, IllegalAccessException {
        SQLiteDatabase db = getReadableDatabase();
        return selectFirst(db, tClass, queryFormat, args);
    }

    public <T extends BaseSQLiteEntity> T selectFirst(SQLiteDatabase db, Class<T> tClass,
                                        String queryFormat, String... args) throws InstantiationException, IllegalAccessException {

        // All matching rows are mapped before the first is taken, so a query matching many rows
        // pays for all of them.
        List<BaseSQLiteEntity> list = select(db, tClass, queryFormat, args);

        boolean hasItem = list != null && list.size() > 0;

        if (!hasItem) {
            return null;
        } else {
            // The cast holds because select built every element from tClass.
            return tClass.cast(list.get(0));
        }
    }

    /**
     * Queues the callback to run on the worker thread with no transaction and returns at once; the
     * interrupt wakes the worker from its sleep.
     */
    public synchronized void execSynchonizedQueries( ReadyBeginTransactionCallback cb )
    {
        queueList.add(new QueueItem(cb, false));
        queueThread.interrupt();
    }

    /**
     * Like execSynchonizedQueries, but the worker wraps the callback in a transaction that commits
     * only if the callback returns normally.
     */
    public synchronized void execSynchonizedTransactionQueries( ReadyBeginTransactionCallback cb )
    {
        queueList.add(new QueueItem(cb, true));
        queueThread.interrupt();
    }

    /**
     * Formats the arguments into the SQL text and runs it on the given connection, holding the
     * helper's lock, the same lock that getWritableDB and the enqueue methods use.
     */
    public synchronized void writableQuery(SQLiteDatabase db, String queryFormat, String... args) {
        String createQuery = SQLQueryUtils.format(queryFormat,args);
        db.execSQL(createQuery);
    }

    /**
     * insert, delete and update all just call writableQuery; the SQL passed in decides what
     * actually happens.
     */
    public void insert(SQLiteDatabase db, String queryFormat, String... args) {
        writableQuery(db, queryFormat,args);
    }

    public void delete(SQLiteDatabase db, String queryFormat, String... args) {
        writableQuery(db, queryFormat,args);
    }

    public void update(SQLiteDatabase db, String queryFormat, String... args) {
        writableQuery(db, queryFormat,args);
    }

    /**
     * Returns column 0 of the last row, or 0 when there are no rows or any error occurs. Example:
     * select count(*) from coupons with 3 stored coupons gives 3.
     */
    public int getCountQuery( SQLiteDatabase db, String queryFormat, String... args )  {
        int count = 0;
        Cursor dataCursor = null;

        try {
            String sql = SQLQueryUtils.format(queryFormat, args);
            dataCursor = db.rawQuery(sql, null);
            if ((dataCursor.getCount() > 0) && dataCursor.moveToFirst()) {
                do {
                    count = dataCursor.getInt(0);
                } while (dataCursor.moveToNext());
            }
        }
        catch( Exception e )
        {
        }
        finally {
            // カーソル closeする
            if (dataCursor != null) {
                dataCursor.close();
            }
        }

        return count;
    }
}
