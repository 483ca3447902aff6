// Stand-in for AndroidSwipeLayout's SwipeAdapterInterface (not served): an adapter names the SwipeLayout of a row.
package com.daimajia.swipe.interfaces;

/**
 * Declares no notifyDatasetChanged, unlike the library's interface.
 */
public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
