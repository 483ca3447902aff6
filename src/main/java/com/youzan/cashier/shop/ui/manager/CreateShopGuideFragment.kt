/*
 * Guides the user through binding a shop. It reads the online shop list from the fragment
 * arguments, shows the selected shop's name, and passes cancel, choose and bind taps to the host
 * activity's controller. The selection can come from preselection, from setSelectedShop, or from a
 * ChoiceShopEvent on the RxBus. The event subscription lives from onViewCreated until
 * onDestroyView.
 */
package com.youzan.cashier.shop.ui.manager

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.youzan.cashier.base.BaseFragment
import com.youzan.cashier.base.utils.ToastUtil
import com.youzan.cashier.base.widget.item.ItemMultiTextView
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity
import com.youzan.cashier.core.rxbus.RxBus
import com.youzan.cashier.core.rxbus.event.ChoiceShopEvent
import com.youzan.cashier.shop.R
import com.youzan.cashier.shop.presenter.IShopRelationViewController
import rx.subscriptions.CompositeSubscription

class CreateShopGuideFragment : BaseFragment(), View.OnClickListener{

    /**
     * Set only when the host activity implements the interface; otherwise it stays null and every
     * controller call below is skipped.
     */
    private var controller: IShopRelationViewController? = null

    private var onlineShops: ArrayList<SimpleCashierShopEntity>? = null
    private var selectedShop: SimpleCashierShopEntity? = null
    private var shopNameView: ItemMultiTextView? = null
    private val subscriptions = CompositeSubscription()

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        if (activity is IShopRelationViewController)
            this.controller = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the fragment was created with arguments. The same key is reused when the list is
        // handed back in onClick.
        onlineShops = arguments.getParcelableArrayList("online_shop_list")
        onlineShops?.let {
           // a single online shop is preselected
           if(it.size == 1){
               selectedShop = it[0]
           }
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shopNameView = view?.findViewById(R.id.choice_shop_name)
        shopNameView?.setOnClickListener(this)
        if(selectedShop != null){
            shopNameView?.setRightText(selectedShop?.shopName)
        }
        view?.findViewById<View>(R.id.tv_shop_relation_cancel)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.tv_bind_shop)?.setOnClickListener(this)
        // Subscribing here and clearing in onDestroyView means a recreated view gets exactly one
        // live handler.
        subscribeShopChoice()
    }

    fun setSelectedShop(shop: SimpleCashierShopEntity?) {
        selectedShop = shop
    }

    override fun getLayoutId(): Int {
        return R.layout.create_shop_guide_fragment
    }

    fun getShopNameView(): ItemMultiTextView? = shopNameView

    fun subscribeShopChoice() {
        // Each event overwrites the selection, even a preselected one, and updates the label only
        // while the view exists.
        subscriptions.add(RxBus.getInstance().observeEvent(ChoiceShopEvent::class.java).subscribe {
            setSelectedShop(it.shop)
            getShopNameView()?.setRightText(it.shop.shopName)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear(), unlike unsubscribe(), leaves the composite usable for the next
        // subscribeShopChoice call.
        subscriptions.clear()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_shop_relation_cancel->{
                controller?.showShopInfo(null)
            }
            R.id.choice_shop_name-> {
                // shop choice is only offered when there is not exactly one shop
                if(onlineShops?.size != 1) {
                    // A null list also has size != 1, so it reaches here and is passed on as null;
                    // with 0 or 3 shops the controller is asked as well.
                    val bundle = Bundle().apply {
                        this.putParcelableArrayList("online_shop_list", onlineShops)
                    }
                    controller?.restoreState(bundle)
                }
            }
            R.id.tv_bind_shop->{
                // Without any selection, the tap only shows a hint and the controller is not
                // called.
                if(selectedShop == null){
                    ToastUtil.show(R.string.shop_relation_choice_shop_hint)
                }else{
                    controller?.showShopInfo(selectedShop)
                }
            }
           else->{
           }
        }
    }
}
