/*
 * Contract for an object that accepts any value and hands back a byte array.
 */
package com.tortemex.ecargroupon.data;

public interface ByteSink {
    void setValue(Object object);

    byte[] getBytes();
}
