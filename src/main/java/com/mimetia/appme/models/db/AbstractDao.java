/*
 * Base for the DAO classes: each instance takes the shared DataBaseHelper from getInstance() when
 * it is constructed.
 */
package com.mimetia.appme.models.db;

/**
 * データベースアクセスクラス(永続化してるオイ)の抽象基底クラス<br>
 * DB操作用のクラスはこのクラスを継承して作成すること
 *
 */
public class AbstractDao
{
    protected DataBaseHelper mDataBaseHelper;

    public AbstractDao()
    {
        mDataBaseHelper = DataBaseHelper.getInstance();
    }
}
