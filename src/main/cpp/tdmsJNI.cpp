// JNI glue: one exported function per native method of tdms.libtdmsJNI (see NATIVE.md).
#include <jni.h>
#include <map>
#include <vector>
#include "tdms.h"

using DoubleVector = std::vector<double>;
using MapStringString = std::map<std::string, std::string>;

// A static native method of libtdmsJNI; `name` is the JNI-escaped method name.
#define F(R, name, ...) extern "C" JNIEXPORT R JNICALL Java_tdms_libtdmsJNI_##name(JNIEnv* env, jclass, ##__VA_ARGS__)
// An instance method of class C: opens the body with `o`, the object at address p; the body closes it.
#define M(R, C, m, ...) F(R, C##_1##m, jlong p, jobject, ##__VA_ARGS__) { C& o = *(C*)p;
#define DELETE(C) F(void, delete_1##C, jlong p) { delete (C*)p; }

static void raise(JNIEnv* env, const char* exception, const char* message) {
  env->ThrowNew(env->FindClass(exception), message);
}

static bool outOfRange(JNIEnv* env, bool out) {
  if (out) raise(env, "java/lang/IndexOutOfBoundsException", "index out of range");
  return out;
}

// The object at address p, or null with a NullPointerException thrown for a null address.
template <class C> C* ref(JNIEnv* env, jlong p) {
  if (!p) raise(env, "java/lang/NullPointerException", "null reference");
  return (C*)p;
}

static std::string text(JNIEnv* env, jstring s) {
  const char* chars = env->GetStringUTFChars(s, nullptr);
  std::string result(chars);
  env->ReleaseStringUTFChars(s, chars);
  return result;
}

static jstring jtext(JNIEnv* env, const std::string& s) { return env->NewStringUTF(s.c_str()); }

static jobject big(JNIEnv* env, uint64_t value) {
  jclass c = env->FindClass("java/math/BigInteger");
  return env->NewObject(c, env->GetMethodID(c, "<init>", "(Ljava/lang/String;)V"), jtext(env, numText(value)));
}

// The low 64 bits of a BigInteger: its full unsigned range.
static uint64_t u64(JNIEnv* env, jobject value) {
  jclass c = env->FindClass("java/math/BigInteger");
  return value ? env->CallLongMethod(value, env->GetMethodID(c, "longValue", "()J")) : 0;
}

static jlong newMap(const MapStringString& map) { return (jlong) new MapStringString(map); }

F(jlong, new_1DoubleVector_1_1SWIG_10) { return (jlong) new DoubleVector(); }
F(jlong, new_1DoubleVector_1_1SWIG_11, jlong n) { return (jlong) new DoubleVector(n); }
M(jlong, DoubleVector, size) return o.size(); }
M(jlong, DoubleVector, capacity) return o.capacity(); }
M(void, DoubleVector, reserve, jlong n) o.reserve(n); }
M(jboolean, DoubleVector, isEmpty) return o.empty(); }
M(void, DoubleVector, clear) o.clear(); }
M(void, DoubleVector, add, jdouble x) o.push_back(x); }
M(jdouble, DoubleVector, get, jint i) return outOfRange(env, i < 0 || size_t(i) >= o.size()) ? 0 : o[i]; }
M(void, DoubleVector, set, jint i, jdouble x) if (!outOfRange(env, i < 0 || size_t(i) >= o.size())) o[i] = x; }
DELETE(DoubleVector)

F(jlong, new_1MapStringString_1_1SWIG_10) { return (jlong) new MapStringString(); }
F(jlong, new_1MapStringString_1_1SWIG_11, jlong q, jobject) {
  auto other = ref<MapStringString>(env, q);
  return other ? newMap(*other) : 0;
}
M(jlong, MapStringString, size) return o.size(); }
M(jboolean, MapStringString, empty) return o.empty(); }
M(void, MapStringString, clear) o.clear(); }
M(jstring, MapStringString, get, jstring key) auto i = o.find(text(env, key));
  return outOfRange(env, i == o.end()) ? nullptr : jtext(env, i->second); }
