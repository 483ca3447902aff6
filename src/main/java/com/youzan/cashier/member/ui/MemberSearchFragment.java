/*
 * Turns the text in the search field into a member query and reports the outcome either to the
 * attached host or in the result text. onAttach keeps the host only if it implements
 * OnMemberSearchListener. onViewCreated binds the three views and wires both the button and the
 * keyboard action to search. onDestroyView drops pending queries, so a late reply does not reach
 * views that are gone. Subclasses reach the views and the subscription container through the
 * protected fields.
 */
package com.youzan.cashier.member.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberSearchListener;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.service.MemberListTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * Finds a member by the mobile, name or card number typed in and hands the first match to the
 * host (OnMemberSearchListener.onMemberFound); no match says so below the field. The close button
 * is hidden here; MemberSearchCloseFragment shows it.
 */
public class MemberSearchFragment extends BaseFragment {

    protected ImageView closeDetailView;
    protected EditText searchEdit;
    protected TextView resultView;
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    private OnMemberSearchListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves this null. Searches still run and
        // still show the no-match text, but a found member is passed to no one.
        listener = context instanceof OnMemberSearchListener ? (OnMemberSearchListener) context : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeDetailView = (ImageView) view.findViewById(R.id.iv_close_detail);
        searchEdit = (EditText) view.findViewById(R.id.member_search_edit);
        resultView = (TextView) view.findViewById(R.id.member_search_result);
        // The click handler below stays wired while the view is hidden, so a subclass only has to
        // make the view visible.
        closeDetailView.setVisibility(View.GONE);
        closeDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view.findViewById(R.id.member_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search key and the done key start a query, and returning true marks the
                // action handled. Every other action returns false and gets its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /** Searches the typed text; an empty field only asks for a mobile. */
    protected void search() {
        // Because of the trim, a field holding only spaces counts as empty and never reaches the
        // server.
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            resultView.setText(R.string.not_input_phone);
            return;
        }
        // Clears any earlier message before the new query runs, so an old no-match text does not
        // stay on screen during it.
        resultView.setText("");
        // The query uses the key alone, with the other arguments fixed. Its subscription goes into
        // subscriptions so that onDestroyView can drop it.
        subscriptions.add(new MemberListTask().queryMembers(key, null, null, 0, 1, true)
                .subscribe(new NetProgressSubscriber<SimpleListResponse<Member>>(getContext()) {
                    @Override
                    public void onNext(SimpleListResponse<Member> response) {
                        // A null reply, a null list and an empty list all count as no match. When
                        // there is a match, only element 0 is passed on and any further members
                        // are ignored.
                        if (response == null || response.list == null || response.list.isEmpty()) {
                            resultView.setText(R.string.member_search_none);
                        } else if (listener != null) {
                            listener.onMemberFound(response.list.get(0));
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes pending queries but leaves the container usable, so a search after
        // the view is recreated can still add to it.
        subscriptions.clear();
    }
}
