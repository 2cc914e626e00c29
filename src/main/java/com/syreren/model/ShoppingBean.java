/*
 * Serializable pair of strings, item and ids, held in public fields.
 */
package com.syreren.model;

import java.io.Serializable;

public class ShoppingBean implements Serializable {
    public String item;
    public String ids;

    public ShoppingBean(String items, String id) {
        this.item = items;
        this.ids = id;
    }
}
