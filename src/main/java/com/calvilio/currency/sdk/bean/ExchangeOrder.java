package com.calvilio.currency.sdk.bean;

/**
 * An exchange of products, sent as JSON to exchange.do.
 */
public class ExchangeOrder {
}
