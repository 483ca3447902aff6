/*
 * Runs the account screen that shows and edits the shop profile: avatar, shop name, login account,
 * nickname, address, linked online shop, business scope and the hand-over switch. onCreate builds
 * the account from the arguments. onViewCreated paints the cached values and starts four loads
 * through MineAccountPresenterProxy. Their view callbacks (onPersonLoaded, setShopInfo,
 * onShopMajorStatusChanged, showHandOverSettings) then overwrite the shared account and the
 * widgets. Business scope is drawn only after both shop info and the major status have arrived, in
 * either order. Clicks go to the host activity's IMineView, and RxBus brings a picked major in and
 * sends a new avatar URL out.
 */
package com.youzan.cashier.main.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForEnable;
import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.CheckForVisible;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.widget.item.ListItemImgView;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Account;
import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.cashier.core.presenter.personal.PersonalPresenter;
import com.youzan.cashier.core.presenter.personal.ShopInfoPresenter;
import com.youzan.cashier.core.presenter.personal.ShopMajorStatusPresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalContract;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopInfoContract;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopMajorStatusContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.AvatarIconEntity;
import com.youzan.cashier.core.rxbus.event.SelectShopMajorEvent;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.mine.presenter.IMineView;
import com.youzan.cashier.main.mine.presenter.MineAccountPresenterProxy;
import com.youzan.cashier.main.presenter.HandOverPresenter;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;
import com.youzan.cashierhd.R;

import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements four presenter view contracts so the single proxy built in createPresenter can report
 * personal, shop, major-status and hand-over results to this one screen.
 */
