/*
 * Wraps a native group of channels identified by a path; callers can add channels and look them up
 * by name or by position. Lookups return borrowed TdmsChannel wrappers, so deleting them never
 * frees a channel the group holds. A zero handle from native code becomes null.
 */
package tdms;

public class TdmsGroup {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TdmsGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TdmsGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libtdmsJNI.delete_TdmsGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TdmsGroup(String path) {
    this(libtdmsJNI.new_TdmsGroup(path), true);
  }

  /**
   * Passes the channel's handle, or 0 for a null channel. The channel wrapper's own ownership flag
   * is left unchanged.
   */
  public void addChannel(TdmsChannel channel) {
    libtdmsJNI.TdmsGroup_addChannel(swigCPtr, this, TdmsChannel.getCPtr(channel), channel);
  }

  public String getName() {
    return libtdmsJNI.TdmsGroup_getName(swigCPtr, this);
  }

  public long getGroupSize() {
    return libtdmsJNI.TdmsGroup_getGroupSize(swigCPtr, this);
  }

  /**
   * The returned opaque collection is marked non-owning and offers no operations of its own.
   */
  public SWIGTYPE_p_std__vectorT_TdmsChannel_p_t getChannels() {
    return new SWIGTYPE_p_std__vectorT_TdmsChannel_p_t(libtdmsJNI.TdmsGroup_getChannels(swigCPtr, this), false);
  }

  public TdmsChannel getChannel(String chanName) {
    long cPtr = libtdmsJNI.TdmsGroup_getChannel__SWIG_0(swigCPtr, this, chanName);
    return (cPtr == 0) ? null : new TdmsChannel(cPtr, false);
  }

  public TdmsChannel getChannel(long nbr) {
    long cPtr = libtdmsJNI.TdmsGroup_getChannel__SWIG_1(swigCPtr, this, nbr);
    return (cPtr == 0) ? null : new TdmsChannel(cPtr, false);
  }

}
