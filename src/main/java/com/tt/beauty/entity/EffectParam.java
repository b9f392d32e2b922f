/*
 * Holds one named effect parameter; name and kind are fixed, value can change. The constructor
 * takes name, kind, value in that order.
 */
package com.tt.beauty.entity;

public class EffectParam {
    private String name;
    private float value;
    private int kind;

    public EffectParam(String name, int kind, float value) {
        this.name = name;
        this.kind = kind;
        this.value = value;
    }

    public int getKind() {
        return kind;
    }

    public float getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
