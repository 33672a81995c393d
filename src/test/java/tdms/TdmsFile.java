/*
 * Builds TDMS byte images in memory for the tests and writes them to temporary files. Each segment
 * call appends a 28-byte lead-in followed by the encoded metadata and raw values. The lead-in
 * holds the tag, the ToC, a fixed 4713 and two lengths, and put encodes every field. Tests may
 * also append bytes to the buffer directly before calling write.
 */
package tdms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** Writes TDMS files for the tests, a segment at a time, numbers in the byte order of its ToC. */
final class TdmsFile {
  /**
   * These are ToC flag bits; BIG switches every field after the ToC to big-endian, while the ToC
   * itself stays little-endian.
   */
  static final int META = 0x02, NEW_LIST = 0x04, RAW = 0x08, INTERLEAVED = 0x20, BIG = 0x40;
  static final int STRING = 0x20, TIMESTAMP = 0x44;
  /**
   * Empty metadata, for segments that reuse the previous object list.
   */
  static final Object[] NONE = {};
  /**
   * Holds every segment written so far, in file order, until write copies it out.
   */
  final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

  TdmsFile segment(int toc, Object[] meta, Object... raw) {
    return segment("TDSm", toc, false, meta, raw);
  }

  /** An unfinished segment has all ones as its next segment offset. */
  TdmsFile segment(String tag, int toc, boolean unfinished, Object[] meta, Object... raw) {
    // Only the BIG bit picks the byte order for the lengths, metadata and raw data.
    ByteOrder order = (toc & BIG) != 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
    // Both parts are encoded first so that their lengths are known when the lead-in is written.
    byte[] metaBytes = put(order, meta), rawBytes = put(order, raw);
    bytes.writeBytes(tag.getBytes(StandardCharsets.US_ASCII));
    bytes.writeBytes(put(ByteOrder.LITTLE_ENDIAN, toc));
    // The next segment offset counts the bytes after the lead-in, and -1 written as a long is all
    // ones.
    long length = unfinished ? -1 : metaBytes.length + rawBytes.length;
    // After the fixed 4713 come the next segment offset and the metadata length, which is where
    // raw data starts after the lead-in.
    bytes.writeBytes(put(order, 4713, length, (long) metaBytes.length));
    bytes.writeBytes(metaBytes);
    bytes.writeBytes(rawBytes);
    return this;
  }

  /** String: uint32 length and UTF-8; Integer, Long, Short, Byte, Float, Double: their bytes; byte[]: as is. */
  static byte[] put(ByteOrder order, Object... values) {
    // One call can encode at most 4096 bytes; more throws BufferOverflowException.
    ByteBuffer buffer = ByteBuffer.allocate(4096).order(order);
    for (Object value : values) {
      if (value instanceof String s) {
        byte[] text = s.getBytes(StandardCharsets.UTF_8);
        // The length prefix counts UTF-8 bytes, not characters. Values matching no listed type
        // must be byte arrays, which are copied unchanged.
        buffer.putInt(text.length).put(text);
      } else if (value instanceof Integer i) buffer.putInt(i);
      else if (value instanceof Long l) buffer.putLong(l);
      else if (value instanceof Short s) buffer.putShort(s);
      else if (value instanceof Byte b) buffer.put(b);
      else if (value instanceof Float f) buffer.putFloat(f);
      else if (value instanceof Double d) buffer.putDouble(d);
      else buffer.put((byte[]) value);
    }
    // Only the written part of the buffer is returned.
    return Arrays.copyOf(buffer.array(), buffer.position());
  }

  String write(Path dir) throws IOException {
    // createTempFile picks a fresh name, so one test can write several files into the same
    // directory.
    Path file = Files.createTempFile(dir, "test", ".tdms");
    Files.write(file, bytes.toByteArray());
    return file.toString();
  }

  /**
   * A little-endian segment (a new object list: root, a group, two channels, properties of every
   * type), a big-endian one with metadata ("same as previous"), one without metadata holding two
   * chunks, one with a new object list of one channel, then a block that is not a segment.
   */
  static String sample(Path dir) throws IOException {
    // Traced values: Amplitude gets 1, 2 from the first segment and 3, 4 from the second. The
    // third segment holds two chunks of two int32 and one double under the previous object list,
    // giving Amplitude 5, 6, 7, 8 and Time 2.5, 3.5. Time also gets 0.5, 1.5 from the first two
    // segments and 4.5 from the fourth. The TDSn block's 9, 10 and 5.5 reach no channel.
    return new TdmsFile()
        .segment(META | NEW_LIST | RAW, new Object[] {4,
            "/", -1, 15, "i8", 1, (byte) -8, "i16", 2, (short) -16, "i32", 3, -32, "i64", 4, -64L,
            "u8", 5, (byte) 200, "u16", 6, (short) 60000, "u32", 7, -1, "u64", 8, -1L,
            "f32", 9, 0.1f, "f64", 0xA, 2.5, "f32 unit", 0x19, 1.5f, "f64 unit", 0x1A, -0.25,
            "s", STRING, "Dr. T's", "b", 0x21, (byte) 1, "t", TIMESTAMP, Long.MIN_VALUE, 0L,
            "/'Measured Data'", -1, 0,
            "/'Measured Data'/'Amplitude'", 20, 3, 1, 2L, 2, "unit_string", STRING, "V", "n", 3, 1,
            "/'Dr. T''s'/'Time'", 20, 0xA, 1, 1L, 0},
            1, 2, 0.5)
        .segment(BIG | META | RAW, new Object[] {1, "/'Measured Data'/'Amplitude'", 0, 1, "n", 3, 2},
            3, 4, 1.5)
        .segment(RAW, NONE, 5, 6, 2.5, 7, 8, 3.5)
        .segment(META | NEW_LIST | RAW, new Object[] {1, "/'Dr. T''s'/'Time'", 0, 0}, 4.5)
        .segment("TDSn", RAW, false, NONE, 9, 10, 5.5)
        .write(dir);
  }
}
