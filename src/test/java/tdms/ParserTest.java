/*
 * Checks the parser against files written by TdmsFile into a fresh temporary directory: opening,
 * file properties, group and channel lookup, an unfinished last segment and objects built in
 * memory. The later tests drive the lower-level readers by hand, a lead-in, then the metadata,
 * then single objects. These readers all share the parser's one file stream, so each read
 * continues where the previous one stopped.
 */
package tdms;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParserTest {
  @TempDir Path dir;

  /**
   * Builds the sample file in this test's directory and returns a parser that has already read it;
   * the caller owns the parser.
   */
  TdmsParser readSample(boolean verbose) throws Exception {
    TdmsParser parser = new TdmsParser(TdmsFile.sample(dir));
    parser.read(verbose);
    return parser;
  }

  @Test
  void opensFiles() throws Exception {
    String name = TdmsFile.sample(dir);
    TdmsParser parser = new TdmsParser(name);
    assertEquals(0, parser.fileOpeningError());
    assertEquals(BigInteger.valueOf(Files.size(Path.of(name))), parser.fileSize());
    assertNotEquals(0, SWIGTYPE_p_std__iendianfstream.getCPtr(parser.fileStream()));
    // A missing file reports error 1 and size zero, yet read may still be called and simply finds
    // no groups.
    TdmsParser missing = new TdmsParser(dir.resolve("missing.tdms").toString());
    assertEquals(1, missing.fileOpeningError());
    assertEquals(BigInteger.ZERO, missing.fileSize());
    missing.read();
    assertEquals(0, missing.getGroupCount());
  }

  @Test
  void readsFileProperties() throws Exception {
    TdmsParser parser = readSample(false);
    // Properties print one per line in key order. u32 and u64 written as -1 show as unsigned
    // maxima. The timestamp is written little-endian as Long.MIN_VALUE then 0, which is fraction
    // 2^63 and zero seconds, half a second past 1904-01-01.
    assertEquals("b: 1\nf32: 0.1\nf32 unit: 1.5\nf64: 2.5\nf64 unit: -0.25\ni16: -16\ni32: -32\ni64: -64\n"
        + "i8: -8\ns: Dr. T's\nt: 1904-01-01 00:00:00.500000\nu16: 60000\nu32: 4294967295\n"
        + "u64: 18446744073709551615\nu8: 200\n", parser.propertiesToString());
    MapStringString more = new MapStringString();
    more.set("s", "replaced");
    more.set("new", "1");
    // setProperties merges into the existing map: "s" is replaced and "new" is added, so the 15
    // properties from the file become 16.
    parser.setProperties(more);
    MapStringString properties = parser.getProperties();
    assertEquals(16, properties.size());
    assertEquals("replaced", properties.get("s"));
    assertThrows(NullPointerException.class, () -> parser.setProperties(null));
    assertEquals("", new TdmsParser("").propertiesToString());
  }

  @Test
  void readsGroupsAndChannels() throws Exception {
    // The verbose flag of read must not change anything the parser ends up holding.
    for (boolean verbose : new boolean[] {false, true}) {
      TdmsParser parser = readSample(verbose);
      assertEquals(2, parser.getGroupCount());
      TdmsGroup measured = parser.getGroup(0);
      assertEquals("Measured Data", measured.getName());
      // The doubled quote in the stored group path reads back as a single quote in the name.
      assertEquals("Dr. T's", parser.getGroup(1).getName());
      // Out-of-range indices, negative ones included, and unknown names return null rather than
      // throwing.
      assertNull(parser.getGroup(2));
      assertNull(parser.getGroup(-1));
      assertNull(parser.getGroup("absent"));
      assertEquals(1, measured.getGroupSize());
      assertNotEquals(0, SWIGTYPE_p_std__vectorT_TdmsChannel_p_t.getCPtr(measured.getChannels()));
      TdmsChannel amplitude = measured.getChannel("Amplitude");
      assertEquals("Amplitude", measured.getChannel(0).getName());
      assertNull(measured.getChannel(1));
      assertNull(measured.getChannel("absent"));
      assertEquals("V", amplitude.getUnit());
      assertEquals(3, amplitude.getDataType());
      // n reads 2, not 1, because the big-endian second segment lists Amplitude again with a new
      // value for n.
      assertEquals("n: 2\nunit_string: V\n", amplitude.propertiesToString());
      TdmsChannel time = parser.getGroup("Dr. T's").getChannel("Time");
      assertEquals("", time.getUnit());
      assertEquals(0xA, time.getDataType());
      assertTrue(time.getProperties().empty());
      // Each pass makes a new parser, so each one is deleted inside the loop.
      parser.delete();
    }
  }

  @Test
  void stopsAtUnfinishedSegment() throws Exception {
    // The only segment is marked unfinished and holds one group object with raw data index -1 and
    // no properties.
    TdmsParser parser = new TdmsParser(new TdmsFile()
        .segment("TDSm", TdmsFile.META | TdmsFile.NEW_LIST, true, new Object[] {1, "/'g'", -1, 0})
        .write(dir));
    TdmsLeadIn leadIn = new TdmsLeadIn(parser, true);
    leadIn.read(parser.fileStream(), true);
    // For an unfinished segment the next segment offset becomes the file size, so reading stops at
    // the end of the file but still keeps the metadata.
    assertEquals(parser.fileSize().longValue(), leadIn.getNextSegmentOffset());
    parser.read();
    assertEquals("g", parser.getGroup(0).getName());
  }

  @Test
  void buildsInMemory() {
    // An empty file name gives a parser with nothing read, and groups and channels are then added
    // to it directly; lookups use the bare names G and c, not the quoted paths.
    TdmsParser parser = new TdmsParser("");
    TdmsGroup group = new TdmsGroup("/'G'");
    TdmsChannel channel = new TdmsChannel("/'G'/'c'", null);
    channel.setDataType(0xA);
    MapStringString properties = new MapStringString();
    properties.set("unit_string", "s");
    channel.setProperties(properties);
    group.addChannel(channel);
    parser.addGroup(group);
    TdmsChannel found = parser.getGroup("G").getChannel("c");
    assertEquals("c", found.getName());
    assertEquals("s", found.getUnit());
    assertEquals(0xA, found.getDataType());
    parser.delete();
    found.delete();
    channel.delete();
    group.delete();
    properties.delete();
  }

  @Test
  void stepsThroughSegment() throws Exception {
    TdmsParser parser = new TdmsParser(TdmsFile.sample(dir));
    TdmsLeadIn leadIn = new TdmsLeadIn(parser);
    // The lead-in must be read first because it leaves the stream at the metadata, and the
    // metadata read then registers the two groups in the parser.
    leadIn.read(parser.fileStream(), true);
    assertTrue(leadIn.hasMetaData());
    assertTrue(leadIn.hasRawData());
    TdmsMetaData metaData = new TdmsMetaData(parser);
    metaData.read(parser.fileStream(), true);
    assertEquals(2, parser.getGroupCount());
    assertNotEquals(0, SWIGTYPE_p_std__listT_TdmsObject_p_t.getCPtr(metaData.getObjectList()));
    long next = leadIn.getNextSegmentOffset();
    assertEquals(next - 16, leadIn.getDataOffset().longValue());  // raw data: two int32, one double
    new TdmsLeadIn(parser, false).read(parser.fileStream(), false);
    // A null stream is rejected with NullPointerException by both readers.
    assertThrows(NullPointerException.class, () -> leadIn.read(null, true));
    assertThrows(NullPointerException.class, () -> metaData.read(null, true));
    metaData.delete();
    parser.delete();
  }

  @Test
  void readsObjectsByHand() throws Exception {
    TdmsFile file = new TdmsFile();
    // There is no lead-in here: the bytes are a channel, a group and the root back to back. The
    // string channel's raw data index is followed by a total byte size, 14, which the fixed-size
    // channels elsewhere don't carry.
    file.bytes.writeBytes(TdmsFile.put(ByteOrder.BIG_ENDIAN, "/'g'/'c''s'", 28, TdmsFile.STRING, 1, 2L, 14L,
        1, "unit_string", TdmsFile.STRING, "V", "/'g'", -1, 0, "/", 0, 0));
    TdmsParser parser = new TdmsParser(file.write(dir));
    TdmsObject[] objects = new TdmsObject[3];
    // Each object must read its path, raw data info and properties in this order, since all three
    // read from the current stream position.
    for (int i = 0; i < 3; i++) {
      objects[i] = new TdmsObject(parser.fileStream(), false);
      objects[i].readPath();
      objects[i].readRawDataInfo();
      objects[i].readPropertyCount();
    }
    TdmsObject channel = objects[0], group = objects[1], root = objects[2];
    assertEquals("/'g'/'c''s'", channel.getPath());
    // The doubled quote in c''s is unescaped to c's.
    assertEquals("c's", channel.getChannelName());
    assertFalse(channel.isRoot() || channel.isGroup());
    assertTrue(channel.hasRawData());
    assertEquals(TdmsFile.STRING, channel.getDataType());
    assertEquals(BigInteger.TWO, channel.getValuesCount());
    assertEquals(14, channel.getChannelSize());
    assertEquals("V", channel.getProperties().get("unit_string"));
    assertTrue(group.isGroup());
    assertFalse(group.hasRawData());
    assertEquals("", group.getChannelName());
    // Only index -1 means no raw data, so the root's index 0 still counts as having raw data.
    assertTrue(root.isRoot() && root.hasRawData());
    assertEquals(0, root.getRawDataIndex());
    // setRawDataInfo with null resets the data type to 0; given another object, it copies that
    // object's count and size.
    root.setRawDataInfo(null);
    assertEquals(0, root.getDataType());
    root.setRawDataInfo(channel);
    assertEquals(BigInteger.TWO, root.getValuesCount());
    assertEquals(14, root.getChannelSize());
    // No channel is linked until setChannel attaches one.
    assertNull(root.getChannel());
    TdmsChannel c = new TdmsChannel("/'g'/'c'", parser.fileStream());
    root.setChannel(c);
    assertEquals("c", root.getChannel().getName());
  }
}
