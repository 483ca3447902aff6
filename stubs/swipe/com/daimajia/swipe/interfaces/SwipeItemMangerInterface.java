// Stand-in for AndroidSwipeLayout's SwipeItemMangerInterface (not served): marks an adapter whose rows a swipe
// manager keeps; the app calls none of its members (it calls them on SwipeItemRecyclerMangerImpl).
package com.daimajia.swipe.interfaces;

/**
 * Empty here, unlike the library's, which declares openItem, closeItem and more.
 */
public interface SwipeItemMangerInterface {
}
