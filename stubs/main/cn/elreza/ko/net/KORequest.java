package cn.elreza.ko.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the platform network library's request (cn.elreza.ko.net): a URL, GET or POST,
 * its form parameters, and the app's common parameters that {@link #config} sets and
 * {@link NetWorkManager} adds to every request.
 */
public class KORequest {

    public static int pid;
    public static int versionCode;
    public static String versionName;
    public static String channel;

    final String url;
    final boolean post;
    final Map<String, String> params = new LinkedHashMap<String, String>();

    public static void config(int pPid, int pVersionCode, String pVersionName, String pChannel) {
        pid = pPid;
        versionCode = pVersionCode;
        versionName = pVersionName;
        channel = pChannel;
    }

    public KORequest(String pUrl, boolean pPost) {
        url = pUrl;
        post = pPost;
    }

    public void put(String pKey, String pValue) {
        params.put(pKey, pValue);
    }

    public void putAll(Map<String, String> pParams) {
        params.putAll(pParams);
    }

    /** Form encoding (UTF-8) of the parameters: k1=v1&k2=v2. */
    public static String encode(Map<String, String> pParams) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : pParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
