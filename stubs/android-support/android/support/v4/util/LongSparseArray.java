// Stand-in for the Android support library's LongSparseArray (not served): the framework's
// android.util.LongSparseArray does the work (stickyheadersrecyclerview keeps its header views in one).
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {

    public LongSparseArray() {
        super();
    }
}
