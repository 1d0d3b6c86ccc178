/*
 * Plain data holder for a platform user's identity, login token and login record.
 */
package com.calvilio.user.sdk.bean;

/**
 * A platform user.
 */
public class CalviLioUser {
    public int userID;
    public String userName;
    public String avatar;
    public String token;
    public long lastLoginTime;
    public int loginType;
}
