/*
 * Login result that converts into a User carrying only the auth token and user id; loginDatetime
 * is not copied.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.User;

/**
 * ユーザ状態取得
 */
public class UserLoginResult {
    private String authToken;
    private int userId;
    private String loginDatetime;

    /**
     * Builds a fresh User on every call, so changes to one returned User do not affect another.
     */
    public User toUser() {
        User user = new User();
        user.setAuthToken(authToken);
        user.setUserId(userId);

        return user;
    }
}
