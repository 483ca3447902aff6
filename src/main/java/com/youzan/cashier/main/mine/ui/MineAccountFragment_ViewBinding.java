/*
 * Binds the fragment's views by id and wires their clicks to its handlers, then undoes it all in
 * unbind. The constructor looks up each required view, casts it to its widget type and stores it
 * in the fragment's field. Six views also get a DebouncingOnClickListener that calls the matching
 * handler, and those are kept here so unbind can detach the listeners. unbind nulls the eight
 * fragment fields and the six listeners, then clears target so a second call throws.
 */
package com.youzan.cashier.main.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemImgView;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.main.R;

public class MineAccountFragment_ViewBinding<T extends MineAccountFragment> implements Unbinder {
    /**
     * Becomes null in unbind; that null state is how a repeated unbind is detected.
     */
    protected T target;
    /**
     * These view fields exist only so unbind can remove their click listeners.
     */
    private View avatarView;
    private View shopNameView;
    private View nicknameView;
    private View shopAddressView;
    private View shopCodeView;
    private View passwordView;

    @UiThread
    public MineAccountFragment_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.personal_avatar, "field 'mAvatarItem' and method 'avatarClicked'");
        target.mAvatarItem = Utils.castView(view, R.id.personal_avatar, "field 'mAvatarItem'", ListItemImgView.class);
        avatarView = view;
        // The debouncing listener ignores a rapid repeat click, so a double tap opens the picker
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.avatarClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_shop_name, "field 'mShopNameItem' and method 'shopNameClicked'");
        target.mShopNameItem = Utils.castView(view, R.id.personal_shop_name, "field 'mShopNameItem'", ListItemTextView.class);
        shopNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shopNameClicked();
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.mLoginAccountItem = Utils.findRequiredViewAsType(source, R.id.personal_account, "field 'mLoginAccountItem'", SimpleListItemView.class);
        view = Utils.findRequiredView(source, R.id.personal_nickname, "field 'mNickNameItem' and method 'nicknameClicked'");
        target.mNickNameItem = Utils.castView(view, R.id.personal_nickname, "field 'mNickNameItem'", ListItemTextView.class);
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nicknameClicked();
            }
        });
        target.mBindShopItem = Utils.findRequiredViewAsType(source, R.id.bind_shop_item, "field 'mBindShopItem'", ListItemTextView.class);
        target.mHandOverSetting = Utils.findRequiredViewAsType(source, R.id.hand_over_setting, "field 'mHandOverSetting'", ListItemSwitchView.class);
        target.mShopSelectMajorItem = Utils.findRequiredViewAsType(source, R.id.shop_major, "field 'mShopSelectMajorItem'", ListItemTextView.class);
        view = Utils.findRequiredView(source, R.id.shop_address, "field 'mShopAddress' and method 'shopAddressSelect'");
        target.mShopAddress = Utils.castView(view, R.id.shop_address, "field 'mShopAddress'", ListItemTextView.class);
        shopAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shopAddressSelect();
            }
        });
        // These two rows have no field in the fragment; only their clicks are bound, and the views
        // are kept for unbind.
        view = Utils.findRequiredView(source, R.id.personal_shop_code, "method 'qrCodeClicked'");
        shopCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.qrCodeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_change_password, "method 'passwordClicked'");
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.passwordClicked();
            }
        });
    }

    /**
     * Must be called on a bound instance; calling it again throws IllegalStateException. The
     * fragment fields are cleared first, then each click listener is removed so the views no
     * longer call into the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mAvatarItem = null;
        target.mShopNameItem = null;
        target.mLoginAccountItem = null;
        target.mNickNameItem = null;
        target.mBindShopItem = null;
        target.mHandOverSetting = null;
        target.mShopSelectMajorItem = null;
        target.mShopAddress = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
        shopNameView.setOnClickListener(null);
        shopNameView = null;
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        shopAddressView.setOnClickListener(null);
        shopAddressView = null;
        shopCodeView.setOnClickListener(null);
        shopCodeView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;

        // Clearing target last marks the binding as released for the check at the top.
        this.target = null;
    }
}