public class MineAccountFragment extends BaseFragment implements
        IPersonalContract.IPersonalView,
        IShopInfoContract.IShopInfoView,
        IShopMajorStatusContract.IShopMajorStatusView,
        IHandOverContract.IHandOverView{

    @CheckForEnable(104102L)
    @BindView(R.id.personal_avatar)
    ListItemImgView mAvatarItem;
    @CheckForEnable(104102L)
    @BindView(R.id.personal_shop_name)
    ListItemTextView mShopNameItem;
    @BindView(R.id.personal_account)
    SimpleListItemView mLoginAccountItem;
    @BindView(R.id.personal_nickname)
    ListItemTextView mNickNameItem;
    @CheckForVisible(104102L)
    @BindView(R.id.bind_shop_item)
    ListItemTextView mBindShopItem;
    @CheckForVisible(104102L)
    @BindView(R.id.hand_over_setting)
    ListItemSwitchView mHandOverSetting;
    @CheckForVisible(104102L)
    @BindView(R.id.shop_major)
    ListItemTextView mShopSelectMajorItem;
    @CheckForEnable(104102L)
    @BindView(R.id.shop_address)
    ListItemTextView mShopAddress;

    /**
     * Host activity's navigation callbacks, assigned only in createPresenter; every click handler
     * and the major item's listener call it.
     */
    private IMineView mineView;
    /**
     * Shared mutable account: initAccount, restore, onPersonLoaded and onAvatarUploaded write it,
     * refreshAccountInfo paints it, and the edit handlers pass this same object on.
     */
    private Account account;
    private MineAccountPresenterProxy presenterProxy;
    /**
     * Collects the RxBus subscription made in bindRxEvents so onDestroy can release it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private ShopInfoEntity shopInfo; //店铺信息
    /**
     * Set only by onShopMajorStatusChanged; together with a non-null shopInfo it lets
     * refreshBusinessScope proceed.
     */
    private boolean shopInfoLoaded = false;
    private boolean showBusinessScope = false;

    /**
     * The entity is stored before refreshBusinessScope so the scope can render now if the major
     * status has already arrived. An onlineShopId of 0 hides the bind item. Otherwise the hint
     * shows the online shop name and a tap opens its URL in the web view. The argument is
     * dereferenced directly, so it must be non-null.
     */
    @CheckForResult(104102L)
    @Override
    public void setShopInfo(final ShopInfoEntity shopInfo) {
        this.shopInfo = shopInfo;
        refreshBusinessScope();
        if(shopInfo.onlineShopId == 0){
            mBindShopItem.setVisibility(View.GONE);
        }else{
            mBindShopItem.setVisibility(View.VISIBLE);
            mBindShopItem.setHint(shopInfo.onlineShopName);
            mBindShopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putString("WEB_VIEW_URL", shopInfo.onlineShopUrl);
                    launchActivity(ZanWebViewActivity.class, b);
                }
            });
        }
    }

    /**
     * A picked major name is written straight to the item, bypassing the shopInfoLoaded gate; null
     * events and empty names are ignored.
     */
    private void bindRxEvents(){
        subscriptions.add(RxBus.getInstance().observeEvent(SelectShopMajorEvent.class)
                .subscribe(new Action1<SelectShopMajorEvent>() {
                    @Override
                    public void call(SelectShopMajorEvent selectShopMajorEvent) {
                        if(selectShopMajorEvent != null && StringUtil.isNotEmpty(selectShopMajorEvent.majorName)){
                            updateShopMajorItem(selectShopMajorEvent.majorName);
                        }
                    }
                }));
    }

    @Override
    public void onShopMajorStatusChanged(boolean open) {
        shopInfoLoaded = true;
        showBusinessScope = open;
        refreshBusinessScope();
    }

    /**
     * Example: if setShopInfo comes first, shopInfoLoaded is still false and this returns; a later
     * onShopMajorStatusChanged(true) finds both ready and shows businessScopeDesc. With status
     * false, an empty string is passed, which sends updateShopMajorItem into its selectable
     * branch.
     */
    private void refreshBusinessScope(){
        if(shopInfo == null || !shopInfoLoaded){
            return;
        }
        if(showBusinessScope){
            updateShopMajorItem(shopInfo.businessScopeDesc);
        }else{
            updateShopMajorItem("");
        }
    }

    private void refreshAccountInfo(){
        mAvatarItem.setImg(account.shopAvatar);
        mShopNameItem.setHint(account.shopName);
        mLoginAccountItem.setHint(account.loginAccount);
        mNickNameItem.setHint(account.nickname);
    }



    /**
     * A non-empty scope is final: it becomes the hint and the item is disabled, with no arrow or
     * red point. An empty one shows a red point until the user has tapped the item once for this
     * shop. The tap is remembered under "select_shop_major_red_point" plus the shop bid, and it
     * also asks the activity to pick a major.
     */
    private void updateShopMajorItem(String businessScope){
        if(StringUtil.isNotEmpty(businessScope)){
            mShopSelectMajorItem.setHint(businessScope);
            mShopSelectMajorItem.showRedPoint(false);
            mShopSelectMajorItem.setEnabled(false);
            mShopSelectMajorItem.showArrow(false);
        }else{
            // The bid is read once and captured, so the listener writes the same key that was just
            // checked.
            final String shopId = BaseSharedPreferences.getInstance().getObject("shop_info", new ShopInfo()).getBid();
            String key = "select_shop_major_red_point" + shopId;
            Boolean read = BaseSharedPreferences.getInstance().get(key, Boolean.class, false);
            mShopSelectMajorItem.showRedPoint(!read);
            mShopSelectMajorItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String key = "select_shop_major_red_point" + shopId;
                    BaseSharedPreferences.getInstance().put(key, true);
                    mShopSelectMajorItem.showRedPoint(false);
                    mineView.selectShopMajor();
                }
            });
        }
    }

    /**
     * A missing "ARGS_AccountConstant" argument falls back to an empty Account. The nickname
     * always comes from the signed-in staff (shop_info), not from the argument.
     */
    private void initAccount() {
        Account argAccount = getArguments().getParcelable("ARGS_AccountConstant");
        if (argAccount == null) {
            argAccount = new Account();
        }
        argAccount.nickname = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo()).getStaffName();
        account = argAccount;
    }

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.main.R.layout.mine_fragment_account;
    }

    @Override
    public void showProgress() {
        presenterProxy.loadHandOverSettings();
    }

    @Override
    public void hideProgress() {
        presenterProxy.loadHandOverSettings();
    }

    @Override
    public void showEmptyState() {
    }

    /**
     * Request code 1 is the one avatarClicked passes to the picker. Non-OK results return before
     * data is read. Only the first path of a non-empty "selected_items" list is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                List<String> imageList = data.getStringArrayListExtra("selected_items");
                if (imageList != null && !imageList.isEmpty()) {
                    String imagePath = imageList.get(0);
                    uploadAvatar(imagePath);
                }
                break;
            default:
        }
    }

    private void uploadAvatar(String avatarPath) {
        presenterProxy.queryPersonal(avatarPath);
    }

    /**
     * The account must exist before onViewCreated, whose first step refreshAccountInfo reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAccount();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Cached local values are shown first. The four loads then run, and their callbacks later
        // overwrite the same widgets with server data.
        super.onViewCreated(view, savedInstanceState);
        refreshAccountInfo();
        updateShopAddress();
        updateEditableState();
        bindRxEvents();
        presenterProxy.loadPersonalInfo();
        presenterProxy.loadShopMajorStatus();
        presenterProxy.loadShopInfo();
        presenterProxy.loadHandOverSettings();

        // Every checked change goes through a confirmation dialog before anything is sent to the
        // server.
        mHandOverSetting.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                confirmHandOverChange(isChecked);
            }
        });
    }

    /**
     * 只有老板店员才能更改门店信息
     */
    private void updateEditableState() {
        // A role of 3 disables the avatar, shop name and address items; every other role leaves
        // them as laid out.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
        if (shopInfo.getRole() == 3) {
            mAvatarItem.setEnabled(false);
            mShopNameItem.setEnabled(false);
            mShopAddress.setEnabled(false);
        }
    }

    /**
     * The cached address is shown only when province, city and area are all non-null, joined by
     * single spaces, e.g. "A B C". Otherwise the select-address hint appears. This runs again
     * whenever the fragment is shown after being hidden.
     */
    private void updateShopAddress() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
        if (shopInfo.getProvince() != null && shopInfo.getCity() != null && shopInfo.getArea() != null) {
            mShopAddress.setHint(shopInfo.getProvince() + " " + shopInfo.getCity() + " " + shopInfo.getArea());
        } else {
            mShopAddress.setHint(getActivity().getString(com.youzan.cashier.main.R.string.select_address_hint));
        }
    }

    /**
     * Server values replace the cached fields, including the staff nickname that initAccount took
     * from shop_info. A null region shows the select-address hint. Otherwise province, city and
     * area names are joined with spaces, replacing what updateShopAddress set. shop and staff are
     * dereferenced without checks.
     */
    @Override
    public void onPersonLoaded(Person account) {
        this.account.shopAvatar = account.shop.url;
        this.account.shopName = account.shop.name;
        this.account.loginAccount = account.staff.account;
        this.account.nickname = account.staff.nickname;

        if (account.shop.region == null) {
            mShopAddress.setHint(getString(com.youzan.cashier.main.R.string.select_address_hint));
        } else {
            mShopAddress.setHint(account.shop.region.province.name + " " +
                    account.shop.region.city.name + " " +
                    account.shop.region.area.name);
        }
        refreshAccountInfo();
    }

    @Override
    public void showHandOverDetail(HandOverDetail handOverDetail) {

    }

    /**
     * Loaded settings always re-enable the switch, and a null settings object counts as off.
     */
    @Override
    public void showHandOverSettings(HandOverSettings handOverSettings) {
        mHandOverSetting.setEnabled(true);
        if (handOverSettings == null) {
            mHandOverSetting.setChecked(false);
        } else {
            mHandOverSetting.setChecked(handOverSettings.isEnable());
        }
    }

    /**
     * After a successful change the switch stays disabled and unchecked until a later
     * showHandOverSettings enables it again.
     */
    @Override
    public void showHandOverSuccess() {
        mHandOverSetting.setEnabled(false);
        mHandOverSetting.setChecked(false);
    }

    @Override
    public void showHandOverFailure() {

    }

    @Override
    public void showOnDutyInfo(OnDutyEntity info) {

    }

    @Override
    public void showHandOverPrintPreview(HandOverDetail handOverDetail) {

    }

    @Override
    public void onProgressVisible(boolean visible) {
        // ignored
    }

    /**
     * The new URL is stored and painted locally, then posted on RxBus as an AvatarIconEntity for
     * any other subscriber.
     */
    @Override
    public void onAvatarUploaded(String url) {
        account.shopAvatar = url;
        refreshAccountInfo();
        AvatarIconEntity entity = new AvatarIconEntity();
        entity.url = url;
        RxBus.getInstance().post(entity);
    }

    /**
     * The picker is limited to exactly one image, and request code 1 is matched in
     * onActivityResult.
     */
    @OnClick(2131755717)
    void avatarClicked() {
        ImagePickerActivity.startForResult(this, new ImagePickerActivity.PickParamsHolder()
                .setMode(1)
                .setMaxCount(1)
                .setMinCount(1), 1);
    }

    @OnClick(2131755718)
    void shopNameClicked() {
        mineView.editShopName(account);
    }

    @OnClick(2131755728)
    void nicknameClicked() {
        mineView.editNickname(account);
    }

    @OnClick(2131755719)
    void qrCodeClicked() {
        mineView.showShopQrCode();
    }

    @OnClick(2131755729)
    void passwordClicked() {
        mineView.changePassword();
    }

    /**
     * Only role 1 opens the address picker; for any other role the tap does nothing.
     */
    @OnClick(2131755723)
    void shopAddressSelect() {
        //在选择门店地址之前需要做角色判断
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
        if (shopInfo.getRole() == 1) {
            mineView.selectShopAddress();
        }
    }

    @Override
    public void onShopInfoReloaded() {

    }

    /**
     * shop_info is read again, so an address chosen elsewhere shows when the fragment returns;
     * this also replaces any region text set by onPersonLoaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 刷新地址
            updateShopAddress();
        }
    }

    /**
     * The RxBus subscription is released before the base class tears down.
     */
    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    /**
     * The host must be MineActivity, or the cast throws ClassCastException. This is the only place
     * mineView and presenterProxy are assigned, so onViewCreated and every handler depend on it
     * having run. The proxy wraps four presenters, and this fragment is attached as the view for
     * all of them.
     */
    @Override
    protected IPresenter createPresenter() {
        mineView = ((MineActivity) getActivity()).getMineView();
        presenterProxy = new MineAccountPresenterProxy(new PersonalPresenter(),
                new ShopInfoPresenter(), new ShopMajorStatusPresenter(), new HandOverPresenter());
        presenterProxy.attachView(this);
        return (IPresenter) presenterProxy;
    }

    /**
     * A saved account under the arguments' key replaces the current one; if none is present, the
     * account from initAccount stays.
     */
    @Override
    public void restore(Bundle saveState) {
        Account restoreAccount = saveState.getParcelable("ARGS_AccountConstant");
        if (restoreAccount != null) {
            account = restoreAccount;
            refreshAccountInfo();
        }
    }

    /**
     * The switch has already moved when this runs. Confirm sends the new state to the proxy, and
     * Cancel puts the switch back to !open. Example: switching on gives open=true with the open
     * confirmation text, and Cancel unchecks it again.
     */
    void confirmHandOverChange(final boolean open) {
        final Context context = getActivity();
        DialogUtil.showDialog(context, null,
                open ? (CharSequence) getString(com.youzan.cashier.main.R.string.confirm_open_hand_over) : (CharSequence) getString(com.youzan.cashier.main.R.string.confirm_close_hand_over),
                getString(com.youzan.cashier.main.R.string.confirm), getString(com.youzan.cashier.main.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenterProxy.setHandOverStatus(open);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandOverSetting.setChecked(!open);
                    }
                }, false);
    }

    @OnPermDenied
    public void onPermDenied(int pointCut) {
    }

}
