/*
 * Binds each Member to one row of member_layout_member_list_item through the QuickAdapter base,
 * filling the row's name and mobile text views in convert.
 */
package com.youzan.cashier.member.common.ui;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

/** Rows of the member list: name (or a placeholder) and mobile. */
public class MemberListAdapter extends QuickAdapter<Member> {

    /**
     * Kept only to read the placeholder string for nameless members.
     */
    private final Context context;

    public MemberListAdapter(Context context, List<Member> members) {
        super(R.layout.member_layout_member_list_item, members);
        this.context = context;
    }

    @Override
    public void convert(AutoViewHolder holder, int position, Member member) {
        // A null or empty name falls back to R.string.member_no_name, so a nameless member still
        // gets a label.
        holder.getTextView(R.id.member_list_item_name).setText(TextUtils.isEmpty(member.name)
                ? context.getString(R.string.member_no_name) : member.name);
        holder.getTextView(R.id.member_list_item_mobile).setText(member.mobile);
    }
}
