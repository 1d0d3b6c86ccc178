package com.calvilio.engine.sdk.bean;

/**
 * A lobby district; ping is measured by the client.
 */
public class CalviLioDistrict {
    public int distID;
    public String distIP;
    public float ping;
}
