/*
 * Static media and crypto helpers used independently of each other. They parse the Item entries of
 * an XMP motion-photo container directory, build AVC and HEVC codec strings, and pad or double
 * 16-byte blocks. Other helpers find a ZIP end-of-central-directory record in a file, prefix log
 * tags, and wait on a Future through interrupts. The class also creates MessageDigest instances
 * for Tink's EngineWrapper, and its static block fills the constant arrays of motion-photo keys
 * and HEVC profile-space prefixes.
 */
package app.util;

import android.util.Log;
import android.util.Pair;

import com.selralin.mobilenumberlocatorandtracker.R;

import com.google.android.exoplayer2.util.ParsableNalUnitBitArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.XmlPullParserUtil;
import com.google.common.collect.ImmutableList;
import com.google.crypto.tink.subtle.EngineWrapper;

import i5.MediaConfig;
import i5.MotionPhotoItem;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MediaUtils implements EngineWrapper<MessageDigest> {
    public static final byte[] MOTION_START_CODE;
    public static final String[] PROFILE_SPACE_PREFIXES;
    public static final MediaConfig DEFAULT_CONFIG = new MediaConfig(1);
    public static final String[] MOTION_PHOTO_KEYS;
    public static final String[] MOTION_PHOTO_TIMESTAMP_KEYS;
    public static final String[] MICRO_VIDEO_OFFSET_KEYS;
    public static final int[] TEMPLATE_ATTRS;

    /**
     * Reads until the end tag of prefix:Directory, turning each prefix:Item start tag into a
     * MotionPhotoItem; e.g. prefixes "Container" and "Item" match "Container:Item" and read
     * "Item:Mime". A non-numeric Length or Padding throws NumberFormatException.
     */
    public static ImmutableList<MotionPhotoItem> parseContainer(XmlPullParser parser, String containerNamespacePrefix, String itemNamespacePrefix) throws IOException,
            XmlPullParserException {
        MotionPhotoItem item;
        ImmutableList.Builder<MotionPhotoItem> builder = ImmutableList.builder();
        final String itemTag = containerNamespacePrefix.concat(":Item");
        final String directoryTag = containerNamespacePrefix.concat(":Directory");
        // next() runs before the first check, so the tag the parser currently sits on is skipped.
        do {
            parser.next();
            if (XmlPullParserUtil.isStartTag(parser, itemTag)) {
                String directoryItemMimeTypeAttr = itemNamespacePrefix.concat(":Mime");
                String directoryItemSemanticAttr = itemNamespacePrefix.concat(":Semantic");
                String directoryItemLengthAttr = itemNamespacePrefix.concat(":Length");
                String directoryItemPaddingAttr = itemNamespacePrefix.concat(":Padding");
                String mime = XmlPullParserUtil.getAttributeValue(parser, directoryItemMimeTypeAttr);
                String semantic = XmlPullParserUtil.getAttributeValue(parser, directoryItemSemanticAttr);
                String lengthString = XmlPullParserUtil.getAttributeValue(parser, directoryItemLengthAttr);
                String paddingString = XmlPullParserUtil.getAttributeValue(parser, directoryItemPaddingAttr);
                // A missing Mime or Semantic abandons the whole directory and returns an empty list,
                // dropping items already added.
                if (mime == null || semantic == null) {
                    return ImmutableList.of();
                }
                // An absent Length or Padding attribute leaves its value at 0.
                long length = 0;
                long padding = 0;
                if (lengthString != null) {
                    length = Long.parseLong(lengthString);
                }
                if (paddingString != null) {
                    padding = Long.parseLong(paddingString);
                }
                item = new MotionPhotoItem(mime, semantic, length, padding);
                builder.add(item);
            }
        } while (!XmlPullParserUtil.isEndTag(parser, directoryTag));
        return builder.build();
    }

    public static void logDebug(String tag, String message, Object instance) {
        String tag2 = tagFor(tag);
        Object[] args = {instance};
        Log.d(tag2, String.format(message, args));
    }

    public static void logDebugArgs(String tag, String message, Object... args) {
        Log.d(tagFor(tag), String.format(message, args));
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(tagFor(tag), message, t);
    }

    /**
     * Every log helper routes its tag through here, e.g. "Uploader" becomes
     * "TransportRuntime.Uploader".
     */
    public static String tagFor(String subTag) {
        return "TransportRuntime.".concat(subTag);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tagFor(tag), message);
    }

    // Waits for the result even if interrupted, then restores the interrupt flag.
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    // get() is retried after each interrupt, and an ExecutionException propagates
                    // unchanged.
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            // The flag is restored in finally, so it holds whether get() returned or threw.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static String avcCodecString(int profileIdc, int levelIdc, int levelIdc2) {
        Object[] args = {Integer.valueOf(profileIdc), Integer.valueOf(levelIdc), Integer.valueOf(levelIdc2)};
        // Each value prints as at least two uppercase hex digits, e.g. 100, 0, 40 give
        // "avc1.640028"; values over 255 print more digits.
        return String.format("avc1.%02X%02X%02X", args);
    }

    /**
     * The input is copied into a zero-filled 16-byte block with 0x80 placed right after the data:
     * 3 bytes give data, 0x80, then 12 zeros, and an empty array gives 0x80 and 15 zeros.
     */
    public static byte[] padBlock(byte[] x) {
        int n = x.length;
        if (n < 16) {
            byte[] y = Arrays.copyOf(x, 16);
            y[n] = Byte.MIN_VALUE;
            return y;
        }
        throw new IllegalArgumentException("x must be smaller than a block.");
    }

    @Override
    public MessageDigest getInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        // A null provider falls back to the default provider lookup.
        return provider == null ? MessageDigest.getInstance(str) : MessageDigest.getInstance(str, provider);
    }

    /**
     * 将 16 字节块左移一位，若最高位为 1 则最后一个字节与 0x87 异或
     * @param bytes 16 字节的块
     * @return 运算后的新块
     * @throws IllegalArgumentException 如果长度不是 16
     */
    public static byte[] doubleBlock(byte[] bytes) {
        if (bytes.length == 16) {
            byte[] y = new byte[16];
            for (int i = 0; i < 16; i += 1) {
                // Each output byte takes its own bits shifted up one, and the next byte's top bit
                // fills bit 0.
                y[i] = (byte) ((bytes[i] << 1) & 0xfe);
                if (i < 15) {
                    // ">> 7 & 1" isolates the top bit even though the signed byte sign-extends.
                    y[i] |= (byte) (bytes[i + 1] >> 7 & 1);
                }
            }
            // bytes[0] >> 7 is -1 or 0 because of sign extension, so the mask yields 0x87 or 0;
            // e.g. 0x80 followed by 15 zeros doubles to 15 zeros and 0x87.
            y[15] ^= (byte) ((bytes[0] >> 7) & 0x87);
            return y;
        }
        throw new IllegalArgumentException("value must be a block.");
    }

    public static String hevcCodecString(ParsableNalUnitBitArray data) {
        // Reads fields in stream order after skipping the first 24 bits, so the caller must
        // position data at that point.
        data.skipBits(24);
        int generalProfileSpace = data.readBits(2);
        boolean generalTierFlag = data.readBit();
        int generalProfileIdc = data.readBits(5);
        int generalProfileCompatibilityFlags = 0;
        for (int i = 0; i < 32; i += 1) {
            if (data.readBit()) {
                // The first flag read lands in bit 0, so the order reverses; stream flags 1 and 2
                // give 6, printed as "6".
                generalProfileCompatibilityFlags |= 1 << i;
            }
        }
        int[] constraintBytes = new int[6];
        for (int i2 = 0; i2 < 6; i2 += 1) {
            constraintBytes[i2] = data.readBits(8);
        }
        int generalLevelIdc = data.readBits(8);
        // E.g. profile space 0, profile 1, flags 6, tier L, level 93 and constraint B0 then zeros
        // give "hvc1.1.6.L93.B0".
        StringBuilder codecBuilder = new StringBuilder(Util.formatInvariant(
                "hvc1.%s%d.%X.%c%d",
                PROFILE_SPACE_PREFIXES[generalProfileSpace],
                generalProfileIdc,
                generalProfileCompatibilityFlags,
                generalTierFlag ? 'H' : 'L',
                generalLevelIdc));
        // Trailing zero constraint bytes are omitted.
        int constraintIndicesToWrite = 6;
        // If all six constraint bytes are zero, nothing is appended.
        while (constraintIndicesToWrite > 0 && constraintBytes[constraintIndicesToWrite - 1] == 0) {
            constraintIndicesToWrite -= 1;
        }
        for (int i3 = 0; i3 < constraintIndicesToWrite; i3 += 1) {
            codecBuilder.append(String.format(".%02X", constraintBytes[i3]));
        }
        return codecBuilder.toString();
    }

    /**
     * Returns a little-endian slice from the record to the end of the file, with its absolute
     * offset, or null when the file is under 22 bytes or no record is found.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file, int maxCommentSize) throws
            IOException {
        long fileSize = file.length();
        if (fileSize < 22) {
            return null;
        }
        // Capping at fileSize - 22 keeps the read window inside the file; e.g. a 1000-byte file
        // with max 65535 reads all 1000 bytes.
        int bufferSize = (int) Math.min((long) maxCommentSize, fileSize - 22);
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize + 22);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int bufferOffset = buffer.capacity();
        file.seek(fileSize - bufferOffset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        checkLittleEndian(buffer);
        int indexOfEocd = -1;
        if (buffer.capacity() >= 22) {
            // The scan starts at the last possible record position, one with an empty comment, and
            // moves toward the file start.
            int maxCommentStart = buffer.capacity() - 22;
            // 101010256 is the ZIP end-of-central-directory signature; its comment length must match.
            for (int i = 0; i <= Math.min(maxCommentStart, 65535); i += 1) {
                int eocdOffset = maxCommentStart - i;
                // The char cast reads the 16-bit comment length as unsigned, and the match
                // requires it to equal the bytes after the fixed record.
                if (buffer.getInt(eocdOffset) == 101010256 && ((char) buffer.getShort(eocdOffset + 20)) == i) {
                    indexOfEocd = eocdOffset;
                    break;
                }
            }
        }
        if (indexOfEocd == -1) {
            return null;
        }
        buffer.position(indexOfEocd);
        // slice() resets byte order to big endian, so the little-endian order is set again on the
        // slice.
        ByteBuffer endOfCentralDirectory = buffer.slice();
        endOfCentralDirectory.order(ByteOrder.LITTLE_ENDIAN);
        // Absolute offset is window start plus index; in the 1000-byte example a record at index
        // 978 sits at offset 978.
        return Pair.create(endOfCentralDirectory, fileSize - bufferOffset + indexOfEocd);
    }

    public static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    static {
        MOTION_START_CODE = new byte[]{0, 0, 0, 1};
        MOTION_PHOTO_KEYS = new String[]{"Camera:MotionPhoto", "GCamera:MotionPhoto", "Camera:MicroVideo",
                "GCamera:MicroVideo"};
        MOTION_PHOTO_TIMESTAMP_KEYS = new String[]{"Camera:MotionPhotoPresentationTimestampUs",
                "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs",
                "GCamera:MicroVideoPresentationTimestampUs"};
        MICRO_VIDEO_OFFSET_KEYS = new String[]{"Camera:MicroVideoOffset", "GCamera:MicroVideoOffset"};
        TEMPLATE_ATTRS = new int[]{R.attr.gnt_template_type};
        // Indexed by the 2-bit profile space, so the four entries cover every value 0 to 3.
        PROFILE_SPACE_PREFIXES = new String[]{"", "A", "B", "C"};
    }
}
