// Stand-in for the maker's app-update library (com.youzan.genesis, not served): asks with a dialog
// whether to update and, on yes, hands the download URL to the system (ACTION_VIEW), which
// downloads the package; there is no in-app download here, so showProgress has nothing to show.
package com.youzan.genesis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UpdateApp {

    private final Builder builder;

    private UpdateApp(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Context context = builder.context;
        new AlertDialog.Builder(context)
                .setTitle(builder.title != null ? builder.title : builder.appName)
                .setMessage(builder.content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Context context;
        private final String appName;
        private final String url;
        private String title;
        private String content;

        public Builder(Context context, String appName, String url) {
            this.context = context;
            this.appName = appName;
            this.url = url;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder showProgress(boolean showProgress) {
            return this;
        }

        public UpdateApp build() {
            return new UpdateApp(this);
        }
    }
}
