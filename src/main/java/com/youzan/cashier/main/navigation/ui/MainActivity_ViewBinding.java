/*
 * Binds the main screen's views from a layout root onto a MainActivity and sends clicks on eight
 * of them to the activity's handler methods. The constructor looks up each view by id and assigns
 * it to the matching activity field. For each clickable view it also keeps the untyped view in a
 * private field here and attaches a debounced listener that calls the matching activity method.
 * unbind reverses this by nulling every activity field it set, detaching the eight listeners and
 * dropping the target, so it can succeed only once.
 */
package com.youzan.cashier.main.navigation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.CustomDrawerLayout;
import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.main.R;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.yzimg.YzImgView;

/**
 * target holds the bound activity until unbind and is null afterwards, which is how a repeated
 * unbind is detected.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * These views carry click listeners and are kept here so unbind can still reach them after the
     * activity's own fields have been nulled.
     */
    private View navButtonView;
    private View handOverView;
    private View messageView;
    private View scanView;
    private View weightView;
    private View printView;
    private View gunView;
    private View shopMgtView;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name if the id is missing from source
        // or the view has another type. A layout that drops one of these ids therefore fails when
        // the binding is built, not at first use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", CustomDrawerLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.nav_grid, "field 'mRecyclerView'", TitanRecyclerView.class);
        // mNavButton is stored as a plain View, so no type check is made; the same view is kept in
        // navButtonView for unbind.
        View view = Utils.findRequiredView(source, R.id.bt_toolbar_nav, "field 'mNavButton' and method 'operateDrawer'");
        target.mNavButton = view;
        navButtonView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap runs operateDrawer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.operateDrawer();
            }
        });
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mSearchEditText'", ScannerEditText.class);
        // The handover view fills mLogoutButton but its clicks call handOver. Lookup and cast are
        // separate steps so the untyped view can be kept for listener removal.
        view = Utils.findRequiredView(source, R.id.bt_handover, "field 'mLogoutButton' and method 'handOver'");
        target.mLogoutButton = Utils.castView(view, R.id.bt_handover, "field 'mLogoutButton'", TextView.class);
        handOverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handOver();
            }
        });
        target.iconView = Utils.findRequiredViewAsType(source, R.id.mine_shop_img, "field 'iconView'", YzImgView.class);
        target.shopNameView = Utils.findRequiredViewAsType(source, R.id.mine_shop_name, "field 'shopNameView'", TextView.class);
        target.telView = Utils.findRequiredViewAsType(source, R.id.mine_user_tel, "field 'telView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivMessage, "field 'mIvMsg' and method 'message'");
        target.mIvMsg = Utils.castView(view, R.id.ivMessage, "field 'mIvMsg'", ImageView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.message();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mIvScan' and method 'scan'");
        target.mIvScan = Utils.castView(view, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scan();
            }
        });
        // The weight, print and gun indicators are cast to TextView, so the layout must use a
        // TextView or subclass at these ids.
        view = Utils.findRequiredView(source, R.id.iv_weight, "field 'mIvWeight' and method 'weightDevicesState'");
        target.mIvWeight = Utils.castView(view, R.id.iv_weight, "field 'mIvWeight'", TextView.class);
        weightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.weightDevicesState();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_print, "field 'mIvPrint' and method 'printDevicesState'");
        target.mIvPrint = Utils.castView(view, R.id.iv_print, "field 'mIvPrint'", TextView.class);
        printView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.printDevicesState();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gun, "field 'mIvGun' and method 'gunDevicesState'");
        target.mIvGun = Utils.castView(view, R.id.iv_gun, "field 'mIvGun'", TextView.class);
        gunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gunDevicesState();
            }
        });
        // Like mNavButton, shopMgt stays an untyped View; its clicks call gotoMine.
        view = Utils.findRequiredView(source, R.id.shop_manage, "field 'shopMgt' and method 'gotoMine'");
        target.shopMgt = view;
        shopMgtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMine();
            }
        });
    }

    /**
     * Subclasses that override this must call super, or these fields and listeners stay set.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.mDrawer = null;
        target.mRecyclerView = null;
        target.mNavButton = null;
        target.mSearchEditText = null;
        target.mLogoutButton = null;
        target.iconView = null;
        target.shopNameView = null;
        target.telView = null;
        target.mIvMsg = null;
        target.mIvScan = null;
        target.mIvWeight = null;
        target.mIvPrint = null;
        target.mIvGun = null;
        target.shopMgt = null;

        // Detaching the listeners drops the anonymous classes that capture target, so these views
        // no longer keep the activity reachable.
        navButtonView.setOnClickListener(null);
        navButtonView = null;
        handOverView.setOnClickListener(null);
        handOverView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        weightView.setOnClickListener(null);
        weightView = null;
        printView.setOnClickListener(null);
        printView = null;
        gunView.setOnClickListener(null);
        gunView = null;
        shopMgtView.setOnClickListener(null);
        shopMgtView = null;

        this.target = null;
    }
}
