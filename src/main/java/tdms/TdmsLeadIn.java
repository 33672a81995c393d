/*
 * Wraps a native lead-in tied to a TdmsParser and read from that parser's file stream. After read,
 * callers can ask whether metadata or raw data is present and get the next-segment and data
 * offsets. The native object is owned and is released by delete or by the finalizer.
 */
package tdms;

import java.math.BigInteger;

public class TdmsLeadIn {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TdmsLeadIn(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TdmsLeadIn obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libtdmsJNI.delete_TdmsLeadIn(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TdmsLeadIn(TdmsParser parser, boolean bigEndian) {
    this(libtdmsJNI.new_TdmsLeadIn__SWIG_0(TdmsParser.getCPtr(parser), parser, bigEndian), true);
  }

  /**
   * Omits the bigEndian flag and calls a separate native constructor, so the byte order chosen
   * there is not visible here.
   */
  public TdmsLeadIn(TdmsParser parser) {
    this(libtdmsJNI.new_TdmsLeadIn__SWIG_1(TdmsParser.getCPtr(parser), parser), true);
  }

  public void read(SWIGTYPE_p_std__iendianfstream file, boolean reReadMetaData) {
    libtdmsJNI.TdmsLeadIn_read(swigCPtr, this, SWIGTYPE_p_std__iendianfstream.getCPtr(file), reReadMetaData);
  }

  public boolean hasMetaData() {
    return libtdmsJNI.TdmsLeadIn_hasMetaData(swigCPtr, this);
  }

  public boolean hasRawData() {
    return libtdmsJNI.TdmsLeadIn_hasRawData(swigCPtr, this);
  }

  public long getNextSegmentOffset() {
    return libtdmsJNI.TdmsLeadIn_getNextSegmentOffset(swigCPtr, this);
  }

  public BigInteger getDataOffset() {
    return libtdmsJNI.TdmsLeadIn_getDataOffset(swigCPtr, this);
  }

}
