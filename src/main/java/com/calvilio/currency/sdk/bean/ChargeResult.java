package com.calvilio.currency.sdk.bean;

import com.google.gson.Gson;

/**
 * The pay activity's result, read from the JSON it broadcasts.
 */
public class ChargeResult {

    public static ChargeResult fromJson(String pJson) {
        return new Gson().fromJson(pJson, ChargeResult.class);
    }
}
