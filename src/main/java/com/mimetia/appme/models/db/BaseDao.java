/*
 * Maintains the bases table as a single stored record. synchronizeIfNeeded asks UpdateContentDao
 * whether the table must be refreshed and clears it if so. It then inserts when no row exists and
 * overwrites the row otherwise. The app_me_id column is taken from a string resource rather than
 * from the Base object.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.entities.Base;

import org.apache.commons.lang3.StringUtils;

/**
 * BASEテーブルのM/Rを担保するクラス
 */
public class BaseDao extends AbstractDao {

    /**
     * テーブル更新
     * @param db 同期処理用のデータベースインスタンス
     * @param base 同期処理を実行するレコード
     */
    public void synchronizeIfNeeded(SQLiteDatabase db, Base base) throws IllegalAccessException, InstantiationException {
        if(base == null) return;

        UpdateContentDao ucdao = new UpdateContentDao();
        // After a refresh the table is empty, so the following synchronize finds no row and
        // inserts.
        if(ucdao.shouldRefreshTable(db, base.toUpdateContent())){
            delete(db);
        }

        synchronize(db, base);
    }

    /**
     * レコードの同期
     * @param db 同期処理用のデータベースインスタンス
     * @param base 同期処理を実行するレコード
     */
    private void synchronize(SQLiteDatabase db, Base base) throws IllegalAccessException, InstantiationException {
        Base preData = select(db);

        //DBにデータがない場合はInsert
        if(preData ==  null) {
            insert(db, base);
        }else{
            update(db, base);
        }
    }

    /**
     * 先頭レコードを取得
     * @param db 同期処理用のデータベースインスタンス
     * @return 取得したレコード、ない場合はnull
     */
    public Base select(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        String query = "select * from 'bases';";
        return mDataBaseHelper.selectFirst(db, Base.class, query);
    }
    /**
     * 登録
     * @param db 同期処理用のデータベースインスタンス
     * @param base 保存するレコード
     */
    private void insert(SQLiteDatabase db, Base base){
        if(base == null) return;

        // The two address parts are joined with one space. For address 1-2 and address2 Bldg the
        // stored text is 1-2 Bldg; with no second address it is 1-2 followed by a trailing space.
        String addressString = base.address + " ";
        if(base.address2 != null){
            addressString += base.address2;
        }

        String format = "INSERT INTO bases VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";
        // A null label name is stored as an empty string through defaultString. The nine values
        // follow the table's column order.
        mDataBaseHelper.insert(db, format,
                AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId),
                base.baseTitle, base.hpUrl, base.contactTel,
                base.zipCd, addressString, base.holiday,
                base.businessHours, StringUtils.defaultString(base.labelName));
    }

    /**
     * 更新
     * @param db 同期処理用のデータベースインスタンス
     * @param base 更新を行うレコード
     */
    private void update(SQLiteDatabase db, Base base){
        if(base == null) return;

        String addressString = base.address + " ";
        if(base.address2 != null){
            addressString += base.address2;
        }

        // The update has no where clause, so it rewrites every row of bases with the same values.
        String format = "update bases SET app_me_id = '%s', base_title = '%s', hp_url = '%s', contact_tel = '%s', zip_cd = '%s', address = '%s', holiday = '%s', business_hours = '%s', label_name = '%s';";
        mDataBaseHelper.update(db, format,
                AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId),
                base.baseTitle, base.hpUrl, base.contactTel,
                base.zipCd, addressString, base.holiday,
                base.businessHours, StringUtils.defaultString(base.labelName));
    }

    /**
     * 削除
     * @param db 同期処理用のデータベースインスタンス
     */
    protected void delete(SQLiteDatabase db){

        String format = "DELETE FROM bases";
        // The delete statement runs through the helper's update method with no arguments.
        mDataBaseHelper.update(db, format);
    }
}
