// Stand-in for the maker's permission library annotation (com.youzan.bizperm, not served): a plain
// marker; the view is enabled only when the staff holds the permission point, but no processor here reads it, so the marked code runs as written.
package com.youzan.bizperm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface CheckForEnable {
    /** The permission point. */
    long value();
}
