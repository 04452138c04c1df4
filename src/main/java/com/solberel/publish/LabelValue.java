/*
 * Plain mutable holder pairing a text label with a float value.
 */
package com.solberel.publish;

public class LabelValue {
    public String label;
    public float value;

    public LabelValue(String label, float value) {
        this.label = label;
        this.value = value;
    }
}
