/*
 * Tags methods and constructors with string values; CLASS retention keeps it in class files but
 * hides it from runtime reflection.
 */
package com.quavivik.common.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface RequirePermissions {
    String[] value() default "";
}
