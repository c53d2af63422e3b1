/*
 * Runtime-retained field annotation carrying a name, an optional short name that defaults to
 * empty, and an ignore flag that defaults to false.
 */
package com.quavivik.bisdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnalyticsData {
	String value();
	String shortName() default "";
	boolean ignore() default false;
}
