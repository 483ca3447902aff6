/*
 * Chooses its mode in onViewCreated from the arguments. With ARG_GOODS_ID it asks the presenter
 * for the goods and fills the fields in showGoodsDetail; otherwise it prepares a new goods in the
 * given category and hides delete. The detail field carries the goods through the form: save
 * copies the fields into it and calls saveGoodsDetail or updateGoods depending on whether it has
 * an id. A picked picture goes to presenter.uploadImage, and showUploadedImage stores the returned
 * URL in detail for the next save. Each of the saved, updated and deleted callbacks closes the
 * form.
 */
package com.youzan.cashier.goods.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.presenter.goods.ManageGoodsPresenter;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageProductContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.imageview.HintImageView;
import com.youzan.cashier.goods.R;

import java.util.ArrayList;

/**
 * The form of one goods over the goods pane: a new goods of the pane's category (ARG_CATEGORY_ID and
 * ARG_CATEGORY_NAME; ARG_BARCODE fills its code), or the goods ARG_GOODS_ID, shown, saved and
 * deleted through ManageGoodsPresenter. Its picture is picked on the device and uploaded. It closes
 * once the server has the change; the pane below then reloads.
 */
public class GoodsEditFragment extends BaseFragment implements IManageProductContract.IManageProductView {

    public static final String ARG_GOODS_ID = "goods_id";
    public static final String ARG_CATEGORY_ID = "category_id";
    public static final String ARG_CATEGORY_NAME = "category_name";
    public static final String ARG_BARCODE = "barcode";
    /**
     * Matched in onActivityResult, so only the picker's result is handled there.
     */
    private static final int REQUEST_PICK = 1;

    private ManageGoodsPresenter presenter;
    /**
     * Never null: it starts as an empty goods for the new mode and is replaced by the loaded
     * goods, so fields the form does not edit stay as loaded when updateGoods receives it.
     */
    private GoodsDetail detail = new GoodsDetail();
    private EditText name;
    private EditText price;
    private EditText code;
    private HintImageView picture;

    @Override
    protected int getLayoutId() {
        return R.layout.goods_fragment_goods_edit;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ManageGoodsPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        name = (EditText) view.findViewById(R.id.goods_edit_name);
        price = (EditText) view.findViewById(R.id.goods_edit_price);
        code = (EditText) view.findViewById(R.id.goods_edit_code);
        picture = (HintImageView) view.findViewById(R.id.goods_edit_picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerActivity.start(GoodsEditFragment.this,
                        new ImagePickerActivity.PickParamsHolder().setSingleChoice(true), REQUEST_PICK);
            }
        });
        view.findViewById(R.id.goods_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        View delete = view.findViewById(R.id.goods_edit_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the id of the goods in detail; the button is hidden when the form makes a
                // new goods.
                presenter.deleteGoods(new String[]{String.valueOf(detail.id)});
            }
        });
        TextView title = (TextView) view.findViewById(R.id.goods_edit_title);
        Bundle args = getArguments();
        // The arguments must be set; the presence of ARG_GOODS_ID alone selects the edit mode.
        if (args.containsKey(ARG_GOODS_ID)) {
            title.setText(R.string.goods_edit_title);
            presenter.getGoodsDetail(args.getString(ARG_GOODS_ID));
        } else {
            title.setText(getString(R.string.goods_add_title, args.getString(ARG_CATEGORY_NAME)));
            // Read with getLong to match GoodsListFragment's putLong; a missing key gives 0.
            detail.categoryId = args.getLong(ARG_CATEGORY_ID);
            // A null barcode leaves the code field empty.
            code.setText(args.getString(ARG_BARCODE));
            delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or missing data leave the form unchanged.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(ImagePickerActivity.EXTRA_SELECTED);
        // The picker runs in single choice, so only the first path is uploaded.
        if (paths != null && !paths.isEmpty()) {
            presenter.uploadImage(paths.get(0));
        }
    }

    /** A new goods is saved, a shown one updated; the server refuses an empty name. */
    private void save() {
        detail.name = name.getText().toString().trim();
        // The price text goes through yuanToFen; showGoodsDetail fills the field through
        // fenToYuanString.
        detail.price = AmountUtil.yuanToFen(price.getText().toString().trim());
        detail.skuNo = code.getText().toString().trim();
        // A null id means the form holds no loaded goods, so a new one is saved instead of
        // updated.
        if (detail.id == null) {
            presenter.saveGoodsDetail(detail);
        } else {
            presenter.updateGoods(detail);
        }
    }

    @Override
    public void showGoodsDetail(GoodsDetail detail) {
        // The loaded entity replaces the form's own, so its id switches save to updateGoods.
        this.detail = detail;
        name.setText(detail.name);
        price.setText(AmountUtil.fenToYuanString(String.valueOf(detail.price)));
        code.setText(detail.skuNo);
        // Without an image URL the picture view is left unchanged.
        if (detail.imgUrl != null) {
            showImage(detail.imgUrl);
        }
    }

    @Override
    public void onGoodsSaved(GoodsDetail detail) {
        // Closing uncovers the list pane, which reloads its category.
        finish();
    }

    @Override
    public void onGoodsUpdated(GoodsDetail detail) {
        finish();
    }

    @Override
    public void onGoodsDeleted(String[] ids) {
        finish();
    }

    @Override
    public void showUploadedImage(String qiNiuUrl) {
        // Stored in detail so that the next save sends the uploaded URL.
        detail.imgUrl = qiNiuUrl;
        showImage(qiNiuUrl);
    }

    @Override
    public void showImage(String imgUrl) {
        picture.showImage(imgUrl);
    }

    /** The pane below lists the category's goods; this form asks for no list. */
    @Override
    public void showGoodsList(String categoryId, int pageNo, ManageCategory category) {
    }

    /**
     * Paging is of no use here, for the same reason as showGoodsList.
     */
    @Override
    public void setHasMore2(boolean hasMore) {
    }
}
