/*
 * Contract for any object that can produce a value when asked.
 */
package com.tortemex.ecargroupon.data;

public interface ValueSource {
    Object getValue();
}
