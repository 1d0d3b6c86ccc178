package com.calvilio.http;

/**
 * Addresses of the platform's HTTP services. The server is named by the system properties
 * mojing.server.host and mojing.server.port, this machine unless they are set.
 */
public final class Api {

    public static final String HOST_PROPERTY = "mojing.server.host";
    public static final String PORT_PROPERTY = "mojing.server.port";

    /** 1 用户中心, 2 对战, 3 货币, 4 商品 */
    private static final String[] SERVICES = {"", "user", "battle", "currency", "shop"};

    private Api() {
    }

    public static String getHost(int pHostType) {
        return "http://" + System.getProperty(HOST_PROPERTY, "127.0.0.1") + ":"
                + System.getProperty(PORT_PROPERTY, "80") + "/" + SERVICES[pHostType];
    }
}
