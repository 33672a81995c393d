/*
 * Wraps a native string-to-string map behind a long handle; it serves as the property set of
 * channels, objects and the parser. Each call forwards the handle to libtdmsJNI. Delete, which
 * finalize also runs, releases the map only when this wrapper owns it.
 */
package tdms;

public class MapStringString {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MapStringString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a null argument reaches native code as a zero handle.
   */
  protected static long getCPtr(MapStringString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libtdmsJNI.delete_MapStringString(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MapStringString() {
    this(libtdmsJNI.new_MapStringString__SWIG_0(), true);
  }

  /**
   * Builds a new map from other's handle, and the new wrapper owns its own native map.
   */
  public MapStringString(MapStringString other) {
    this(libtdmsJNI.new_MapStringString__SWIG_1(getCPtr(other), other), true);
  }

  public long size() {
    return libtdmsJNI.MapStringString_size(swigCPtr, this);
  }

  public boolean empty() {
    return libtdmsJNI.MapStringString_empty(swigCPtr, this);
  }

  public void clear() {
    libtdmsJNI.MapStringString_clear(swigCPtr, this);
  }

  public String get(String key) {
    return libtdmsJNI.MapStringString_get(swigCPtr, this, key);
  }

  public void set(String key, String x) {
    libtdmsJNI.MapStringString_set(swigCPtr, this, key, x);
  }

  public void del(String key) {
    libtdmsJNI.MapStringString_del(swigCPtr, this, key);
  }

  public boolean has_key(String key) {
    return libtdmsJNI.MapStringString_has_key(swigCPtr, this, key);
  }

}
