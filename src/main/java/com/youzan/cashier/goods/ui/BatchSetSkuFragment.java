/*
 * Lets the user give each SKU in skuList a code. The code can be typed as letters and digits,
 * scanned through the scan screen or a scan gun, or filled into blanks from a pool of codes that
 * the presenter supplies. The create click counts blank codes, then either asks the presenter for
 * the shortfall or fills the blanks at once. The presenter answers through addSkuNos, which
 * appends to the pool and fills. RxBus subscriptions made in onViewCreated write scan results into
 * the list and route keyboard events to the focused row; onDestroyView2 clears them. validate
 * finally requires every code to be present, at least six characters long and unique.
 */
package com.youzan.cashier.goods.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.KeyboardConfiguration;
import com.youzan.cashier.core.rxbus.event.KeyboardKeyEvent;
import com.youzan.cashier.core.rxbus.event.ScanResult;
import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.goods.common.presenter.BatchSetSkuPresenter;
import com.youzan.cashier.goods.common.presenter.interfaces.IBatchSetSkuContract;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class BatchSetSkuFragment extends BatchSetSkuBaseFragment implements IBatchSetSkuContract.IBatchSetSkuView {

    /**
     * Pool of codes received from the presenter. It only grows, and codes already assigned to a
     * SKU stay in it, so findUnusedSkuNo has to skip them.
     */
    private List<String> skuNos = new ArrayList<>();

    private BatchSetSkuPresenter presenter;

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new HorizontalDivider.Builder(getActivity())
                .colorResId(com.youzan.cashier.goods.R.color.line_list_split_color)
                .sizeResId(com.youzan.cashier.goods.R.dimen.dp_1)
                .marginResId(com.youzan.cashier.goods.R.dimen.dp_32)
                .build();
    }

    // 创建并绑定 presenter
    protected BatchSetSkuPresenter setupViews() {
        // presenter is assigned only here, and the create click handler calls requestSkuNos on it.
        presenter = new BatchSetSkuPresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * Counts SKUs whose skuNo is null or empty. The create click compares this count with the pool
     * size.
     */
    public int countEmptySkuNos() {
        int emptySkuNos = 0;
        for (ManageProductSku sku : skuList) {
            if (TextUtils.isEmpty(sku.skuNo)) {
                emptySkuNos++;
            }
        }
        return emptySkuNos;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setCreateSkuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int emptyCount = countEmptySkuNos();
                // For example, 3 blanks and 1 pooled code request 2 more codes, while 2 blanks and
                // 3 pooled codes fill straight away.
                if (skuNos.size() < emptyCount) {
                    if (emptyCount > 0) {
                        presenter.requestSkuNos(emptyCount - skuNos.size());
                    }

                } else {
                    fillEmptySkuNos();
                }
            }
        });
        // A scan result names its SKU by specifications, the same field each row passes as
        // editSkuName when it opens the scan screen. Only the first SKU with that value gets the
        // content, and the list is redrawn even when none matched.
        subscriptions.add(RxBus.getInstance().observeEvent(ScanResult.class).subscribe(new Action1<ScanResult>() {
            @Override
            public void call(ScanResult scanResult) {
                for (int i = 0; i < skuList.size(); i++) {
                    ManageProductSku sku = skuList.get(i);
                    if (scanResult.key.equals(sku.specifications)) {
                        sku.skuNo = scanResult.content;
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }));
        subscriptions.add(RxBus.getInstance().observeEvent(KeyboardKeyEvent.class).subscribe(new Action1<KeyboardKeyEvent>() {
            @Override
            public void call(final KeyboardKeyEvent event) {
                // Keyboard events are ignored unless their key equals this activity's local class
                // name.
                if (null != event && event.key.equals(getActivity().getLocalClassName())) {
                    View currentFocus = getActivity().getCurrentFocus();
                    if (null != currentFocus) {
                        if (currentFocus.getId() == R.id.tv_content) {
                            // The focused view is expected to sit three levels inside a
                            // ScannerEditText, which then handles the key as if it had been typed
                            // into it.
                            ScannerEditText editText = (ScannerEditText) currentFocus.getParent().getParent().getParent();
                            editText.handleKeyEvent(event.keyCode, event.keyEvent);
                        }
                    }
                }
            }
        }));

        subscriptions.add(RxBus.getInstance().observeEvent(KeyboardConfiguration.class).subscribe(new Action1<KeyboardConfiguration>() {
            @Override
            public void call(final KeyboardConfiguration configuration) {
                if (null != configuration && configuration.name.equals(getActivity().getLocalClassName())) {
                    View currentFocus = getActivity().getCurrentFocus();
                    if (null != currentFocus) {
                        // Same parent walk as for key events, but triggered by focus on
                        // et_content, so the row's ScannerEditText applies the new keyboard
                        // configuration.
                        if (currentFocus.getId() == R.id.et_content) {
                            ScannerEditText editText = (ScannerEditText) currentFocus.getParent().getParent().getParent();
                            editText.handleConfigChange(configuration.configuration);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Gives each blank SKU the first pool code that no SKU holds yet. Each code is written before
     * the next search, so two blanks never get the same code. When the pool runs out,
     * findUnusedSkuNo returns null and the SKU stays blank.
     */
    private void fillEmptySkuNos() {
        for (int i = 0; i < skuList.size(); i++) {
            ManageProductSku sku = skuList.get(i);
            if (TextUtils.isEmpty(sku.skuNo)) {
                sku.skuNo = findUnusedSkuNo();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks every pool code against every SKU and returns the first code that no SKU holds, or
     * null when all are taken.
     */
    private String findUnusedSkuNo() {
        for (String skuNo : skuNos) {
            boolean founded = false;
            for (ManageProductSku sku : skuList) {
                if (skuNo.equals(sku.skuNo)) {
                    founded = true;
                    break;
                }
            }
            if (!founded) {
                return skuNo;
            }
        }
        return null;
    }

    @Override
    public void addSkuNos(List<String> list) {
        // An empty reply changes nothing and skips the redraw.
        if (list.size() > 0) {
            skuNos.addAll(list);
            fillEmptySkuNos();
        }
    }

    /**
     * Stops with a toast at the first code that is blank or shorter than six characters.
     * Duplicates are found afterwards by comparing sizes: codes A12345, A12345, B12345 give a set
     * of 2 against 3 SKUs and fail.
     */
    @Override
    public boolean validate() {
        int i = 0;
        HashSet<String> set = new HashSet<>();
        for (; i < skuList.size(); i++) {
            ManageProductSku sku = skuList.get(i);
            if (TextUtils.isEmpty(sku.skuNo)) {
                ToastUtil.show(com.youzan.cashier.goods.R.string.manage_product_add_sku_hint);
                return false;
            }

            if (sku.skuNo.length() < 6) {
                ToastUtil.show(com.youzan.cashier.goods.R.string.manage_product_add_sku_scan_error);
                return false;
            }

            set.add(sku.skuNo);
        }

        if (set.size() < skuList.size()) {
            ToastUtil.show(com.youzan.cashier.goods.R.string.manage_multi_sku_edit_error_code);
            return false;
        }

        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
    }

    @Override
    public void onDestroyView2() {
        // The subscriptions are dropped before the base teardown, so RxBus events no longer reach
        // the list or adapter of a destroyed view.
        subscriptions.clear();
        super.onDestroyView2();
    }

    @NonNull
    @Override
    public Context getContext() {
        // Answers with the host activity.
        return getActivity();
    }

    private QuickAdapter<ManageProductSku> adapter;

    @Override
    protected QuickAdapter<ManageProductSku> createAdapter() {
        adapter = new QuickAdapter<ManageProductSku>(com.youzan.cashier.goods.R.layout.goods_layout_sku_edit_sku_item, skuList) {
            @Override
            public void convert(AutoViewHolder holder, final int position, final ManageProductSku item) {
                TextView nameTV = holder.getTextView(com.youzan.cashier.goods.R.id.sku_name_tv);
                final ScannerEditText text = (ScannerEditText) holder.getView(com.youzan.cashier.goods.R.id.price_edit_item);
                // Cleared first so that filling the field with the stored code below is not
                // reported back as user input. The new listener is attached only after setText.
                text.setAfterTextChangeListener(null);
                nameTV.setText(item.getSpecifications(";"));
                // The listener reads the position back from this tag when the text changes, so it
                // writes to whichever item the view is currently bound to.
                text.setTag(position);
                InputFilter filterInput = new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // 只允许输入英文字母和数字
                        String speChat = "^[a-zA-Z0-9]+$";
                        Pattern pattern = Pattern.compile(speChat);
                        Matcher matcher = pattern.matcher(source);
                        // Deletions arrive with an empty source and pass through. Any inserted
                        // chunk containing a non-alphanumeric character is dropped whole, so
                        // pasting AB-1 inserts nothing.
                        if (!source.equals("")) if (!matcher.matches()) return "";
                        return source;
                    }
                };
                text.setFilters(new InputFilter[]{filterInput});
                text.setOnScanChangeListener(new ScannerEditText.OnScanChangeListener() {
                    @Override
                    public void onScan() {
                        Bundle args = new Bundle();
                        // specifications is the same field the ScanResult handler compares with
                        // the result key.
                        args.putString("editSkuName", item.specifications);
                        BatchSetSkuFragment.this.startActivity(ScanGoodsSkuActivity.class, args);
                    }
                });
                text.setOnScanGunChangeListener(new ScannerEditText.OnScanGunChangeListener() {
                    @Override
                    public void onScanStart() {
                        // Clearing first makes a gun scan replace the old code rather than extend
                        // it.
                        text.setText("");
                    }

                    @Override
                    public void onScanEnd() {
                    }
                });
                ScannerEditText.AfterTextChangeListener listener = new ScannerEditText.AfterTextChangeListener() {
                    @Override
                    public void onTextChanged2(String skuNo) {
                        int tempPosition = (Integer) (text.getTag());
                        skuList.get(tempPosition).skuNo = skuNo;
                    }
                };
                text.setText(item.skuNo);
                text.setAfterTextChangeListener(listener);
            }
        };
        return adapter;
    }

    @Override
    protected int getInputMode() {
        return 1;
    }

    @Override
    protected IPresenter createPresenter() {
        // Delegates to setupViews, so the presenter field and the presenter returned here are the
        // same object.
        return setupViews();
    }
}
