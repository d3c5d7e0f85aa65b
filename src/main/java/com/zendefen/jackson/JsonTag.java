/*
 * Gives the JSON key k() that Json2Bean.toBean reads instead of the field name; a tag on the
 * setter beats a tag on the field.
 */
package com.zendefen.jackson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited @Retention(RetentionPolicy.RUNTIME) @Target({ElementType.METHOD,ElementType.FIELD})
public @interface JsonTag {
    public String k();

}
