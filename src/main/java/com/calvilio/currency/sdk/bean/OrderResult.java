package com.calvilio.currency.sdk.bean;

/**
 * A checked order; no orderID means the order was not found or not paid.
 */
public class OrderResult {
    public String orderID;
}
