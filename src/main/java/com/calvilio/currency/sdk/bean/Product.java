package com.calvilio.currency.sdk.bean;

/**
 * A product and how many of it a bag holds.
 */
public class Product {
    public int productID;
    public int count;
    /** 钻石的分值 */
    public int diamondCent;
}
