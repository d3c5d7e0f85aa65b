/*
 * Runtime-retained marker. Json2Bean.toBean skips any field carrying it, so that field needs no
 * setter and reads no JSON.
 */
package com.zendefen.jackson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited @Retention(RetentionPolicy.RUNTIME) @Target({ElementType.METHOD,ElementType.FIELD})

public @interface JsonIgnoreProperties {

}
