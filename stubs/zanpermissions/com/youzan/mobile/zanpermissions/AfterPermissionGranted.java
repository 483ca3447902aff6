// Stand-in for the maker's runtime-permission library (com.youzan.mobile.zanpermissions, not
// served): marks the method ZanPermissions runs again once every permission of the request code is
// granted.
package com.youzan.mobile.zanpermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
