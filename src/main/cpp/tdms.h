// The native half of the tdms package: a reader for TDMS files, used from Java through tdmsJNI.cpp.
#pragma once
#include <algorithm>
#include <charconv>
#include <cstdint>
#include <cstdio>
#include <cstring>
#include <ctime>
#include <fstream>
#include <list>
#include <map>
#include <memory>
#include <string>
#include <vector>

namespace std {
// A file opened in binary that reads numbers and strings in either byte order.
class iendianfstream : public ifstream {
public:
  uint64_t size = 0;

  explicit iendianfstream(const string& filename) : ifstream(filename, ios::binary) {
    if (is_open()) {
      seekg(0, end);
      size = tellg();
      seekg(0);
    }
  }

  void seek(uint64_t pos) {
    clear();
    seekg(pos);
  }

  // Reads past the end of the file give zeros.
  template <class T> T readNumber(bool littleEndian) {
    unsigned char bytes[sizeof(T)] = {};
    ifstream::read((char*)bytes, sizeof bytes);
    const uint16_t one = 1;
    if (littleEndian != (*(const char*)&one == 1)) reverse(bytes, bytes + sizeof bytes);
    T value;
    memcpy(&value, bytes, sizeof value);
    return value;
  }

  string readBytes(uint64_t n) {
    string text(n, '\0');
    ifstream::read(&text[0], n);
    return text;
  }

  string readString(bool littleEndian) { return readBytes(readNumber<uint32_t>(littleEndian)); }
};
}

// The shortest text that reads back to the same number.
template <class T> std::string numText(T value) {
  char text[32];
  return std::string(text, std::to_chars(text, text + sizeof text, value).ptr);
}

// The names in an object path, quotes removed: "/'a'/'b''c'" gives {"a", "b'c"}, "/" gives {""}.
inline std::vector<std::string> pathNames(const std::string& path) {
  std::vector<std::string> names;
  bool quoted = false;
  for (size_t i = 0; i < path.size(); i++) {
    char c = path[i];
    if (c == '\'' && !quoted) quoted = true;
    else if (c == '\'' && (i + 1 == path.size() || path[i + 1] != '\'')) quoted = false;
    else if (c == '/' && !quoted) names.emplace_back();
    else {
      if (names.empty()) names.emplace_back();
      names.back() += c;
      i += c == '\'';
    }
  }
  return names;
}

inline std::string lastName(const std::string& path) {
  auto names = pathNames(path);
  return names.empty() ? "" : names.back();
}

// Properties as text by name, for the parser (the file's), channels and objects.
class TdmsProperties {
public:
  std::map<std::string, std::string> properties;

  void setProperties(const std::map<std::string, std::string>& more) {
    for (auto& p : more) properties[p.first] = p.second;
  }

  std::string propertiesToString() const {
    std::string text;
    for (auto& p : properties) text += p.first + ": " + p.second + "\n";
    return text;
  }
};

// One number of type T, for TdmsObject::readValue.
template <class T> double readAs(std::iendianfstream& file, bool littleEndian, std::string* text) {
  T value = file.readNumber<T>(littleEndian);
  if (text) *text = numText(value);
  return value;
}

class TdmsChannel;

class TdmsObject : public TdmsProperties {
public:
  std::iendianfstream* file;
  bool littleEndian;
  std::string path;
  uint32_t rawDataIndex = 0xFFFFFFFF, dataType = 0, dimension = 0;
  uint64_t valuesCount = 0, bytesCount = 0;
  TdmsChannel* channel = nullptr;

  TdmsObject(std::iendianfstream* file, bool littleEndian) : file(file), littleEndian(littleEndian) {}

  template <class T> T read() { return file->readNumber<T>(littleEndian); }

  void readPath() { path = file->readString(littleEndian); }

  // A "same as previous" (0) or "no raw data" index leaves the layout as it is.
  void readRawDataInfo() {
    rawDataIndex = read<uint32_t>();
    if (rawDataIndex == 0 || rawDataIndex == 0xFFFFFFFF) return;
    dataType = read<uint32_t>();
    dimension = read<uint32_t>();
    valuesCount = read<uint64_t>();
    bytesCount = dataType == 0x20 ? read<uint64_t>() : 0;
  }

