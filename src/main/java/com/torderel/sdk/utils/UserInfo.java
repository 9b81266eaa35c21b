/*
 * Plain holder for a login account name and a user id, each read and written through its own
 * getter and setter with no checks.
 */
package com.torderel.sdk.utils;

public class UserInfo {
    private String login_account;
    private String uid;

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
