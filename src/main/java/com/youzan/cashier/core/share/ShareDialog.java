/*
 * Bottom-anchored share sheet: the constructor ensures a default icon image exists on disk, sets
 * up the window and builds one HunterView item per share target, and share(data) stores the
 * payload and shows the dialog. Tapping an item lets the callback, if set, replace the stored
 * payload for that target, calls the matching ShareUtil method, then closes the dialog 200 ms
 * later through dismissDelayed. The SMS item is listed only when the device can send SMS, and
 * cancel, back-press and outside taps go through the same delayed dismiss.
 */
package com.youzan.cashier.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qima.hunterview.HunterItem;
import com.qima.hunterview.HunterView;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.share.entity.ShareData;
import com.youzan.cashier.core.share.entity.ShareToQQItem;
import com.youzan.cashier.core.share.entity.ShareToQQZoneItem;
import com.youzan.cashier.core.share.entity.ShareToSMS;
import com.youzan.cashier.core.share.entity.ShareToWXItem;
import com.youzan.cashier.core.share.entity.ShareToWXTimelineItem;
import com.youzan.cashier.core.share.entity.ShareToWeiboItem;
import com.youzan.cashier.core.util.DeviceUtil;
import com.youzan.cashier.core.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    private View contentView;
    private Activity activity;
    private HunterView hunterView;

    // 自定义参数
    private ShareCallback callback;
    /**
     * Payload shared by every item; share() sets it and a callback override overwrites it, so a
     * later tap on a target without its own override reuses the last replaced payload.
     */
    private ShareData shareData;
    private ShareUtil shareUtil;

    private ShareToWXItem wxItem;
    private ShareToWXTimelineItem wxTimelineItem;
    private ShareToQQItem qqItem;
    private ShareToQQZoneItem qqZoneItem;
    private ShareToWeiboItem weiboItem;
    private ShareToSMS smsItem;

    public ShareDialog(Activity activity) {
        super(activity, R.style.ShareDialogStyle);
        this.activity = activity;
        // Must exist before setShareIcon below, which forwards to it.
        shareUtil = new ShareUtil(this.activity);

        //init default share icon
        if (!new File(FileUtil.IMAGE_DIR + "default_icon.png").exists()) {
            // The image is written once under FileUtil.IMAGE_DIR; later dialogs skip decoding the
            // bitmap because the existence check finds the file.
            FileUtil.saveBitmap(activity,BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_shop_default_icon), "default_icon.png");
        }
        // Default icon handed to ShareUtil; callers can change it through the public setShareIcon.
        setShareIcon(R.mipmap.ic_shop_default_icon);

        // Order matters: initShareItems configures hunterView, which is only assigned inside
        // initView.
        initView();
        initShareItems();
    }

    /**
     * Closes the dialog after 200 ms on a Handler bound to the calling thread's looper, and skips
     * the close if the activity is finishing by then.
     */
    private void dismissDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    ShareDialog.this.dismiss();
                }
            }
        }, 200);
    }

    private void initShareItems() {
        wxItem = new ShareToWXItem() {
            @Override
            public void onClick(Activity context, String itemTitle) {
                // A non-null callback value for this target wins; otherwise the payload from
                // share() is used, so shareData must be non-null by the time an item is tapped.
                if (callback != null && callback.getWXShareData() != null) {
                    shareData = callback.getWXShareData();
                }
                shareUtil.shareToWX(shareData.title, shareData.content, shareData.url, shareData.imageUrl);
                dismissDelayed();
            }
        };
        wxTimelineItem = new ShareToWXTimelineItem() {
            @Override
            public void onClick(Activity context, String itemTitle) {
                if (callback != null && callback.getWXTimelineShareData() != null) {
                    shareData = callback.getWXTimelineShareData();
                }
                shareUtil.shareToWXTimeline(shareData.title, shareData.content, shareData.url, shareData.imageUrl);
                dismissDelayed();
            }
        };
        qqItem = new ShareToQQItem() {
            @Override
            public void onClick(Activity context, String itemTitle) {
                if (callback != null && callback.getQQShareData() != null) {
                    shareData = callback.getQQShareData();
                }
                shareUtil.shareToQQ(shareData.title, shareData.content, shareData.url, shareData.imageUrl);
                dismissDelayed();
            }
        };
        qqZoneItem = new ShareToQQZoneItem() {
            @Override
            public void onClick(Activity context, String itemTitle) {
                if (callback != null && callback.getQQZoneShareData() != null) {
                    shareData = callback.getQQZoneShareData();
                }
                shareUtil.shareToQQZone(shareData.title, shareData.content, shareData.url, shareData.imageUrl);
                dismissDelayed();
            }
        };
        weiboItem = new ShareToWeiboItem() {
            @Override
            public void onClick(Activity context, String itemTitle) {
                // With a callback payload only its content is sent as text; the fallback joins
                // title, content and url with no separators, so "a", "b" and "c" become "abc".
                if (callback != null && callback.getWeiboShareData() != null) {
                    shareData = callback.getWeiboShareData();
                    shareUtil.shareToWeibo(shareData.content, shareData.imageUrl);
                } else{
                    shareUtil.shareToWeibo(shareData.title + shareData.content + shareData.url, shareData.imageUrl);
                }
                dismissDelayed();
            }
        };
        smsItem = new ShareToSMS() {
            @Override
            public void onClick(Activity activity, String s) {
                // SMS has no callback override; it uses whatever payload is stored, including one
                // replaced by an earlier item's callback.
                shareUtil.shareToSms(shareData.title, shareData.content, shareData.url);
                dismissDelayed();
            }
        };

        List<HunterItem> list = new ArrayList<>();
        list.add(wxItem);
        list.add(wxTimelineItem);
        list.add(qqItem);
        list.add(qqZoneItem);
        list.add(weiboItem);
        // 设备支持短信时才显示短信分享
        if (DeviceUtil.canSendSms(activity)) {
            list.add(smsItem);
        }
        hunterView.setHunterItemList(list);
        hunterView.setColumnNum(3);
        hunterView.setOnItemClickedListener(new HunterView.onItemClickedListener() {
            @Override
            public void onItemClicked(HunterItem pItem) {
                // Each item's own onClick does the sharing; the items above ignore the title
                // argument, so an empty string is passed.
                pItem.onClick(activity, "");
            }
        });
        hunterView.setOnCancelClickedListener(new HunterView.onCancelClickedListener() {
            @Override
            public void onCancelClicked() {
                dismissDelayed();
            }
        });
    }

    /**
     * Inflates the share layout and pins the window to the bottom at full width with wrapped
     * height, clearing decor padding so the sheet reaches both edges.
     */
    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_hunter_share, null);
        setContentView(contentView);
        hunterView = (HunterView) contentView.findViewById(R.id.hunter_view);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setShareIcon(int shareIcon) {
        shareUtil.setShareIcon(shareIcon);
    }

    public void setCallback(ShareCallback shareCallback) {
        this.callback = shareCallback;
    }


    /**
     * The callback is read only when an item is tapped, so setCallback may come before or after
     * this call.
     */
    public void share(ShareData shareData) {
        this.shareData = shareData;
        show();
    }

    /**
     * Runs on each show, reapplying the cancel settings and routing back-press and outside-tap
     * cancels through the 200 ms delayed dismiss.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDelayed();
            }
        });
    }
}
