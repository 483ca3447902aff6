/*
 * Shows a list of existing shops and lets the user pick one. The list comes from the offline or
 * online argument if one is passed; otherwise the presenter proxy fetches cashier or online shops
 * and delivers them through showShopList. Both showShopList overloads refill shopList in place and
 * then ask the adapter to redraw. A tap on a row sends that shop's bid and shopId to selectShop.
 * When the presenter reports the session in onSessionSelected, the fragment opens the home route
 * and closes the hosting activity.
 */
package com.youzan.cashier.shop.ui.manager

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.youzan.cashier.base.BaseFragment
import com.youzan.cashier.base.IPresenter
import com.youzan.cashier.core.http.entity.SelectShopSession
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity
import com.youzan.cashier.shop.R
import com.youzan.cashier.shop.common.presenter.CheckCreatePresenter
import com.youzan.cashier.shop.common.presenter.CheckTobeCashierPresenter
import com.youzan.cashier.shop.common.presenter.ChoiceShopPresenterProxy
import com.youzan.cashier.shop.common.presenter.GetCashierShopPresenter
import com.youzan.cashier.shop.common.presenter.GetOnlineShopPresenter
import com.youzan.cashier.shop.common.presenter.SelectShopPresenter
import com.youzan.router.Navigator
import com.youzan.titan.QuickAdapter
import com.youzan.titan.TitanAdapter
import com.youzan.titan.TitanRecyclerView
import com.youzan.titan.holder.AutoViewHolder
import com.youzan.titan.internal.ItemClickSupport
import com.youzan.yzimg.YzImgView

/**
 * 选择已有的店铺
 *
 */
class ChoiceShopFragment : BaseFragment()
    , CheckCreatePresenter.ICheckCreateView
    , CheckTobeCashierPresenter.ICheckTobeCashierView
    , GetCashierShopPresenter.IGetCashierShopView
    , GetOnlineShopPresenter.IGetOnlineShopView
    , SelectShopPresenter.IShopSelectView
    , ItemClickSupport.OnItemClickListener {

    private var recyclerView: TitanRecyclerView? = null
    private var adapter: TitanAdapter<SimpleCashierShopEntity>? = null
    // Set once in onViewCreated: true when the rows are online shops, and false for offline or
    // cashier shops.
    private var onlineMode = false

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first matching key wins, so a passed offline list is used even if an online list is
        // also present. Only when neither list is passed does choice_online decide which kind to
        // fetch.
        when {
            arguments.containsKey("offline_shop_list") -> {
                onlineMode = false
                shopList = arguments.getParcelableArrayList<SimpleCashierShopEntity>("offline_shop_list")
            }
            arguments.containsKey("online_shop_list") -> {
                onlineMode = true
                shopList = arguments.getParcelableArrayList<SimpleCashierShopEntity>("online_shop_list")
            }
            else -> {
                // 未传入店铺列表时按类型重新拉取
                onlineMode = arguments.getBoolean("choice_online", false)
                // The presenter stays null until createPresenter runs, and the safe call skips the
                // fetch in that case. The fetched results arrive later through showShopList.
                if (onlineMode)
                    presenter?.getOnlineShops()
                else
                    presenter?.getCashierShops()
            }
        }
        recyclerView = view?.findViewById<TitanRecyclerView>(R.id.rv_choice_shop)
        // Each row shows the shop name, a type tag for retail shops only, and the shop image. The
        // selection icon is hidden in every row because a tap selects directly through
        // onItemClick.
        adapter = object : QuickAdapter<SimpleCashierShopEntity>(R.layout.mine_layout_select_shop_list_item, shopList) {
            override fun bindView(holder: AutoViewHolder?, position: Int, entity: SimpleCashierShopEntity?) {
                super.bindView(holder, position, entity)
                val shopNameTV = holder!!.getView(R.id.select_shop_name) as TextView
                shopNameTV.text = entity!!.shopName

                val shopTypeView = holder.getView(R.id.tv_shop_type_tag) as TextView
                if (entity.isRetail){
                    shopTypeView.visibility = View.VISIBLE
                }else {
                    shopTypeView.visibility = View.GONE
                }

                val shopImgView = holder.getView(R.id.select_shop_img) as YzImgView
                shopImgView.load(entity.url)
                val shopImageView = holder.getView(R.id.select_shop_select_icon) as ImageView
                shopImageView.visibility = View.GONE
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        recyclerView?.setOnItemClickListener(this)
        adapter?.setHasMore(false)
        view?.findViewById<View?>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
    }

    // Starts empty and is replaced by the argument list in onViewCreated. If that argument is null
    // the field becomes null, and showShopList then changes nothing.
    private var shopList: ArrayList<SimpleCashierShopEntity>? = ArrayList()
    private var presenter: ChoiceShopPresenterProxy? = null


    override fun getLayoutId(): Int {
        return R.layout.choice_shop_fragment
    }


    override fun hideLoading() {
    }

    // Wraps the online-fetch, cashier-fetch and select presenters in one proxy and attaches this
    // fragment as their view. The proxy is kept so onViewCreated and onItemClick can call it.
    override fun createPresenter(): IPresenter<*> {
        presenter = ChoiceShopPresenterProxy(
                GetOnlineShopPresenter(),
                GetCashierShopPresenter(),
                SelectShopPresenter())
        presenter?.attachView(this)
        return presenter as ChoiceShopPresenterProxy
    }

    override fun showTobeCashierResult(toBeCashier: Boolean) {

    }

    override fun showCheckResult(result: Boolean) {

    }

    // Reached after selectShop succeeds: it opens the home route, then finishes the hosting
    // activity.
    override fun onSessionSelected(session: SelectShopSession?) {
        Navigator.Builder(this).build().navigate("//home/main")
        activity.finish()
    }


    // Clears before adding, so a repeated fetch replaces rows instead of appending them; a null
    // argument leaves the list empty. Example: 3 rows shown and a fetch returning 2 shops gives 2
    // rows.
    override fun showShopList(shopList: ArrayList<SimpleCashierShopEntity>?) {
        this.shopList?.clear()
        if (shopList != null) {
            this.shopList?.addAll(shopList)
        }
        adapter?.notifyDataChanged()
    }

    // Same refill as the ArrayList overload, for callers that pass a plain List.
    override fun showShopList(shopList: List<SimpleCashierShopEntity>?) {
        this.shopList?.clear()
        if (shopList != null) {
            this.shopList?.addAll(shopList)
        }
        adapter?.notifyDataChanged()
    }

    override fun setProgress(progress: Boolean) {

    }

    /**
     * 选择店铺后
     */
    override fun onItemClick(recyclerView: RecyclerView?, view: View?, position: Int, id: Long) {
        // Ignores taps when there is no data. Otherwise the tapped shop is sent by bid and shopId,
        // and onSessionSelected follows once the presenter reports the session.
        if (this.shopList.isNullOrEmpty()) {
            return
        }
        val entity = shopList?.get(position)
        if (entity != null)
            presenter?.selectShop(entity.bid, entity.shopId)
    }


}
