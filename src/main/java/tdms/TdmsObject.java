/*
 * Wraps one native object entry read from a file stream. It exposes the entry's path, its kind
 * (root, group or channel), its data type, its raw-data counts and its properties. Instances built
 * from a stream own their native object, while those handed out by TdmsMetaData.readRawData are
 * borrowed. An object can be linked to a TdmsChannel through setChannel and getChannel. Two static
 * helpers format timestamps and give data type sizes without needing an instance.
 */
package tdms;

import java.math.BigInteger;

public class TdmsObject {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TdmsObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TdmsObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libtdmsJNI.delete_TdmsObject(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The littleEndian flag is forwarded with the stream handle; a null file passes 0.
   */
  public TdmsObject(SWIGTYPE_p_std__iendianfstream file, boolean littleEndian) {
    this(libtdmsJNI.new_TdmsObject(SWIGTYPE_p_std__iendianfstream.getCPtr(file), littleEndian), true);
  }

  public void readPath() {
    libtdmsJNI.TdmsObject_readPath(swigCPtr, this);
  }

  public void readRawDataInfo() {
    libtdmsJNI.TdmsObject_readRawDataInfo(swigCPtr, this);
  }

  public void readRawData(BigInteger rawDataOffset, TdmsChannel channel) {
    libtdmsJNI.TdmsObject_readRawData(swigCPtr, this, rawDataOffset, TdmsChannel.getCPtr(channel), channel);
  }

  public void readPropertyCount() {
    libtdmsJNI.TdmsObject_readPropertyCount(swigCPtr, this);
  }

  public boolean hasRawData() {
    return libtdmsJNI.TdmsObject_hasRawData(swigCPtr, this);
  }

  public boolean isGroup() {
    return libtdmsJNI.TdmsObject_isGroup(swigCPtr, this);
  }

  public boolean isRoot() {
    return libtdmsJNI.TdmsObject_isRoot(swigCPtr, this);
  }

  public String getChannelName() {
    return libtdmsJNI.TdmsObject_getChannelName(swigCPtr, this);
  }

  public String getPath() {
    return libtdmsJNI.TdmsObject_getPath(swigCPtr, this);
  }

  public long getDataType() {
    return libtdmsJNI.TdmsObject_getDataType(swigCPtr, this);
  }

  /**
   * Passes the earlier object's handle, or 0 when prevObject is null.
   */
  public void setRawDataInfo(TdmsObject prevObject) {
    libtdmsJNI.TdmsObject_setRawDataInfo(swigCPtr, this, TdmsObject.getCPtr(prevObject), prevObject);
  }

  public long getRawDataIndex() {
    return libtdmsJNI.TdmsObject_getRawDataIndex(swigCPtr, this);
  }

  /**
   * These counts come back as BigInteger, while getChannelSize and getDimension return long.
   */
  public BigInteger getValuesCount() {
    return libtdmsJNI.TdmsObject_getValuesCount(swigCPtr, this);
  }

  public BigInteger getBytesCount() {
    return libtdmsJNI.TdmsObject_getBytesCount(swigCPtr, this);
  }

  public long getDimension() {
    return libtdmsJNI.TdmsObject_getDimension(swigCPtr, this);
  }

  public long getChannelSize() {
    return libtdmsJNI.TdmsObject_getChannelSize(swigCPtr, this);
  }

  /**
   * Each call yields a new owning map wrapper whose lifetime does not depend on this object's.
   */
  public MapStringString getProperties() {
    return new MapStringString(libtdmsJNI.TdmsObject_getProperties(swigCPtr, this), true);
  }

  /**
   * Static, so it needs no handle: only whole seconds and a fractional part given as a BigInteger.
   */
  public static String timestamp(long seconds, BigInteger fraction) {
    return libtdmsJNI.TdmsObject_timestamp(seconds, fraction);
  }

  /**
   * Returns null when native code gives a zero handle. Otherwise it returns a borrowed wrapper
   * whose delete leaves the channel in place.
   */
  public TdmsChannel getChannel() {
    long cPtr = libtdmsJNI.TdmsObject_getChannel(swigCPtr, this);
    return (cPtr == 0) ? null : new TdmsChannel(cPtr, false);
  }

  public void setChannel(TdmsChannel chan) {
    libtdmsJNI.TdmsObject_setChannel(swigCPtr, this, TdmsChannel.getCPtr(chan), chan);
  }

  public static long dataTypeSize(long dataType) {
    return libtdmsJNI.TdmsObject_dataTypeSize(dataType);
  }

}
