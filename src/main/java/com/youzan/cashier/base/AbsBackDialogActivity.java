package com.youzan.cashier.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashierhd.R;

/**
 * A small activity shown as a dialog (theme BaseDialogActivity): a bar with a back button and the
 * title above the subclass's getLayoutId() content. Back closes it.
 */
public class AbsBackDialogActivity extends AbsBaseActivity {

    private TextView titleView;

    @Override
    public void setContentView(int layoutResID) {
        View root = LayoutInflater.from(this).inflate(R.layout.base_activity_back_dialog, null);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.base_content);
        // The subclass layout is attached inside base_content of the frame.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        titleView = (TextView) root.findViewById(R.id.base_title);
        titleView.setText(getTitle());
        root.findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The View overload binds Butterknife against the whole frame, the subclass's views
        // included.
        setContentView(root);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The title can change before any content is set, when there is no title view yet.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
