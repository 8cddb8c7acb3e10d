/*
 * Holds one user row (id, nickname, birthday, auth token, sex and age) and fills it from a
 * database cursor through readCursorByColumName. Sex and age have getters but no setters, so that
 * method is the only code here that sets them.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

/**
 * DT_User のPOJO
 */
public class User implements BaseSQLiteEntity {

    private int userId;
    private String nickname;
    private String birthday;
    private String authToken;
    private int sex;
    private int age;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    /**
     * Reads the row the cursor points at and finds each column by name, so the query must select
     * all six columns. It overwrites every field and returns this same object, so a caller can
     * create and fill a user in one expression.
     */
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {
        userId = cursor.getInt(cursor.getColumnIndex("user_id"));
        nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        authToken = cursor.getString(cursor.getColumnIndex("auth_token"));
        sex = cursor.getInt(cursor.getColumnIndex("sex"));
        age = cursor.getInt(cursor.getColumnIndex("age"));
        return this;
    }
}
