package com.youzan.cashier.sub.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.sub.SubEntity;
import com.youzan.cashier.sub.R;
import com.youzan.cashier.sub.comm.SubComm;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-facing second screen: shows, for each message from the cashier (SubComm), the
 * page its action names — the goods of the order, the pay pages (cash, QR code, other ways), the
 * done pages and the member QR code; the shop's pictures fill the screen while no page is shown
 * (full-screen) or stand beside the pages (half-screen). Messages it has no page for leave the
 * screen as it is.
 */
public class SubActionActivity extends AbsBaseActivity {

    /**
     * Kept across messages: a later message without a shop name or order uses the last one
     * received.
     */
    private String shopName = "";
    private Order order;

    @Override
    protected int getLayoutId() {
        return R.layout.sub_activity_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // So getIntent returns the latest message.
        setIntent(intent);
        show(intent);
    }

    private void show(Intent intent) {
        // An unreadable message changes neither the screen nor the kept shop name and order.
        SubEntity entity = SubComm.parse(intent.getStringExtra(SubComm.EXTRA_MESSAGE));
        if (entity == null) {
            return;
        }
        if (entity.shopName != null) {
            shopName = entity.shopName;
        }
        if (entity.order != null) {
            order = entity.order;
            if (order.products == null) {
                // Goods missing from the order are taken from saleItemList.
                order.products = entity.saleItemList;
            }
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.sub_container);
        switch (entity.action) {
            case 1: // member discount changed on the order shown
            case 2: // order goods changed
                // Needs an order from this or an earlier message; without one the message is
                // ignored.
                if (order == null) {
                    return;
                }
                // An order with no goods takes the page away.
                if (order.products == null || order.products.isEmpty()) {
                    idle(current);
                } else if (current instanceof SubOrderGoodsAddFragment && current.getView() != null) {
                    ((SubOrderGoodsAddFragment) current).updateData(order, entity.memberDiscount);
                } else {
                    replace(SubOrderGoodsAddFragment.newInstance(shopName, entity.memberDiscount, order));
                }
                break;
            case 3: // cash payment
                // The pay pages take this message's order, not the one kept from earlier.
                replace(SubPayCashFragment.newInstance(entity.order, shopName));
                break;
            case 5: // pay by scanning the QR code
                replace(SubPayScanFragment.newInstance(entity.qrCode, entity.order));
                break;
            case 6: // value card or another paying way
                replace(SubPayThirdWayFragment.newInstance(entity.order));
                break;
            case 4: // order status
            case 7: // order paid
                // A positive customerMoney selects the cash done page; no order, or a
                // customerMoney of zero or less, selects the non-cash one.
                if (entity.order != null && entity.order.customerMoney > 0) {
                    replace(SubPayCashDoneFragment.newInstance(entity.order));
                } else {
                    replace(SubPayNonCashDoneFragment.newInstance());
                }
                break;
            case 16: // full-screen pictures, shown while no page is
                // Full-screen pictures are visible only while no page is shown.
                showImages((ViewGroup) findViewById(R.id.sub_all_images), entity.allImages, current == null);
                break;
            case 17: // half-screen pictures, shown beside the pages
                // Half-screen pictures are visible only while a page is shown.
                showImages((ViewGroup) findViewById(R.id.sub_half_images), entity.halfImages, current != null);
                break;
            case 10:
            case 11:
            case 12: // a QR code for the customer to scan (member card, recharge)
                replace(SubMemberSendFragment.newInstance(entity.title, entity.qrCode));
                break;
            default:
                break;
        }
    }

    /** Puts the pictures (none when null) in the group, shown when it holds any and may show. */
    private void showImages(ViewGroup group, List<String> urls, boolean shown) {
        group.removeAllViews();
        for (String url : urls == null ? new ArrayList<String>() : urls) {
            YzImgView image = new YzImgView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.load(url);
            // Height 0 with weight 1 gives each picture an equal share of a vertical group: three
            // pictures take a third each.
            group.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        group.setVisibility(shown && group.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** An order with no goods takes the page away: the full-screen pictures show, or the idle view. */
    private void idle(Fragment current) {
        if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
        ViewGroup all = (ViewGroup) findViewById(R.id.sub_all_images);
        // Full-screen pictures show if any were loaded, else the idle view.
        all.setVisibility(all.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.sub_idle).setVisibility(all.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.sub_half_images).setVisibility(View.GONE);
    }

    private void replace(Fragment fragment) {
        findViewById(R.id.sub_idle).setVisibility(View.GONE);
        findViewById(R.id.sub_all_images).setVisibility(View.GONE);
        ViewGroup half = (ViewGroup) findViewById(R.id.sub_half_images);
        // Half-screen pictures stand beside the page only if any were loaded.
        half.setVisibility(half.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.sub_container, fragment).commit();
    }
}
