/*
 * Shows the detail of one bill as a base screen that subclasses fill in. When the view is created
 * it binds the shared widgets and takes the host activity as its IBillDetailInter if the activity
 * implements it. It then forwards the three bottom buttons to abstract click hooks and hands the
 * arguments to the subclass. Subclasses add rows to stubInfo in call order through the add
 * helpers. Both onViewCreated and updateArguments first copy "orderNo" to "ARGS_ORDER_NUMBER" and
 * then call handleArguments, so a subclass only needs to read the second key.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillDetailInter;
import com.youzan.cashier.core.widget.item.BillDetailItemView;
import com.youzan.cashier.core.widget.item.TopAmountHDTextView;

import rx.functions.Action1;

public abstract class BillDetailAbsFragment extends BaseFragment {

    protected LinearLayout stubInfo;
    protected LinearLayout productContainer;
    protected LinearLayout memberInfo;
    protected LinearLayout productInfo;

    protected TopAmountHDTextView topAmount;

    protected BillDetailItemView tradeTime;
    protected BillDetailItemView billNum;
    protected BillDetailItemView memberName;
    protected BillDetailItemView memberCard;
    protected BillDetailItemView memberCurrentPoints;
    protected BillDetailItemView memberTotalPoints;
    protected TextView showInfoNum;
    protected ImageView showInfoImg;

    protected TextView negativeButton;
    protected TextView positiveButton;
    protected TextView extraButton;

    /**
     * Stays null when the host activity does not implement IBillDetailInter; handleClose then
     * falls back to finish().
     */
    private IBillDetailInter billDetailInter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the bindClick calls below, because those calls read the button fields that
        // bindViews assigns.
        bindViews(view);
        if (getActivity() instanceof IBillDetailInter) {
            billDetailInter = (IBillDetailInter) getActivity();
        }

        // Each button action only forwards to its abstract hook, so all button behaviour lives in
        // the subclass.
        Action1<Object> negativeAction1 = o -> {
            onNegativeClick();
        };
        bindClick(negativeButton, negativeAction1);

        Action1<Object> positiveAction1 = o -> {
            onPositiveClick();
        };
        bindClick(positiveButton, positiveAction1);

        Action1<Object> extraAction1 = o -> {
            onExtraClick();
        };
        bindClick(extraButton, extraAction1);

        // The order number must be copied before handleArguments runs. For example, a bundle
        // holding only orderNo "A1" also holds ARGS_ORDER_NUMBER "A1" by the time the subclass
        // reads it.
        Bundle savedBundle = getArguments();
        if (null != savedBundle) {
            convertOrderNumberArg(savedBundle);
            handleArguments(savedBundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bill_detail_fragment_abs;
    }

    private void bindViews(View view) {
        topAmount = (TopAmountHDTextView) view.findViewById(R.id.bill_detail_top_amount);
        tradeTime = (BillDetailItemView) view.findViewById(R.id.bill_item_trade_time);
        billNum = (BillDetailItemView) view.findViewById(R.id.bill_item_bill_num);
        stubInfo = (LinearLayout) view.findViewById(R.id.stub_info);
        memberInfo = (LinearLayout) view.findViewById(R.id.rl_member_info);
        memberName = (BillDetailItemView) view.findViewById(R.id.bill_item_member_name);
        memberCard = (BillDetailItemView) view.findViewById(R.id.bill_item_membercard);
        memberCurrentPoints = (BillDetailItemView) view.findViewById(R.id.bill_item_member_current_points);
        memberTotalPoints = (BillDetailItemView) view.findViewById(R.id.bill_item_member_total_points);
        showInfoNum = (TextView) view.findViewById(R.id.bill_show_info_num);
        showInfoImg = (ImageView) view.findViewById(R.id.bill_show_info_img);
        productInfo = (LinearLayout) view.findViewById(R.id.li_product_info);
        productContainer = (LinearLayout) view.findViewById(R.id.product_container);
        negativeButton = (TextView) view.findViewById(R.id.negative_button);
        positiveButton = (TextView) view.findViewById(R.id.positive_button);
        extraButton = (TextView) view.findViewById(R.id.extra_button);

        // Closing goes through handleClose, which may refresh the host's detail instead of
        // finishing the screen.
        view.findViewById(R.id.iv_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClose();
            }
        });
        view.findViewById(R.id.li_show_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleProductInfo();
            }
        });
    }

    /**
     * When the host reports its detail is ready, this asks the host to refresh the detail and
     * leaves the fragment open. Otherwise, including when there is no host interface, it finishes.
     */
    void handleClose() {
        if (null != billDetailInter && billDetailInter.isDetailReady()) {
            billDetailInter.refreshDetail();
        } else {
            finish();
        }
    }

    /**
     * Flips the product section between shown and hidden. The arrow points up while the section is
     * visible and down while it is hidden.
     */
    void toggleProductInfo() {
        if (productInfo.getVisibility() == View.VISIBLE) {
            productInfo.setVisibility(View.GONE);
            showInfoImg.setImageResource(R.mipmap.img_arrow_down);
        } else {
            productInfo.setVisibility(View.VISIBLE);
            showInfoImg.setImageResource(R.mipmap.img_arrow_up);
        }
    }

    /**
     * Each add helper builds a new row and appends it to the end of stubInfo, so rows appear in
     * the order the subclass calls them.
     */
    protected void addResItem(int titleId, String info) {
        BillDetailItemView itemView = new BillDetailItemView(getContext());
        itemView.setTitle(titleId);
        itemView.setInfo(info);
        stubInfo.addView(itemView);
    }

    protected void addResItemWithColor(int titleId, String info, int color) {
        BillDetailItemView itemView = new BillDetailItemView(getContext());
        itemView.setTitle(titleId);
        itemView.setInfo(info);
        // Only this variant calls setTextColor; rows from the other helpers keep the view's
        // default colour.
        itemView.setTextColor(color);
        stubInfo.addView(itemView);
    }

    protected void addTextItem(String title, String info) {
        BillDetailItemView itemView = new BillDetailItemView(getContext());
        itemView.setTitle(title);
        itemView.setInfo(info);
        stubInfo.addView(itemView);
    }

    protected void addDivider() {
        View divider = new View(getContext());
        // Height is 0.5dp converted to pixels, and the width fills the parent. The margins below
        // are 15dp on each side and 5dp above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 0.5));
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_15), getResources().getDimensionPixelSize(R.dimen.dp_5), getResources().getDimensionPixelSize(R.dimen.dp_15), getResources().getDimensionPixelSize(R.dimen.dp_5));
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_item_split_color));
        divider.setLayoutParams(params);
        stubInfo.addView(divider);
    }

    protected void addCustomView(View view) {
        stubInfo.addView(view);
    }

    /**
     * Called on every new bundle, from onViewCreated and from updateArguments, always after the
     * order number has been copied.
     */
    protected abstract void handleArguments(Bundle savedBundle);

    protected abstract void onNegativeClick();

    protected abstract void onPositiveClick();

    protected abstract void onExtraClick();

    @Override
    public void updateArguments(Bundle bundle) {
        // A null bundle is ignored, so the subclass keeps whatever it showed before.
        if (null != bundle) {
            convertOrderNumberArg(bundle);
            handleArguments(bundle);
        }
    }

    // Copies the "orderNo" value under the "ARGS_ORDER_NUMBER" key
    private void convertOrderNumberArg(Bundle bundle) {
        // The bundle is changed in place, so any existing ARGS_ORDER_NUMBER is overwritten and the
        // copy stays in the fragment's arguments.
        if (null != bundle && bundle.containsKey("orderNo")) {
            bundle.putString("ARGS_ORDER_NUMBER", bundle.getString("orderNo"));
        }
    }

}
