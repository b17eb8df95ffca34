/*
 * Static helpers with no shared state: turning a Play services Status into the matching exception,
 * Base64 encoding and decoding in URL-safe or standard form, a FIPS-mode check that asks Tink and,
 * through reflection, Conscrypt, and a non-null precondition check. The class also serves as a
 * singleton TaskContext whose callbacks do nothing, and it holds two attribute arrays.
 */
package app.util;

import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.selralin.mobilenumberlocatorandtracker.R;

import fa.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EncodingUtils implements TaskContext {
    /**
     * Shared instance, since afterTask keeps no state and getTaskMode always returns 0.
     */
    public static final EncodingUtils INSTANCE = new EncodingUtils();
    public static final int[] KEYLINE_ATTRS = {R.attr.keylines, R.attr.statusBarBackground};
    public static final int[] BEHAVIOR_ATTRS = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};

    /**
     * Returns a ResolvableApiException when the status has a resolution, otherwise an ApiException.
     */
    public static ApiException toResult(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    /**
     * URL-safe output uses '-' and '_', drops '=' padding and never adds line breaks; e.g. the
     * single byte 0xFF gives "_w" URL-safe and "/w==" standard.
     */
    public static String base64Encode(byte[] bytes, boolean urlSafe) {
        int flags;
        if (urlSafe) {
            flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        } else {
            flags = Base64.NO_WRAP;
        }
        return Base64.encodeToString(bytes, flags);
    }

    /**
     * The urlSafe flag must match the one used to encode, because the two alphabets differ in the
     * characters for 62 and 63.
     */
    public static byte[] base64Decode(String str, boolean urlSafe) {
        int flags;
        if (urlSafe) {
            flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        } else {
            flags = Base64.NO_WRAP;
        }
        byte[] decode = Base64.decode(str, flags);
        // Empty input returns an empty array, but non-empty input that decodes to nothing is
        // treated as a failure.
        if (decode.length != 0 || str.length() <= 0) {
            return decode;
        }
        throw new IllegalArgumentException(str.length() != 0 ? "Unable to decode ".concat(str)
                : new String("Unable to decode "));
    }

    /**
     * For i == 1, this returns true only when useOnlyFips() is false. Otherwise it returns false only if
     * useOnlyFips() is true and the Conscrypt check fails.
     */
    public static boolean isFipsMode(int i) {
        // Any i other than 1 passes without touching Conscrypt when FIPS-only mode is off.
        if (i - 1 != 0) {
            if (TinkFipsUtil.useOnlyFips()) {
                // In FIPS mode Conscrypt must be a FIPS BoringSSL build.
                Boolean usesFipsBoringSsl;
                try {
                    // Reflection avoids a compile-time dependency on Conscrypt; a missing class or
                    // method lands in the catch and counts as a non-FIPS build.
                    usesFipsBoringSsl = (Boolean) Class.forName("org.conscrypt.Conscrypt")
                            .getMethod("isBoringSslFIPSBuild").invoke(null);
                } catch (Exception e) {
                    Logger.getLogger(TinkFipsUtil.class.getName()).logp(Level.INFO, "com.google.crypto.tink.config.internal.TinkFipsUtil",
                            "checkConscryptIsAvailableAndUsesFipsBoringSsl",
                            "Conscrypt is not available or does not support checking for FIPS build.");
                    usesFipsBoringSsl = Boolean.FALSE;
                }
                if (!usesFipsBoringSsl) {
                    return false;
                }
            }
            return true;
        } else if (!TinkFipsUtil.useOnlyFips()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Non-null values return silently; null throws, e.g. "java.lang.String must be set" for
     * String.class.
     */
    public static void requireSet(Object obj, Class cls) {
        if (obj == null) {
            throw new IllegalStateException(String.valueOf(cls.getCanonicalName()).concat(" must be set"));
        }
    }

    @Override
    public void afterTask() {
    }

    @Override
    public int getTaskMode() {
        return 0;
    }
}
