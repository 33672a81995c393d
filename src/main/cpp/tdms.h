// The native half of the tdms package: a reader for TDMS files, used from Java through tdmsJNI.cpp.
#pragma once
#include <charconv>
#include <cstdint>
#include <ctime>
#include <string>

// The shortest text that reads back to the same number.
template <class T> std::string numText(T value) {
  char text[32];
  return std::string(text, std::to_chars(text, text + sizeof text, value).ptr);
}

class TdmsObject {
public:
  // seconds since 1904-01-01 00:00:00 UTC and fraction in units of 2^-64 s as YYYY-MM-DD hh:mm:ss.uuuuuu
  static std::string timestamp(int64_t seconds, uint64_t fraction) {
    std::time_t unixTime = seconds - 2082844800;
    std::tm utc{};
    gmtime_r(&unixTime, &utc);
    char text[64];
    size_t n = std::strftime(text, sizeof text, "%Y-%m-%d %H:%M:%S", &utc);
    // fraction * 10^6 / 2^64, truncated, without a 128-bit type
    uint64_t micros = ((fraction >> 32) * 1000000 + ((fraction & 0xffffffff) * 1000000 >> 32)) >> 32;
    std::snprintf(text + n, sizeof text - n, ".%06u", unsigned(micros));
    return text;
  }

  static unsigned dataTypeSize(uint32_t type) {
    switch (type) {
      case 1: case 5: case 0x21: return 1;
      case 2: case 6: return 2;
      case 3: case 7: case 9: case 0x19: return 4;
      case 4: case 8: case 0xA: case 0x1A: return 8;
      case 0x44: return 16;
    }
    return 0;
  }
};
