/*
 * Runtime-retained field annotation giving a column name, an optional type string and an
 * autoincrement flag, which reflection can read.
 */
package com.zalvivan.android.frameworks.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) 
@Target(ElementType.FIELD) 
public @interface Key {

	String name();
	String type() default "";
	boolean isAutoincrement() default false;
	
}
