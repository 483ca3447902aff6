/*
 * Bean holding two lists of image paths for the customer screen, saved through Gson.
 */
package com.youzan.cashier.core.data.info;

import java.util.ArrayList;
import java.util.List;

/** Images chosen for the customer screen, full-screen and half-screen, stored under "sub_imgs". */
public class SubImageInfo {

    /**
     * A new instance starts with empty lists; the setters store whatever list they are given,
     * including null.
     */
    private List<String> allScreenImgs = new ArrayList<>();
    private List<String> halfScreenImgs = new ArrayList<>();

    public List<String> getAllScreenImgs() { return allScreenImgs; }
    public void setAllScreenImgs(List<String> allScreenImgs) { this.allScreenImgs = allScreenImgs; }
    public List<String> getHalfScreenImgs() { return halfScreenImgs; }
    public void setHalfScreenImgs(List<String> halfScreenImgs) { this.halfScreenImgs = halfScreenImgs; }
}
