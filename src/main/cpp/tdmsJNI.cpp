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
#define M(R, C, m, ...) F(R, C##_1##m, jlong p, jobject, ##__VA_ARGS__) { C& o = *(C*)p; (void)o; (void)env;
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

// The low 64 bits of a BigInteger: its full unsigned range.
static uint64_t u64(JNIEnv* env, jobject value) {
  jclass c = env->FindClass("java/math/BigInteger");
  return value ? env->CallLongMethod(value, env->GetMethodID(c, "longValue", "()J")) : 0;
}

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
  return other ? (jlong) new MapStringString(*other) : 0;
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
