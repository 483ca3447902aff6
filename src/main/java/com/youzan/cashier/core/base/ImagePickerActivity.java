/*
 * Lists the paths of the device's images from MediaStore, newest first, and returns the chosen
 * paths to the calling fragment. The caller's PickParamsHolder travels in the intent under
 * "pick_params". The selection is kept in one ArrayList that survives recreation through the saved
 * state. Each click updates that list according to the params, and done() copies it into the
 * result and finishes.
 */
package com.youzan.cashier.core.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.youzan.cashier.core.R;

import java.util.ArrayList;

/**
 * Picks images from the device's pictures (MediaStore). The paths chosen come back as the string
 * list extra "selected_items". Single choice returns on the first tap; otherwise taps toggle up to
 * maxCount paths and the confirm button returns once minCount are chosen.
 */
public class ImagePickerActivity extends Activity {

    public static final String EXTRA_SELECTED = "selected_items";
    private static final String EXTRA_PARAMS = "pick_params";

    /** What may be picked. mode is kept for the caller (1: avatar) and changes nothing here. */
    public static class PickParamsHolder implements java.io.Serializable {
        int mode;
        /**
         * With the defaults, exactly one image may be chosen and at least one is needed to
         * confirm.
         */
        int maxCount = 1;
        int minCount = 1;
        /**
         * When true, the list shows no checkmarks, the confirm button is hidden and the first tap
         * returns that one path.
         */
        boolean singleChoice;

        public PickParamsHolder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public PickParamsHolder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public PickParamsHolder setMinCount(int minCount) {
            this.minCount = minCount;
            return this;
        }

        public PickParamsHolder setSingleChoice(boolean singleChoice) {
            this.singleChoice = singleChoice;
            return this;
        }
    }

    public static void start(Fragment fragment, PickParamsHolder params, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ImagePickerActivity.class);
        // PickParamsHolder is Serializable, so it can travel in the intent as it is.
        intent.putExtra(EXTRA_PARAMS, params);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, PickParamsHolder params, int requestCode) {
        start(fragment, params, requestCode);
    }

    /**
     * The paths chosen so far, in tap order; the saved state restores it in onCreate before the
     * list is built.
     */
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_SELECTED, new ArrayList<>(selected));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList(EXTRA_SELECTED);
            if (saved != null) {
                selected.addAll(saved);
            }
        }
        PickParamsHolder p = (PickParamsHolder) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // A missing extra falls back to the defaults: multiple choice with a maximum and a minimum
        // of one.
        final PickParamsHolder params = p != null ? p : new PickParamsHolder();
        final ArrayList<String> paths = imagePaths();
        ListView list = (ListView) findViewById(R.id.image_picker_list);
        // In multiple mode the ListView toggles checkmarks itself; the click listener unchecks the
        // row again whenever it refuses a tap.
        list.setChoiceMode(params.singleChoice ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        list.setEmptyView(findViewById(R.id.image_picker_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // In multiple mode there are three cases. A path already chosen is removed and
                // unchecked. A new path is added while fewer than maxCount are chosen. Otherwise
                // the row's check is reverted. For example, with maxCount 2 and two paths chosen,
                // tapping a third leaves the selection at two.
                if (params.singleChoice) {
                    selected.add(path);
                    done();
                } else if (selected.remove(path)) {
                    ((ListView) parent).setItemChecked(position, false);
                } else if (selected.size() < params.maxCount) {
                    selected.add(path);
                } else {
                    ((ListView) parent).setItemChecked(position, false);
                }
            }
        });
        Button confirm = (Button) findViewById(R.id.image_picker_confirm);
        confirm.setVisibility(params.singleChoice ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below minCount the tap does nothing; for example, with minCount 2 and one path
                // chosen the screen stays open.
                if (selected.size() >= params.minCount) {
                    done();
                }
            }
        });
    }

    private void done() {
        Intent data = new Intent();
        // A copy is put in the result, so it does not share the live selection list.
        data.putStringArrayListExtra(EXTRA_SELECTED, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private ArrayList<String> imagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        // Asks only for the file path column, sorted by DATE_ADDED descending so the newest images
        // come first.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the ListView then shows its empty view.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    paths.add(c.getString(0));
                }
            } finally {
                // Closed in finally, so a failure while reading still releases the cursor.
                c.close();
            }
        }
        return paths;
    }
}
