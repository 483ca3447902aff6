/*
 * Runs the cashier home screen: a third-width order pane, a detail frame that swaps pages (goods
 * picker, scan page, member pages, value-card picker), a drawer with a grid of permission-gated
 * shortcuts and the shop header, and a toolbar with a search and scan field and device chips.
 * Typed or scanned codes go to presenter.filterPlaceOrder, come back through showGoods and
 * handleScanResult, and reach the order through addSaleItemWithUnit. One MainUIPresenterProxy
 * built in createPresenter wraps nine presenters whose callbacks land on the view methods here,
 * while a separate withdraw presenter is attached and detached by hand. RxBus and device-change
 * subscriptions share one CompositeSubscription that is released in onDestroy, and the
 * choosingValueCardMember flag links the prepay result, the member search and the next member
 * found.
 */
package com.youzan.cashier.main.navigation.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.component.WeighingGoodsDialogFragment;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.EmergencyNotice;
import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.GoodsType;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.config.ConfigPresenter;
import com.youzan.cashier.core.presenter.config.interfaces.IConfigContract;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberDetailListener;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberInfoListener;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberScanListener;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberSearchListener;
import com.youzan.cashier.member.ui.IMemberHost;
import com.youzan.cashier.core.presenter.mine.MinePresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IMineContract;
import com.youzan.cashier.core.presenter.personal.ShopMajorStatusPresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopMajorStatusContract;
import com.youzan.cashier.core.presenter.placeorder.PlaceOrderPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.IPlaceOrderContract;
import com.youzan.cashier.core.presenter.prepare.UpDeviceInfoPresenter;
import com.youzan.cashier.core.presenter.prepare.interfaces.IUpDeviceInfoContract;
import com.youzan.cashier.core.presenter.prepay.AdvancedServicesPresenter;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.core.presenter.withdraw.WithdrawChosenPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.SKUDao;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.AvatarIconEntity;
import com.youzan.cashier.core.rxbus.event.ChangeShopName;
import com.youzan.cashier.core.rxbus.event.CloseMemberEvent;
import com.youzan.cashier.core.rxbus.event.KeyboardConfiguration;
import com.youzan.cashier.core.rxbus.event.KeyboardKeyEvent;
import com.youzan.cashier.core.rxbus.event.PushMessageEntity;
import com.youzan.cashier.core.rxbus.event.SwitchShopEvent;
import com.youzan.cashier.core.rxbus.event.UpDeviceInfo;
import com.youzan.cashier.core.rxbus.event.UpdateDevices;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.cashier.core.util.AppDisableFunction;
import com.youzan.cashier.core.util.DeviceUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.core.web.SmallWebViewActivity;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.core.widget.CustomDrawerLayout;
import com.youzan.cashier.core.widget.WithdrawAutoSettingFragment;
import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.main.common.receiver.AuthFailReceiver;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.mine.ui.MineActivity;
import com.youzan.cashier.main.navigation.presenter.CashPresenter;
import com.youzan.cashier.main.navigation.presenter.ChangeGoodsUtil;
import com.youzan.cashier.main.navigation.presenter.IMainView;
import com.youzan.cashier.main.navigation.presenter.MainUIPresenterProxy;
import com.youzan.cashier.main.prepay.ui.PrepayActivity;
import com.youzan.cashier.main.presenter.HandOverPresenter;
import com.youzan.cashier.main.presenter.ICashContract;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashierhd.R;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.scan.OnDecodedListener;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.YzImgView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav("//home/main")
public class MainActivity extends AbsBaseActivity implements
        WeighingGoodsDialogFragment.IGoodsAddListener,
        IConfigContract.IConfigView,
        OnMemberDetailListener,
        OnMemberInfoListener,
        OnMemberScanListener,
        OnMemberSearchListener,
        IMemberHost,
        IMineContract.IMineView,
        IShopMajorStatusContract.IShopMajorStatusView,
        IPlaceOrderContract.IPlaceOrderView,
        IUpDeviceInfoContract.IUpDeviceInfoView,
        AdvancedServicesPresenter.IAdvancedServicesView,
        ICashierSettingContract.ICashierSettingView,
        IWithdrawChosenContract.IWithdrawChosenView,
        IMainView,
        GoodsCenterFragment.CategorySelectListener,
        WeighingGoodsFragment.OnWeighingGoodsListener,
        ICashContract.ICashView,
        IHandOverContract.IHandOverView,
        OnDecodedListener {

    /**
     * Opened on the START side by the toolbar button, and a grid tap closes that side before
     * routing; onBackPressed and onResume close only the END side.
     */
    @BindView(R.id.drawer_layout)
    CustomDrawerLayout mDrawer;
    @BindView(R.id.mine_shop_name)
    TextView shopNameView;
    /**
     * Receives typed text and hardware scanner keys, which dispatchKeyEvent and onKeyDown forward
     * into it. matchesSearchText later compares results against its text, so it must still hold
     * the query when results arrive.
     */
    @BindView(R.id.edt_search)
    ScannerEditText mSearchEditText;
    /**
     * Clicking it opens the hand-over detail route. It is shown only while updateLogoutVisibility
     * gets an enabled duty entity, and hideLogoutButton hides it.
     */
    @BindView(R.id.bt_handover)
    TextView mLogoutButton;
    @BindView(R.id.nav_grid)
    TitanRecyclerView mRecyclerView;
    @BindView(R.id.bt_toolbar_nav)
    View mNavButton;
    @BindView(com.youzan.cashier.main.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mine_shop_img)
    YzImgView iconView;
    @BindView(R.id.mine_user_tel)
    TextView telView;
    @BindView(com.youzan.cashier.main.R.id.shop_manage)
    View shopMgt;
    /**
     * Its background turns the positive colour when a scan gun connects or when the field is out
     * of edit mode, and gray otherwise. Tapping it, like the weight and print chips, opens the
     * device screen.
     */
    @BindView(R.id.iv_gun)
    TextView mIvGun;
    @BindView(R.id.iv_weight)
    TextView mIvWeight;
    @BindView(R.id.iv_print)
    TextView mIvPrint;
    @BindView(com.youzan.cashier.main.R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.ivMessage)
    ImageView mIvMsg;

    /**
     * Set in createPresenter, and every presenter call in this class goes through it. Results
     * arrive back as the IMainView and contract methods below.
     */
    private MainUIPresenterProxy presenter;

    /**
     * This presenter is kept outside the proxy, so this class attaches it in createPresenter and
     * detaches it itself in onDestroy.
     */
    private IWithdrawChosenContract.IWithdrawChosenPresenter withdrawPresenter;

    /**
     * Shown in the menu frame during onCreate and kept for the activity's life; it receives every
     * added sale item. Several methods use it without a null check, so they rely on onCreate
     * having run.
     */
    private OrderFragment orderFragment;

    /**
     * Placed in the detail frame by onCreate. handleScanResult pops back to it when a search has
     * several results or no exact match.
     */
    private GoodsSelectFragment goodsSelectFragment;
    /**
     * Reassigned each time a scan page is shown, so it can still point at a page that another one
     * has replaced. isScanFragmentShown guards against that case.
     */
    private ScanGoodsFragment scanGoodsFragment;

    /**
     * Epoch millis of the last back press that showed the exit toast. It starts at zero, so the
     * first press is always more than 2000 ms later.
     */
    private long lastBackPressTime;

    /**
     * Rebuilt in place by setupNavGrid, and onNavItemClick indexes it by click position, so its
     * order must match what the adapter shows.
     */
    private List<ItemHolder> itemHolders;

    private TitanAdapter<ItemHolder> navAdapter;

    /**
     * Called from onCreate, before the first onResume reads DeviceManager.getInstance() in
     * refreshDeviceStatus.
     */
    private void initDeviceManager() {
        DeviceManager.init(getApplicationContext());
    }

    /**
     * Runs from onCreate and again from onNewIntent. A reused activity therefore rebuilds the
     * drawer grid from the current stored shop info, reloads config and retriggers the device-info
     * upload.
     */
    private void initMainPage() {
        setupNavGrid();
        loadUpDeviceInfo();
    }

    /**
     * Asks for the shop's major status. The answer comes back through onMajorStatusChanged, which
     * may open the major-selection guide.
     */
    private void startPresenter() {
        presenter.loadShopMajorStatus();
    }

    /**
     * Only role 1 users are sent to the major-selection screen, and at most once per bid. The flag
     * key is "select_shop_major" plus the bid, and it is written true right after navigating,
     * whether or not a choice is made there. A missing bid leaves the suffix empty, so every such
     * shop shares the bare key.
     */
    private void showSelectMajorGuide() {
        ShopInfo info = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        if (info.getRole() == 1) {
            String bid = "";
            if (StringUtil.isNotEmpty(info.getBid())) {
                bid = info.getBid();
            }
            // getTyped defaults to false, so a shop with no stored flag sees the guide.
            final boolean hasSelected = BaseSharedPreferences.getInstance().getTyped("select_shop_major" + bid, Boolean.class, false);
            if (!hasSelected) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_finish_menu", true);
                new Navigator.Builder(this)
                        .putExtras(bundle)
                        .build()
                        .navigate("//account/shop_select_major");
                BaseSharedPreferences.getInstance().put("select_shop_major" + bid, true);
            }
        }
    }

    /**
     * Holds one drawer shortcut: icon and title resource ids plus a router path. The path is null
     * for the value-card item, whose click is handled by title instead.
     */
    private static class ItemHolder {
        int iconRes;
        int titleRes;
        String route;

        private ItemHolder(@DrawableRes int iconRes, @StringRes int titleRes, String route) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.route = route;
        }
    }

    /**
     * Clears and refills the shortcut list on every call, so repeated calls from onCreate and
     * onNewIntent never duplicate items. It then installs a new adapter and click listener and
     * refreshes the header. The add* calls are gated by permission annotations, so which items
     * appear, and their positions, depend on the user. For that reason onNavItemClick matches on
     * titleRes, not on fixed positions.
     */
    private void setupNavGrid() {
        if (itemHolders == null) {
            itemHolders = new ArrayList<>();
        }

        itemHolders.clear();

        ShopInfo info = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        // Stores flagged as super stores get the refund shortcut in place of the bill list and
        // goods management.
        if (info.isSuperStore()) {
            addBillIconForRetail(itemHolders);
        } else {
            addBillIcon(itemHolders);
            addGoodsIcon(itemHolders);
        }
        // The withdraw shortcut needs both the app-level switch and its own permission check.
        if (AppDisableFunction.isWithdrawEnabled()) {
            addWithdrawAutoIcon(itemHolders);
        }
        addIncomeIcon(itemHolders);
        addTableCardIcon(itemHolders);
        addMemberIcon(itemHolders);
        addMemberRechargeIcon(itemHolders);
        addMemberCardIcon(itemHolders);
        addValueCardIcon(itemHolders);
        addCouponIcon(itemHolders);
        addNoticeIcon(itemHolders);
        addPointsIcon(itemHolders);
        addSettingsIcon(itemHolders);
        addCashierIcon(itemHolders);
        addDeviceMgtIcon(itemHolders);
        addActivityIcon(itemHolders);

        // Each bind resolves the icon drawable and sets the title from the holder's resource ids.
        navAdapter = new QuickAdapter<ItemHolder>(com.youzan.cashier.main.R.layout.nav_grid_item, itemHolders) {
            @Override
            public void convert(AutoViewHolder holder, int i, ItemHolder item) {
                holder.getImageView(com.youzan.cashier.main.R.id.nav_grid_item_image).setImageDrawable(getResources().getDrawable(item.iconRes));
                holder.getTextView(com.youzan.cashier.main.R.id.nav_grid_item_text).setText(item.titleRes);
            }
        };

        navAdapter.setData(itemHolders);

        // The grid has three columns. With the drawer set to a third of the screen by
        // adjustDrawerWidth, each cell gets roughly a ninth of the display width.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(navAdapter);

        mRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position, long id) {
                // Closes the drawer first, then posts the navigation to the main thread queue. The
                // route therefore starts after the current touch dispatch returns, not inside it.
                if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                    mDrawer.closeDrawer(GravityCompat.START, true);
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        onNavItemClick(position);
                    }
                });
            }
        });

        // Header values come from the same stored ShopInfo; later changes arrive through the
        // ChangeShopName and AvatarIconEntity subscriptions.
        iconView.load(info.getAvatar());
        shopNameView.setText(info.getShopName());
        telView.setText(info.getYouzanAccount());
    }

    /**
     * Colours the three toolbar chips. Weight and print turn positive when the device manager
     * returns a non-empty list for the given argument, and gray when the list is null or empty.
     * Here the gun chip follows the field's edit mode, while the connection listener set in
     * onCreate colours it by connection state, so whichever runs last decides.
     */
    private void refreshDeviceStatus() {
        int colorWeight;
        List<DeviceInfo> weights = DeviceManager.getInstance().getWeightDevices(2);
        if (weights != null && !weights.isEmpty()) {
            colorWeight = com.youzan.cashier.main.R.color.btn_positive_normal;
        } else {
            colorWeight = com.youzan.cashier.main.R.color.text_gray;
        }
        mIvWeight.setBackgroundColor(getResources().getColor(colorWeight));

        int colorPrint;
        List<DeviceInfo> printers = DeviceManager.getInstance().getPrinters(2);
        if (printers != null && !printers.isEmpty()) {
            colorPrint = com.youzan.cashier.main.R.color.btn_positive_normal;
        } else {
            colorPrint = com.youzan.cashier.main.R.color.text_gray;
        }
        mIvPrint.setBackgroundColor(getResources().getColor(colorPrint));

        int colorGun;
        if (!mSearchEditText.isEditMode()) {
            colorGun = com.youzan.cashier.main.R.color.btn_positive_normal;
        } else {
            colorGun = com.youzan.cashier.main.R.color.text_gray;
        }
        mIvGun.setBackgroundColor(getResources().getColor(colorGun));
    }

    /**
     * Implements a two-press exit. A press more than 2000 ms after the stamp shows the toast,
     * re-stamps and returns false; a press inside the window returns true. Example: presses at
     * 10,000 and 11,500 ms return false then true. A third at 14,000 ms is more than 2000 ms past
     * the unchanged stamp of 10,000, so it starts over.
     */
    private boolean checkExitConfirm() {
        boolean isExit;
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtil.show(getString(com.youzan.cashier.main.R.string.base_click_again_to_exit));
            lastBackPressTime = System.currentTimeMillis();
            isExit = false;
        } else {
            isExit = true;
        }
        return isExit;
    }

    @OnClick(R.id.bt_toolbar_nav)
    void operateDrawer() {
        mDrawer.openDrawer(GravityCompat.START);
    }

    /**
     * A null entity or an enable value of 0 hides the button; any other value shows it.
     */
    @Override
    public void updateLogoutVisibility(OnDutyEntity entity) {
        mLogoutButton.setVisibility(entity != null && entity.getEnable() != 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.ivMessage)
    void message() {
        new Navigator.Builder(this)
                .build()
                .navigate("//message/detail");
    }

    @OnClick(R.id.shop_manage)
    void gotoMine() {
        startActivity(new Intent(this, MineActivity.class));
    }

    @OnClick(R.id.bt_handover)
    void handOver() {
        new Navigator.Builder(this)
                .putExtra("is_h5", false)
                .build()
                .navigate("//home/hand_over/detail");
    }

    /**
     * Devices without a camera get the manual-input route instead of the camera scanner.
     */
    @OnClick(R.id.iv_scan)
    void scan() {
        if (DeviceUtil.hasCameraFeature(this)) {
            new Navigator.Builder(this)
                    .build()
                    .navigate("//scan/input");
        } else {
            new Navigator.Builder(this)
                    .build()
                    .navigate("//scan/manual_input");
        }
    }

    /**
     * The weight, gun and print chips all open the same device screen; only their colours differ.
     */
    @OnClick(R.id.iv_weight)
    void weightDevicesState() {
        new Navigator.Builder(this)
                .build()
                .navigate("//device/main");
    }

    @OnClick(R.id.iv_gun)
    void gunDevicesState() {
        new Navigator.Builder(this)
                .build()
                .navigate("//device/main");
    }

    @OnClick(R.id.iv_print)
    void printDevicesState() {
        new Navigator.Builder(this)
                .build()
                .navigate("//device/main");
    }

    // Each icon is only added when the permission check on its annotation passes.
    @CheckForResult(106102L)
    public void addBillIcon(List<ItemHolder> list) {
        // A denied permission check leaves this entry out, so every later shortcut moves up one
        // position in itemHolders.
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_billlist, com.youzan.cashier.main.R.string.nav_billlist, "//bill/list"));
    }

    @CheckForResult(106102L)
    public void addBillIconForRetail(List<ItemHolder> list) {
        // Pairs the points icon with the refund title. onNavItemClick special-cases only three
        // titles, so this item goes straight to its route.
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_member_points, com.youzan.cashier.main.R.string.nav_refund, "//refund/refund"));
    }

    @CheckForResult(112100L)
    public void addGoodsIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_manage_product, com.youzan.cashier.main.R.string.nav_manage_product, "//goods/mgt"));
    }

    @CheckForResult(110104L)
    public void addIncomeIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_my_income, com.youzan.cashier.main.R.string.nav_myincome, "//revenue/summary"));
    }

    @CheckForResult(103103L)
    public void addCashierIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_manage_cashier, com.youzan.cashier.main.R.string.nav_manage_cashier, "//cashier/mgr"));
    }

    @CheckForResult(111104L)
    public void addSettingsIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_settings, com.youzan.cashier.main.R.string.nav_settings, "//home/cash_settings"));
    }

    @CheckForResult(104105L)
    public void addWithdrawAutoIcon(List<ItemHolder> list) {
        // This route is not read on click: onNavItemClick catches nav_withdraw_title first and
        // asks the withdraw presenter instead.
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_yetx, com.youzan.cashier.main.R.string.nav_withdraw_title, "//withdraw/main"));
    }

    @CheckForResult(108100L)
    public void addTableCardIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_table_card, com.youzan.cashier.main.R.string.nav_table_card, "//deskcard/table_card"));
    }

    @CheckForResult(120100L)
    public void addActivityIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_activity, com.youzan.cashier.main.R.string.nav_activity, "//home/activities"));
    }

    @CheckForResult(101103L)
    public void addMemberIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_desktop_member, com.youzan.cashier.main.R.string.nav_customer, "//scrm/member/member"));
    }

    @CheckForResult(101104L)
    public void addMemberCardIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_member_card, com.youzan.cashier.main.R.string.nav_member_card, "//scrm/member/membercardlist"));
    }

    @CheckForResult(101106L)
    public void addMemberRechargeIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_recharge, com.youzan.cashier.main.R.string.nav_recharge, "//recharge/recharge"));
    }

    @CheckForResult(102101L)
    public void addCouponIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_desktop_coupon, com.youzan.cashier.main.R.string.nav_coupon, "//scrm/coupon/coupon"));
    }

    @CheckForResult(104103L)
    public void addDeviceMgtIcon(List<ItemHolder> list) {
        // Uses the same device route as the toolbar chips.
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_device_manage, com.youzan.cashier.main.R.string.nav_device_manage, "//device/main"));
    }

    @CheckForResult(116103L)
    public void addValueCardIcon(List<ItemHolder> list) {
        // The null route is never read, because onNavItemClick matches the cash_prepay title
        // before falling through to navigate.
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_value_card, com.youzan.cashier.main.R.string.cash_prepay, null));
    }

    @CheckForResult(118104L)
    public void addPointsIcon(List<ItemHolder> list) {
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_member_points, com.youzan.cashier.main.R.string.member_points_member_points_title, "//scrm/member/point"));
    }

    @CheckForResult(117100L)
    public void addNoticeIcon(List<ItemHolder> list) {
        // A click on this item refreshes advanced services instead of using the route.
        // handleSubscription opens the same marketing route for an unexpired type-2 subscription.
        list.add(new ItemHolder(com.youzan.cashier.main.R.mipmap.ic_member_notice, com.youzan.cashier.main.R.string.cash_marketing, "//marketing/main"));
    }

    private boolean isScanFragmentShown() {
        // Returns true only when the remembered scan page is the fragment currently in the detail
        // frame. A null reference, or a page since replaced, gives false, so the guarded resetScan
        // and finish calls never act on a page that is not shown.
        return scanGoodsFragment != null && scanGoodsFragment == getFragmentController().findFragment(com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame);
    }

    /**
     * A new intent carrying a non-empty goods id has it searched like a scan. On camera devices
     * the scan page is also opened 2000 ms later. A null intent or a missing or empty extra does
     * nothing.
     */
    private void handleIntentGoods(Intent intent) {
        if (intent != null) {
            String goodsId = intent.getStringExtra("order_create_goods_id");
            if (StringUtil.isNotEmpty(goodsId)) {
                searchGoods(goodsId);
                if (DeviceUtil.hasCameraFeature(this)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanGoodsFragment = getFragmentController().showFragment(ScanGoodsFragment.class,
                                    com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, null);
                        }
                    }, 2000);
                }
            }
        }
    }

    private void searchGoods(String query) {
        // The text must be set before filtering, because matchesSearchText compares the returning
        // results with this field's text.
        mSearchEditText.setText(query);
        presenter.filterPlaceOrder(query);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter with a positive scan code, meaning it came from a hardware device, is kept from
        // the view hierarchy. On key down it goes to the search field and onto RxBus with keyCode
        // -1. Both down and up return false without calling super, so the editor action listener
        // never runs for scanner Enters.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getScanCode() > 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mSearchEditText.handleKeyEvent(-1, event);
                RxBus.getInstance().post(new KeyboardKeyEvent(getLocalClassName(),
                        -1,
                        event));
            }
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // The nine presenters are wrapped by one proxy, which is returned to the base class and
        // attached to this view here.
        presenter = new MainUIPresenterProxy(
                new MinePresenter(),
                new CashPresenter(),
                new PlaceOrderPresenter(),
                new ConfigPresenter(),
                new CashierSettingPresenter(),
                new UpDeviceInfoPresenter(),
                new AdvancedServicesPresenter(),
                new ShopMajorStatusPresenter(),
                new HandOverPresenter());

        presenter.attachView(this);

        // The withdraw presenter is attached separately and detached in onDestroy.
        withdrawPresenter = new WithdrawChosenPresenter();
        withdrawPresenter.attachView(this);

        return presenter;
    }

    /**
     * Loads config, then posts UpDeviceInfo. The subscriber in subscribeRxEvents uploads device
     * info only when a shop id other than empty or "0" and a device token are stored.
     */
    protected void loadUpDeviceInfo() {
        presenter.loadConfig();
        RxBus.getInstance().post(new UpDeviceInfo());
    }

    @Override
    public void showHandOverDetail(HandOverDetail handOver) {
    }

    @Override
    public void onHandOverDetailLoaded(HandOverDetail handOver) {
    }

    @Override
    public void showSelectValueCard(Member member) {
        Bundle bundle = new Bundle();
        // The member's uid travels under member_adminId. The fragment class is looked up by name
        // through Navigator.invoke and shown in the detail frame.
        bundle.putString("member_adminId", member.uid);
        Class<?> clazz = (Class<?>) Navigator.invoke("getSelectValueCardFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
    }

    @Override
    public void handleScanResult(List<Goods> list, @Nullable String quantity) {
        // Interprets a search result. Exactly one goods whose code matches the field text is added
        // to the order, unless it is locked. Any other non-empty result, meaning several goods or
        // one without an exact match, is shown in the goods picker. An empty or null list clears
        // the field and shows the no-data toast. Every path that keeps the scan page resets it for
        // the next code.
        mSearchEditText.requestFocus();
        if (list != null && !list.isEmpty()) {

            if (list.size() == 1 && matchesSearchText(list.get(0))) {
                // The field is cleared only after matchesSearchText has read it.
                mSearchEditText.setText("");
                Goods goodsS = list.get(0);
                if (goodsS.lockStatus == 1) {
                    ToastUtil.showRes(com.youzan.cashier.main.R.string.placeorder_scan_clock);

                    if (isScanFragmentShown()) {
                        scanGoodsFragment.resetScan();
                    }
                } else {
                    // A scale code brings a quantity. unitAmount becomes quantity × 1000 ÷ price,
                    // rounded half up (mode 4) at the zero scale of the product. Example: quantity
                    // "150" with price 300 gives 150000 / 300 = 500.
                    if (quantity != null) {
                        try {
                            BigDecimal quant = new BigDecimal(quantity).multiply(new BigDecimal(1000));
                            BigDecimal price = new BigDecimal(goodsS.price);

                            goodsS.unitAmount = quant.divide(price, 4)
                                    .intValue();
                        } catch (ArithmeticException e) {
                            // A zero price makes the division throw. The fallback applies the same
                            // formula in long arithmetic only for a non-zero price; otherwise
                            // unitAmount keeps its previous value.
                            LogUtil.error(e);

                            if (goodsS.price != 0) {
                                goodsS.unitAmount = (int) ((Long.valueOf(quantity) * 1000) / goodsS.price);
                            }
                        }
                    }

                    // Passing the quantity on skips the weighing dialog in addSaleItemWithUnit for
                    // weighed goods.
                    addSaleItemWithUnit(ChangeGoodsUtil.toSaleItems(goodsS), quantity);
                    // unitType 10 gets no success toast and no reset here, though
                    // addSaleItemWithUnit still resets the scan page when it adds directly.
                    if (goodsS.unitType != 10) {
                        ToastUtil.showRes(com.youzan.cashier.main.R.string.placeorder_scan_success);

                        if (isScanFragmentShown()) {
                            scanGoodsFragment.resetScan();
                        }
                    }

                }
            } else {
                // The picker searches the raw field text. The scan page is finished before
                // popping, so it is not left under the picker.
                goodsSelectFragment.search(mSearchEditText.getText());
                if (isScanFragmentShown()) {
                    scanGoodsFragment.finish();
                }
                getFragmentController().popTo(com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, GoodsSelectFragment.class);
            }
        } else {
            mSearchEditText.setText("");
            ToastUtil.showRes(com.youzan.cashier.main.R.string.placeorder_scan_no_data);

            if (isScanFragmentShown()) {
                scanGoodsFragment.resetScan();
            }
        }
    }

    /**
     * Confirms that a single result really is the scanned code. The field text, shortened for
     * 13-digit codes starting with "21", is compared case-insensitively with the goods' skuNo,
     * then with the skuNo and product barcode of its first local SKU row. Example: "2112345001502"
     * becomes "12345". Empty text, null goods, no rows, or a row without a product give false.
     */
    private boolean matchesSearchText(Goods goods) {
        if (TextUtils.isEmpty(mSearchEditText.getText()) || goods == null) {
            return false;
        }

        String scanCode = mSearchEditText.getText();
        // 13-digit codes starting with "21" carry the goods code in digits 2 to 6
        if (scanCode.length() == 13 && scanCode.startsWith("21")) {
            scanCode = scanCode.substring(2, 7);
        }

        if ((scanCode).equalsIgnoreCase(goods.skuNo)) {
            return true;
        }

        // Only the first row returned is compared, so a goods with several SKUs matches only
        // through that one.
        List<SKU> skuList = BaseApplication.getInstance().getSession().getSKUDao()
                .queryBuilder().where(SKUDao.Properties.GoodsId.eq(goods.id))
                .list();

        return skuList != null && !skuList.isEmpty()
                && skuList.get(0).getProduct() != null
                && (scanCode.equalsIgnoreCase(skuList.get(0).getSkuNo())
                || scanCode.equalsIgnoreCase(skuList.get(0).getProduct().getBarcode()));
    }

    @Override
    public void onCategorySelected(Category category) {
        // Choosing a category clears the search text, so the picker is not filtered by the old
        // query.
        mSearchEditText.setText("");
    }

    @Override
    public void onMajorStatusChanged(boolean hasMajor) {
        if (!hasMajor) {
            showSelectMajorGuide();
        }
    }

    @Override
    public void showAppealDialog(String message) {
        // The title is empty. The positive button opens HttpUtil.APPEAL_URL in ZanWebViewActivity,
        // and the other button has no listener.
        DialogUtil.showDialog(this, "", message,
                getString(com.youzan.cashier.main.R.string.appeal_goto), getString(com.youzan.cashier.main.R.string.for_the_moment), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_VIEW_URL", HttpUtil.APPEAL_URL);
                        startActivity(new Intent(MainActivity.this, ZanWebViewActivity.class).putExtras(bundle));
                    }
                }, null, false);
    }

    @Override
    public void showBankAccounts(List<BankAccount> list) {

    }

    @Override
    public void showEmergencyNotice(EmergencyNotice emergencyNotice) {
        // The notice is dropped when the order fragment does not exist yet.
        if (orderFragment != null) {
            orderFragment.showNotice(emergencyNotice);
        }
    }

    public int getDetailWidth() {
        // Two thirds of the display width in integer pixels, the space beside the one-third panes
        // from adjustDrawerWidth; 1920 gives 1280.
        int detailWidth = ((WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() * 2 / 3;
        return detailWidth;
    }

    @Override
    public void showMemberDetail(Member member, ArrayList<OrderDiscount> orderDiscount) {
        // Like the other member pages, the fragment class comes from Navigator.invoke by name and
        // opens in the detail frame. The discount list and MEMBER_IS_NORMAL false go with it.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("member_discount_list", orderDiscount);
        bundle.putParcelable("member_detail", member);
        bundle.putBoolean("MEMBER_IS_NORMAL", false);
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberDetailFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
    }

    @Override
    public void showMemberInfo(Member member) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberInfoFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
    }

    @Override
    public void showMemberMemo(Member member) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberInfoMemoFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
    }

    @Override
    public void showMemberInfoDetail(Member member) {
        // Opens the same fragment with the same arguments as showMemberInfo. Phone and card
        // changes both arrive here.
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberInfoFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
    }

    @Override
    public void showMemberInfoName(Member member) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberInfoNameFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
    }

    @Override
    public void showMemberSearchFragment() {
        // a search shown for the order (or after one for 储值卡 was closed) attaches the member;
        // onActivityResult sets the flag again once its search is shown
        choosingValueCardMember = false;
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberSearchCloseFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, null);
    }

    @Override
    public void showMemberScan() {
        Bundle bundle = new Bundle();
        // Tells the scan fragment which layout to inflate, through extra_layout.
        bundle.putInt("extra_layout", com.youzan.cashier.main.R.layout.member_fragment_scan);
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberScanFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
    }

    @Override
    public void showScanCouponFragment() {
        Class<?> clazz = (Class<?>) Navigator.invoke("getScanCouponFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, null);
    }

    @Override
    public void showHandOverSettings(HandOverSettings settings) {
    }

    public void selectOrderItem(int position) {
        // Removes the order line at position from the order pane.
        orderFragment.removeGoods(position);
    }

    @Override
    public void clearSearchInput() {
        mSearchEditText.setText("");
        // Refocusing the field makes the next scanner input land in it.
        mSearchEditText.requestFocus();
    }

    @Override
    public void showGoodsSpec(String productCatId, String id, String images, int index, GoodsType goodsType) {

    }


    @Override
    public void resetScanGoods() {
        if (isScanFragmentShown()) {
            scanGoodsFragment.resetScan();
        }
    }

    @Override
    public void closeMemberPage() {
        RxBus.getInstance().post(new CloseMemberEvent());
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void hideEmptyState() {

    }

    @Override
    public void onLoadDone() {

    }


    @Override
    public void onMessageStatusChanged(int status) {
        // Status 1 shows the unread icon; any other value shows the empty one.
        setMsgIcon(status == 1);
    }

    private void setMsgIcon(boolean hasMsg) {
        mIvMsg.setImageResource(hasMsg ? com.youzan.cashier.main.R.mipmap.ic_youxiaoxi : com.youzan.cashier.main.R.mipmap.ic_wuxiaoxi);
    }

    public void showGoodsFragment(int index, SaleItems goods) {
        // Null goods does nothing. productType 10 opens the weighing editor and any other type the
        // count editor, both in the detail frame with the goods and its index.
        if (goods != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARGS_GOODS", goods);
            bundle.putInt("ARGS_GOODS_INDEX", index);
            if (goods.productType == 10) {
                getFragmentController().showFragment(WeighingGoodsFragment.class, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
            } else {
                getFragmentController().showFragment(GoodsCountFragment.class, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
            }
        }
    }

    @Override
    public void showMemberDetailWithDiscount(Member member) {
        // Besides opening the member detail, this also attaches the member to the order pane. It
        // is the path onMemberFound takes when no value card is being chosen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        bundle.putBoolean("MEMBER_IS_NORMAL", false);
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberDetailFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
        orderFragment.showMember(member);
    }

    @Override
    public void onSearchTextChanged(String s) {
        searchGoods(s);
    }

    @Override
    public void showMemberDetailNoDiscount(Member member) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("member_detail", member);
        bundle.putBoolean("MEMBER_IS_NORMAL", false);
        Class<?> clazz = (Class<?>) Navigator.invoke("getMemberDetailFragment");
        getFragmentController().showFragment(clazz, com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, bundle);
    }

    @Override
    public void onMemberUpdated(Member member) {

    }

    @Override
    public void addSaleItem(SaleItems goods) {
        // Adds directly, without the weighing check that addSaleItemWithUnit applies.
        orderFragment.addGoods(goods);
        if (isScanFragmentShown()) {
            scanGoodsFragment.resetScan();
        }
    }

    public void addSaleItemWithUnit(SaleItems goods, @Nullable String quantity) {
        // Main add path: null goods is ignored. Weighed goods (productType 10) without a quantity
        // go through WeighingGoodsDialogFragment with this activity as listener. Everything else
        // goes straight into the order and the scan page is reset.
        if (goods != null) {
            // weighed goods without a scanned quantity ask for the weight first
            if (goods.productType == 10 && quantity == null) {
                WeighingGoodsDialogFragment.newInstance(goods, this).show(getFragmentController().getManager(), WeighingGoodsDialogFragment.TAG);
            } else {
                orderFragment.addGoods(goods);
                if (isScanFragmentShown()) {
                    scanGoodsFragment.resetScan();
                }
            }
        }
    }

    public void addSaleItemWithoutUnit(SaleItems goods) {
        // A null quantity means weighed goods always get the weighing dialog.
        addSaleItemWithUnit(goods, null);
    }

    public boolean isGoodsEditable(int index, int position) {
        // Returns whatever orderFragment.updateGoodsAmount reports; onGoodsChanged discards that
        // result.
        return orderFragment.updateGoodsAmount(index, position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key that reaches here goes to the search field and onto RxBus before the back
        // check.
        mSearchEditText.handleKeyEvent(keyCode, event);

        RxBus.getInstance().post(new KeyboardKeyEvent(getLocalClassName(),
                keyCode,
                event));

        // A back key with no scan code returns false, without calling super, while
        // checkExitConfirm says not yet. The first press therefore only shows the toast. A second
        // press within 2000 ms, or a back key that carries a scan code, gets the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getScanCode() <= 0
                && !checkExitConfirm()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGoodsChanged(int fragmentIndex, int situation) {
        isGoodsEditable(fragmentIndex, situation);
    }


    @Override
    public void onWithdrawAutoEnabled(boolean force) {
        // Only a forced enable goes on to withdraw and closes the auto-withdraw dialog, if one is
        // held.
        if (force) {
            withdrawPresenter.toWithdraw();
            if (withdrawAutoFragment != null) {
                withdrawAutoFragment.dismiss();
            }
        }
    }

    @Override
    public void onBankCardLoaded(BankCard bankCard) {

    }

    @Override
    public void openWithdraw() {
        new Navigator.Builder(this)
                .build()
                .navigate("//withdraw/main");
    }

    @Override
    public void handleSubscription(ServiceSubscription subscription) {
        // Routes a subscription. Type 3 opens the recharge page when expired, otherwise
        // PrepayActivity for a result. Type 2 opens the subscribe page when expired, otherwise the
        // marketing route. Null or any other type does nothing.
        if (subscription != null) {
            int subscribeType = subscription.getType();
            if (subscribeType == 3) {
                if (subscription.isExpired()) {
                    String url = SubscribeStatus.getServiceRechargeUrl();
                    Intent intent = new Intent(this, SmallWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PrepayActivity.class);
                    // The result returns in onActivityResult, which starts the member search used
                    // to pick a value card.
                    startActivityForResult(intent, REQUEST_PREPAY);
                }
            } else if (subscribeType == 2) {
                if (subscription.isExpired()) {
                    Intent intent = new Intent(this, SmallWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", HttpUtil.SUBSCRIBE_SERVE_URL);
                    intent.putExtra("WEB_VIEW_TITLE",
                            getString(com.youzan.cashier.main.R.string.subscribe_serve));
                    startActivity(intent);
                } else {
                    new Navigator.Builder(this)
                            .build()
                            .navigate("//marketing/main");
                }
            }
        }
    }

    @Override
    public void postMemberDiscount(UseMemberDiscount useMemberDiscount) {
        RxBus.getInstance().post(useMemberDiscount);
    }

    @Override
    public void showCashierSetting(boolean isOpen) {
    }

    @Override
    public void onCashierSettingLoaded(CashierSetting cashierSetting) {

    }

    @Override
    public void onCashierSettingSaved(CashierSetting cashierSetting) {

    }

    @Override
    public void onPushTokenUploaded() {
        LogUtil.info("PushToken", "upload push token success");
    }

    @Override
    public void showGoodsTypes(List<GoodsType> goodsTypes) {

    }

    @Override
    public void hideLogoutButton() {
        mLogoutButton.setVisibility(View.GONE);
    }

    @Override
    public void logout(boolean isCashierLogin) {
        // Clears every stored preference, including shop info and the per-shop flags, before going
        // to login and finishing; isCashierLogin is not read.
        BaseSharedPreferences.getInstance().clear();
        new Navigator.Builder(this)
                .build()
                .navigate("//account/login");
        finish();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void getMineView() {
        if (orderFragment != null) {
            orderFragment.hideNotice();
        }
    }

    public void onNavItemClick(int position) {
        // Three shortcuts are recognised by title and sent to presenters instead of their routes:
        // value card loads advanced services, marketing refreshes them, and withdraw asks the
        // withdraw presenter. Every other item navigates to its route. The position comes from a
        // posted click, so itemHolders must not have been rebuilt smaller in between.
        if (itemHolders.get(position).titleRes == com.youzan.cashier.main.R.string.cash_prepay) {
            presenter.loadAdvancedServices();
        } else if (itemHolders.get(position).titleRes == com.youzan.cashier.main.R.string.cash_marketing) {
            presenter.refreshAdvancedServices();
        } else if (itemHolders.get(position).titleRes == com.youzan.cashier.main.R.string.nav_withdraw_title) {
            withdrawPresenter.toWithdraw();
        } else {
            new Navigator.Builder(this)
                    .build()
                    .navigate(itemHolders.get(position).route);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before subscribeRxEvents adds its subscriptions.
        compositeSubscription = new CompositeSubscription();

        subscribeRxEvents();
        registerLoginReceiver(true);

        // adjustDrawerWidth's findViewById calls and the fragment frames need this layout, so they
        // come after it.
        setContentView(com.youzan.cashier.main.R.layout.activity_main);

        setSupportActionBar(toolbar);
        adjustDrawerWidth();

        // The order pane takes the menu frame and the goods picker the detail frame. Later detail
        // pages stack over the picker, and handleScanResult pops back to it.
        orderFragment = getFragmentController().showFragment(OrderFragment.class,
                com.youzan.cashier.main.R.id.activity_abs_tablayout_menu_content_frame,
                null);
        goodsSelectFragment = getFragmentController().showFragment(GoodsSelectFragment.class,
                com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame,
                null);

        // Sets the field up as single-line text with a search IME action labelled with the search
        // string.
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchEditText.setImeActionLabel(getString(com.youzan.cashier.main.R.string.search), EditorInfo.IME_ACTION_SEARCH);
        // Scanner input switches the detail frame to the scan page and remembers it for
        // isScanFragmentShown.
        mSearchEditText.setOnScanChangeListener(new ScannerEditText.OnScanChangeListener() {
            @Override
            public void onScan() {
                scanGoodsFragment = getFragmentController().showFragment(ScanGoodsFragment.class,
                        com.youzan.cashier.main.R.id.activity_abs_tablayout_detail_content_frame, null);
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filters only on an Enter key down with non-empty text. IME actions that arrive
                // with a null event are ignored, and returning false leaves default handling in
                // place.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(v.getText().toString())) {
                        presenter.filterPlaceOrder(v.getText().toString());
                    }
                }
                return false;
            }
        });

        mSearchEditText.setOnClearTextListener(new ClearableEditText.OnClearTextListener() {
            @Override
            public void onClearText() {
                // Clearing the field returns the picker to its order view.
                goodsSelectFragment.returnToPlaceOrder();
            }
        });

        mSearchEditText.setOnScanGunConnectListener(new ScannerEditText.OnScanGunConnectListener() {
            @Override
            public void onConnectionChanged(boolean isConnected) {
                int colorGun;
                if (isConnected) {
                    colorGun = com.youzan.cashier.main.R.color.btn_positive_normal;
                } else {
                    colorGun = com.youzan.cashier.main.R.color.text_gray;
                }
                mIvGun.setBackgroundColor(getResources().getColor(colorGun));
            }
        });

        // Device setup, grid building and the first presenter request run last, after the
        // fragments and listeners exist.
        initDeviceManager();
        initMainPage();
        startPresenter();
    }

    @Override
    protected void onDestroy() {
        // The scanner registration is released before super. The login receiver, every RxBus and
        // device subscription, and the withdraw presenter's view follow.
        mSearchEditText.unregisterDevice();
        super.onDestroy();

        registerLoginReceiver(false);
        compositeSubscription.unsubscribe();
        withdrawPresenter.detachView();
    }

    private void registerLoginReceiver(boolean enabled) {
        if (enabled) {
            // Listens for the local LOGIN action. The same receiver instance is used to unregister
            // on destroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(authFailReceiver, new IntentFilter("com.qima.account.action.LOGIN"));
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(authFailReceiver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keyboard configuration changes go both to the search field and, tagged with this class
        // name, onto RxBus.
        mSearchEditText.handleConfigChange(newConfig);
        RxBus.getInstance().post(new KeyboardConfiguration(getLocalClassName(), newConfig));
    }

    /**
     * Set by onWithdrawAutoStatus. Once true, toCheckWithdrawAuto stops asking for the status for
     * the rest of this activity's life.
     */
    private boolean withdrawAutoOn = false;

    /** Request code of 储值卡 (PrepayActivity); while set, the member found is recharged. */
    private static final int REQUEST_PREPAY = 2;
    /**
     * Set only in onActivityResult after a prepay result, and cleared by showMemberSearchFragment
     * and by the first member found.
     */
    private boolean choosingValueCardMember;
    private CompositeSubscription compositeSubscription;

    @Override
    public void onWithdrawAutoStatus(boolean isOpen) {
        // The status is stored per shop id. When auto withdraw is off and withdrawAutoInterval has
        // passed since the stored last action time, a new dialog offering to enable it is shown.
        // The stored time defaults to 0 when missing, so the first check always qualifies.
        withdrawAutoOn = isOpen;
        ShopInfo info = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        BaseSharedPreferences.getInstance().put("last_withdraw_auto_statues" + info.getShopID(), isOpen);
        if (!isOpen) {
            long lastTime = BaseSharedPreferences.getInstance().get("last_withdraw_auto_action" + info.getShopID(), 0L);
            if (System.currentTimeMillis() - lastTime >= withdrawAutoInterval) {
                // Any earlier dialog is dismissed first, so two never stack.
                if (withdrawAutoFragment != null) {
                    withdrawAutoFragment.dismiss();
                }
                withdrawAutoFragment = WithdrawAutoSettingFragment.newInstance(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        withdrawPresenter.enableWithdrawAuto();
                    }
                });
                withdrawAutoFragment.show(getSupportFragmentManager(), "BIND_WITHDRAW_AUTO_ACTION");
            }
        }
    }

    private WithdrawAutoSettingFragment withdrawAutoFragment = null;
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which is three days and fits in int before
     * widening to long.
     */
    private final long withdrawAutoInterval = 3 * 24 * 60 * 60 * 1000;

    @CheckForResult(104105L)
    public void toCheckWithdrawAuto() {
        // Skips the request once the status is known to be on, or when withdraw is switched off
        // app-wide.
        if (!withdrawAutoOn && AppDisableFunction.isWithdrawEnabled()) {
            withdrawPresenter.loadWithdrawAutoStatus();
        }
    }

    @Override
    public void onAuthError() {

    }

    @Override
    public void onCashierSettingChanged(boolean enable) {
    }

    /**
     * Created with the activity and registered in onCreate, so it exists before
     * registerLoginReceiver uses it.
     */
    private AuthFailReceiver authFailReceiver = new AuthFailReceiver();

    @Override
    public void onBackPressed() {
        // Only the END drawer is closed here; any other back goes to base handling.
        if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Rebuilds the drawer and reloads config before handling a goods id carried by the new
        // intent.
        initMainPage();
        handleIntentGoods(intent);
    }

    @OnPermDenied
    public void onPermDenied(int requestCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume restarts sync, closes the END drawer, refreshes unread count, cash and
        // hand-over state, rechecks auto withdraw, and recolours the device chips.
        RemoteManager.getInstance().startSync();
        if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END);
        }
        presenter.fetchCashUnread();
        presenter.refreshCash();
        presenter.refreshHandOver();
        toCheckWithdrawAuto();
        refreshDeviceStatus();
    }

    private void adjustDrawerWidth() {
        // Sets both the order pane and the nav drawer to a third of the display width in integer
        // pixels; 1080 gives 360 each.
        int width = ((WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        FrameLayout content = (FrameLayout) findViewById(com.youzan.cashier.main.R.id.activity_abs_tablayout_menu_content_frame);
        content.getLayoutParams().width = 1 * width / 3;
        content.requestLayout();

        View leftDrawer = findViewById(com.youzan.cashier.main.R.id.ll_nav_drawer);

        leftDrawer.getLayoutParams().width = 1 * width / 3;
        leftDrawer.requestLayout();
    }

    public IMainView getMainView() {
        // Exposes this activity under its IMainView interface.
        return this;
    }

    // Names the fragments and presenters call (see IMainView and the contracts), handed on to the
    // home's own steps above.

    @Override
    public void hideLoading() {
    }

    @Override
    public void setLoading(boolean visible) {
    }

    @Override
    public void showGoods(List<Goods> listData, @Nullable String query) {
        // For a scale code, characters 7 to 11 of the query are parsed as an int, which drops
        // leading zeros, and passed on as the quantity; "00150" there gives "150". Other queries
        // pass null, so weighed goods then ask for a weight.
        String quantity = null;
        if (PlaceOrderPresenter.isScaleCode(query)) {
            quantity = String.valueOf(Integer.parseInt(query.substring(7, 12)));
        }
        handleScanResult(listData, quantity);
    }

    @Override
    public void showCashCount(int count) {
        // Any count, even zero, turns the message icon on; only showCashEmpty turns it off.
        onMessageStatusChanged(1);
    }

    @Override
    public void showCashEmpty() {
        onMessageStatusChanged(0);
    }

    @Override
    public void onUpdateFinished() {
        // Finishing the device-info update only logs, through onPushTokenUploaded.
        onPushTokenUploaded();
    }

    @Override
    public void showSubscription(ServiceSubscription subscription) {
        handleSubscription(subscription);
    }

    @Override
    public void onQuantityChanged(int goodsIndex, int amount) {
        onGoodsChanged(goodsIndex, amount);
    }

    @Override
    public void onDecoded(String text) {
        // Camera-decoded text is searched just like typed or scanner text.
        searchGoods(text);
    }

    @Override
    public void onMemberScanned(Member member) {
        onMemberFound(member);
    }

    @Override
    public void onMemberFound(Member member) {
        // When the flag is set, the member goes once to the value-card picker and the flag is
        // cleared, so the next search attaches members normally. Otherwise the member is shown
        // with discount and attached to the order.
        if (choosingValueCardMember) {
            choosingValueCardMember = false;
            showSelectValueCard(member);
        } else {
            showMemberDetailWithDiscount(member);
        }
    }

    /** Back from 储值卡 with a rule tapped: the member is searched for, then given a rule to pay. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREPAY && resultCode == RESULT_OK) {
            // This call clears the flag, so the flag must be set after it. Swapping the two lines
            // would send the found member to the order instead of the value-card picker.
            showMemberSearchFragment();
            choosingValueCardMember = true;
        }
    }

    @Override
    public void onSearchCleared() {
        // Clearing the member search and deleting a member both post CloseMemberEvent.
        closeMemberPage();
    }

    @Override
    public void onMemberLoaded(Member member) {
        onMemberUpdated(member);
    }

    @Override
    public void onMemberEdited(Member member) {
        showMemberInfo(member);
    }

    @Override
    public void onMemberDeleted(Member member) {
        closeMemberPage();
    }

    @Override
    public void onDiscountUsed(UseMemberDiscount useMemberDiscount) {
        postMemberDiscount(useMemberDiscount);
    }

    @Override
    public void onPhoneChanged(Member member) {
        showMemberInfoDetail(member);
    }

    @Override
    public void onCardChanged(Member member) {
        showMemberInfoDetail(member);
    }

    @Override
    public void onNameChanged(Member member) {
        showMemberInfoName(member);
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Every subscription goes into compositeSubscription and stays active until onDestroy
     * unsubscribes them all together.
     */
    public void subscribeRxEvents() {
        compositeSubscription
                .add(RxBus.getInstance()
                        .observeEvent(UpDeviceInfo.class)
                        .subscribe(new Action1<UpDeviceInfo>() {
                            @Override
                            public void call(UpDeviceInfo upDeviceInfo) {
                                // Shop info and token are read again on each event, so later
                                // changes are picked up without resubscribing.
                                BaseSharedPreferences sp = BaseSharedPreferences.getInstance();
                                ShopInfo shopInfo = sp.getTyped("shop_info", ShopInfo.class, new ShopInfo());
                                String deviceToken = sp.get("device_token", String.class);
                                if (!TextUtils.isEmpty(shopInfo.getShopID()) && !"0".equals(shopInfo.getShopID()) && !TextUtils.isEmpty(deviceToken)) {
                                    presenter.loadUpDeviceInfo();
                                }
                            }
                        }));

        compositeSubscription
                .add(RxBus.getInstance()
                        .observeEvent(PushMessageEntity.class)
                        .subscribe(new Action1<PushMessageEntity>() {
                            @Override
                            public void call(PushMessageEntity pushMessageEntity) {
                                // Any push message marks messages as unread, whatever it contains.
                                setMsgIcon(true);
                            }
                        }));

        compositeSubscription
                .add(RxBus.getInstance()
                        .observeEvent(ChangeShopName.class)
                        .subscribe(new Action1<ChangeShopName>() {
                            @Override
                            public void call(ChangeShopName changeShopName) {
                                shopNameView.setText(changeShopName.getName());
                            }
                        }));

        compositeSubscription
                .add(RxBus.getInstance()
                        .observeEvent(AvatarIconEntity.class)
                        .subscribe(new Action1<AvatarIconEntity>() {
                            @Override
                            public void call(AvatarIconEntity avatarIconEntity) {
                                iconView.load(avatarIconEntity.url);
                            }
                        }));

        compositeSubscription
                .add(RxBus.getInstance()
                        .observeEvent(SwitchShopEvent.class)
                        .subscribe(new Action1<SwitchShopEvent>() {
                            @Override
                            public void call(SwitchShopEvent switchShopEvent) {
                                // A shop switch finishes this activity and starts a new one, so
                                // presenters, fragments and the header are rebuilt for the new
                                // shop.
                                finish();
                                startActivity(new Intent(MainActivity.this, MainActivity.class));
                            }
                        }));

        compositeSubscription.add(RxBus.getInstance()
                .observeEvent(UpdateDevices.class)
                .subscribe(new Action1<UpdateDevices>() {
                    @Override
                    public void call(UpdateDevices updateDevices) {
                        refreshDeviceStatus();
                    }
                }));

        // Device manager changes recolour the chips the same way UpdateDevices events do.
        compositeSubscription.add(DeviceManager.getInstance()
                .observeChanges()
                .subscribe(new Action1<DeviceInfo>() {
                    @Override
                    public void call(DeviceInfo deviceInfo) {
                        refreshDeviceStatus();
                    }
                }));
    }
}
