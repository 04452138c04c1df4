/*
 * Data for one task type; selected is UI state that the parser leaves false.
 */
package com.solberel.common.category;

/**
 * 任务种类
 */
public class Category {
    public int id;
    public String name;
    public Double minimum;
    public boolean selected;
}
