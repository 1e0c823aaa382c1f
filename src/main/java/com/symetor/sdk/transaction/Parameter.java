package com.symetor.sdk.transaction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记参与ccbParam组装的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parameter {
    /** 参数名，为空时用字段名 */
    String name() default "";

    /** 值为空时是否仍以"name="上送 */
    boolean required() default false;

    /** 组装前先按此编码做URL编码，为空时不编码 */
    String charset() default "";
}
