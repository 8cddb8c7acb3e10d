/*
 * Keeps the app_menus table in step with a list of AppMenu objects and reads the table back
 * ordered by app_order_no. synchronizeAll walks the list, and for each menu synchronize looks up
 * the stored row by id. It then chooses insert, update or delete-then-insert, building the SQL
 * through the helper's format placeholders. Every method works on the SQLiteDatabase handed in by
 * the caller.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.AppMenu;

import java.util.List;

/**
 * APP-MENUテーブルのM/Rを担保するクラス
 */
public class AppMenuDao extends AbstractDao {

    /**
     * 同期処理の同期
     *
     * アプリメニューの同期が必要か調べて必要な場合、このテーブルにレコードを追加
     *
     * @param db 同期処理用のデータベースインスタンス
     * @param appMenu このテーブルに保存するレコード
     */
    private void synchronize(SQLiteDatabase db, AppMenu appMenu) throws IllegalAccessException, InstantiationException {
        AppMenu preData = selectById(db, appMenu.appMenuId);

        //DBにデータがない場合はInsert
        if(preData ==  null) {
            // A menu with no stored row is inserted, and nothing else is checked.
            insert(db, appMenu);
            return;
        }

        if(appMenu == null) return;

        // A missing update time is replaced by an empty string before the comparison and before it
        // is written.
        if(appMenu.updateTime == null) appMenu.updateTime = "";

        if(appMenu.updateTime != preData.updateTime){
            // A menu with id 0 is replaced by deleting its row and inserting it again. Any other
            // id is updated in place by id.
            if(appMenu.appMenuId == 0)
            {
                delete(db, appMenu);
                insert(db, appMenu);
            }else{
                update(db, appMenu);
            }
        }
    }

    public void synchronizeAll(SQLiteDatabase db, List<AppMenu> appMenus) throws IllegalAccessException, InstantiationException {
        // Menus are handled one by one in list order. A null list throws, and an exception from
        // one menu stops the rest.
        for(AppMenu appMenu : appMenus){
            synchronize(db, appMenu);
        }
    }

    /**
     * オブジェクトをIDで指定して検索
     * @param db 同期処理用のデータベースインスタンス
     * @param appMenuId 詳細情報を取得したいAPP-MENUのID
     * @return 渡したIDに対する保存済みデータオブジェクト、検索ヒットしない場合はnull
     */
    private AppMenu selectById(SQLiteDatabase db, int appMenuId) throws IllegalAccessException, InstantiationException {
        String query = "select * from 'app_menus' where app_menu_id = '%s';";
        return mDataBaseHelper.selectFirst(db, AppMenu.class, query, Integer.toString(appMenuId));
    }

    /**
     * 全レコードを取得
     * @param db 同期処理用のデータベースインスタンス
     * @return 取得したレコードの配列
     */
    public List<AppMenu> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        // Rows come back sorted by app_order_no, lowest first.
        String query = "select * from 'app_menus' order by app_order_no asc;";
        return ListUtilsEx.cast(mDataBaseHelper.select(db, AppMenu.class, query));
    }

    /**
     * 保存関連
     */
    /**
     * 登録
     * @param db 同期処理用のデータベースインスタンス
     * @param appMenu 保存するレコード
     */
    private void insert(SQLiteDatabase db, AppMenu appMenu){
        if(appMenu == null) return;

        // With no column list, the five values must follow the table's column order: id, key,
        // name, order number, update time.
        String format = "INSERT INTO app_menus VALUES ('%s', '%s', '%s', '%s', '%s');";

        mDataBaseHelper.insert(db, format,
                Integer.toString(appMenu.appMenuId),
                        appMenu.menuKey,
                        appMenu.appMenuName,
                        Integer.toString(appMenu.orderNo),
                        appMenu.updateTime);
    }

    /**
     * 更新
     * @param db 同期処理用のデータベースインスタンス
     * @param appMenu 更新を行うレコード
     */
    private void update(SQLiteDatabase db, AppMenu appMenu){
        if(appMenu == null) return;

        String format = "update app_menus SET app_menu_key = '%s', app_menu_name = '%s', app_order_no = '%s', update_time = '%s' where app_menu_id = '%s';";

        // The id is passed last because it fills the where-clause placeholder.
        mDataBaseHelper.update(db, format,
                appMenu.menuKey,
                appMenu.appMenuName,
                Integer.toString(appMenu.orderNo),
                appMenu.updateTime,
                Integer.toString(appMenu.appMenuId));
    }

    /**
     * 渡したレコードを削除
     * @param db 同期処理用のデータベースインスタンス
     * @param appMenu 削除するレコード
     */
    protected void delete(SQLiteDatabase db, AppMenu appMenu){

        String format = "DELETE FROM 'app_menus' where app_menu_id = ?;";

        // Unlike the other writes, deletion binds the id through execSQL's ? parameter instead of
        // formatting it into the text.
        db.execSQL(format, new Object[] { appMenu.appMenuId });
    }
}
