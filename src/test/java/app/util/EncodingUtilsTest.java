/*
 * Checks EncodingUtils helpers: turning a Status into an ApiException, Base64 in standard and
 * URL-safe form, the FIPS mode check, and requireSet's null check.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncodingUtilsTest {
  @Test
  public void toResultIsResolvableOnlyWithAResolution() {
    PendingIntent resolution = PendingIntent.getActivity(
        RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
    // A Status carrying a PendingIntent gives the resolvable subclass, and one without gives a
    // plain ApiException; both keep the status code.
    ApiException resolvable = EncodingUtils.toResult(new Status(6, "resolve", resolution));
    assertTrue(resolvable instanceof ResolvableApiException);
    assertEquals(6, resolvable.getStatusCode());
    ApiException plain = EncodingUtils.toResult(new Status(8));
    assertFalse(plain instanceof ResolvableApiException);
    assertEquals(8, plain.getStatusCode());
  }

  @Test
  public void base64InBothModes() {
    // As the two expected strings show, the URL-safe mode uses - and _ where the standard mode
    // uses + and /, and it leaves out the = padding.
    byte[] bytes = {(byte) 0xfb, (byte) 0xff};
    assertEquals("+/8=", EncodingUtils.base64Encode(bytes, false));
    assertEquals("-_8", EncodingUtils.base64Encode(bytes, true));
    assertArrayEquals(bytes, EncodingUtils.base64Decode("+/8=", false));
    assertArrayEquals(bytes, EncodingUtils.base64Decode("-_8", true));
    // Empty input decodes to an empty array rather than failing.
    assertEquals(0, EncodingUtils.base64Decode("", true).length);
    // Input with nothing decodable fails rather than giving an empty array.
    IllegalArgumentException e =
        assertThrows(IllegalArgumentException.class, () -> EncodingUtils.base64Decode("!!", false));
    assertEquals("Unable to decode !!", e.getMessage());
  }

  @Test
  public void isFipsModeAllowsBothKindsOutsideFipsMode() {
    // Tink's FIPS-only mode needs a FIPS Conscrypt build, which this host lacks.
    assertFalse(TinkFipsUtil.useOnlyFips());
    // Outside FIPS-only mode, both values passed are accepted.
    assertTrue(EncodingUtils.isFipsMode(1));
    assertTrue(EncodingUtils.isFipsMode(2));
  }

  @Test
  public void requireSet() {
    // A non-null value passes silently; null throws with the class name in the message.
    EncodingUtils.requireSet("x", String.class);
    IllegalStateException e = assertThrows(IllegalStateException.class,
        () -> EncodingUtils.requireSet(null, String.class));
    assertEquals("java.lang.String must be set", e.getMessage());
  }
}
