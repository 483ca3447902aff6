/*
 * Registers the member module's navigation routes with Navigator, mapping eight //scrm paths to
 * member UI classes.
 */
package com.youzan.router;

import com.youzan.cashier.member.ui.MemberActivity;
import com.youzan.cashier.member.ui.MemberCardManageActivity;
import com.youzan.cashier.member.ui.MemberScanActivity;
import com.youzan.cashier.member.ui.MemberSelectCouponActivity;
import com.youzan.cashier.member.ui.MemberShipActivity;
import com.youzan.cashier.member.ui.MemberpointsActivity;
import com.youzan.cashier.member.ui.SelectMemberCardActivity;

// 在 Navigator 中注册 member 模块的本地页面

public final class NavRoutermodule_member {

    public static final void registerMemberNavRoutes() {
        // Both the member path and the detail path map to MemberActivity.
        Navigator.addNavRoute("//scrm/member/member", MemberActivity.class);
        Navigator.addNavRoute("//scrm/member/detail", MemberActivity.class);
        Navigator.addNavRoute("//scrm/member/membercardlist", MemberCardManageActivity.class);
        Navigator.addNavRoute("//scrm/member/point", MemberpointsActivity.class);
        Navigator.addNavRoute("//scrm/member/memberscan", MemberScanActivity.class);
        // This key lies under //scrm/coupon, not //scrm/member, yet this member module registers
        // it, targeting MemberSelectCouponActivity.
        Navigator.addNavRoute("//scrm/coupon/select", MemberSelectCouponActivity.class);
        Navigator.addNavRoute("//scrm/member/membership", MemberShipActivity.class);
        Navigator.addNavRoute("//scrm/member/select", SelectMemberCardActivity.class);
    }


}
