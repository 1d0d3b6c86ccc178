package com.calvilio.engine.sdk.bean;

/**
 * A room as the lobby news report it.
 */
public class CalviLioRoom {
    public int roomid;
    public int ownerid;
    public int status;
    public int usernum;
    public int[] users;
}
