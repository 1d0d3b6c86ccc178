package com.calvilio.currency.sdk.bean;

import com.google.gson.Gson;

/**
 * A charge order handed to the pay activity as JSON.
 */
public class ChargeOrder {
    public int payType;
    public String excludePayTypes;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
