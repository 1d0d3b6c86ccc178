package com.calvilio.http;

import cn.elreza.ko.net.KORequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of a platform API: the service (see {@link Api#getHost(int)}), the API version and
 * name, and its parameters.
 */
public class CalviLioRequest {

    private final int hostType;
    private final int version;
    private final String api;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> getParams = new LinkedHashMap<String, String>();

    public CalviLioRequest(int pHostType, int pVersion, String pApi) {
        hostType = pHostType;
        version = pVersion;
        api = pApi;
    }

    /** A parameter sent in the body of a POST, in the query of a GET. */
    public void put(String pKey, Object pValue) {
        params.put(pKey, String.valueOf(pValue));
    }

    /** A parameter always sent in the query. */
    public void putAsGET(String pKey, String pValue) {
        getParams.put(pKey, pValue);
    }

    public String getUrl() {
        return Api.getHost(hostType) + "/v" + version + "/" + api;
    }

    public String getFullUrl() {
        Map<String, String> all = new LinkedHashMap<String, String>(getParams);
        all.putAll(params);
        return getUrl() + "?" + KORequest.encode(all);
    }

    /** The parameters of put go in the body of a POST, in the query of a GET. */
    KORequest toKORequest(boolean pPost) {
        KORequest request = new KORequest(getUrl() + "?" + KORequest.encode(getParams), pPost);
        request.putAll(params);
        return request;
    }
}
