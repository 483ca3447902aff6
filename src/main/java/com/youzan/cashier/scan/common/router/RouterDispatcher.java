/*
 * Routes a scanned command string to the first registered action whose router path is a prefix of
 * it. The constructor registers a fixed list of actions once, passing the context to each and the
 * optional listener to those that take one; route then tries them in list order.
 */
package com.youzan.cashier.scan.common.router;

import android.content.Context;
import android.support.annotation.Nullable;

import com.youzan.cashier.scan.common.router.actions.AbsAction;
import com.youzan.cashier.scan.common.router.actions.BillDetailAction;
import com.youzan.cashier.scan.common.router.actions.BillListAction;
import com.youzan.cashier.scan.common.router.actions.CouponDetailAction;
import com.youzan.cashier.scan.common.router.actions.DeviceBindAction;
import com.youzan.cashier.scan.common.router.actions.GoodsCreateAction;
import com.youzan.cashier.scan.common.router.actions.MemberDetailAction;
import com.youzan.cashier.scan.common.router.actions.OrderCreateAction;
import com.youzan.cashier.scan.common.router.actions.ReturnAuthAction;
import com.youzan.cashier.scan.common.router.actions.ReturnDetailAction;
import com.youzan.cashier.scan.common.router.actions.TablecardBindAction;
import com.youzan.cashier.scan.common.router.actions.TablecardDetailAction;
import com.youzan.cashier.scan.common.router.actions.VerifyAction;
import com.youzan.cashier.scan.common.router.actions.WebAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 路由分发
 */

public class RouterDispatcher {

    /**
     * 处理结束的回调
     */
    public interface OnRouteListener {
        void onRouteFinished(boolean success);
    }

    private Context context;
    private List<AbsAction> actions = new ArrayList<>();

    /**
     * May be null when the one-argument constructor is used; it is only read during registration,
     * when it is handed to the actions that take it.
     */
    private OnRouteListener listener;

    public RouterDispatcher(Context context) {
        this(context, null);
    }

    public RouterDispatcher(Context context, @Nullable OnRouteListener listener) {
        this.context = context;
        this.listener = listener;

        registerActions();
    }

    /**
     * Order matters because route stops at the first prefix match: a path that is a prefix of a
     * later action's path hides that later action, so an action with a longer path must come
     * before one whose path it extends.
     */
    private void registerActions() {
        actions.add(new BillListAction(context));                 //账单列表
        actions.add(new BillDetailAction(context, listener));     //账单详情
        actions.add(new ReturnDetailAction(context));             //退款详情
        actions.add(new ReturnAuthAction(context));               //退款授权
        actions.add(new TablecardDetailAction(context));          //桌贴详情
        actions.add(new TablecardBindAction(context));            //桌贴绑定
        actions.add(new GoodsCreateAction(context, listener));    //新建商品
        actions.add(new OrderCreateAction(context, listener));    //新建订单
        actions.add(new MemberDetailAction(context, listener));   //会员详情
        actions.add(new CouponDetailAction(context, listener));   //会员卡券核销
        actions.add(new VerifyAction(context, listener));         //卡券核销
        actions.add(new DeviceBindAction(context));               //设备绑定
        actions.add(new WebAction(context));                      //内部链接
    }

    /**
     * Returns false without calling any action when no path matches; command must not be null,
     * since startsWith is called on it directly.
     */
    public boolean route(String command) {
        boolean routed = false;
        for (int i = 0; i < actions.size(); i++) {
            if (command.startsWith(actions.get(i).getRouterPath())) {
                // Only one action runs per command, because the loop breaks right after the first
                // match.
                actions.get(i).dispatch(command);
                routed = true;
                break;
            }
        }

        return routed;
    }
}
