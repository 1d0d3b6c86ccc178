package com.calvilio.currency.sdk.bean;

import java.util.ArrayList;

/**
 * A user's bag: the products and their counts.
 */
public class Bag {
    public ArrayList<Product> products = new ArrayList<Product>();
}
