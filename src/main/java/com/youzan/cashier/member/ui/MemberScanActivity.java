/*
 * Hosts MemberScanFragment in a dialog-style activity. When a member is scanned, it opens the
 * recharge detail route with that member and closes itself. onCreate gives the fragment a flag so
 * that its dismiss button also finishes this activity.
 */
package com.youzan.cashier.member.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackDialogActivity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberScanListener;
import com.youzan.cashier.member.R;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav("//scrm/member/memberscan")
public class MemberScanActivity extends AbsBackDialogActivity implements OnMemberScanListener {
    @Override
    public void onMemberScanned(Member member) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        Navigator.Builder builder = new Navigator.Builder(this);
        // The scanned member is passed under "member_detail", the same key the member fragments
        // read their member from.
        builder.setExtras(bundle).build().navigate("//recharge/recharge_detail");

        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.device_manage_qr_scan);
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putBoolean("MEMBER_IS_FINISH_ACTIVITY", true);
        bundle.putInt("extra_layout", R.layout.member_fragment_scan);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, MemberScanFragment.newInstance(bundle))
                .commit();
    }
}
