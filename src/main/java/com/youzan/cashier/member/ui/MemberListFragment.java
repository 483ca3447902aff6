/*
 * Lists members in a paged, pull-to-refresh list with a search box and reports the chosen member
 * to the host's IMemberView. onViewCreated reads the arguments into a MemberSearchModel and starts
 * the first search. A search key action or a refresh fills the model through fillSearchModel and
 * calls MemberListPresenter.search; load-more asks for the next page. The presenter answers
 * through showPage, setHasMore, showLoading and showLoadError. Page 1 replaces the shared members
 * list and later pages are appended.
 */
package com.youzan.cashier.member.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForVisible;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberSearchListener;
import com.youzan.cashier.core.widget.member.MemberSearchView;
import com.youzan.cashier.member.common.MemberSearchModel;
import com.youzan.cashier.member.common.presenter.MemberListPresenter;
import com.youzan.cashier.member.common.ui.MemberListAdapter;
import com.youzan.cashierhd.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MemberListFragment extends BaseListFragment implements MemberListPresenter.IMemberListView,
        ItemClickSupport.OnItemClickListener {

    @BindView(R.id.searchview) MemberSearchView mSearchView;

    @CheckForVisible(101100L)
    @BindView(R.id.add_member) ImageView mAddMember;

    private QuickAdapter<Member> adapter;
    /**
     * Shared with the adapter; item-click positions index straight into this list.
     */
    private List<Member> members = new ArrayList<>();
    private String cardId;
    private boolean isMember;
    private MemberSearchModel searchModel;
    private IMemberView memberView;
    private OnMemberSearchListener searchListener;
    /**
     * When true, the first page does not open its first member in detail. It is reset after any
     * non-null page, so this happens only once.
     */
    private boolean fromScan = false;

    private MemberListPresenter presenter;

    /**
     * Sets exactly one field from the key. Non-numeric text goes to name, a numeric mobile number
     * to mobile, and any other number to cardNo. For example, "Ann" becomes the name. An empty key
     * leaves the model unchanged.
     */
    private void fillSearchModel(MemberSearchModel model){
        String key = mSearchView.getEditText().getText().toString();
        if(!TextUtils.isEmpty(key)) {
            if(!StringUtil.isNumeric(key)) {
                model.name = key;
            } else if(StringUtil.isMobile(key)) {
                model.mobile = key;
            } else {
                model.cardNo = key;
            }
        }
    }

    private void initViews(){
        final Bundle bundle = getArguments();
        // When a card id is given, the add-member button is hidden and the model filters by that
        // card.
        cardId = bundle.getString("member_card_id");
        isMember = bundle.getBoolean("MEMBER_IS_MEMBER");
        searchModel = new MemberSearchModel();
        searchModel.cardId = cardId;

        mAddMember.setVisibility(TextUtils.isEmpty(cardId) ? View.VISIBLE : View.GONE);
        fromScan = getArguments().getBoolean("MEMBER_IS_FROM_SCAN", false);

        mSearchView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and empty text only shows a toast. The method
                // returns false, so the IME still does its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(v.getText().toString())) {
                        ToastUtil.show(com.youzan.cashier.member.R.string.member_search_edit_error);
                    } else {
                        // A fresh model drops the cardId filter and any fields from an earlier key
                        // before onRefresh fills in the new key.
                        searchModel = new MemberSearchModel();
                        onRefresh();

                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });

        // Tapping the scan icon tells the host, if one is attached, that the search was cleared.
        mSearchView.getScanView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchListener != null) {
                    searchListener.onSearchCleared();
                }
            }
        });

        // The adapter shares the members list, so showPage only has to mutate that list and
        // notify.
        adapter = new MemberListAdapter(getContext(), members);
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setOnItemClickListener(this);
        setEmptyView(emptyImages[0], com.youzan.cashier.member.R.string.no_data);
    }

    @Override
    public void showPage(int page, List<Member> memberPage) {
        // A null page is ignored entirely, and fromScan keeps its value.
        if(memberPage != null) {
            if(page == 1) {
                members.clear();
            }
            members.addAll(memberPage);
            adapter.setData(members);
            adapter.notifyDataSetChanged();

            // On a non-empty first page, unless it came from a scan, the first member opens in the
            // host's detail view and the list scrolls to the top.
            if(!fromScan && page == 1 && members.size() > 0 && memberView != null) {
                memberView.showMemberDetail(members.get(0));
                recyclerView.scrollToPosition(0);
            }

            fromScan = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Loading is shown before the first search; showLoading(false) later hides it and also
        // ends any pull-to-refresh.
        showLoading(true);
        presenter.search(searchModel, isMember);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    @Override
    public void showLoading(boolean showLoading) {
        if(showLoading) {
            showLoadingView();
        } else {
            hideLoadingView();
            finishRefreshing();
        }
    }

    @Override
    public int getLayoutId() {
        return com.youzan.cashier.member.R.layout.member_fragment_member_list;
    }

    @OnClick(R.id.add_member) void addMember() {
        memberView.showShip();
    }

    /** Shown again by the host (a member was added): the list loads anew. */
    @Override
    public void reload(Bundle args) {
        onRefresh();
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    @Override
    public void showLoadError() {
        // The error view appears only when no rows are shown; otherwise the loaded rows stay
        // visible.
        if(members.size() <= 0) {
            showErrorView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The search action may replace the model, so it is recreated here if it is null.
        if(searchModel == null) searchModel = new MemberSearchModel();
        fillSearchModel(searchModel);
        presenter.search(searchModel, isMember);
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    protected IPresenter createPresenter() {
        // The host must be a MemberActivity that also implements OnMemberSearchListener, or these
        // casts throw a ClassCastException.
        memberView = ((MemberActivity)getActivity()).getMemberView();
        searchListener = (OnMemberSearchListener) getActivity();
        presenter = new MemberListPresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The position indexes members directly; memberView is not null-checked here, unlike in
        // showPage.
        memberView.showMemberDetail(members.get(position));
    }
}
