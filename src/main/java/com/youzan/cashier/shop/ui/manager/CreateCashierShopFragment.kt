/*
 * Creates a new cashier shop, or binds the single online shop passed in, then selects the
 * resulting shop and goes home. If no online shop is passed, the user types a shop name; otherwise
 * the online shop's name and icon are shown and used. A major business chosen elsewhere arrives as
 * a SelectShopMajorEvent on RxBus and sets both the business scope and the confirmation prompt.
 * Submit builds CashierShopParams from the name, address and scope, then calls createShop or
 * bindShop on the presenter proxy. Either success callback calls selectShop, and onSessionSelected
 * finishes the activity and navigates home.
 */
package com.youzan.cashier.shop.ui.manager

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.youzan.cashier.base.BaseFragment
import com.youzan.cashier.base.IPresenter
import com.youzan.cashier.base.utils.DialogUtil
import com.youzan.cashier.base.utils.StringUtil
import com.youzan.cashier.base.utils.ToastUtil
import com.youzan.cashier.base.widget.ExcludeEmojiEditText
import com.youzan.cashier.base.widget.item.ListItemTextView
import com.youzan.cashier.core.http.entity.CashierShopEntity
import com.youzan.cashier.core.http.entity.SelectShopSession
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity
import com.youzan.cashier.core.http.entity.request.CashierShopParams
import com.youzan.cashier.core.rxbus.RxBus
import com.youzan.cashier.core.rxbus.event.SelectShopMajorEvent
import com.youzan.cashier.core.widget.area.AddressSelector
import com.youzan.cashier.shop.R
import com.youzan.cashier.shop.common.presenter.BindWscPresenter
import com.youzan.cashier.shop.common.presenter.CreateCashierShopPresenter
import com.youzan.cashier.shop.common.presenter.CreateCashierShopPresenterProxy
import com.youzan.cashier.shop.common.presenter.SelectShopPresenter
import com.youzan.cashier.shop.presenter.IShopRelationViewController
import com.youzan.router.Navigator
import com.youzan.yzimg.YzImgView

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * 新建店铺
 *
 * 选择主营业务与输入店铺名称
 *
 */
