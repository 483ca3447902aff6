/*
 * Shows the shop's member cards as a single-choice list and, on a tap, hands the member and the
 * tapped card to the host's member view through openShipAddEdit. createPresenter links the
 * presenter to this view, onViewCreated builds the list and asks for cards, and the presenter
 * answers through showCards. showCards rebuilds every row from the cards list and checks the row
 * whose id matches the "member_card_detail" argument. onRestoreState repeats the load, but only
 * once the list exists.
 */
package com.youzan.cashier.member.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardManagePresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the card for a member being added (MemberAddSecondFragment's card row): lists the shop's
 * valid cards with the current one ("member_card_detail") checked; a tap hands the member and the
 * chosen card back to the add screen.
 */
public class MemberAddChooseCardFragment extends BaseFragment
        implements IMemberCardManageContract.IMemberCardManageView<MemberCardAddEntity> {

    /**
     * Kept parallel to the adapter's rows, because showCards adds one name per card in the same
     * order; row position N is cards.get(N).
     */
    private final List<MemberCardAddEntity> cards = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private MemberCardManagePresenter presenter;
    private IMemberView memberView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MemberActivity or this cast throws ClassCastException; chooseCard
        // needs memberView.
        memberView = ((MemberActivity) activity).getMemberView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_add_choose_card;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberCardManagePresenter();
        // Without setView the presenter has nowhere to send showCards.
        presenter.setView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bt_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) view.findViewById(R.id.member_choose_card_list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes cards directly, which holds because the adapter is rebuilt
                // from cards on every showCards.
                chooseCard(cards.get(position));
            }
        });
        presenter.loadCards(true);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        // Shown again with another member or card: reload so the check follows the new card.
        if (presenter != null && listView != null) {
            // A null listView means onViewCreated has not run yet, and it will load the cards
            // itself.
            presenter.loadCards(true);
        }
    }

    private void chooseCard(MemberCardAddEntity card) {
        Bundle args = new Bundle();
        // Passes on the member from this fragment's own arguments, so getArguments must not be
        // null here.
        args.putParcelable("member_detail", getArguments().<Member>getParcelable("member_detail"));
        args.putParcelable("member_card_detail", card);
        memberView.openShipAddEdit(args);
    }

    @Override
    public void showCards(List<MemberCardAddEntity> result, boolean replace) {
        // With replace the list starts over; without it the result is appended, and a null result
        // changes nothing but the rows are still rebuilt.
        if (replace) {
            cards.clear();
        }
        if (result != null) {
            cards.addAll(result);
        }
        MemberCardAddEntity selected = getArguments().getParcelable("member_card_detail");
        adapter.clear();
        // Old checks are cleared first so a stale row index does not stay checked after the rows
        // change.
        listView.clearChoices();
        for (int i = 0; i < cards.size(); i++) {
            adapter.add(cards.get(i).name);
            // Cards are matched by id, not by reference, because the argument is a separate
            // parcelled object; with selected id 7 and card ids [3, 7, 9], row 1 is checked.
            if (selected != null && selected.id == cards.get(i).id) {
                listView.setItemChecked(i, true);
            }
        }
    }

    /** The presenter passes "another page exists" here; the first page (50 cards) is all this list shows. */
    @Override
    public void showLoading(boolean hasMore) {
    }

    /** No pull-to-refresh here. */
    @Override
    public void setRefreshing(boolean refreshing) {
    }
}
