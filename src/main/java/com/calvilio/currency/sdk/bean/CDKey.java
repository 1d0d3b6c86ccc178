package com.calvilio.currency.sdk.bean;

/**
 * A used exchange code, as getKeyStatus.do lists them.
 */
public class CDKey {
}
