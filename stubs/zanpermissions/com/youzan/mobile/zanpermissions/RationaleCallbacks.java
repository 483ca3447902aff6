// Stand-in for the maker's runtime-permission library (com.youzan.mobile.zanpermissions, not
// served): the answer to the dialog that points to the app's settings.
package com.youzan.mobile.zanpermissions;

public interface RationaleCallbacks {
    void onRationaleAccepted();

    void onRationaleDenied();
}