M(void, MapStringString, set, jstring key, jstring x) o[text(env, key)] = text(env, x); }
M(void, MapStringString, del, jstring key) outOfRange(env, !o.erase(text(env, key))); }
M(jboolean, MapStringString, has_1key, jstring key) return o.count(text(env, key)) > 0; }
DELETE(MapStringString)

F(jstring, TdmsObject_1timestamp, jlong seconds, jobject fraction) {
  return jtext(env, TdmsObject::timestamp(seconds, u64(env, fraction)));
}
F(jlong, TdmsObject_1dataTypeSize, jlong type) { return TdmsObject::dataTypeSize(type); }


F(jlong, new_1TdmsChannel, jstring path, jlong file) {
  return (jlong) new TdmsChannel(text(env, path), (std::iendianfstream*)file);
}
M(jstring, TdmsChannel, getName) return jtext(env, o.getName()); }
M(jstring, TdmsChannel, getUnit) return jtext(env, o.getUnit()); }
M(jstring, TdmsChannel, propertiesToString) return jtext(env, o.propertiesToString()); }
M(jlong, TdmsChannel, getDataType) return o.dataType; }
M(void, TdmsChannel, setDataType, jlong type) o.dataType = type; }
M(void, TdmsChannel, setProperties, jlong q, jobject) if (auto map = ref<MapStringString>(env, q)) o.setProperties(*map); }
M(jlong, TdmsChannel, getProperties) return newMap(o.properties); }
M(jobject, TdmsChannel, getChannelSize) return big(env, o.channelSize); }
M(jlong, TdmsChannel, getDataCount) return o.getDataCount(); }
M(void, TdmsChannel, appendValue, jdouble x) o.data.push_back(x); }
M(jlong, TdmsChannel, getDataVector) return (jlong) new DoubleVector(o.data); }
M(void, TdmsChannel, freeMemory) o.freeMemory(); }
M(void, TdmsChannel, setDimension, jlong dimension) o.dimension = dimension; }
M(void, TdmsChannel, setValuesCount, jlong count) o.valuesCount = count; }
M(void, TdmsChannel, readRawData, jobject filePos, jboolean littleEndian) o.readRawData(u64(env, filePos), littleEndian); }
M(jstring, TdmsChannel, readValue, jlong i, jboolean matlabTime) return jtext(env, o.readValue(i, matlabTime)); }
DELETE(TdmsChannel)

F(jlong, new_1TdmsGroup, jstring path) { return (jlong) new TdmsGroup(text(env, path)); }
M(void, TdmsGroup, addChannel, jlong channel, jobject) o.channels.push_back((TdmsChannel*)channel); }
M(jstring, TdmsGroup, getName) return jtext(env, o.name); }
M(jlong, TdmsGroup, getGroupSize) return o.channels.size(); }
M(jlong, TdmsGroup, getChannels) return (jlong)&o.channels; }
M(jlong, TdmsGroup, getChannel_1_1SWIG_10, jstring name) return (jlong)o.getChannel(text(env, name)); }
M(jlong, TdmsGroup, getChannel_1_1SWIG_11, jlong i) return size_t(i) < o.channels.size() ? (jlong)o.channels[i] : 0; }
DELETE(TdmsGroup)

F(jlong, new_1TdmsLeadIn_1_1SWIG_10, jlong parser, jobject, jboolean bigEndian) {
  return (jlong) new TdmsLeadIn((TdmsParser*)parser, bigEndian);
}
F(jlong, new_1TdmsLeadIn_1_1SWIG_11, jlong parser, jobject) { return (jlong) new TdmsLeadIn((TdmsParser*)parser, false); }
M(void, TdmsLeadIn, read, jlong file, jboolean reReadMetaData)
  if (auto stream = ref<std::iendianfstream>(env, file)) o.read(*stream, reReadMetaData); }
M(jboolean, TdmsLeadIn, hasMetaData) return o.hasMetaData(); }
M(jboolean, TdmsLeadIn, hasRawData) return o.hasRawData(); }
M(jlong, TdmsLeadIn, getNextSegmentOffset) return o.nextSegmentOffset; }
M(jobject, TdmsLeadIn, getDataOffset) return big(env, o.dataOffset); }
DELETE(TdmsLeadIn)

