// Stand-in for the maker's permission library annotation (com.youzan.bizperm, not served): a plain
// marker of the method told about a denied permission point; no processor here calls it.
package com.youzan.bizperm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermDenied {
}
