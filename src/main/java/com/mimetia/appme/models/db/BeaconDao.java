/*
 * Stores beacons in the beacons table, keyed by the triple of UUID, major and minor version.
 * synchronizeAll passes each beacon to synchronize, which looks for a row with the same triple. It
 * inserts one when none is found and otherwise runs an update. selectAll and selectFirst read the
 * table back without ordering.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Beacon;

import java.util.List;

/**
 * BEACONテーブルのM/Rを担保するクラス
 */
public class BeaconDao extends AbstractDao {

    /**
     * 同期処理の同期
     *
     * ビーコンがテーブルになければ追加、あれば更新
     *
     * @param db 同期処理用のデータベースインスタンス
     * @param beacon 同期処理を実行するレコード
     */
    private void synchronize(SQLiteDatabase db, Beacon beacon) throws IllegalAccessException, InstantiationException {
        // For a null beacon, select returns null and insert then returns at once, so null entries
        // in the list are skipped.
        Beacon preData = select(db, beacon);

        //DBにデータがない場合はInsert
        if(preData ==  null) {
            insert(db, beacon);
        }else{
            update(db, beacon);
        }
    }

    public void synchronizeAll(SQLiteDatabase db, List<Beacon> beacons) throws IllegalAccessException, InstantiationException {
        // A null list throws, and an exception from one beacon stops the loop and leaves the later
        // beacons unsaved.
        for(Beacon beacon : beacons){
            synchronize(db, beacon);
        }
    }

    /**
     * オブジェクトをUUID・メジャー・マイナーで指定して検索
     * @param db 同期処理用のデータベースインスタンス
     * @param beacon 検索条件となるビーコン
     * @return 渡した条件に対する保存済みデータオブジェクト、検索ヒットしない場合はnull
     */
    private Beacon select(SQLiteDatabase db, Beacon beacon) throws IllegalAccessException, InstantiationException {
        if(beacon == null) return null;
        // All three values are compared as quoted text.
        String query = "select * from beacons where beacon_uuid = '%s'AND major_version = '%s'AND minor_version = '%s';";

        return mDataBaseHelper.selectFirst(db, Beacon.class, query,
                beacon.beaconUuid, beacon.majorVersion, beacon.minorVersion);
    }

    /**
     * 全レコードを取得
     * @param db 同期処理用のデータベースインスタンス
     * @return 取得したレコードの配列
     */
    public List<Beacon> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        String query = "select * from 'beacons';";
        return ListUtilsEx.cast(mDataBaseHelper.select(db, Beacon.class, query));
    }

    /**
     * 先頭レコードを取得
     * @param db 同期処理用のデータベースインスタンス
     * @return 取得したレコード、ない場合はnull
     */
    public Beacon selectFirst(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        String query = "select * from 'beacons';";
        // selectFirst returns whichever row the unordered query yields first.
        return mDataBaseHelper.selectFirst(db, Beacon.class, query);
    }

    /**
     * 保存関連
     */
    /**
     * 登録
     * @param db 同期処理用のデータベースインスタンス
     * @param beacon 保存するレコード
     */
    private void insert(SQLiteDatabase db, Beacon beacon){
        if(beacon == null) return;

        // The three values fill the table's columns in order: UUID, major, minor.
        String format = "INSERT INTO beacons VALUES ('%s', '%s', '%s');";
        mDataBaseHelper.insert(db, format,
                beacon.beaconUuid,
                beacon.majorVersion, beacon.minorVersion);
    }

    /**
     * 更新
     * @param db 同期処理用のデータベースインスタンス
     * @param beacon 更新を行うレコード
     */
    private void update(SQLiteDatabase db, Beacon beacon){
        if(beacon == null) return;

        // The set values and the where values are the same triple, so a matching row keeps the
        // same three columns.
        String format = "update beacons SET beacon_uuid = '%s', major_version = '%s', minor_version = '%s' where beacon_uuid = '%s'AND major_version = '%s'AND minor_version = '%s';";
        mDataBaseHelper.update(db, format,
                beacon.beaconUuid,
                beacon.majorVersion, beacon.minorVersion,
                beacon.beaconUuid,
                beacon.majorVersion, beacon.minorVersion);
    }
}
