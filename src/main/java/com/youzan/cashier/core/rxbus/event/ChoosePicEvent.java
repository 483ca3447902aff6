package com.youzan.cashier.core.rxbus.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Pictures chosen in a PicChooseFragment; the subclass tells which screen asked. */
public class ChoosePicEvent implements Serializable {
    private ArrayList<String> paths = new ArrayList<>();

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        // Copies the list, so later changes by the caller don't reach the event. A null list
        // throws NullPointerException.
        this.paths = new ArrayList<>(paths);
    }
}
