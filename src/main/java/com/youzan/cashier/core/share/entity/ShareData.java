package com.youzan.cashier.core.share.entity;

/** What a share sends: title, text, link and image url. */
public class ShareData {
    /**
     * All fields are public and may be null. The empty constructor leaves them so.
     */
    public String title;
    public String content;
    public String url;
    public String imageUrl;

    public ShareData() {
    }

    public ShareData(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
