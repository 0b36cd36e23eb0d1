/*
 * Abstract ByteSink base that keeps a string key and an object value, both set by the constructor,
 * for subclasses to use.
 */
package com.tortemex.ecargroupon.data;

public abstract class KeyValuePayload implements ByteSink {
    protected String key;
    protected Object value;

    public KeyValuePayload(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
