/*
 * Shows an order's payment summary next to a QR image built from a string by
 * QrcodeUtil.decodeBase64Bitmap. newInstance packs the code string and the order as arguments, and
 * onCreate reads them back. onViewCreated fills the summary rows at once, then decodes the bitmap
 * on an io thread and sets it on mQrImg from the main thread.
 */
package com.youzan.cashier.sub.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.sub.widget.ListTextLayout;
import com.youzan.cashierhd.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SubPayScanFragment extends BaseFragment {
    public static SubPayScanFragment newInstance(@NonNull final String qrCode, @NonNull final Order order) {
        final Bundle args = new Bundle();
        args.putString(ARGS_PAY_QR_CODE, qrCode);
        args.putParcelable(ARGS_ORDER, order);

        final SubPayScanFragment fragment = new SubPayScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARGS_PAY_QR_CODE = "ARGS_PAY_QR_CODE";
    private static final String ARGS_ORDER = "ARGS_ORDER";

    private String qrCode;
    private Order order;

    @BindView(R.id.list_text_layout)
    ListTextLayout mListTextLayout;
    @BindView(R.id.third_scan_qr_img)
    ImageView mQrImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        order = bundle.getParcelable(ARGS_ORDER);
        // qrCode stays a string until the view exists, and decoding happens in onViewCreated.
        qrCode = bundle.getString(ARGS_PAY_QR_CODE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These five rows match SubPayCashFragment's summary: line count, balance due, discount,
        // discount method, and then the rounded amount as the last, split row.
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), String.valueOf(order.products.size())));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum_money), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getBalanceDue()));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_discount), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getDiscount()));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_discount_way), order.discountInfo);
        mListTextLayout.addSplitRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum_should_take), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getRoundedTo()));

        // Decoding runs on Schedulers.io() so it does not hold up the main thread. observeOn moves
        // the result back to the main thread, because Android views may only be touched there.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // One bitmap is emitted for each subscription. If decoding throws, RxJava routes
                // the exception to the error action below.
                subscriber.onNext(QrcodeUtil.decodeBase64Bitmap(qrCode));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Bitmap>() {
              @Override
              public void call(Bitmap qrBitmap) {
                  mQrImg.setImageBitmap(qrBitmap);
              }
          }, new Action1<Throwable>() {
              // Failures are dropped here, leaving the image empty. Having this action at all
              // keeps RxJava from throwing OnErrorNotImplementedException.
              @Override
              public void call(Throwable throwable) {
              }
          });
    }

    @Override
    protected int getLayoutResId() {
        return com.youzan.cashier.sub.R.layout.fragment_sub_pay_scan;
    }
}
