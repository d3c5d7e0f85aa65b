/*
 * Annotation for types, kept at runtime so that reflection can read it, with optional catalog,
 * schema and entity name strings that default to empty.
 */
package com.zendefen.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Entity {

	public String catalog() default "";

	public String schema() default "";

	/**
	 * entity name
	 */
	public String name() default "";
}
