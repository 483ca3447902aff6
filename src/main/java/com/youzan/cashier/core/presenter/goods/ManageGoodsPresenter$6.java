/*
 * Subscriber for an image upload that shows the image path it carries in the view once the upload
 * reports a Boolean, whatever that Boolean's value.
 */
package com.youzan.cashier.core.presenter.goods;

import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ManageGoodsPresenter$6 extends NetProgressSubscriber {
    String imagePath;
    ManageGoodsPresenter presenter;

    public void onImageUploaded(Boolean imgSaved) {
        this.presenter.view.showImage(this.imagePath);
    }

    protected ManageGoodsPresenter$6() {
        super(null);
    }

    @Override
    public void onNext(Object obj) {
        onImageUploaded((Boolean) obj);
    }
}
