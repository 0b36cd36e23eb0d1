/*
 * Method annotation kept at runtime, so code that reads it by reflection can get the remote
 * operation name from value().
 */
package com.tortemex.ecargroupon.aq;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 远程接口方法名（网关的 operationType）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiMethod {
    String value();
}
