package com.youzan.cashier.core.http.entity;

/** The newest app release: its version code as text, download URL and notes. */
public class VersionResult {
    /**
     * Text, so a plain string comparison puts "10" before "9".
     */
    public String version;
    public String downloadUrl;
    public String desc;
}
