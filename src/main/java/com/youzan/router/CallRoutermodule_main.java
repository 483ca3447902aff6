/*
 * Registers the main module's call routes with Navigator, binding each key to a method name, its
 * argument types and a RemoteApi class. Every entry but the last uses the common-subpackage
 * RemoteApi imported here.
 */
package com.youzan.router;

import android.content.Context;
import android.webkit.WebView;

import com.youzan.cashier.main.common.RemoteApi;

// 在 Navigator 中注册 main 模块的本地服务

public final class CallRoutermodule_main {

    public static final void registerMainCallRoutes() {
        Navigator.addCallRoute("isOnDuty", new MethodHolder("isOnDuty", new Class[]{}, RemoteApi.class));
        Navigator.addCallRoute("isHandOverEnabled", new MethodHolder("isHandOverEnabled", new Class[]{}, RemoteApi.class));
        Navigator.addCallRoute("setHandOverSetting", new MethodHolder("setHandOverSetting", new Class[]{boolean.class}, RemoteApi.class));
        // These two keys differ from their method names: doAction.openSelectWindow and
        // doAction.popupWebview resolve to jsOpenSelectWindow and jsPopupWebview, each taking a
        // String and a WebView.
        Navigator.addCallRoute("doAction.openSelectWindow", new MethodHolder("jsOpenSelectWindow", new Class[]{String.class, WebView.class}, RemoteApi.class));
        Navigator.addCallRoute("doAction.popupWebview", new MethodHolder("jsPopupWebview", new Class[]{String.class, WebView.class}, RemoteApi.class));
        Navigator.addCallRoute("handOver", new MethodHolder("handOver", new Class[]{Context.class, String.class, boolean.class}, RemoteApi.class));
        Navigator.addCallRoute("url2Short", new MethodHolder("url2Short", new Class[]{String.class}, RemoteApi.class));
        // Only this entry targets the module's own RemoteApi, written fully qualified because the
        // short name is bound to the common one.
        Navigator.addCallRoute("getWithdrawRecordDetailFragment", new MethodHolder("getWithdrawRecordDetailFragment", new Class[]{}, com.youzan.cashier.main.RemoteApi.class));
    }


}
