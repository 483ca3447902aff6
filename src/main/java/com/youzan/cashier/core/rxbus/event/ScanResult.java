package com.youzan.cashier.core.rxbus.event;

/** A code scanned for a key (e.g. the specifications of the SKU row that asked for it). */
public class ScanResult {
    /**
     * Tells which asker the scan belongs to. content is the scanned text.
     */
    public String key;
    public String content;

    public ScanResult(String key, String content) {
        this.key = key;
        this.content = content;
    }
}
