/*
 * Pairs a display name with a float limit value, both public.
 */
package com.solberel.publish;

public class CompleteLimitOption {
    public String name;
    public float value;

    public CompleteLimitOption(String name, float value) {
        this.name = name;
        this.value = value;
    }
}
