/*
 * Mutable holder for one step's recheck data; every string field starts empty except content and
 * imageUrl, which start null.
 */
package com.solberel.recheck;

public class RecheckInfo {
    public int count;
    public String hint = "";
    public String content;
    public String imageUrl;
    public String remark = "";
    public String label = "";
    /** The step as it is resubmitted. */
    public String stepId = "";
    public int stepOrder;
    public String stepType = "";
    public String stepTitle = "";
    public String stepContent = "";
    public String stepUrl = "";
}
