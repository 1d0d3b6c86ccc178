package com.calvilio.engine.sdk.bean;

/**
 * The lobby's answer to the game login; rtn 200 is success.
 */
public class CalviLioLoginRsp {
    public int rtn;
    /** The user's record, as the lobby keeps it. */
    public CalviLioScore score;
}
