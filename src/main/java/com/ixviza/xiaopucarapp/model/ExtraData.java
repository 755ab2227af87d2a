/*
 * Holds one intent extra as a key, a type tag and a boxed value. addToIntent writes it with the
 * putExtra overload that matches the tag, so the value must really be of the tagged type.
 */
package com.ixviza.xiaopucarapp.model;

import android.content.Intent;

public class ExtraData {
    public static final int TYPE_INT = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_BOOLEAN = 2;

    private String key;
    private int type;
    private Object value;

    public ExtraData(String key, int type, Object value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }

    /**
     * An Integer tagged TYPE_STRING throws ClassCastException. A null value tagged TYPE_INT or
     * TYPE_BOOLEAN fails when it is unboxed. An unknown tag such as 3 throws IllegalStateException
     * naming the key.
     */
    public void addToIntent(Intent intent) {
        switch (type) {
            case TYPE_INT:
                intent.putExtra(key, ((Integer) value).intValue());
                break;
            case TYPE_STRING:
                intent.putExtra(key, (String) value);
                break;
            case TYPE_BOOLEAN:
                intent.putExtra(key, ((Boolean) value).booleanValue());
                break;
            default:
                throw new IllegalStateException("unknown extra type " + type + " for " + key);
        }
    }
}
