// Plain stand-in for the maker's log library screen (com.youzan.mobile.zanlog, not served; not
// rebuilt): the log upload page. The image cloud can't be reached, so it shows for which account
// and token the upload was asked and uploads nothing.
package com.youzan.mobile.zanlog.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class QiNiuUploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("日志上传: " + getIntent().getStringExtra("upload_account")
                + "\n" + getIntent().getStringExtra("qiniu_upload_token"));
        setContentView(text);
    }
}
