/*
 * Builds the dialog's layout in code: title, sample image and a button that opens the
 * single-choice picker under REQUEST_PICK. The picker's result comes back to onActivityResult,
 * which sets the chosen paths on the event read from the arguments and posts it. The event travels
 * in the arguments, so it must be Serializable.
 */
package com.youzan.cashier.core.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChoosePicEvent;

import java.util.ArrayList;

/**
 * A dialog that shows a sample picture and its title and lets the user pick one picture from the
 * device (ImagePickerActivity); the path picked is posted on the RxBus in the event given.
 */
public class PicChooseFragment extends DialogFragment {

    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_PICK = 1;

    public static PicChooseFragment newInstance(ChoosePicEvent event, int sampleResId, String title) {
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        args.putInt("sample", sampleResId);
        args.putString("title", title);
        PicChooseFragment fragment = new PicChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp of padding, converted to pixels.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getActivity());
        title.setText(getArguments().getString("title"));
        root.addView(title);
        ImageView sample = new ImageView(getActivity());
        sample.setImageResource(getArguments().getInt("sample"));
        root.addView(sample);
        Button pick = new Button(getActivity());
        pick.setText(R.string.pic_choose_from_album);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with the fragment itself, so the result comes to this fragment's
                // onActivityResult.
                ImagePickerActivity.start(PicChooseFragment.this,
                        new ImagePickerActivity.PickParamsHolder().setSingleChoice(true), REQUEST_PICK);
            }
        });
        root.addView(pick);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a foreign request or a missing intent returns early and leaves the
        // dialog open.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(ImagePickerActivity.EXTRA_SELECTED);
        if (paths != null && !paths.isEmpty()) {
            ChoosePicEvent event = (ChoosePicEvent) getArguments().getSerializable("event");
            // Only a non-empty list is posted; an empty or missing list still closes the dialog
            // below.
            event.setPaths(paths);
            RxBus.getInstance().post(event);
        }
        // Reached for every OK result that carries an intent, whether or not anything was posted.
        dismiss();
    }
}
