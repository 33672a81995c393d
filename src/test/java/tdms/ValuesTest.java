/*
 * Checks the values channels hold: gathered across segments, decoded from every numeric type in
 * both byte orders, split from interleaved rows, appended in memory, and read by hand through the
 * metadata, object and channel raw-data readers. Values are compared as text from readValue and as
 * numbers through a helper that copies a channel's double vector.
 */
package tdms;

import static org.junit.jupiter.api.Assertions.*;
import static tdms.TdmsFile.*;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValuesTest {
  @TempDir Path dir;

  /**
   * Copies the vector into a Java array and deletes the vector before returning, so its native
   * storage is released.
   */
  static double[] values(TdmsChannel channel) {
    DoubleVector vector = channel.getDataVector();
    double[] values = new double[(int) vector.size()];
    for (int i = 0; i < values.length; i++) values[i] = vector.get(i);
    vector.delete();
    return values;
  }

  @Test
  void readsValuesOverSegments() throws Exception {
    TdmsParser parser = new TdmsParser(TdmsFile.sample(dir));
    parser.read();
    TdmsChannel amplitude = parser.getGroup("Measured Data").getChannel("Amplitude");
    TdmsChannel time = parser.getGroup("Dr. T's").getChannel("Time");
    assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6, 7, 8}, values(amplitude));
    assertArrayEquals(new double[] {0.5, 1.5, 2.5, 3.5, 4.5}, values(time));
    assertEquals(8, amplitude.getDataCount());
    assertEquals("8", amplitude.readValue(7, false));
    // Index 8 is one past the last value and gives an empty string instead of throwing.
    assertEquals("", amplitude.readValue(8, false));
    // freeMemory drops the loaded values, so the count falls to 0 and reads give empty text. The
    // channel size from the metadata stays 8.
    amplitude.freeMemory();
    assertEquals(0, amplitude.getDataCount());
    assertEquals("", amplitude.readValue(0, false));
    assertEquals(BigInteger.valueOf(8), amplitude.getChannelSize());
  }

  /**
   * Each row is a type code, the value as written and its expected text. Type 5 with (byte) 200
   * prints 200, type 7 with -1 prints 4294967295, and code 0x21 prints 2 as 1.
   */
  static final Object[][] NUMBERS = { // type, value, text
      {1, (byte) -8, "-8"}, {2, (short) -16, "-16"}, {3, -32, "-32"}, {4, -64L, "-64"}, {5, (byte) 200, "200"},
      {6, (short) 60000, "60000"}, {7, -1, "4294967295"}, {8, 1L << 40, "1099511627776"}, {9, 0.1f, "0.1"},
      {0xA, 2.5, "2.5"}, {0x19, 1.5f, "1.5"}, {0x1A, -0.25, "-0.25"}, {0x21, (byte) 2, "1"}};

  @Test
  void readsEveryTypeInBothByteOrders() throws Exception {
    TdmsFile file = new TdmsFile();
    // Long.MIN_VALUE is the fraction 2^63, half a second, and 3786912000 seconds after 1904-01-01
    // is 2024-01-01.
    long seconds = 3786912000L, half = Long.MIN_VALUE;
    // Two segments, little-endian then big-endian, each with a new object list of the same
    // channels. Index 0 of every channel comes from the first segment and index 1 from the second.
    for (int order : new int[] {0, BIG}) {
      // The metadata starts with the object count: every numeric channel plus time and text.
      List<Object> meta = new ArrayList<>(List.of(NUMBERS.length + 2)), raw = new ArrayList<>();
      for (Object[] number : NUMBERS) {
        meta.addAll(List.of("/'g'/'" + number[0] + "'", 20, number[0], 1, 1L, 0));
        raw.add(number[1]);
      }
      meta.addAll(List.of("/'g'/'time'", 20, TIMESTAMP, 1, 1L, 0, "/'g'/'text'", 28, STRING, 1, 2L, 10L, 0));
      // A timestamp is one 16-byte number in the segment's order, so little-endian writes the
      // fraction first and big-endian writes the seconds first.
      raw.addAll(order == BIG ? List.of(seconds, half) : List.of(half, seconds));
      // String raw data is the end offset of each of the 2 strings, then their text, 10 bytes in
      // all; ends of 2 and 2 make "ab" and an empty string.
      raw.addAll(List.of(2, 2, "ab".getBytes()));
      file.segment(order | META | NEW_LIST | RAW, meta.toArray(), raw.toArray());
    }
    TdmsParser parser = new TdmsParser(file.write(dir));
    parser.read();
    TdmsGroup group = parser.getGroup("g");
    for (Object[] number : NUMBERS) {
      TdmsChannel channel = group.getChannel("" + number[0]);
      assertEquals(number[2], channel.readValue(0, false));
      assertEquals(number[2], channel.readValue(1, false));
    }
    TdmsChannel time = group.getChannel("time");
    assertEquals("2024-01-01 00:00:00.500000", time.readValue(1, false));
    assertEquals(seconds + 0.5, values(time)[1]);
    // With true the timestamp is given as a day number: (3786912000 + 0.5) / 86400 + 695422.
    assertEquals((seconds + 0.5) / 86400 + 695422, Double.parseDouble(time.readValue(0, true)));
    TdmsChannel text = group.getChannel("text");
    // Each segment adds two strings, making 4; index 2 is the second segment's "ab" and index 3
    // its empty string.
    assertEquals(4, text.getDataCount());
    assertEquals("ab", text.readValue(2, false));
    assertEquals("", text.readValue(3, false));
    // String channels give no numeric values.
    assertEquals(0, values(text).length);
  }

  @Test
  void readsInterleavedRows() throws Exception {
    // Interleaved rows alternate a short of a and a float of b, and the reader splits them back
    // into each channel's own sequence.
    TdmsParser parser = new TdmsParser(new TdmsFile().segment(INTERLEAVED | META | NEW_LIST | RAW,
        new Object[] {2, "/'g'/'a'", 20, 2, 1, 2L, 0, "/'g'/'b'", 20, 9, 1, 2L, 0},
        (short) 1, 1.5f, (short) 2, 2.5f).write(dir));
    parser.read();
    assertArrayEquals(new double[] {1, 2}, values(parser.getGroup("g").getChannel("a")));
    assertArrayEquals(new double[] {1.5, 2.5}, values(parser.getGroup("g").getChannel("b")));
  }

  @Test
  void appendsInMemory() {
    TdmsChannel channel = new TdmsChannel("/'g'/'c'", null);
    channel.setDataType(0xA);
    // A channel with no values reads empty text at index 0.
    assertEquals("", channel.readValue(0, false));
    channel.appendValue(1.25);
    assertEquals(1, channel.getDataCount());
    assertArrayEquals(new double[] {1.25}, values(channel));
    assertEquals("1.25", channel.readValue(0, false));
    channel.delete();
  }

  @Test
  void readsRawDataByHand() throws Exception {
    TdmsParser parser = new TdmsParser(TdmsFile.sample(dir));
    TdmsLeadIn leadIn = new TdmsLeadIn(parser);
    leadIn.read(parser.fileStream(), true);
    TdmsMetaData metaData = new TdmsMetaData(parser);
    metaData.read(parser.fileStream(), true);
    BigInteger offset = leadIn.getDataOffset();
    // readRawData with null gives the first object with raw data at this offset. Passing the
    // previous object gives the next one, and null once Time is done.
    TdmsObject amplitude = metaData.readRawData(offset, null);
    assertEquals("Amplitude", amplitude.getChannelName());
    // Amplitude's chunk is two int32, 8 bytes, so Time's double starts right after it.
    BigInteger next = offset.add(BigInteger.valueOf(amplitude.getChannelSize()));
    TdmsObject time = metaData.readRawData(next, amplitude);
    assertNull(metaData.readRawData(next, time));
    assertArrayEquals(new double[] {1, 2}, values(amplitude.getChannel()));
    assertArrayEquals(new double[] {0.5}, values(time.getChannel()));
    TdmsChannel copy = new TdmsChannel("/'g'/'copy'", parser.fileStream());
    // Reading through the object into another channel loads the same two values there.
    amplitude.readRawData(offset, copy);
    assertArrayEquals(new double[] {1, 2}, values(copy));
    TdmsChannel second = new TdmsChannel("/'g'/'second'", parser.fileStream());
    second.setDataType(3);
    second.setDimension(1);
    second.setValuesCount(1);
    // With type, dimension and count set by hand, the channel reads one int32 from 4 bytes in,
    // which is the second Amplitude value.
    second.readRawData(offset.add(BigInteger.valueOf(4)), true);
    assertArrayEquals(new double[] {2}, values(second));
  }
}
