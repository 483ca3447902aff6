// Stand-in for the maker's router library annotation (com.youzan.router, not served): marks a
// method that the route tables register as a call route (keyed by its name unless a key is given).
package com.youzan.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Call {
    String value() default "";
}
