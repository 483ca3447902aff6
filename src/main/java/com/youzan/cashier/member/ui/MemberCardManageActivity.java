/*
 * Lists the shop's member cards and shows the tapped card in the detail pane through the fragment
 * controller. The add button offers a card type and opens MemberCardAddAndEditActivity with an
 * add-mode extra. Cards load through the presenter into showCards. showLoading asks for the next
 * page whenever more exist, so the whole list is fetched page after page. Any UpdateMemberCardList
 * event, including the one refreshCard posts, reloads the list from the start. The RxBus
 * subscription lives from onCreate to onDestroy.
 */
package com.youzan.cashier.member.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.custom.MemberCardAddOrEditEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.NoMemberCardList;
import com.youzan.cashier.core.rxbus.event.UpdateMemberCardList;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardManagePresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The shop's member cards (route //scrm/member/membercardlist): the list on the left (switched-off
 * cards too), the chosen card's detail on the right, and a button that creates a card.
 */
public class MemberCardManageActivity extends AbsBaseActivity implements ICardView,
        IMemberCardManageContract.IMemberCardManageView<MemberCardAddEntity> {

    /**
     * Parallel to the adapter's rows, because showCards adds one label per card in the same order.
     */
    private final List<MemberCardAddEntity> cards = new ArrayList<>();
    private MemberCardManagePresenter presenter;
    private ArrayAdapter<String> adapter;
    private Subscription updates;

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_card_manage;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberCardManagePresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) findViewById(R.id.member_card_manage_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cards directly, which is valid because the adapter is
                // rebuilt from cards.
                showDetail(cards.get(position));
            }
        });
        findViewById(R.id.member_card_manage_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypeAndAdd();
            }
        });
        // Any UpdateMemberCardList reloads, including the ones refreshCard posts from this screen;
        // onDestroy ends the subscription.
        updates = RxBus.getInstance().observeEvent(UpdateMemberCardList.class).subscribe(new Action1<UpdateMemberCardList>() {
            @Override
            public void call(UpdateMemberCardList event) {
                presenter.loadCards(true);
            }
        });
        presenter.loadCards(true);
    }

    /**
     * Returns this activity as the ICardView for callers that need card navigation.
     */
    public ICardView getCardNavigator() {
        return this;
    }

    private void showDetail(MemberCardAddEntity card) {
        Bundle args = new Bundle();
        args.putParcelable("member_card_detail", card);
        // Puts the detail fragment in the right-hand container, passing the card under
        // "member_card_detail".
        getFragmentController().showFragment(MemberCardDetailFragment.class, R.id.member_card_manage_detail, args);
    }

    private void chooseTypeAndAdd() {
        List<String> types = Arrays.asList(getResources().getStringArray(R.array.member_card_add_types));
        DialogUtil.showListDialog(this, getString(R.string.member_select_create_card_type), types,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MemberCardAddOrEditEntity mode = new MemberCardAddOrEditEntity();
                        mode.isAddMode = true;
                        // Index 0 of the type list starts an ordinary card and any other index
                        // starts a level card, which the editor turns into grantType 3 or 1.
                        mode.isLevelCard = which != 0;
                        Bundle args = new Bundle();
                        args.putParcelable("ARGS_MEMBER_CARD_ADD_MODE", mode);
                        initCard(args);
                    }
                });
    }

    @Override
    public void showCard(MemberCardAddEntity card) {
        // Only state 3 is handled here; other cards change nothing on this screen.
        if (card.state == 3) {
            // Deleted: its detail closes.
            Fragment detail = getSupportFragmentManager().findFragmentById(R.id.member_card_manage_detail);
            if (detail != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state has been saved, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction().remove(detail).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void refreshCard() {
        // This screen's own subscription hears this event and reloads the list.
        RxBus.getInstance().post(new UpdateMemberCardList());
    }

    @Override
    public void initCard(Bundle args) {
        Intent intent = new Intent(this, MemberCardAddAndEditActivity.class);
        // The bundle keys become intent extras, which the editor reads as
        // "ARGS_MEMBER_CARD_ADD_MODE" and "member_card_detail".
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void showCards(List<MemberCardAddEntity> result, boolean replace) {
        if (replace) {
            cards.clear();
        }
        if (result != null) {
            cards.addAll(result);
        }
        adapter.clear();
        for (MemberCardAddEntity card : cards) {
            // Switched-off cards (isAvailable 0) get the disabled suffix after their name.
            adapter.add(card.isAvailable == 0 ? card.name + getString(R.string.member_card_disabled_suffix) : card.name);
        }
        // Posts after every rebuild that leaves the list empty, so an empty reload posts the event
        // again.
        if (cards.isEmpty()) {
            RxBus.getInstance().post(new NoMemberCardList());
        }
    }

    @Override
    public void showLoading(boolean hasMore) {
        // The next page is requested at once instead of on scroll, so all pages load one after
        // another.
        if (hasMore) {
            presenter.loadNextPage();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updates is set in onCreate, so it is not null here.
        updates.unsubscribe();
    }
}
