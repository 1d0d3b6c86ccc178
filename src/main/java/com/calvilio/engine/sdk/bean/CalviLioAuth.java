package com.calvilio.engine.sdk.bean;

/**
 * What the engine authenticates with when it enters the lobby.
 */
public class CalviLioAuth {
    public int develop_id;
    public short version_sdk;
    public String deviceid;
    public int game_id;
    public String signature;
    public short version_game;
    public int field_id;
    public String packagename;
    public String token;
}
