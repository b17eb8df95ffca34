/*
 * Checks that LibraryInfo builds its user agent as name/version pairs joined by single spaces,
 * with an empty set giving an empty string.
 */
package app.library;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;

public class LibraryInfoTest {

  @Test
  public void userAgentListsLibrariesThenTheProvidersAfterOneSpace() {
    Set<LibraryVersion> libraries = new LinkedHashSet<>(Arrays.asList(
        new AutoLibraryVersion("a", "1"), new AutoLibraryVersion("b", "2")));
    Set<LibraryVersion> added = new LinkedHashSet<>();
    // The provider is asked again on every getUserAgent call, while the set passed here is kept as
    // it was at construction: clearing it later changes nothing, but adding to the provider's set
    // shows up.
    LibraryInfo info = new LibraryInfo(libraries, () -> added);

    assertEquals("a/1 b/2", info.getUserAgent());
    added.add(new AutoLibraryVersion("c", "3"));
    libraries.clear();
    assertEquals("a/1 b/2 c/3", info.getUserAgent());
  }

  @Test
  public void noLibrariesGiveAnEmptyString() {
    assertEquals("", LibraryInfo.formatLibraries(Collections.emptySet()));
  }
}