F(jlong, new_1TdmsMetaData_1_1SWIG_10, jlong parser, jobject, jboolean bigEndian) {
  return (jlong) new TdmsMetaData((TdmsParser*)parser, bigEndian);
}
F(jlong, new_1TdmsMetaData_1_1SWIG_11, jlong parser, jobject) { return (jlong) new TdmsMetaData((TdmsParser*)parser, false); }
M(void, TdmsMetaData, read, jlong file, jboolean newObjList)
  if (auto stream = ref<std::iendianfstream>(env, file)) o.read(*stream, newObjList); }
M(jlong, TdmsMetaData, readRawData, jobject offset, jlong previous, jobject)
  return (jlong)o.readRawData(u64(env, offset), (TdmsObject*)previous); }
M(jlong, TdmsMetaData, getObjectList) return (jlong)&o.objectList; }
DELETE(TdmsMetaData)

F(jlong, new_1TdmsObject, jlong file, jboolean littleEndian) {
  return (jlong) new TdmsObject((std::iendianfstream*)file, littleEndian);
}
M(void, TdmsObject, readPath) o.readPath(); }
M(void, TdmsObject, readRawDataInfo) o.readRawDataInfo(); }
M(void, TdmsObject, readRawData, jobject offset, jlong channel, jobject)
  o.readRawData(u64(env, offset), (TdmsChannel*)channel); }
M(void, TdmsObject, readPropertyCount) o.readPropertyCount(); }
M(jboolean, TdmsObject, hasRawData) return o.hasRawData(); }
M(jboolean, TdmsObject, isGroup) return o.isGroup(); }
M(jboolean, TdmsObject, isRoot) return o.isRoot(); }
M(jstring, TdmsObject, getChannelName) return jtext(env, o.getChannelName()); }
M(jstring, TdmsObject, getPath) return jtext(env, o.path); }
M(jlong, TdmsObject, getDataType) return o.dataType; }
M(void, TdmsObject, setRawDataInfo, jlong previous, jobject) o.setRawDataInfo((TdmsObject*)previous); }
M(jlong, TdmsObject, getRawDataIndex) return o.rawDataIndex; }
M(jobject, TdmsObject, getValuesCount) return big(env, o.valuesCount); }
M(jobject, TdmsObject, getBytesCount) return big(env, o.bytesCount); }
M(jlong, TdmsObject, getDimension) return o.dimension; }
M(jlong, TdmsObject, getChannelSize) return o.getChannelSize(); }
M(jlong, TdmsObject, getProperties) return newMap(o.properties); }
M(jlong, TdmsObject, getChannel) return (jlong)o.channel; }
M(void, TdmsObject, setChannel, jlong channel, jobject) o.channel = (TdmsChannel*)channel; }
DELETE(TdmsObject)

F(jlong, new_1TdmsParser_1_1SWIG_10, jstring filename) { return (jlong) new TdmsParser(text(env, filename)); }
DELETE(TdmsParser)
M(jint, TdmsParser, fileOpeningError) return o.fileOpeningError(); }
M(void, TdmsParser, read_1_1SWIG_10, jboolean verbose) o.read(verbose); }
M(void, TdmsParser, read_1_1SWIG_11) o.read(false); }
M(jlong, TdmsParser, fileStream) return (jlong)&o.file; }
M(jobject, TdmsParser, fileSize) return big(env, o.file.size); }
M(jlong, TdmsParser, getGroup_1_1SWIG_10, jlong i) return (jlong)o.getGroup(uint64_t(i)); }
M(jlong, TdmsParser, getGroup_1_1SWIG_11, jstring name) return (jlong)o.getGroup(text(env, name)); }
M(void, TdmsParser, addGroup, jlong group, jobject) o.groups.push_back((TdmsGroup*)group); }
M(jlong, TdmsParser, getGroupCount) return o.groups.size(); }
M(void, TdmsParser, setProperties, jlong q, jobject) if (auto map = ref<MapStringString>(env, q)) o.setProperties(*map); }
M(jlong, TdmsParser, getProperties) return newMap(o.properties); }
M(jstring, TdmsParser, propertiesToString) return jtext(env, o.propertiesToString()); }
