/*
 * Binds the Java side to a native library named tdms and exposes its vector, map, channel, group,
 * segment, object and parser operations as static native entry points. Each native object is
 * reached through a long handle returned by a new_ call. That handle is passed back as the first
 * argument of every later call on the same object and finally to the matching delete_ call.
 * Wherever a wrapper type is named, the Java wrapper object travels alongside its handle. No
 * method here can run until the static initializer has loaded the library.
 */
package tdms;

@SuppressWarnings ({"unchecked", "deprecation"})
public class libtdmsJNI {
    static {
        // Runs once, when the class is first initialized, so every native method below is bound
        // before any of them can be called; if the library cannot be found, initialization fails
        // with an error and the class cannot be used at all.
        System.loadLibrary("tdms");
    }

    // Constructors return a long handle to the new native object rather than a Java object; the
    // two overloads differ only in whether an initial argument is given.
    public final static native long new_DoubleVector__SWIG_0();
    public final static native long new_DoubleVector__SWIG_1(long jarg1);
    // The long carries the native handle and the DoubleVector argument is its wrapper; passing the
    // wrapper keeps it referenced for the length of the native call.
    public final static native long DoubleVector_size(long jarg1, DoubleVector jarg1_);
    public final static native long DoubleVector_capacity(long jarg1, DoubleVector jarg1_);
    public final static native void DoubleVector_reserve(long jarg1, DoubleVector jarg1_, long jarg2);
    public final static native boolean DoubleVector_isEmpty(long jarg1, DoubleVector jarg1_);
    public final static native void DoubleVector_clear(long jarg1, DoubleVector jarg1_);
    public final static native void DoubleVector_add(long jarg1, DoubleVector jarg1_, double jarg2);
    // Positions are passed as a Java int even though size and capacity come back as long, so a
    // caller converting a size to an index must keep it within int range.
    public final static native double DoubleVector_get(long jarg1, DoubleVector jarg1_, int jarg2);
    public final static native void DoubleVector_set(long jarg1, DoubleVector jarg1_, int jarg2, double jarg3);
    // Takes only the handle; after this call that handle no longer names a live object and must
    // not be passed to any other method here.
    public final static native void delete_DoubleVector(long jarg1);
    public final static native long new_MapStringString__SWIG_0();
    // Takes an existing map's handle and wrapper, so a new native map is built from another one.
    public final static native long new_MapStringString__SWIG_1(long jarg1, MapStringString jarg1_);
    public final static native long MapStringString_size(long jarg1, MapStringString jarg1_);
    public final static native boolean MapStringString_empty(long jarg1, MapStringString jarg1_);
    public final static native void MapStringString_clear(long jarg1, MapStringString jarg1_);
    // Keys and values cross the boundary as Java Strings in both directions.
    public final static native String MapStringString_get(long jarg1, MapStringString jarg1_, String jarg2);
    public final static native void MapStringString_set(long jarg1, MapStringString jarg1_, String jarg2, String jarg3);
    public final static native void MapStringString_del(long jarg1, MapStringString jarg1_, String jarg2);
    public final static native boolean MapStringString_has_key(long jarg1, MapStringString jarg1_, String jarg2);
    public final static native void delete_MapStringString(long jarg1);
    // Builds a channel from a String and a plain long, not from a wrapper, so the long here is a
    // value rather than an owned object.
    public final static native long new_TdmsChannel(String jarg1, long jarg2);
    public final static native String TdmsChannel_getName(long jarg1, TdmsChannel jarg1_);
    public final static native String TdmsChannel_getUnit(long jarg1, TdmsChannel jarg1_);
    public final static native String TdmsChannel_propertiesToString(long jarg1, TdmsChannel jarg1_);
    // Returned as BigInteger so that values wider than a signed Java long still fit; getDataCount,
    // by contrast, returns a plain long.
    public final static native java.math.BigInteger TdmsChannel_getChannelSize(long jarg1, TdmsChannel jarg1_);
    public final static native long TdmsChannel_getDataCount(long jarg1, TdmsChannel jarg1_);
    public final static native long TdmsChannel_getDataType(long jarg1, TdmsChannel jarg1_);
    public final static native void TdmsChannel_setDataType(long jarg1, TdmsChannel jarg1_, long jarg2);
    public final static native void TdmsChannel_appendValue(long jarg1, TdmsChannel jarg1_, double jarg2);
    // Returns a handle, not a Java object; a caller wraps it to reach the DoubleVector operations
    // above.
    public final static native long TdmsChannel_getDataVector(long jarg1, TdmsChannel jarg1_);
    public final static native void TdmsChannel_freeMemory(long jarg1, TdmsChannel jarg1_);
    // Two handle-and-wrapper pairs: the first names the channel, the second the map whose contents
    // are applied to it.
    public final static native void TdmsChannel_setProperties(long jarg1, TdmsChannel jarg1_, long jarg2, MapStringString jarg2_);
    public final static native long TdmsChannel_getProperties(long jarg1, TdmsChannel jarg1_);
    public final static native void TdmsChannel_setDimension(long jarg1, TdmsChannel jarg1_, long jarg2);
    public final static native void TdmsChannel_setValuesCount(long jarg1, TdmsChannel jarg1_, long jarg2);
    // The BigInteger argument lets a value beyond the signed long range reach native code.
    public final static native void TdmsChannel_readRawData(long jarg1, TdmsChannel jarg1_, java.math.BigInteger jarg2, boolean jarg3);
    public final static native String TdmsChannel_readValue(long jarg1, TdmsChannel jarg1_, long jarg2, boolean jarg3);
    public final static native void delete_TdmsChannel(long jarg1);
    public final static native long new_TdmsGroup(String jarg1);
    public final static native void TdmsGroup_addChannel(long jarg1, TdmsGroup jarg1_, long jarg2, TdmsChannel jarg2_);
    public final static native String TdmsGroup_getName(long jarg1, TdmsGroup jarg1_);
    public final static native long TdmsGroup_getGroupSize(long jarg1, TdmsGroup jarg1_);
    public final static native long TdmsGroup_getChannels(long jarg1, TdmsGroup jarg1_);
    // The two getChannel overloads are told apart by the argument type, a String in this one and a
    // long in the next.
    public final static native long TdmsGroup_getChannel__SWIG_0(long jarg1, TdmsGroup jarg1_, String jarg2);
    public final static native long TdmsGroup_getChannel__SWIG_1(long jarg1, TdmsGroup jarg1_, long jarg2);
    public final static native void delete_TdmsGroup(long jarg1);
    // The two overloads differ only in the trailing boolean, which the second one leaves out.
    public final static native long new_TdmsLeadIn__SWIG_0(long jarg1, TdmsParser jarg1_, boolean jarg2);
    public final static native long new_TdmsLeadIn__SWIG_1(long jarg1, TdmsParser jarg1_);
    public final static native void TdmsLeadIn_read(long jarg1, TdmsLeadIn jarg1_, long jarg2, boolean jarg3);
    public final static native boolean TdmsLeadIn_hasMetaData(long jarg1, TdmsLeadIn jarg1_);
    public final static native boolean TdmsLeadIn_hasRawData(long jarg1, TdmsLeadIn jarg1_);
    public final static native long TdmsLeadIn_getNextSegmentOffset(long jarg1, TdmsLeadIn jarg1_);
    public final static native java.math.BigInteger TdmsLeadIn_getDataOffset(long jarg1, TdmsLeadIn jarg1_);
    public final static native void delete_TdmsLeadIn(long jarg1);
    public final static native long new_TdmsMetaData__SWIG_0(long jarg1, TdmsParser jarg1_, boolean jarg2);
    public final static native long new_TdmsMetaData__SWIG_1(long jarg1, TdmsParser jarg1_);
    public final static native void TdmsMetaData_read(long jarg1, TdmsMetaData jarg1_, long jarg2, boolean jarg3);
    // Mixes a BigInteger value with a TdmsObject handle and wrapper, and returns a handle.
    public final static native long TdmsMetaData_readRawData(long jarg1, TdmsMetaData jarg1_, java.math.BigInteger jarg2, long jarg3, TdmsObject jarg3_);
    public final static native long TdmsMetaData_getObjectList(long jarg1, TdmsMetaData jarg1_);
    public final static native void delete_TdmsMetaData(long jarg1);
    public final static native long new_TdmsObject(long jarg1, boolean jarg2);
    public final static native void TdmsObject_readPath(long jarg1, TdmsObject jarg1_);
    public final static native void TdmsObject_readRawDataInfo(long jarg1, TdmsObject jarg1_);
    // The object is passed first and the channel last, each as handle plus wrapper.
    public final static native void TdmsObject_readRawData(long jarg1, TdmsObject jarg1_, java.math.BigInteger jarg2, long jarg3, TdmsChannel jarg3_);
    public final static native void TdmsObject_readPropertyCount(long jarg1, TdmsObject jarg1_);
    public final static native boolean TdmsObject_hasRawData(long jarg1, TdmsObject jarg1_);
    public final static native boolean TdmsObject_isGroup(long jarg1, TdmsObject jarg1_);
    public final static native boolean TdmsObject_isRoot(long jarg1, TdmsObject jarg1_);
    public final static native String TdmsObject_getChannelName(long jarg1, TdmsObject jarg1_);
    public final static native String TdmsObject_getPath(long jarg1, TdmsObject jarg1_);
    public final static native long TdmsObject_getDataType(long jarg1, TdmsObject jarg1_);
    public final static native void TdmsObject_setRawDataInfo(long jarg1, TdmsObject jarg1_, long jarg2, TdmsObject jarg2_);
    public final static native long TdmsObject_getRawDataIndex(long jarg1, TdmsObject jarg1_);
    // Both counts come back as BigInteger, while getDimension and getChannelSize below return a
    // plain long.
    public final static native java.math.BigInteger TdmsObject_getValuesCount(long jarg1, TdmsObject jarg1_);
    public final static native java.math.BigInteger TdmsObject_getBytesCount(long jarg1, TdmsObject jarg1_);
    public final static native long TdmsObject_getDimension(long jarg1, TdmsObject jarg1_);
    public final static native long TdmsObject_getChannelSize(long jarg1, TdmsObject jarg1_);
    public final static native long TdmsObject_getProperties(long jarg1, TdmsObject jarg1_);
    // This call has no owning wrapper: jarg1 and jarg2 are plain values.
    public final static native String TdmsObject_timestamp(long jarg1, java.math.BigInteger jarg2);
    public final static native long TdmsObject_getChannel(long jarg1, TdmsObject jarg1_);
    public final static native void TdmsObject_setChannel(long jarg1, TdmsObject jarg1_, long jarg2, TdmsChannel jarg2_);
    // Takes one plain long and no wrapper, so it can be called without any TdmsObject instance.
    public final static native long TdmsObject_dataTypeSize(long jarg1);
    public final static native void delete_TdmsObject(long jarg1);
    // Only one parser constructor overload appears here, taking a single String.
    public final static native long new_TdmsParser__SWIG_0(String jarg1);
    public final static native void delete_TdmsParser(long jarg1);
    // The result is a Java int and is read directly, with no handle conversion.
    public final static native int TdmsParser_fileOpeningError(long jarg1, TdmsParser jarg1_);
    // The two read overloads mirror those of TdmsLeadIn and TdmsMetaData: one takes a trailing
    // boolean, the other leaves it out.
    public final static native void TdmsParser_read__SWIG_0(long jarg1, TdmsParser jarg1_, boolean jarg2);
    public final static native void TdmsParser_read__SWIG_1(long jarg1, TdmsParser jarg1_);
    public final static native long TdmsParser_fileStream(long jarg1, TdmsParser jarg1_);
    public final static native java.math.BigInteger TdmsParser_fileSize(long jarg1, TdmsParser jarg1_);
    // Groups can be looked up either by a long, in this overload, or by a String name, in the
    // next.
    public final static native long TdmsParser_getGroup__SWIG_0(long jarg1, TdmsParser jarg1_, long jarg2);
    public final static native long TdmsParser_getGroup__SWIG_1(long jarg1, TdmsParser jarg1_, String jarg2);
    // Passes the parser and the group, each as handle plus wrapper.
    public final static native void TdmsParser_addGroup(long jarg1, TdmsParser jarg1_, long jarg2, TdmsGroup jarg2_);
    public final static native long TdmsParser_getGroupCount(long jarg1, TdmsParser jarg1_);
    public final static native void TdmsParser_setProperties(long jarg1, TdmsParser jarg1_, long jarg2, MapStringString jarg2_);
    public final static native long TdmsParser_getProperties(long jarg1, TdmsParser jarg1_);
    // Like TdmsChannel_propertiesToString, it returns the text directly as a Java String rather
    // than as a handle.
    public final static native String TdmsParser_propertiesToString(long jarg1, TdmsParser jarg1_);
}
