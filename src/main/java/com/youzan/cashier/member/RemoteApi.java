/*
 * Exposes eight fragment classes of the member screens through static methods marked with the
 * router's @Call annotation. Each method only returns a Class object and creates no fragment, so
 * the caller decides how and when the screen is built.
 */
package com.youzan.cashier.member;

import com.youzan.cashier.member.ui.MemberAddChooseCardFragment;
import com.youzan.cashier.member.ui.MemberDetailFragment;
import com.youzan.cashier.member.ui.MemberDetailNewFragment;
import com.youzan.cashier.member.ui.MemberInfoFragment;
import com.youzan.cashier.member.ui.MemberInfoMemoFragment;
import com.youzan.cashier.member.ui.MemberInfoNameFragment;
import com.youzan.cashier.member.ui.MemberScanFragment;
import com.youzan.cashier.member.ui.MemberSearchCloseFragment;
import com.youzan.router.annotation.Call;

/**
 * The methods take no arguments and keep no state, so any of them returns the same Class no matter
 * how often it is called.
 */
public class RemoteApi {
    @Call
    public static Class getMemberSearchCloseFragment() {
        return MemberSearchCloseFragment.class;
    }

    @Call
    public static Class getMemberScanFragment() {
        return MemberScanFragment.class;
    }

    @Call
    public static Class getMemberInfoFragment() {
        return MemberInfoFragment.class;
    }

    @Call
    public static Class getMemberInfoNameFragment() {
        return MemberInfoNameFragment.class;
    }

    @Call
    public static Class getMemberInfoMemoFragment() {
        return MemberInfoMemoFragment.class;
    }

    @Call
    public static Class getMemberDetailNewFragment() {
        return MemberDetailNewFragment.class;
    }

    @Call
    public static Class getMemberAddChooseCardFragment() {
        return MemberAddChooseCardFragment.class;
    }

    @Call
    public static Class getMemberDetailFragment() {
        return MemberDetailFragment.class;
    }
}
