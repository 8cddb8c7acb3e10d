/*
 * Keeps a single row of telephone and map button display flags in the button_display table.
 * synchronizeIfNeeded ignores a null object. Otherwise synchronize inserts the row when the table
 * is empty and overwrites it when a row exists.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.ButtonDisplay;

import org.apache.commons.lang3.StringUtils;

/**
 * BUTTON_DISPLAYテーブルのM/Rを担保するクラス
 */
public class ButtonDisplayDao extends AbstractDao {

    /**
     * テーブル更新
     * @param db 同期処理用のデータベースインスタンス
     * @param buttonDisplay 同期処理を実行するレコード
     */
    public void synchronizeIfNeeded(SQLiteDatabase db, ButtonDisplay buttonDisplay) throws IllegalAccessException, InstantiationException {
        // Unlike BaseDao, this sync never consults UpdateContentDao, so the table is never cleared
        // first.
        if(buttonDisplay == null) return;

        synchronize(db, buttonDisplay);
    }

    /**
     * レコードの同期
     * @param db 同期処理用のデータベースインスタンス
     * @param buttonDisplay 同期処理を実行するレコード
     */
    private void synchronize(SQLiteDatabase db, ButtonDisplay buttonDisplay) throws IllegalAccessException, InstantiationException {
        // Only the presence of a stored row matters; its values are not compared before the
        // overwrite.
        ButtonDisplay preData = select(db);

        //DBにデータがない場合はInsert
        if(preData ==  null) {
            insert(db, buttonDisplay);
        }else{
            update(db, buttonDisplay);
        }
    }

    /**
     * 先頭レコードを取得
     * @param db 同期処理用のデータベースインスタンス
     * @return 取得したレコード、ない場合はnull
     */
    public ButtonDisplay select(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        String query = "select * from 'button_display';";
        return mDataBaseHelper.selectFirst(db, ButtonDisplay.class, query);
    }
    /**
     * 登録
     * @param db 同期処理用のデータベースインスタンス
     * @param buttonDisplay 保存するレコード
     */
    private void insert(SQLiteDatabase db, ButtonDisplay buttonDisplay){
        if(buttonDisplay == null) return;

        String format = "INSERT INTO button_display VALUES ('%s', '%s');";
        // Each flag is stored as the text String.valueOf gives for it, in column order: tel, then
        // map.
        mDataBaseHelper.insert(db, format,
                StringUtils.defaultString(String.valueOf(buttonDisplay.telDisplay)),
                StringUtils.defaultString(String.valueOf(buttonDisplay.mapDisplay)));
    }

    /**
     * 更新
     * @param db 同期処理用のデータベースインスタンス
     * @param buttonDisplay 更新を行うレコード
     */
    private void update(SQLiteDatabase db, ButtonDisplay buttonDisplay){
        if(buttonDisplay == null) return;

        // Without a where clause, the update rewrites every row in the table.
        String format = "update button_display SET tel_display = '%s', map_display = '%s';";
        mDataBaseHelper.update(db, format,
                StringUtils.defaultString(String.valueOf(buttonDisplay.telDisplay)),
                StringUtils.defaultString(String.valueOf(buttonDisplay.mapDisplay)));
    }

    /**
     * 削除
     * @param db 同期処理用のデータベースインスタンス
     */
    protected void delete(SQLiteDatabase db){

        String format = "DELETE FROM button_display";
        // Clearing the table goes through the helper's update method with the plain statement.
        mDataBaseHelper.update(db, format);
    }
}
