/*
 * Checks the Firebase components made by LibraryVersionComponents. One kind holds a fixed name and
 * version, the other computes the version from the Context with an extractor, and both are
 * collected through setOf(LibraryVersion.class). runtime builds a ComponentRuntime that runs work
 * on the calling thread and has no registrars, so only the components passed in exist.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.MissingDependencyException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionComponentsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private static ComponentRuntime runtime(Component<?>... components) {
    return new ComponentRuntime(Runnable::run, Collections.emptyList(), components);
  }

  @Test
  public void runtimeGivesFixedAndExtractedVersions() {
    ComponentRuntime runtime = runtime(
        Component.of(context, Context.class),
        LibraryVersionComponents.createComponent("fixed", "1.0"),
        LibraryVersionComponents.createComponentWithExtractor("app", Context::getPackageName));

    assertEquals(new HashSet<>(Arrays.asList(new AutoLibraryVersion("fixed", "1.0"),
            new AutoLibraryVersion("app", context.getPackageName()))),
        runtime.setOf(LibraryVersion.class));
  }

  @Test
  public void extractorNeedsAContextAndAVersion() {
    // Without a Context component, the extractor's missing dependency fails as the runtime is
    // built, before any version is asked for.
    assertThrows(MissingDependencyException.class, () -> runtime(
        LibraryVersionComponents.createComponentWithExtractor("app", c -> "1")));

    // An extractor that returns null builds without complaint; the NullPointerException only comes
    // once the set is read.
    ComponentRuntime runtime = runtime(Component.of(context, Context.class),
        LibraryVersionComponents.createComponentWithExtractor("app", c -> null));
    assertThrows(NullPointerException.class, () -> runtime.setOf(LibraryVersion.class));
  }
}
