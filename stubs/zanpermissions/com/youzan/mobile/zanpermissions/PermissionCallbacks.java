// Stand-in for the maker's runtime-permission library (com.youzan.mobile.zanpermissions, not
// served): told which permissions of a request were granted and which denied.
package com.youzan.mobile.zanpermissions;

import java.util.List;

public interface PermissionCallbacks {
    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
