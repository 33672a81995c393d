/*
 * Wraps one native data channel behind a long handle: its name, unit, properties, data type and
 * collected double values. Channels built with the public constructor own their native object.
 * Those fetched from TdmsGroup or TdmsObject are borrowed, and delete never releases them. Values
 * arrive through appendValue or readRawData. getDataVector and getProperties hand back new owning
 * wrappers.
 */
package tdms;

import java.math.BigInteger;

public class TdmsChannel {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TdmsChannel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TdmsChannel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libtdmsJNI.delete_TdmsChannel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Takes the stream's handle, usually from TdmsParser.fileStream; a null file passes 0.
   */
  public TdmsChannel(String path, SWIGTYPE_p_std__iendianfstream file) {
    this(libtdmsJNI.new_TdmsChannel(path, SWIGTYPE_p_std__iendianfstream.getCPtr(file)), true);
  }

  public String getName() {
    return libtdmsJNI.TdmsChannel_getName(swigCPtr, this);
  }

  public String getUnit() {
    return libtdmsJNI.TdmsChannel_getUnit(swigCPtr, this);
  }

  public String propertiesToString() {
    return libtdmsJNI.TdmsChannel_propertiesToString(swigCPtr, this);
  }

  public BigInteger getChannelSize() {
    return libtdmsJNI.TdmsChannel_getChannelSize(swigCPtr, this);
  }

  public long getDataCount() {
    return libtdmsJNI.TdmsChannel_getDataCount(swigCPtr, this);
  }

  public long getDataType() {
    return libtdmsJNI.TdmsChannel_getDataType(swigCPtr, this);
  }

  public void setDataType(long dataType) {
    libtdmsJNI.TdmsChannel_setDataType(swigCPtr, this, dataType);
  }

  public void appendValue(double value) {
    libtdmsJNI.TdmsChannel_appendValue(swigCPtr, this, value);
  }

  /**
   * Wraps the returned handle as owning, so deleting or collecting that DoubleVector releases its
   * native vector separately from this channel.
   */
  public DoubleVector getDataVector() {
    return new DoubleVector(libtdmsJNI.TdmsChannel_getDataVector(swigCPtr, this), true);
  }

  public void freeMemory() {
    libtdmsJNI.TdmsChannel_freeMemory(swigCPtr, this);
  }

  public void setProperties(MapStringString properties) {
    libtdmsJNI.TdmsChannel_setProperties(swigCPtr, this, MapStringString.getCPtr(properties), properties);
  }

  /**
   * Also wrapped as owning, so each call yields a map whose lifetime does not depend on the
   * channel's.
   */
  public MapStringString getProperties() {
    return new MapStringString(libtdmsJNI.TdmsChannel_getProperties(swigCPtr, this), true);
  }

  public void setDimension(long dimension) {
    libtdmsJNI.TdmsChannel_setDimension(swigCPtr, this, dimension);
  }

  public void setValuesCount(long valuesCount) {
    libtdmsJNI.TdmsChannel_setValuesCount(swigCPtr, this, valuesCount);
  }

  /**
   * The file position is a BigInteger, the same type that TdmsLeadIn.getDataOffset and
   * TdmsMetaData.readRawData use for offsets.
   */
  public void readRawData(BigInteger filePos, boolean littleEndian) {
    libtdmsJNI.TdmsChannel_readRawData(swigCPtr, this, filePos, littleEndian);
  }

  public String readValue(long i, boolean matlabTime) {
    return libtdmsJNI.TdmsChannel_readValue(swigCPtr, this, i, matlabTime);
  }

}
