// Stand-in for the Android support library's SparseArrayCompat (not served): the framework's
// android.util.SparseArray does the work (smarttablayout utils-v4 holds its pages in one).
package android.support.v4.util;

public class SparseArrayCompat<E> extends android.util.SparseArray<E> {

    public SparseArrayCompat() {
        super();
    }

    public SparseArrayCompat(int initialCapacity) {
        super(initialCapacity);
    }
}
