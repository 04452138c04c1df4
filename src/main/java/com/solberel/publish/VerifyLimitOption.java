/*
 * Pairs a display name with a float value, both set in the constructor.
 */
package com.solberel.publish;

public class VerifyLimitOption {
    public String name;
    public float value;

    public VerifyLimitOption(String n, float v) {
        name = n;
        value = v;
    }
}
