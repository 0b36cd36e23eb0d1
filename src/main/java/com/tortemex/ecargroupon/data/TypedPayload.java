/*
 * Abstract ValueSource base that stores a reflective Type together with raw bytes, both set by the
 * constructor, leaving getValue to subclasses.
 */
package com.tortemex.ecargroupon.data;

import java.lang.reflect.Type;

public abstract class TypedPayload implements ValueSource {
    protected byte[] bytes;
    protected Type type;

    public TypedPayload(Type type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }
}
