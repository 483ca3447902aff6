/*
 * Registers the member module's call routes with Navigator. The first three entries are
 * String-argument lookups on the imported common-subpackage RemoteApi. The remaining eight are
 * no-argument fragment getters on the module's own RemoteApi, named fully qualified.
 */
package com.youzan.router;

import com.youzan.cashier.member.common.RemoteApi;

// 在 Navigator 中注册 member 模块的本地服务

public final class CallRoutermodule_member {

    public static final void registerMemberCallRoutes() {
        Navigator.addCallRoute("getMemberInfo", new MethodHolder("getMemberInfo", new Class[]{String.class}, RemoteApi.class));
        Navigator.addCallRoute("getMemberDetail", new MethodHolder("getMemberDetail", new Class[]{String.class, String.class}, RemoteApi.class));
        // Same key and method name as the line above, differing only in taking three Strings
        // instead of two. Navigator receives both registrations under getMemberDetail, in this
        // order.
        Navigator.addCallRoute("getMemberDetail", new MethodHolder("getMemberDetail", new Class[]{String.class, String.class, String.class}, RemoteApi.class));
        // From here the target class switches to the module-level RemoteApi. A new no-argument
        // getter added below follows the same pattern: an empty argument array and a fully
        // qualified class.
        Navigator.addCallRoute("getMemberSearchCloseFragment", new MethodHolder("getMemberSearchCloseFragment", new Class[]{}, com.youzan.cashier.member.RemoteApi.class));
        Navigator.addCallRoute("getMemberDetailFragment", new MethodHolder("getMemberDetailFragment", new Class[]{}, com.youzan.cashier.member.RemoteApi.class));
        Navigator.addCallRoute("getMemberDetailNewFragment", new MethodHolder("getMemberDetailNewFragment", new Class[]{}, com.youzan.cashier.member.RemoteApi.class));
        Navigator.addCallRoute("getMemberScanFragment", new MethodHolder("getMemberScanFragment", new Class[]{}, com.youzan.cashier.member.RemoteApi.class));
        Navigator.addCallRoute("getMemberInfoFragment", new MethodHolder("getMemberInfoFragment", new Class[]{}, com.youzan.cashier.member.RemoteApi.class));
        Navigator.addCallRoute("getMemberInfoNameFragment", new MethodHolder("getMemberInfoNameFragment", new Class[]{}, com.youzan.cashier.member.RemoteApi.class));
        Navigator.addCallRoute("getMemberInfoMemoFragment", new MethodHolder("getMemberInfoMemoFragment", new Class[]{}, com.youzan.cashier.member.RemoteApi.class));
        Navigator.addCallRoute("getMemberAddChooseCardFragment", new MethodHolder("getMemberAddChooseCardFragment", new Class[]{}, com.youzan.cashier.member.RemoteApi.class));
    }


}