  void readPropertyCount() {
    for (uint32_t n = read<uint32_t>(); n; n--) {
      std::string name = file->readString(littleEndian);
      uint32_t type = read<uint32_t>();
      if (type == 0x20) properties[name] = file->readString(littleEndian);
      else readValue(*file, type, littleEndian, &properties[name]);
    }
  }

  bool hasRawData() const { return rawDataIndex != 0xFFFFFFFF; }
  bool isRoot() const { return path == "/"; }
  bool isGroup() const { return !isRoot() && pathNames(path).size() == 1; }

  std::string getChannelName() const {
    auto names = pathNames(path);
    return names.size() == 2 ? names[1] : "";
  }

  uint64_t getChannelSize() const {
    return dataType == 0x20 ? bytesCount : valuesCount * dimension * dataTypeSize(dataType);
  }

  // Gives the channel this object's layout: what its next readRawData reads.
  void setLayoutOf(TdmsChannel& channel) const;

  void readRawData(uint64_t offset, TdmsChannel* channel);

  void setRawDataInfo(const TdmsObject* previous) {
    if (!previous) return;
    dataType = previous->dataType;
    dimension = previous->dimension;
    valuesCount = previous->valuesCount;
    bytesCount = previous->bytesCount;
  }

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

  // Reads one value of a TDMS data type other than string and returns it as a number; `text`, when
  // given, gets its text.
  static double readValue(std::iendianfstream& file, uint32_t type, bool littleEndian, std::string* text) {
    switch (type) {
      case 1: return readAs<int8_t>(file, littleEndian, text);
      case 2: return readAs<int16_t>(file, littleEndian, text);
      case 3: return readAs<int32_t>(file, littleEndian, text);
      case 4: return readAs<int64_t>(file, littleEndian, text);
      case 5: return readAs<uint8_t>(file, littleEndian, text);
      case 6: return readAs<uint16_t>(file, littleEndian, text);
      case 7: return readAs<uint32_t>(file, littleEndian, text);
      case 8: return readAs<uint64_t>(file, littleEndian, text);
      case 9: case 0x19: return readAs<float>(file, littleEndian, text);
      case 0xA: case 0x1A: return readAs<double>(file, littleEndian, text);
      case 0x21: {
        bool value = file.readNumber<uint8_t>(littleEndian);
        if (text) *text = value ? "1" : "0";
        return value;
      }
      case 0x44: {
        uint64_t fraction = littleEndian ? file.readNumber<uint64_t>(true) : 0;
        int64_t seconds = file.readNumber<int64_t>(littleEndian);
        if (!littleEndian) fraction = file.readNumber<uint64_t>(false);
        if (text) *text = timestamp(seconds, fraction);
        return seconds + fraction * 0x1p-64;
      }
    }
    return 0;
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

class TdmsChannel : public TdmsProperties {
public:
  std::string path;
  std::iendianfstream* file;
  uint32_t dataType = 0, dimension = 1;
  uint64_t valuesCount = 0, channelSize = 0;
  std::vector<double> data;
  std::vector<std::string> texts;  // the values of strings, the text of timestamps

  TdmsChannel(const std::string& path, std::iendianfstream* file) : path(path), file(file) {}

  std::string getName() const { return lastName(path); }

  std::string getUnit() const {
    auto unit = properties.find("unit_string");
    return unit == properties.end() ? "" : unit->second;
  }

  // Reads n values at the stream's position and appends them.
  void readValues(uint64_t n, bool littleEndian) {
    channelSize += n;
    if (dataType == 0x20) {
      std::vector<uint32_t> ends(n);
      for (auto& end : ends) end = file->readNumber<uint32_t>(littleEndian);
      uint32_t begin = 0;
      for (auto end : ends) {
        texts.push_back(file->readBytes(end - begin));
        begin = end;
      }
      return;
    }
    for (std::string text; n; n--) {
      data.push_back(TdmsObject::readValue(*file, dataType, littleEndian, &text));
      if (dataType == 0x44) texts.push_back(text);
    }
  }

  void readRawData(uint64_t filePos, bool littleEndian) {
    if (!file) return;
    file->seek(filePos);
    readValues(valuesCount * dimension, littleEndian);
  }

  uint64_t getDataCount() const { return dataType == 0x20 ? texts.size() : data.size(); }

  std::string readValue(uint64_t i, bool matlabTime) const {
    if (i >= getDataCount()) return "";
    if (dataType == 0x20 || (dataType == 0x44 && !matlabTime)) return i < texts.size() ? texts[i] : "";
    if (dataType == 0x44) return numText(data[i] / 86400 + 695422);
    if (dataType == 9 || dataType == 0x19) return numText(float(data[i]));
    return numText(data[i]);
  }

  void freeMemory() {
    data = {};
    texts = {};
  }
};

inline void TdmsObject::setLayoutOf(TdmsChannel& channel) const {
  channel.dataType = dataType;
  channel.dimension = dimension;
  channel.valuesCount = valuesCount;
}

inline void TdmsObject::readRawData(uint64_t offset, TdmsChannel* channel) {
  if (!channel) return;
  setLayoutOf(*channel);
  channel->readRawData(offset, littleEndian);
}

class TdmsGroup {
public:
  std::string name;
  std::vector<TdmsChannel*> channels;

  explicit TdmsGroup(const std::string& path) : name(lastName(path)) {}

  TdmsChannel* getChannel(const std::string& channelName) {
    for (auto channel : channels)
      if (channel->getName() == channelName) return channel;
    return nullptr;
  }
};

class TdmsParser : public TdmsProperties {
public:
  std::iendianfstream file;
  std::vector<TdmsGroup*> groups;
  // What reading the file made, freed with the parser; groups and channels handed in are not.
  std::vector<std::unique_ptr<TdmsGroup>> madeGroups;
  std::vector<std::unique_ptr<TdmsChannel>> madeChannels;

  explicit TdmsParser(const std::string& filename) : file(filename) {}

  int fileOpeningError() const { return !file.is_open(); }

  TdmsGroup* getGroup(uint64_t i) const { return i < groups.size() ? groups[i] : nullptr; }

  TdmsGroup* getGroup(const std::string& name) const {
    for (auto group : groups)
      if (group->name == name) return group;
    return nullptr;
  }

  void read(bool verbose);
};

class TdmsLeadIn {
public:
  bool bigEndian;
  uint32_t toc = 0;
  uint64_t nextSegmentOffset = 0, dataOffset = 0;

  TdmsLeadIn(TdmsParser*, bool bigEndian) : bigEndian(bigEndian) {}

  void read(std::iendianfstream& file, bool reReadMetaData) {
    file.clear();
    uint64_t start = file.tellg();
    bool tagged = file.readBytes(4) == "TDSm";
    toc = tagged ? file.readNumber<uint32_t>(true) : 0;
    if (tagged) bigEndian = toc & 0x40;
    file.readNumber<uint32_t>(!bigEndian);  // version
    uint64_t next = file.readNumber<uint64_t>(!bigEndian), rawDataOffset = file.readNumber<uint64_t>(!bigEndian);
    nextSegmentOffset = tagged && next != UINT64_MAX ? start + 28 + next : file.size;
    dataOffset = start + 28 + rawDataOffset;
    if (!reReadMetaData) file.seek(dataOffset);
  }

  bool hasMetaData() const { return toc & 0x02; }
  bool hasRawData() const { return toc & 0x08; }
};

class TdmsMetaData {
public:
  TdmsParser* parser;
  bool bigEndian, verbose = false;
  std::map<std::string, std::unique_ptr<TdmsObject>> objects;  // every object read, by path
  std::list<TdmsObject*> objectList;

  TdmsMetaData(TdmsParser* parser, bool bigEndian) : parser(parser), bigEndian(bigEndian) {}

  void read(std::iendianfstream& file, bool newObjList) {
    if (newObjList) objectList.clear();
    for (uint32_t n = file.readNumber<uint32_t>(!bigEndian); n; n--) {
      TdmsObject next(&file, !bigEndian);
      next.readPath();
      auto& object = objects[next.path];
      if (!object) object = std::make_unique<TdmsObject>(next);
      object->file = next.file;
      object->littleEndian = next.littleEndian;
      if (std::find(objectList.begin(), objectList.end(), object.get()) == objectList.end())
        objectList.push_back(object.get());
      object->readRawDataInfo();
      object->readPropertyCount();
      if (verbose)
        std::printf("  object %s: raw data index 0x%x, type 0x%x, %llu values\n", object->path.c_str(),
                    object->rawDataIndex, object->dataType, (unsigned long long)object->valuesCount);
      handOn(*object);
    }
  }

  // Reads the values of the next object with raw data after `previous` (from the first when null).
  TdmsObject* readRawData(uint64_t rawDataOffset, TdmsObject* previous) {
    auto next = objectList.begin();
    if (previous && (next = std::find(next, objectList.end(), previous)) != objectList.end()) next++;
    next = std::find_if(next, objectList.end(), [](TdmsObject* object) { return object->hasRawData(); });
    if (next == objectList.end()) return nullptr;
    (*next)->littleEndian = !bigEndian;
    (*next)->readRawData(rawDataOffset, (*next)->channel);
    return *next;
  }

private:
  void handOn(TdmsObject& object) {
    auto names = pathNames(object.path);
    if (object.isRoot()) parser->setProperties(object.properties);
    else if (names.size() == 1) group(names[0]);
    else if (names.size() == 2) {
      TdmsGroup* owner = group(names[0]);
      if (!object.channel && !(object.channel = owner->getChannel(names[1]))) {
        parser->madeChannels.emplace_back(object.channel = new TdmsChannel(object.path, object.file));
        owner->channels.push_back(object.channel);
      }
      object.channel->setProperties(object.properties);
      object.setLayoutOf(*object.channel);
    }
  }

  // The parser's group of that name, made when it has none.
  TdmsGroup* group(const std::string& name) {
    if (TdmsGroup* found = parser->getGroup(name)) return found;
    std::string path = "/'";
    for (char c : name) path += c == '\'' ? "''" : std::string(1, c);
    parser->madeGroups.emplace_back(new TdmsGroup(path + "'"));
    parser->groups.push_back(parser->madeGroups.back().get());
    return parser->groups.back();
  }
};

inline void TdmsParser::read(bool verbose) {
  if (fileOpeningError()) return;
  TdmsLeadIn leadIn(this, false);
  TdmsMetaData metaData(this, false);
  metaData.verbose = verbose;
  for (uint64_t pos = 0; pos < file.size; pos = leadIn.nextSegmentOffset) {
    file.seek(pos);
    leadIn.read(file, true);
    metaData.bigEndian = leadIn.bigEndian;
    if (verbose)
      std::printf("segment at %llu: ToC 0x%x, next segment at %llu\n", (unsigned long long)pos, leadIn.toc,
                  (unsigned long long)leadIn.nextSegmentOffset);
    if (leadIn.hasMetaData()) metaData.read(file, leadIn.toc & 0x04);
    if (!leadIn.hasRawData()) continue;
    // Raw data: chunks of each object's values in turn, or, interleaved, rows of one value each.
    uint64_t rawPos = leadIn.dataOffset, end = leadIn.nextSegmentOffset, chunkSize = 0, rowSize = 0;
    for (auto object : metaData.objectList) {
      if (!object->hasRawData()) continue;
      chunkSize += object->getChannelSize();
      rowSize += TdmsObject::dataTypeSize(object->dataType);
    }
    if (leadIn.toc & 0x20) {
      file.seek(rawPos);
      for (uint64_t rows = rowSize ? (end - rawPos) / rowSize : 0; rows; rows--)
        for (auto object : metaData.objectList)
          if (object->hasRawData() && object->channel) object->channel->readValues(1, !leadIn.bigEndian);
    } else
      while (chunkSize && rawPos + chunkSize <= end)
        for (TdmsObject* object = nullptr; (object = metaData.readRawData(rawPos, object));)
          rawPos += object->getChannelSize();
  }
  std::fflush(stdout);
}
