/* Stand-in for the maker's library annotation com.syrizo.common.annotation.LoginNeedless (not available): written from its callers. */
package com.syrizo.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a controller class or handler method that may be called without a login.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginNeedless {
}
