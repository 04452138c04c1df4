/*
 * One category: server id and name plus UI selection state.
 */
package com.solberel.common.cate;

public class CateItem {

    public int id;
    public String name;
    public boolean selected;
}
