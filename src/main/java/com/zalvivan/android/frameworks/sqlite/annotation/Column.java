/*
 * Marks an entity field with its database column name and an optional type and length, for code
 * that reads the annotation by reflection at runtime.
 */
package com.zalvivan.android.frameworks.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the column name, type and length can be read by reflection from the field.
 */
@Retention(RetentionPolicy.RUNTIME) 
@Target(ElementType.FIELD) 
public @interface Column {

	String name();
	/**
	 * An empty type takes the field's type, and a length of 0 adds none.
	 */
	String type() default "";
	int length() default 0;
	
}
