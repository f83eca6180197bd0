package com.syrizo.skynet.manager.dal.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a mapper method returning Map&lt;K, V&gt;: each row's first column is the key and its
 * second column the value (a repeated key keeps the last value). Handled by MapResultInterceptor.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MapF2F {
}
