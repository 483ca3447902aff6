package com.youzan.cashier.core.http.entity;

/** A member's profile; gender "1" male, "2" female, "0" unknown. */
public class MemberInfo {
    public String gender;
    public String birthday;
    public String avatar;
    public String remark;
    public long areaCode;
    /** Names of the region areaCode points at, as the server sends them. */
    public String province;
    public String city;
    public String county;

    public boolean isMale() {
        // Any other value, null included, reads as not male; comparing from the constant side
        // keeps a null gender from throwing.
        return "1".equals(gender);
    }

    /** Province, city and county joined with spaces, skipping empty parts; "" when none. */
    public String getLocation() {
        // Example: province "A", city null and county "C" give "A C"; all three empty or null give
        // "".
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, county}) {
            if (part != null && !part.isEmpty()) {
                // The space goes only between kept parts, so there is never a leading or trailing
                // space.
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
