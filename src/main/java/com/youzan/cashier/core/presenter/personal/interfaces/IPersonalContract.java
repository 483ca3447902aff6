package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Person;

/** The signed-in staff and shop (account screen), and the shop avatar. */
public interface IPersonalContract {

    /**
     * The account screen's view. A load is reported by onPersonLoaded, an avatar upload by
     * onAvatarUploaded.
     */
    interface IPersonalView extends IView {
        void onPersonLoaded(Person person);

        void onAvatarUploaded(String url);

        void onProgressVisible(boolean visible);
    }

    interface IPersonalPresenter extends IPresenter<IPersonalView> {
        /**
         * Its result reaches the view through onPersonLoaded.
         */
        void loadPersonal();

        /** Uploads the image at this local path as the shop avatar. */
        void queryPersonal(String avatarPath);
    }
}
