/*
 * Checks MediaUtils helpers on small hand-built inputs: motion-photo container parsing from XML,
 * log wrappers, waiting on a future through an interrupt, AVC and HEVC codec strings, CMAC block
 * padding and doubling, message digests, and finding a ZIP end-of-central-directory record. The
 * ZIP test writes temporary archives with ZipOutputStream, so the record's offset is known in
 * advance.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.util.Pair;
import com.google.android.exoplayer2.util.ParsableNalUnitBitArray;
import com.google.common.collect.ImmutableList;
import com.google.common.io.BaseEncoding;
import i5.MotionPhotoItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
  /**
   * Lower-case hex, used to decode input bytes and encode results for comparison.
   */
  private static final BaseEncoding HEX = BaseEncoding.base16().lowerCase();

  /**
   * Wraps the items in a Directory element and a Seq element, then moves the parser onto the outer
   * start tag before handing it to parseContainer with the prefixes Container and Item.
   */
  private static ImmutableList<MotionPhotoItem> parse(String items) throws Exception {
    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setInput(new StringReader("<Container:Directory><rdf:Seq>" + items
        + "</rdf:Seq></Container:Directory>"));
    parser.next();
    return MediaUtils.parseContainer(parser, "Container", "Item");
  }

  @Test
  public void parseContainerGivesItemsInOrderOrNoneWhenOneLacksMimeOrSemantic() throws Exception {
    List<MotionPhotoItem> items = parse(
        "<rdf:li><Container:Item Item:Mime=\"image/jpeg\" Item:Semantic=\"Primary\"/></rdf:li>"
        + "<rdf:li><Container:Item Item:Mime=\"video/mp4\" Item:Semantic=\"MotionPhoto\""
        + " Item:Length=\"100\" Item:Padding=\"8\"/></rdf:li>");
    assertEquals(2, items.size());
    MotionPhotoItem first = items.get(0);
    MotionPhotoItem second = items.get(1);
    // Length and Padding left out of an item read as 0.
    assertEquals("image/jpeg Primary 0 0",
        first.mime + " " + first.semantic + " " + first.length + " " + first.padding);
    assertEquals("video/mp4 MotionPhoto 100 8",
        second.mime + " " + second.semantic + " " + second.length + " " + second.padding);

    // If any item lacks Mime or Semantic, the whole list comes back empty rather than just that
    // item being dropped.
    assertTrue(parse("<rdf:li><Container:Item Item:Mime=\"image/jpeg\" Item:Semantic=\"Primary\"/></rdf:li>"
        + "<rdf:li><Container:Item Item:Mime=\"video/mp4\"/></rdf:li>").isEmpty());
    assertTrue(parse("<rdf:li><Container:Item Item:Semantic=\"Primary\"/></rdf:li>").isEmpty());
  }

  @Test
  public void logHelpersTagWithTransportRuntime() {
    ShadowLog.clear();
    MediaUtils.logDebug("Up", "sent %s", "a");
    MediaUtils.logDebugArgs("Up", "%s of %d", "b", 2);
    MediaUtils.logInfo("Up", "c");
    IllegalStateException failure = new IllegalStateException();
    MediaUtils.logError("Up", "d", failure);
    // Each tag gets the prefix TransportRuntime and a dot.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TransportRuntime.Up");
    assertEquals(4, logs.size());
    assertEquals("sent a", logs.get(0).msg);
    assertEquals("b of 2", logs.get(1).msg);
    // Info and error keep their log levels, and the error entry keeps the very same Throwable.
    assertEquals(Log.INFO, logs.get(2).type);
    assertEquals(Log.ERROR, logs.get(3).type);
    assertSame(failure, logs.get(3).throwable);
  }

  @Test
  public void getUninterruptiblyWaitsAndKeepsTheInterrupt() throws Exception {
    CompletableFuture<String> future = new CompletableFuture<>();
    // Completes the future after 100 ms on another thread, while the test thread is already
    // interrupted.
    new Thread(() -> {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }
      future.complete("done");
    }).start();
    Thread.currentThread().interrupt();
    // The wait completes despite the pending interrupt, and the interrupt flag is still set
    // afterwards. Thread.interrupted both checks and clears it, so later tests start without it.
    assertEquals("done", MediaUtils.getUninterruptibly(future));
    assertTrue(Thread.interrupted());
  }

  @Test
  public void codecStrings() {
    // Profile, constraint flags and level become two hex digits each: 100, 0 and 40 give 64, 00
    // and 28.
    assertEquals("avc1.640028", MediaUtils.avcCodecString(100, 0, 40));
    byte[] sps = HEX.decode("42010101600000009000000000005d");
    assertEquals("hvc1.1.6.L93.90", MediaUtils.hevcCodecString(new ParsableNalUnitBitArray(sps, 0, sps.length)));
    // Profile space 1 with the high tier; all-zero constraint bytes add nothing.
    sps = HEX.decode("420101616000000000000000000099");
    assertEquals("hvc1.A1.6.H153", MediaUtils.hevcCodecString(new ParsableNalUnitBitArray(sps, 0, sps.length)));
  }

  @Test
  public void cmacPaddingAndDoubling() {
    // Padding appends 0x80 and then zeros up to 16 bytes. Two bytes give 01 02 80 and 13 zero
    // bytes, and an empty block gives 80 and 15 zeros. A full 16-byte block is rejected.
    assertEquals("01028000000000000000000000000000", HEX.encode(MediaUtils.padBlock(new byte[] {1, 2})));
    assertEquals("80000000000000000000000000000000", HEX.encode(MediaUtils.padBlock(new byte[0])));
    assertThrows(IllegalArgumentException.class, () -> MediaUtils.padBlock(new byte[16]));
    // RFC 4493: L doubles to K1 (top bit clear), K1 to K2 (top bit set, so 0x87 is folded in).
    byte[] k1 = MediaUtils.doubleBlock(HEX.decode("7df76b0c1ab899b33e42f047b91b546f"));
    assertEquals("fbeed618357133667c85e08f7236a8de", HEX.encode(k1));
    assertEquals("f7ddac306ae266ccf90bc11ee46d513b", HEX.encode(MediaUtils.doubleBlock(k1)));
    // Doubling accepts only 16-byte blocks.
    assertThrows(IllegalArgumentException.class, () -> MediaUtils.doubleBlock(new byte[15]));
  }

  @Test
  public void digestEngineUsesTheGivenProviderOrTheDefault() throws Exception {
    // A null provider takes the default lookup; the digest of "abc" is compared with its known
    // SHA-256 value.
    MessageDigest digest = new MediaUtils().getInstance("SHA-256", null);
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
        HEX.encode(digest.digest("abc".getBytes(StandardCharsets.US_ASCII))));
    // When a provider is passed, the instance comes from that same provider.
    assertSame(digest.getProvider(), new MediaUtils().getInstance("SHA-256", digest.getProvider()).getProvider());
  }

  /**
   * Writes a temporary ZIP with an optional single entry and the given archive comment; the file
   * is deleted when the JVM exits.
   */
  private static File zip(String comment, boolean withEntry) throws Exception {
    File file = File.createTempFile("eocd", ".zip");
    file.deleteOnExit();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
      if (withEntry) {
        out.putNextEntry(new ZipEntry("a.txt"));
        out.write("hello".getBytes(StandardCharsets.US_ASCII));
        out.closeEntry();
      }
      out.setComment(comment);
    }
    return file;
  }

  @Test
  public void findEndOfCentralDirectoryFindsTheRecordOrNull() throws Exception {
    File file = zip("hi", true);
    try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
      // The second argument caps the comment length searched over, and 65535 is the largest a
      // 16-bit ZIP comment length allows. The returned buffer starts with the record's signature.
      Pair<ByteBuffer, Long> eocd = MediaUtils.findEndOfCentralDirectory(in, 65535);
      assertEquals(0x06054b50, eocd.first.getInt(0));
      // The record is 22 bytes plus the 2-byte comment "hi", so it starts 24 bytes before the end
      // of the file.
      assertEquals(file.length() - 24, (long) eocd.second);
      // A comment longer than allowed hides the record.
      assertNull(MediaUtils.findEndOfCentralDirectory(in, 1));
    }
    // An empty archive is the bare 22-byte record, found at offset 0.
    try (RandomAccessFile in = new RandomAccessFile(zip("", false), "r")) {
      assertEquals(0L, (long) MediaUtils.findEndOfCentralDirectory(in, 65535).second);
    }
    File plain = File.createTempFile("plain", ".bin");
    plain.deleteOnExit();
    try (RandomAccessFile in = new RandomAccessFile(plain, "rw")) {
      // 21 zero bytes are one short of the smallest record, and the 121 bytes after the second
      // write hold no signature, so both searches give null.
      in.write(new byte[21]);
      assertNull(MediaUtils.findEndOfCentralDirectory(in, 65535));
      in.write(new byte[100]);
      assertNull(MediaUtils.findEndOfCentralDirectory(in, 65535));
    }
  }
}
