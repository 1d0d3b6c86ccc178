package com.calvilio.user.sdk;

/**
 * The SDK's product, channel and login settings.
 */
public final class CalviLioConfig {

    /** 平台产品id */
    public static final int KO_PID = 0;
    /** 渠道, unknown 为无渠道 */
    public static final String KO_CHANNEL = "unknown";
    public static final int KO_LOGIN_TYPE = CalviLioUserCenter.LOGIN_TYPE_GUEST;

    private CalviLioConfig() {
    }
}
