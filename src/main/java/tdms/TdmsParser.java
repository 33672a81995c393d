/*
 * Entry point for reading a file. The constructor takes a filename, fileOpeningError reports the
 * opening result, and read runs the parse, optionally in verbose mode. Groups come back by index
 * or by name as borrowed wrappers. fileStream exposes the stream handle that the other reader
 * classes take. The parser owns its native object, which delete or finalize releases.
 */
package tdms;

import java.math.BigInteger;

public class TdmsParser {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TdmsParser(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TdmsParser obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libtdmsJNI.delete_TdmsParser(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TdmsParser(String filename) {
    this(libtdmsJNI.new_TdmsParser__SWIG_0(filename), true);
  }

  public int fileOpeningError() {
    return libtdmsJNI.TdmsParser_fileOpeningError(swigCPtr, this);
  }

  public void read(boolean verbose) {
    libtdmsJNI.TdmsParser_read__SWIG_0(swigCPtr, this, verbose);
  }

  public void read() {
    libtdmsJNI.TdmsParser_read__SWIG_1(swigCPtr, this);
  }

  /**
   * Wraps the stream as non-owning; nothing on the Java side releases it.
   */
  public SWIGTYPE_p_std__iendianfstream fileStream() {
    return new SWIGTYPE_p_std__iendianfstream(libtdmsJNI.TdmsParser_fileStream(swigCPtr, this), false);
  }

  public BigInteger fileSize() {
    return libtdmsJNI.TdmsParser_fileSize(swigCPtr, this);
  }

  /**
   * Both lookups return null for a zero handle and otherwise a borrowed TdmsGroup that delete will
   * not free.
   */
  public TdmsGroup getGroup(long nbr) {
    long cPtr = libtdmsJNI.TdmsParser_getGroup__SWIG_0(swigCPtr, this, nbr);
    return (cPtr == 0) ? null : new TdmsGroup(cPtr, false);
  }

  public TdmsGroup getGroup(String name) {
    long cPtr = libtdmsJNI.TdmsParser_getGroup__SWIG_1(swigCPtr, this, name);
    return (cPtr == 0) ? null : new TdmsGroup(cPtr, false);
  }

  public void addGroup(TdmsGroup group) {
    libtdmsJNI.TdmsParser_addGroup(swigCPtr, this, TdmsGroup.getCPtr(group), group);
  }

  public long getGroupCount() {
    return libtdmsJNI.TdmsParser_getGroupCount(swigCPtr, this);
  }

  public void setProperties(MapStringString properties) {
    libtdmsJNI.TdmsParser_setProperties(swigCPtr, this, MapStringString.getCPtr(properties), properties);
  }

  /**
   * Owning wrapper, so the returned map is released by its own delete.
   */
  public MapStringString getProperties() {
    return new MapStringString(libtdmsJNI.TdmsParser_getProperties(swigCPtr, this), true);
  }

  public String propertiesToString() {
    return libtdmsJNI.TdmsParser_propertiesToString(swigCPtr, this);
  }

}
