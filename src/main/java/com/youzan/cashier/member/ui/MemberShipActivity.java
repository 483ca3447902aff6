package com.youzan.cashier.member.ui;

import android.os.Bundle;

/** The customer screen opened on adding a member (route //scrm/member/membership). */
public class MemberShipActivity extends MemberActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the list's first result from replacing the add pane.
        getIntent().putExtra("MEMBER_IS_FROM_SCAN", true);
        super.onCreate(savedInstanceState);
        // On recreation the restored panes stay; showShip runs only on a first create.
        if (savedInstanceState == null) {
            showShip();
        }
    }
}
