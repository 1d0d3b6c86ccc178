package com.calvilio.engine.sdk.bean;

/**
 * A user of the lobby user list news.
 */
public class CalviLioLobbyUser {
    public int userID;
    public String userName;
    public int status;
}
