/*
 * Pairs a picker label with its duration in hours for the validity picker.
 */
package com.solberel.publish;

public class ValidityOption {
    public String label = "";
    public float hours = 0f;

    public ValidityOption(String label, float hours) {
        this.label = label;
        this.hours = hours;
    }
}
