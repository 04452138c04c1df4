/*
 * A named price: a label paired with a float amount.
 */
package com.solberel.publish;

public class PriceInfo {

    public String name;
    public float price;

    public PriceInfo(String name, float price) {
        this.name = name;
        this.price = price;
    }

}
