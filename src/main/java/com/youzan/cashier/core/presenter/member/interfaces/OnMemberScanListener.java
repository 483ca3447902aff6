/*
 * Single callback that receives the Member produced by a scan.
 */
package com.youzan.cashier.core.presenter.member.interfaces;

import com.youzan.cashier.core.http.entity.Member;

public interface OnMemberScanListener {
    void onMemberScanned(Member member);
}
