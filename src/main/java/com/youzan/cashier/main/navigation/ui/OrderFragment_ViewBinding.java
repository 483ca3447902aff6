/*
 * Binds the order panel's views onto an OrderFragment and sends clicks on five of them to its
 * handlers. The five are the guadan button, the member search, the member delete icon, the submit
 * row and the notice container, calling guaDan, chooseMember, deleteMember, submit and
 * clickNotice. Each clickable view is also kept untyped in a private field here. unbind nulls the
 * fourteen fragment fields, then detaches the five listeners through those kept views, then drops
 * the target, so it can succeed only once.
 */
package com.youzan.cashier.main.navigation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.textview.MarqueeTextView;
import com.youzan.cashier.main.R;
import com.youzan.titan.TitanRecyclerView;

/**
 * target is null after unbind, which is what makes a second unbind throw.
 */
public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
    protected T target;

    private View guaDanView;
    private View memberView;
    private View deleteMemberView;
    private View submitView;
    private View noticeView;

    @UiThread
    public OrderFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The list, empty text and total labels are display-only and need no kept view, because
        // they get no listener.
        target.goodsListView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsListView'", TitanRecyclerView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", TextView.class);
        target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
        target.discountPriceTextView = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discountPriceTextView'", TextView.class);
        target.totalCount = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'totalCount'", TextView.class);
        target.totalPriceBtn = Utils.findRequiredViewAsType(source, R.id.total_price_btn, "field 'totalPriceBtn'", TextView.class);
        // The lookup describes both the field and the handler so a missing id names both. The cast
        // to TextView then fills guaDanBtn, while the untyped view goes to guaDanView.
        View view = Utils.findRequiredView(source, R.id.guadan, "field 'guaDanBtn' and method 'guaDan'");
        target.guaDanBtn = Utils.castView(view, R.id.guadan, "field 'guaDanBtn'", TextView.class);
        guaDanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.guaDan();
            }
        });
        target.redPoint = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'redPoint'", ImageView.class);
        target.mDiscountLayout = Utils.findRequiredViewAsType(source, R.id.li_discount, "field 'mDiscountLayout'", LinearLayout.class);
        // The same search_member view shows member info through mMemberInfoTV and also acts as the
        // button that runs chooseMember.
        view = Utils.findRequiredView(source, R.id.search_member, "field 'mMemberInfoTV' and method 'chooseMember'");
        target.mMemberInfoTV = Utils.castView(view, R.id.search_member, "field 'mMemberInfoTV'", TextView.class);
        memberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseMember();
            }
        });
        view = Utils.findRequiredView(source, R.id.member_delete, "field 'mDeleteMemberImgView' and method 'deleteMember'");
        target.mDeleteMemberImgView = Utils.castView(view, R.id.member_delete, "field 'mDeleteMemberImgView'", ImageView.class);
        deleteMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteMember();
            }
        });
        // mSubmit is a LinearLayout, so the whole row, not just its text, is the click target for
        // submit.
        view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
        target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", LinearLayout.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        // The marquee inside the notice area is bound as a field only; clicks are taken by the
        // enclosing notice_container below.
        target.mMarqueeTextView = Utils.findRequiredViewAsType(source, R.id.cash_notice_marquee, "field 'mMarqueeTextView'", MarqueeTextView.class);
        view = Utils.findRequiredView(source, R.id.notice_container, "field 'mNoticeContainer' and method 'clickNotice'");
        target.mNoticeContainer = Utils.castView(view, R.id.notice_container, "field 'mNoticeContainer'", LinearLayout.class);
        noticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNotice();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsListView = null;
        target.emptyTextView = null;
        target.totalPrice = null;
        target.discountPriceTextView = null;
        target.totalCount = null;
        target.totalPriceBtn = null;
        target.guaDanBtn = null;
        target.redPoint = null;
        target.mDiscountLayout = null;
        target.mMemberInfoTV = null;
        target.mDeleteMemberImgView = null;
        target.mSubmit = null;
        target.mMarqueeTextView = null;
        target.mNoticeContainer = null;

        // Listeners are removed only after the fragment fields are cleared, using the untyped
        // views kept in this class.
        guaDanView.setOnClickListener(null);
        guaDanView = null;
        memberView.setOnClickListener(null);
        memberView = null;
        deleteMemberView.setOnClickListener(null);
        deleteMemberView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        noticeView.setOnClickListener(null);
        noticeView = null;

        this.target = null;
    }
}