class CreateCashierShopFragment : BaseFragment(), View.OnClickListener, BindWscPresenter.IBindWscView,
    CreateCashierShopPresenter.ICreateCashierShopView, SelectShopPresenter.IShopSelectView {

    /**
     * Set only in onAttach, and only when the host activity implements
     * IShopRelationViewController. While it is null, saveState does nothing and the back button
     * never finishes.
     */
    var relationController: IShopRelationViewController? = null
        private set

    /**
     * The online shop passed in, or null. It decides between creating a new shop and binding this
     * one on submit.
     */
    private var onlineShop: SimpleCashierShopEntity? = null

    private var shopNameInput: ExcludeEmojiEditText? = null

    private var addressSelector: AddressSelector? = null

    var majorBusinessView: ListItemTextView? = null
        private set

    private var createCashierShopPresenter: CreateCashierShopPresenterProxy? = null
    private val subscriptions = CompositeSubscription()
    override fun getLayoutId(): Int {
        return R.layout.create_cashier_shop_fragment
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        if (activity is IShopRelationViewController) {
            relationController = activity
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no online shop, the layout for entering a name is shown. With one, its icon and
        // name are shown instead.
        onlineShop = arguments.getParcelable<SimpleCashierShopEntity>("unique_online_shop")
        if (onlineShop == null) {
            view?.findViewById<View?>(R.id.online_shop_layout)?.visibility = View.GONE
            view?.findViewById<View?>(R.id.no_online_layout)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View?>(R.id.online_shop_layout)?.visibility = View.VISIBLE
            val iconView = view?.findViewById<View>(R.id.iv_online_shop_icon) as YzImgView
            iconView.load(onlineShop?.url)
            val name = view.findViewById<View>(R.id.tv_online_shop_name) as TextView
            name.text = onlineShop?.shopName
            view.findViewById<View>(R.id.no_online_layout)?.visibility = View.GONE
        }
        view?.findViewById<View?>(R.id.tv_create_finish)?.setOnClickListener(this)
        view?.findViewById<View?>(R.id.iv_back)?.setOnClickListener(this)
        shopNameInput = view?.findViewById<ExcludeEmojiEditText>(R.id.et_create_shop_name)

        addressSelector = view?.findViewById<View>(R.id.address_layout) as AddressSelector
        majorBusinessView = view.findViewById<View>(R.id.select_major_business) as ListItemTextView

        // If a major business is set, the formatted message names it and submitShop runs only from
        // the positive button; the think-again button has no listener. If none is set, submit runs
        // at once.
        bindClick(view.findViewById(R.id.tv_create_finish), Action1<Any> {
            // 已选主营业务时先弹框确认
            if (StringUtil.isNotEmpty(majorBusiness)) {
                val message = getString(R.string.submit_shop_major_format)
                DialogUtil.createDialog(activity, "", String.format(message, majorBusiness)
                        , getString(R.string.positive), "", getString(R.string.think_again), {
                    dialogInterface: DialogInterface?, i: Int -> submitShop()
                }, null, null, false).show()
            } else {
                submitShop()
            }
        })

        // Lets the controller save state before the major business is picked; the choice comes
        // back through subscribeMajorEvent.
        bindClick(majorBusinessView, Action1<Any> {
            relationController?.saveState(null)
        })

        subscribeMajorEvent()

    }

    /**
     * Filled only by a SelectShopMajorEvent. While it is null or empty, submitting skips the
     * confirmation dialog.
     */
    private var majorBusiness: String? = null
    /**
     * Sent as businessScope until an event replaces it.
     */
    private var businessScope = 30

    /**
     * Each non-null event overwrites both the scope id and the name and shows the name as the
     * hint; null events are ignored. The subscription is held in subscriptions until onDestroy.
     */
    private fun subscribeMajorEvent() {
        subscriptions.add(RxBus.getInstance().observeEvent(SelectShopMajorEvent::class.java)
            .subscribe(object : Action1<SelectShopMajorEvent?> {
                override fun call(e: SelectShopMajorEvent?) {
                    if (e != null) {
                        businessScope = e.majorId
                        majorBusiness = e.majorName
                        majorBusinessView?.setHint(majorBusiness)
                    }
                }
            }))
    }

    /**
     * Validates the input and sends the request; it returns early at each failed check.
     */
    private fun submitShop() {
        val params = CashierShopParams()
        params.businessScope = businessScope

        if (onlineShop == null) {
            // The trimmed text is used, so an input of only spaces counts as empty and stops with
            // a toast.
            val shopName = StringUtil.trim(shopNameInput?.text.toString())
            if (TextUtils.isEmpty(shopName)) {
                ToastUtil.show(R.string.shop_create_shop_name_null)
                return
            }
            params.name = shopName
        } else {
            params.name = onlineShop?.shopName
        }

        // The request is built and sent only when the address selector reports a valid address.
        // Otherwise submitShop returns without a message.
        if (addressSelector!!.isAddressValid()) {
            val address = addressSelector?.getAddress()
            params.address = address?.getAddressDetail()
            params.province = address?.getProvince()
            params.city = address?.getCity()
            params.area = address?.getDistirct()
            params.lat = address?.getLat()
            params.lng = address?.getLng()
            // createShop handles a new shop and bindShop handles the online one. Both success
            // callbacks then select the returned shop.
            if (onlineShop == null)
                createCashierShopPresenter?.createShop(params)
            else {
                // 已有网店时带上网店的 bid 与 shopId
                params.bid = onlineShop!!.bid
                params.shopId = onlineShop!!.shopId
                createCashierShopPresenter?.bindShop(params)
            }
        }
    }


    override fun setProgress(progress: Boolean) {
    }

    override fun hideLoading() {
    }

    /**
     * Wraps the create, select and bind presenters in one proxy, attaches this fragment as the
     * view, and keeps the proxy for submitShop and the success callbacks.
     */
    override fun createPresenter(): IPresenter<*> {
        createCashierShopPresenter = CreateCashierShopPresenterProxy(
                CreateCashierShopPresenter(), SelectShopPresenter(), BindWscPresenter())
        createCashierShopPresenter?.attachView(this)
        return createCashierShopPresenter as CreateCashierShopPresenterProxy
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the major-business listener, so events after destroy no longer update this
        // fragment.
        subscriptions.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_create_finish -> {
                submitShop()
            }
            R.id.iv_back -> {
                // finish runs only when the controller answers false. A null controller gives null
                // and a selected shop gives true, and both leave the screen open.
                val isShopSelect = relationController?.isShopSelected()
                if (isShopSelect == false) {
                    finish()
                }
            }
        }
    }

    /**
     * Binding ends like creating: the returned shop's bid and shopId go to selectShop, which leads
     * to onSessionSelected.
     */
    override fun onBindShopSuccess(cashierShop: CashierShopEntity) {
        createCashierShopPresenter?.selectShop(cashierShop.bid, cashierShop.shopId)
    }

    /**
     * Finishes the hosting activity and opens the home route, using this fragment as the
     * navigation source.
     */
    override fun onSessionSelected(session: SelectShopSession?) {
        activity.finish()
        Navigator.Builder(this).build().navigate("//home/main")
    }

    override fun onCreateShopSuccess(cashierShop: CashierShopEntity) {
        createCashierShopPresenter?.selectShop(cashierShop.bid, cashierShop.shopId)
    }
}
