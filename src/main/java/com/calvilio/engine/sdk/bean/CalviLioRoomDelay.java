package com.calvilio.engine.sdk.bean;

/**
 * The delay (ms) the lobby measured for a user in the room.
 */
public class CalviLioRoomDelay {
    public int user_id;
    public int room_id;
    public int ping;
}
