/*
 * Opaque handle to a native file stream, passed between the reader classes. It has no delete or
 * finalizer, so it never releases the stream.
 */
package tdms;

public class SWIGTYPE_p_std__iendianfstream {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__iendianfstream(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__iendianfstream() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__iendianfstream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
