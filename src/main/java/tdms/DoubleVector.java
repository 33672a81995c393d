/*
 * Wraps a native vector of doubles behind a long handle and forwards every operation to libtdmsJNI
 * with that handle and the wrapper itself. The handle and an ownership flag decide whether delete,
 * whether called directly or from finalize, releases the native vector.
 */
package tdms;

public class DoubleVector {
  /**
   * Native handle; 0 means there is no object, either because none was ever set or because it was
   * already released.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DoubleVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DoubleVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: the flag is cleared before the release call and the handle is
   * zeroed afterwards, so a second call or the finalizer does nothing. Borrowed handles are only
   * zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libtdmsJNI.delete_DoubleVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DoubleVector() {
    this(libtdmsJNI.new_DoubleVector__SWIG_0(), true);
  }

  public DoubleVector(long size) {
    this(libtdmsJNI.new_DoubleVector__SWIG_1(size), true);
  }

  public long size() {
    return libtdmsJNI.DoubleVector_size(swigCPtr, this);
  }

  public long capacity() {
    return libtdmsJNI.DoubleVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    libtdmsJNI.DoubleVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return libtdmsJNI.DoubleVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    libtdmsJNI.DoubleVector_clear(swigCPtr, this);
  }

  public void add(double x) {
    libtdmsJNI.DoubleVector_add(swigCPtr, this, x);
  }

  public double get(int i) {
    return libtdmsJNI.DoubleVector_get(swigCPtr, this, i);
  }

  public void set(int i, double val) {
    libtdmsJNI.DoubleVector_set(swigCPtr, this, i, val);
  }

}
