package com.calvilio.engine.sdk.bean;

/**
 * Addressee of sent data; room id 0 is the room the user is in.
 */
public class CalviLioRoomUser {
    public int roomid;
}
