// Stand-in for the support library's LongSparseArray (not served for this version), which the
// data-binding library links against: the platform's LongSparseArray does the work.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
