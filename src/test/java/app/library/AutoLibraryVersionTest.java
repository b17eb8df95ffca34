/*
 * Checks AutoLibraryVersion's value semantics. It equals any LibraryVersion with the same name and
 * version, anonymous implementations included, and equal values share a hash code. The constructor
 * rejects nulls with a message naming the missing field.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class AutoLibraryVersionTest {

  @Test
  public void equalsAnyLibraryVersionWithTheSameValues() {
    LibraryVersion other = new LibraryVersion() {
      @Override
      public String getLibraryName() {
        return "lib";
      }

      @Override
      public String getVersion() {
        return "1.0";
      }
    };
    AutoLibraryVersion version = new AutoLibraryVersion("lib", "1.0");
    assertEquals(version, other);
    assertEquals(version.hashCode(), new AutoLibraryVersion("lib", "1.0").hashCode());
    assertNotEquals(version, new AutoLibraryVersion("lib", "1.1"));
    assertNotEquals(version, new AutoLibraryVersion("other", "1.0"));
    // A string that spells the same name and version is still not equal, because it is not a
    // LibraryVersion.
    assertNotEquals(version, "lib/1.0");
  }

  @Test
  public void rejectsNullNameOrVersion() {
    assertEquals("Null libraryName", assertThrows(NullPointerException.class,
        () -> new AutoLibraryVersion(null, "1")).getMessage());
    assertEquals("Null version", assertThrows(NullPointerException.class,
        () -> new AutoLibraryVersion("lib", null)).getMessage());
  }
}
