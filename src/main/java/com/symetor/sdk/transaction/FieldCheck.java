/*
 * Runtime retention keeps notNull readable by reflection. It has no default, so every use must set
 * it.
 */
package com.symetor.sdk.transaction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段校验标记：notNull为false时该参数可为空
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldCheck {
    boolean notNull();
}
