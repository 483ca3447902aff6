/*
 * Reads the group id from the fragment's arguments and asks CouponDetailPresenter for the group
 * and for its QR code. The presenter answers through showDetail and showQrCode, which fill the
 * views. showDetail also keeps the entity in detail, which the edit button needs, so the button
 * does nothing until the first answer arrives. The same load runs again when new arguments arrive
 * through onArgumentsChanged, and when the fragment becomes visible again after its first showing.
 */
package com.youzan.cashier.coupon.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateCouponStatus;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.CouponDetailPresenter;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponDetailContract;

/**
 * One coupon group ("groupId"): what it takes off, its validity, how many are left, and the QR
 * code members scan to take one. Edit opens the form; coming back reloads it and the list.
 */
public class CouponDetailFragment extends BaseFragment implements ICouponDetailContract.ICouponDetailView {

    /**
     * Passed as all four size arguments of loadQrCode.
     */
    private static final int QR_SIZE = 300;

    private CouponDetailPresenter presenter;
    /**
     * Null until showDetail runs. It is the entity the edit form receives and the source of the
     * state posted on return.
     */
    private CouponDetailEntity detail;
    private TextView nameView;
    private TextView valueView;
    private TextView conditionView;
    private TextView timeView;
    private TextView stockView;
    private ImageView qrView;

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new CouponDetailPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = (TextView) view.findViewById(R.id.coupon_detail_name);
        valueView = (TextView) view.findViewById(R.id.coupon_detail_value);
        conditionView = (TextView) view.findViewById(R.id.coupon_detail_condition);
        timeView = (TextView) view.findViewById(R.id.coupon_detail_time);
        stockView = (TextView) view.findViewById(R.id.coupon_detail_stock);
        qrView = (ImageView) view.findViewById(R.id.coupon_detail_qr);
        view.findViewById(R.id.coupon_detail_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    Bundle args = new Bundle();
                    // The edit form gets both the id and the whole entity, under the keys
                    // ICouponView names.
                    args.putInt("coupon_id", detail.id);
                    args.putParcelable("coupon_entity", detail);
                    ((CouponActivity) getActivity()).getCouponView().openEditPage(args);
                }
            }
        });
        // Takes the same path as onArgumentsChanged, so the first showing and later argument
        // changes load alike.
        load(getArguments());
    }

    @Override
    protected void onArgumentsChanged(Bundle args) {
        load(args);
    }

    @Override
    public void onFragmentVisible(boolean didInit) {
        // Back from the edit form: show what was saved, and let the list show it too.
        if (!didInit && detail != null) {
            // load only starts the requests, so the state posted next is that of the detail held
            // before the reload, not that of the answer still on its way.
            load(getArguments());
            RxBus.getInstance().post(new UpdateCouponStatus(detail.state));
        }
    }

    private void load(Bundle args) {
        // Without arguments or a groupId nothing is requested and the views stay as they are;
        // getInt matches the int that CouponActivity puts.
        if (args != null && args.containsKey("groupId")) {
            int groupId = args.getInt("groupId");
            presenter.loadDetail(groupId);
            presenter.loadQrCode(groupId, QR_SIZE, QR_SIZE, QR_SIZE, QR_SIZE);
        }
    }

    @Override
    public void showDetail(CouponDetailEntity data) {
        detail = data;
        nameView.setText(data.name);
        valueView.setText(String.format(getString(R.string.amount_format), AmountUtil.fenToYuanString(String.valueOf(data.value))));
        // A condition of 0 or less shows the no-condition text instead of an amount.
        conditionView.setText(data.condition > 0
                ? String.format(getString(R.string.coupon_condition_format), AmountUtil.fenToYuanString(String.valueOf(data.condition)))
                : getString(R.string.coupon_no_condition));
        timeView.setText(String.format(getString(R.string.coupon_valid_time_2),
                DateUtil.format(data.startAt, "yyyy-MM-dd HH:mm"), DateUtil.format(data.endAt, "yyyy-MM-dd HH:mm")));
        // The format receives the remaining stock first and the total issued second.
        stockView.setText(String.format(getString(R.string.coupon_stock_format), data.stock, data.total));
    }

    @Override
    public void showQrCode(CouponGroupQrCode qrCode, int width, int height) {
        Bitmap bitmap = QrcodeUtil.decodeBase64Bitmap(qrCode.base64);
        // When the base64 text yields no bitmap, the previous image stays.
        if (bitmap != null) {
            qrView.setImageBitmap(bitmap);
        }
    }
}
