/*
 * Checks the wrapped container types, a growable double vector and a string-to-string map, plus
 * the static timestamp formatter and type-size lookup of TdmsObject.
 */
package tdms;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import org.junit.jupiter.api.Test;

class ContainersTest {
  @Test
  void doubleVector() {
    // A sized vector starts filled with zeros, so index 2 reads 0.0 and add then appends at index
    // 3, which leaves index 4 out of range.
    DoubleVector v = new DoubleVector(3);
    assertEquals(3, v.size());
    assertEquals(0.0, v.get(2));
    v.set(2, 1.5);
    v.add(-4);
    assertEquals(1.5, v.get(2));
    assertEquals(-4.0, v.get(3));
    assertThrows(IndexOutOfBoundsException.class, () -> v.get(4));
    assertThrows(IndexOutOfBoundsException.class, () -> v.set(-1, 0));
    v.reserve(100);
    assertTrue(v.capacity() >= 100);
    v.clear();
    assertTrue(v.isEmpty());
    assertTrue(new DoubleVector().isEmpty());
    v.delete();
  }

  @Test
  void mapStringString() {
    MapStringString m = new MapStringString();
    m.set("a", "1");
    // Setting an existing key overwrites it, and the copy made next is independent, so deleting
    // "a" from m still leaves "2" in copy.
    m.set("a", "2");
    MapStringString copy = new MapStringString(m);
    m.del("a");
    assertTrue(m.empty());
    assertEquals("2", copy.get("a"));
    assertTrue(copy.has_key("a"));
    assertFalse(copy.has_key("b"));
    // Unlike the parser's group and channel lookups, a missing key throws
    // IndexOutOfBoundsException instead of returning null.
    assertThrows(IndexOutOfBoundsException.class, () -> copy.get("b"));
    assertThrows(IndexOutOfBoundsException.class, () -> copy.del("b"));
    assertThrows(NullPointerException.class, () -> new MapStringString(null));
    assertEquals(1, copy.size());
    copy.clear();
    assertEquals(0, copy.size());
    copy.delete();
    m.delete();
  }

  @Test
  void timestampAndTypeSize() {
    // The fraction counts units of 2^-64 seconds, so 2^63 is half a second after the whole-second
    // count from 1904-01-01.
    BigInteger half = BigInteger.ONE.shiftLeft(63);
    assertEquals("1904-01-01 00:00:00.500000", TdmsObject.timestamp(0, half));
    assertEquals("2024-01-01 00:00:00.000000", TdmsObject.timestamp(3786912000L, BigInteger.ZERO));
    // One second before the start plus a fraction just under one second prints .999999, which
    // shows the fraction is cut, not rounded up.
    assertEquals("1903-12-31 23:59:59.999999", TdmsObject.timestamp(-1, BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE)));
    // The timestamp code 0x44 takes 16 bytes, seconds plus fraction, while the string code 0x20
    // has no fixed size and gives 0.
    assertEquals(16, TdmsObject.dataTypeSize(0x44));
    assertEquals(4, TdmsObject.dataTypeSize(0x19));
    assertEquals(0, TdmsObject.dataTypeSize(0x20));
  }
}
