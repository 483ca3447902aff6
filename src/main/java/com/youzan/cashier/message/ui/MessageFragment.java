/*
 * Shows the shop's messages in a paged list, loaded through a presenter, and opens a message when
 * its row is clicked. initView builds the adapter and list, then onRefresh clears the selection
 * and asks the presenter to load; the presenter answers through showMessages, setHasMore and
 * onLoadFinished. A refresh opens the first message as if it had been clicked. A click asks the
 * presenter to mark an unread message read, and onMarkReadSuccess later clears its red point. The
 * message then opens through its link or, without one, through its type in handleMessageAction.
 * selectedPosition is shared by the click paths and bindView to highlight the opened row, and
 * createPresenter must run before any of this, since it also fetches viewController from the host
 * MessageActivity.
 */
package com.youzan.cashier.message.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.entity.CertificationParamsEntity;
import com.youzan.cashier.core.http.entity.DeskCardParamsEntity;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.WithDrawParamsEntity;
import com.youzan.cashier.core.logic.shopverify.ShopVerifyProcessor;
import com.youzan.cashier.core.provider.table.Message;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.core.widget.RedPointView;
import com.youzan.cashier.core.widget.notification.HeadsUpManager;
import com.youzan.cashier.message.R;
import com.youzan.cashier.message.common.presenter.MessagePresenter;
import com.youzan.cashier.message.common.presenter.interfaces.IMessageContract;
import com.youzan.cashier.message.interfaces.IMessageViewController;
import com.youzan.router.Navigator;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageFragment extends BaseListFragment implements IMessageContract.IMessageView<List<Message>>,
        ItemClickSupport.OnItemClickListener {

    /**
     * Set in createPresenter; onRefresh and onLoadMore use it without a null check.
     */
    private IMessageContract.IMessagePresenter presenter;
    private TitanAdapter<Message> adapter;
    /**
     * Index of the row last opened, drawn with the highlight colour in bindView; -1 means no row,
     * and onRefresh resets it to that.
     */
    private int selectedPosition = -1;
    /**
     * Comes from the host MessageActivity in createPresenter and performs every page opening for
     * this list.
     */
    private IMessageViewController viewController;
    /**
     * Created in initView; its listener hands each verification result on to viewController.
     */
    private ShopVerifyProcessor shopVerifyProcessor;

    @Override
    public void showError() {
        // Switches the empty view to noDataStates[3] with the network-error text.
        setNoDataState(noDataStates[3], R.string.no_data_net_error);
    }

    /**
     * Wraps one id in a list so a single click uses the same presenter call as
     * markUnreadMessagesRead. An empty id sends no request. position is passed through to
     * onMarkReadSuccess.
     */
    private void markMessageRead(String msgId, int position) {
        if (!TextUtils.isEmpty(msgId)) {
            List<String> selectedMsgList = new ArrayList<>(1);
            selectedMsgList.add(msgId);
            presenter.markMessagesRead(selectedMsgList, position);
        }
    }

    // Messages without a link are handled by their type and JSON params
    @Deprecated
    private void handleMessageAction(Message msg, int position) {
        int type = msg.getMsgType();
        // With no params only types 70 and 131 open a page, but any type still becomes the
        // highlighted row.
        if (TextUtils.isEmpty(msg.getParams())) {
            if (type == 70) {
                viewController.showWebPage(HttpUtil.MOBILE_ACCOUNT_URL);
            } else if (type == 131) {
                viewController.showWebPage(HttpUtil.VERIFY_GOODS_URL);
            }
            selectedPosition = position;
            adapter.refreshAll();
        } else {
            try {
                // The params are parsed once into a JsonObject and then mapped to the entity for
                // the type. Any parse error lands in the catch, which only logs, so the highlight
                // is not moved.
                JsonObject jsonObject = new Gson().fromJson(msg.getParams(), JsonObject.class);
                if (type == 2) {
                    WithDrawParamsEntity params = new Gson().fromJson(jsonObject, WithDrawParamsEntity.class);
                    viewController.showWithdrawDetail(params);
                } else if (type == 30) {
                    DeskCardParamsEntity params = new Gson().fromJson(jsonObject, DeskCardParamsEntity.class);
                    viewController.showBillOrder(params, msg.getTitle());
                } else if (type == 3) {
                    CertificationParamsEntity params = new Gson().fromJson(jsonObject, CertificationParamsEntity.class);
                    viewController.showCertificationResult(params);
                } else if (type == 80) {
                    // Reads the stored shop info, or a new ShopInfo if none is stored. Only an
                    // admin role starts verification; anyone else gets a toast.
                    ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject(
                            "shop_info", ShopInfo.class, new ShopInfo());
                    if (shopInfo.isAdminRole()) {
                        shopVerifyProcessor.startVerify(getContext());
                    } else {
                        ToastUtil.show(R.string.shop_verify_please_contract_shop_owner_hint);
                    }
                } else if (type == 200 || type == 201) {
                    // If the params have no "url" key, get returns null and the call throws, which
                    // the catch below handles.
                    String url = jsonObject.get("url").getAsString();
                    viewController.showWebPage(url);
                }
                // Reached only when the branch above finished without throwing. refreshAll redraws
                // every row so the old highlight is removed as well.
                selectedPosition = position;
                adapter.refreshAll();
            } catch (Exception e) {
                LogUtil.error(tag, e.getMessage());
            }

        }
    }

    private void initShopVerifyProcessor() {
        // Each callback is dropped when viewController is null.
        shopVerifyProcessor = new ShopVerifyProcessor();
        shopVerifyProcessor.setListener(new ShopVerifyProcessor.OnShopVerifyListener() {
            @Override
            public void onCompanyVerify() {
                if (viewController != null) {
                    viewController.showCompanyVerify();
                }
            }

            @Override
            public void onIndividualVerify(ShopVerifyInfo info) {
                if (viewController != null) {
                    viewController.showIndividualVerify(info);
                }
            }

            @Override
            public void onVerifyStatus(ShopVerifyInfo info) {
                if (viewController != null) {
                    viewController.showVerifyStatus(info);
                }
            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setBackgroundRes(R.color.white);
        initShopVerifyProcessor();

        // bindView fills the title, the date built from createdTime as epoch milliseconds, and the
        // content. It then picks the icon, shows the red point for unread rows, and gives the
        // selectedPosition row its highlight background.
        adapter = new QuickAdapter<Message>(R.layout.layout_message_item) {
            @Override
            public void bindView(AutoViewHolder holder, int position, Message msg) {
                ((TextView) holder.getView(R.id.tvMessageTitle)).setText(msg.getTitle());
                ((TextView) holder.getView(R.id.tvMessageDate)).setText(DateUtil.formatDateTime(new Date(msg.getCreatedTime().longValue())));
                ((TextView) holder.getView(R.id.tvMessageContent)).setText(msg.getContent());

                YzImgView ivIcon = (YzImgView) holder.getView(R.id.ivMessageIcon);
                // A non-empty icon URL always wins. Otherwise the type picks a resource: type 2
                // loads ic_message_balance_withdraw, and a type not listed, such as 99, loads
                // ic_message_default.
                if (!TextUtils.isEmpty(msg.getIconUrl())) {
                    ivIcon.loadUrl(msg.getIconUrl());
                } else {
                    int type = msg.getMsgType();
                    if (type == 2) {
                        ivIcon.loadResource(R.mipmap.ic_message_balance_withdraw);
                    } else if (type == 30) {
                        ivIcon.loadResource(R.mipmap.ic_message_table_card);
                    } else if (type == 50) {
                        ivIcon.loadResource(R.mipmap.ic_message_invitation_cashier_success);
                    } else if (type == 3) {
                        ivIcon.loadResource(R.mipmap.ic_message_shop_verifity);
                    } else {
                        ivIcon.loadResource(R.mipmap.ic_message_default);
                    }
                }
                RedPointView readState = (RedPointView) holder.getView(R.id.ivMessageRedPoint);
                // readState 0 is unread here, matching the value onItemClick checks and the 1 that
                // onMarkReadSuccess sets.
                readState.setVisibility(msg.getReadState() == 0 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.message_container)
                        .setBackgroundResource(position == selectedPosition ?
                                R.color.goods_name_bg : R.drawable.list_item_bg);
            }
        };
        HorizontalDivider divider = new HorizontalDivider.Builder(getContext())
                .colorResId(R.color.line_list_split_color)
                .sizeResId(R.dimen.bg_border_width)
                .build();

        // The adapter is built before setAdapter, and onRefresh comes last so loading starts only
        // once the list is wired.
        addItemDecoration(divider);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        setOnItemClickListener(this);

        // The starting empty view, noDataStates[0] with the no-messages text.
        setNoDataState(noDataStates[0], R.string.no_data_message);
        onRefresh();
    }

    @Override
    public void onMarkReadSuccess(List<String> msgList, int position) {
        // The rows may have moved since the request, so every row holding one of the ids is
        // updated, wherever it stands.
        List<Message> rows = adapter.getData();
        // Sets readState to 1 and redraws each matching row, which hides its red point. Ids are
        // compared as strings, the form in which they were sent.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (msgList.contains(String.valueOf(rows.get(i).getMsgId()))) {
                rows.get(i).setReadState(1);
                adapter.refreshItem(i);
            }
        }
    }

    @Override
    public void onMarkReadFailed() {
    }

    @Override
    public void showMessages(List<Message> messages, boolean isRefreshOp) {
        if (isRefreshOp) {
            // A refresh replaces the data and then opens the first message as if it had been
            // clicked; an empty list shows the no-messages state instead.
            adapter.setData(messages);
            // The empty view is updated before the auto-click so it matches the new data.
            updateEmptyView();
            if (!messages.isEmpty()) {
                // For example, a refresh returning 5 messages opens message 0, asks for it to be
                // marked read if readState is 0, and highlights it. The null parent and view are
                // never read by onItemClick.
                onItemClick(null, null, 0, 0);
            }
        } else {
            // Loading more only appends rows; no row is opened.
            adapter.addData(messages);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        getListView().setHasMore(hasMore);
    }

    @Override
    public void onLoadFinished(boolean isRefreshOp) {
        // Only a load-more stops the footer and hides loading; after a refresh this method does
        // nothing.
        if (!isRefreshOp) {
            finishLoadMore();
            hideLoading();
        }
    }

    /**
     * Sends one request for every unread message; onMarkReadSuccess then updates every row whose
     * id is in it.
     */
    public void markUnreadMessagesRead() {
        // Stops when there are no rows or createPresenter has not run yet.
        if (adapter.getData() == null || adapter.getData().size() == 0 || presenter == null) {
            return;
        }
        List<String> msgIds = new ArrayList<>();
        // Ends as the index of the last unread row. For example, read states [0,1,0,1] send the
        // ids of rows 0 and 2 with position 2.
        int position = 0;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getReadState() == 0) {
                msgIds.add(String.valueOf(adapter.getData().get(i).getMsgId()));
                position = i;
            }
        }
        if (msgIds.size() > 0) {
            presenter.markMessagesRead(msgIds, position);
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreMessages();
    }

    @Override
    protected IPresenter createPresenter() {
        // Also binds this fragment as the view and fetches viewController. The cast throws
        // ClassCastException if the host is not a MessageActivity.
        presenter = new MessagePresenter();
        presenter.setView(this);
        viewController = ((MessageActivity) getHostActivity()).getViewController();
        return presenter;
    }

    @Override
    public void reload(Bundle savedInstanceState) {
        if (presenter != null) {
            // Scrolls to the top before refreshing, and the refresh clears the selection and opens
            // the first message again.
            recyclerView.getLayoutManager().scrollToPosition(0);
            onRefresh();
        }
    }

    @Override
    public void onItemClick(@Nullable RecyclerView parent, @Nullable View view, int position, long id) {
        // Throws if the position is outside the data.
        Message message = adapter.getData().get(position);
        if (message != null) {
            // The mark-read request is sent before the message opens, whichever path then opens
            // it.
            if (message.getReadState() == 0) {
                markMessageRead(String.valueOf(message.getMsgId()), position);
            }
            if (!TextUtils.isEmpty(message.getLink())) {
                // The link picks the target class through Navigator, and the query params parsed
                // from the same link URI are passed with it.
                Class<?> targetClazz = Navigator.getTargetClass(message.getLink());
                viewController.openPage(targetClazz, HttpUtil.parseParams(Uri.parse(message.getLink())));
                selectedPosition = position;
                adapter.refreshAll();
            } else {
                // A message without a link falls back to the type-based handler.
                handleMessageAction(message, position);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Cleared before loading so the old highlight index does not carry over to the new rows.
        selectedPosition = -1;
        presenter.loadMessages();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the list becomes visible, all heads-up notifications are dismissed.
        HeadsUpManager.getInstance(getContext()).dismissAll();
    }
}
