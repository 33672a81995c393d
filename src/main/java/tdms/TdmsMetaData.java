/*
 * Wraps native metadata tied to one parser; it is read from the parser's stream into a list of
 * TdmsObject entries. readRawData takes an offset and a previous object and returns a borrowed
 * object, or null. That result can be fed into the next call as its previous object.
 */
package tdms;

import java.math.BigInteger;

public class TdmsMetaData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TdmsMetaData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TdmsMetaData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libtdmsJNI.delete_TdmsMetaData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TdmsMetaData(TdmsParser parser, boolean bigEndian) {
    this(libtdmsJNI.new_TdmsMetaData__SWIG_0(TdmsParser.getCPtr(parser), parser, bigEndian), true);
  }

  public TdmsMetaData(TdmsParser parser) {
    this(libtdmsJNI.new_TdmsMetaData__SWIG_1(TdmsParser.getCPtr(parser), parser), true);
  }

  public void read(SWIGTYPE_p_std__iendianfstream file, boolean newObjList) {
    libtdmsJNI.TdmsMetaData_read(swigCPtr, this, SWIGTYPE_p_std__iendianfstream.getCPtr(file), newObjList);
  }

  /**
   * A null prevObject is passed as a zero handle. The result is non-owning, so deleting it never
   * frees the native object.
   */
  public TdmsObject readRawData(BigInteger rawDataOffset, TdmsObject prevObject) {
    long cPtr = libtdmsJNI.TdmsMetaData_readRawData(swigCPtr, this, rawDataOffset, TdmsObject.getCPtr(prevObject), prevObject);
    return (cPtr == 0) ? null : new TdmsObject(cPtr, false);
  }

  /**
   * The list handle is borrowed and has no operations in Java.
   */
  public SWIGTYPE_p_std__listT_TdmsObject_p_t getObjectList() {
    return new SWIGTYPE_p_std__listT_TdmsObject_p_t(libtdmsJNI.TdmsMetaData_getObjectList(swigCPtr, this), false);
  }

}
