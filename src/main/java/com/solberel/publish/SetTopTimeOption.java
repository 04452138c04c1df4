/*
 * Holds a named float time value in two public mutable fields.
 */
package com.solberel.publish;

public class SetTopTimeOption {
    public String name;
    public float  value;

    public SetTopTimeOption(String name, float time){
        this.name = name;
        this.value = time;
    }
}
