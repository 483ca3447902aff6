// Stand-in for the maker's router library annotation (com.youzan.router, not served): marks a page
// class with its route path(s); the route tables in src/main/java/com/youzan/router list them.
package com.youzan.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Nav {
    String[] value();
}
