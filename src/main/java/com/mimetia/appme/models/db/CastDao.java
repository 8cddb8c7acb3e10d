/*
 * Stores Cast records in the casts table together with their extension DTOs, which
 * CastExtentionDtoDao keeps by cast id. synchronizeAll numbers the casts by list position and
 * passes each one with its number to synchronize. That method inserts or updates the cast row and
 * then inserts or updates its extension DTOs to match. Reading selects casts by sort number and
 * attaches each cast's extension DTOs with a further query per cast.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Cast;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CastDao extends AbstractDao {
    /*
     * 同期処理の同期
     * @param cast 同期処理を実行するレコード
     * @param sortNo 並び順
     */
    private void synchronize(SQLiteDatabase db, Cast cast, int sortNo) throws IllegalAccessException, InstantiationException {
        int castId = cast.castId;
        // The extension DTOs loaded by selectById are not used here. Only whether a row exists
        // decides between the insert path and the update path.
        Cast preData = selectById(db, castId);
        //DBにデータがない場合はInsert
        if(preData ==  null) {
            insert(db, cast, sortNo);
            // The cast row is written before its extension DTOs, and both are keyed by the same
            // castId.
            new CastExtentionDtoDao().insertAll(db, cast.castExtentionDtos, castId);
        }else{
            update(db, cast, sortNo);
            new CastExtentionDtoDao().updateAll(db, cast.castExtentionDtos, castId);
        }
    }

    /**
     * 全レコードを取得
     * @return 取得したレコードの配列
     */
    public List<Cast> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        String query = "select * from casts order by cast_sort_no;";
        List<Cast> casts = ListUtilsEx.cast(mDataBaseHelper.select(db, Cast.class, query));

        // Each cast gets its extension DTOs attached in place before the list is returned.
        restoreCastExtentionDtoDao(db, casts);

        return casts;
    }

    /*
     * 全レコードをリストの順番を並び順として同期
     * @param casts 同期処理を実行するレコード
     */
    protected void synchronizeAll(SQLiteDatabase db, List<Cast> casts) throws IllegalAccessException, InstantiationException {
        // Sort numbers start at 0 and follow list order: for casts A, B, C the stored numbers are
        // 0, 1 and 2. Casts absent from the list keep their stored rows and old numbers.
        int sortNo = 0;
        for(Cast cast : casts){
            synchronize(db, cast, sortNo);
            sortNo++;
        }
    }

    /*
     * オブジェクトをIDで指定して検索
     * @param castId 詳細情報を取得したいCastのID
     * @return 渡したIDに対する保存済みデータオブジェクト、検索ヒットしない場合はnull
     */
    private Cast selectById(SQLiteDatabase db, int castId) throws IllegalAccessException, InstantiationException {
        String query = "select * from casts where cast_id = '%s';";
        Cast cast = mDataBaseHelper.selectFirst(db, Cast.class, query, Integer.toString(castId));
        // A missing cast returns null straight away without querying extension DTOs.
        if(cast == null) return cast;

        cast.setCastExtentionDtos(new CastExtentionDtoDao().selectMany(db, castId));
        return cast;
    }

    /*
     * 登録
     * @param cast 保存するレコード
     */
    private void insert(SQLiteDatabase db, Cast cast, int sortNo){
        if(cast == null) return;

        // The first placeholder is unquoted, so the cast id goes in as a number. The sixteen
        // values must follow the table's column order.
        String format = "INSERT INTO casts VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";
        mDataBaseHelper.insert(db, format,
                Integer.toString(cast.castId),
                cast.castName, cast.castSubtext,
                cast.castCatchcopy, cast.castImageUrl, cast.lineStampId,
                cast.castHpUrl, cast.castBlogUrl, Integer.toString(sortNo),
                StringUtils.defaultString(cast.hpLabelName),
                StringUtils.defaultString(cast.blogLabelName),
                StringUtils.defaultString(cast.youtubeId),
                cast.contactTel, cast.prefecture, cast.address1, cast.address2);
    }

    /*
     * 更新
     * @param cast 更新を行うレコード
     */
    private void update(SQLiteDatabase db, Cast cast, int sortNo){
        if(cast == null) return;

        String format = "update casts SET cast_name = '%s', cast_subtext = '%s', cast_catchcopy = '%s', cast_image_url = '%s', line_stamp_id = '%s', cast_hp_url = '%s', cast_blog_url = '%s', cast_sort_no = '%s', hp_label_name = '%s', blog_label_name = '%s', youtube_id = '%s', contact_tel = '%s', prefecture = '%s', address1 = '%s', address2 = '%s' where cast_id = '%s';";
        // The arguments follow the placeholders in order, with the cast id last for the where
        // clause.
        mDataBaseHelper.update(db, format, cast.castName, cast.castSubtext,
                cast.castCatchcopy, cast.castImageUrl, cast.lineStampId,
                cast.castHpUrl, cast.castBlogUrl, Integer.toString(sortNo),
                StringUtils.defaultString(cast.hpLabelName),
                StringUtils.defaultString(cast.blogLabelName),
                StringUtils.defaultString(cast.youtubeId),
                cast.contactTel, cast.prefecture, cast.address1, cast.address2,
                Integer.toString(cast.castId));
    }

    /*
     * 削除
     * @param db 同期処理用のデータベースインスタンス
     */
    protected void delete(SQLiteDatabase db){

        String format = "DELETE FROM casts";
        // With no where clause, every cast row is removed.
        mDataBaseHelper.delete(db, format);
    }

    private void restoreCastExtentionDtoDao(SQLiteDatabase db, List<Cast> casts)
            throws InstantiationException, IllegalAccessException {
        // One selectMany query runs per cast, so reading n casts issues n + 1 queries.
        for(Cast cast : casts){
            cast.setCastExtentionDtos(
                    new CastExtentionDtoDao().selectMany(db, cast.castId));
        }
    }
}
