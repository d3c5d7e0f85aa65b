/*
 * Runtime marker for fields and methods; ContentValues2BeanMapping leaves out every field carrying
 * it.
 */
package com.zendefen.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {}
