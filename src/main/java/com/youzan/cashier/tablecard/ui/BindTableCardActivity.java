/*
 * Takes a card code from the link or from the keyboard and sends the bind request. On success it
 * tells other screens through RxBus, opens the card's detail and closes itself. The request's
 * subscription is kept in a CompositeSubscription that onDestroy clears, which unsubscribes it so
 * no callback runs on a destroyed screen.
 */
package com.youzan.cashier.tablecard.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.BindTableCardSuccess;
import com.youzan.cashier.tablecard.R;
import com.youzan.cashier.tablecard.common.service.TableCardTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.router.Navigator;

import rx.subscriptions.CompositeSubscription;

/**
 * Binds a printed table card to the shop (//deskcard/bind): its code comes scanned ("code") or is
 * typed in. Once bound the card's detail opens.
 */
public class BindTableCardActivity extends AbsBaseActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private EditText codeInput;

    @Override
    protected int getLayoutId() {
        return R.layout.tablecard_bind_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.table_card_bind);
        super.onCreate(savedInstanceState);
        codeInput = (EditText) findViewById(R.id.table_card_bind_code);
        // A scanned code arrives as the "code" extra; when it is absent or empty, the field stays
        // blank for typing.
        String code = getIntent().getStringExtra("code");
        if (!TextUtils.isEmpty(code)) {
            codeInput.setText(code);
        }
        findViewById(R.id.table_card_bind_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a code of only spaces counts as empty in
                // bind.
                bind(codeInput.getText().toString().trim());
            }
        });
    }

    private void bind(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.table_card_bind_empty_error);
            return;
        }
        subscriptions.add(new TableCardTask().bind(code).subscribe(new NetSilentSubscriber<TableCard>() {
            @Override
            public void onNext(TableCard card) {
                ToastUtil.show(R.string.table_card_bind_success);
                // TableCardActivity listens for this event and reloads its list, so a list that is
                // already open shows the newly bound card.
                RxBus.getInstance().post(new BindTableCardSuccess());
                Bundle bundle = new Bundle();
                // TableCardActivity reads the card to show under this same key.
                bundle.putString("TABLE_CARD_CODE", card.code);
                new Navigator.Builder(BindTableCardActivity.this).setExtras(bundle).build().navigate("//deskcard/detail");
                // Finishing after navigating takes the bind screen off the back stack.
                finish();
            }

            @Override
            public void onError(NetException e) {
                // super handles the error first; then the server's message is shown as a toast.
                super.onError(e);
                ToastUtil.show(e.getMessage());
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }
}
