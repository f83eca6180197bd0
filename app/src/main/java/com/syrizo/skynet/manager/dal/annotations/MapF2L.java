package com.syrizo.skynet.manager.dal.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a mapper method returning Map&lt;K, List&lt;V&gt;&gt;: rows are grouped by their first
 * column, and the second column of each row is added to that key's list. Handled by
 * MapResultInterceptor.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MapF2L {
}
