/*
 * Lists the usable cards by name and finishes with the tapped card as the result. The presenter is
 * built in createPresenter and sends pages back through showCards. When showLoading is told that
 * another page exists, it requests that page at once, so pages keep loading until the presenter
 * reports none left. cards and the adapter stay aligned index for index, and the click handler
 * relies on this.
 */
package com.youzan.cashier.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.presenter.member.interfaces.IMemberCardSelectView;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardManagePresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the shop's usable member cards (route //scrm/member/select) and returns it as the
 * result extra "SELECTED_CARD".
 */
public class SelectMemberCardActivity extends AbsBaseActivity implements IMemberCardSelectView,
        IMemberCardManageContract.IMemberCardManageView<MemberCardAddEntity> {

    private final List<MemberCardAddEntity> cards = new ArrayList<>();
    private MemberCardManagePresenter presenter;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_add_choose_card;
    }

    @Override
    protected IPresenter createPresenter() {
        // The presenter is kept in a field as well as returned, so onCreate and showLoading can
        // call it directly.
        presenter = new MemberCardManagePresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.bt_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.member_choose_card_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMemberCardSelected(cards.get(position));
            }
        });
        // Requests the first page; each page arrives in showCards.
        presenter.loadCards(false);
    }

    @Override
    public void onMemberCardSelected(MemberCardAddEntity card) {
        setResult(RESULT_OK, new Intent().putExtra("SELECTED_CARD", card));
        finish();
    }

    @Override
    public void showCards(List<MemberCardAddEntity> result, boolean replace) {
        // With replace true the list starts over; with false the page is added after the cards
        // already held. A null page adds nothing, but the list is still redrawn.
        if (replace) {
            cards.clear();
        }
        if (result != null) {
            cards.addAll(result);
        }
        // The adapter is rebuilt from the full list each time, so its rows match cards index for
        // index and a tap maps to the right card.
        adapter.clear();
        for (MemberCardAddEntity card : cards) {
            adapter.add(card.name);
        }
    }

    /** The presenter passes "another page exists" here: load it too. */
    @Override
    public void showLoading(boolean hasMore) {
        if (hasMore) {
            presenter.loadNextPage();
        }
    }

    /**
     * Nothing on this screen reacts to the refresh state.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
    }
}
