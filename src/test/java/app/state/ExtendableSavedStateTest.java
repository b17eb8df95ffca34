/*
 * Round-trips ExtendableSavedState through a Parcel twice, to check that writer and reader agree.
 * The first parcel is written by hand in the layout CREATOR reads: super state, count, keys, then
 * bundles. The second comes from writeToParcel.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

  private static ExtendableSavedState roundTrip(Parcel parcel) {
    // The written parcel is positioned at its end, so reading has to start from position 0; the
    // parcel is recycled once it has been read.
    parcel.setDataPosition(0);
    ExtendableSavedState state =
        ExtendableSavedState.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    return state;
  }

  private static Bundle bundle(String key, int value) {
    Bundle bundle = new Bundle();
    bundle.putInt(key, value);
    return bundle;
  }

  @Test
  public void keyedBundlesSurviveAParcelRoundTrip() {
    Parcel parcel = Parcel.obtain();
    parcel.writeParcelable(bundle("parent", 7), 0);
    // The count has to match the number of keys and bundles that follow.
    parcel.writeInt(3);
    parcel.writeStringArray(new String[] {"first", "second", "third"});
    parcel.writeTypedArray(new Bundle[] {bundle("n", 1), bundle("n", 2), bundle("n", 3)}, 0);
    ExtendableSavedState state = roundTrip(parcel);

    Parcel again = Parcel.obtain();
    state.writeToParcel(again, 0);
    ExtendableSavedState restored = roundTrip(again);

    assertEquals(7, ((Bundle) restored.superState).getInt("parent"));
    assertEquals(3, restored.states.size());
    // Entries are compared position by position, and then one is fetched by its key.
    for (int i = 0; i < 3; i++) {
      assertEquals(state.states.keyAt(i), restored.states.keyAt(i));
      assertEquals(state.states.valueAt(i).getInt("n"), restored.states.valueAt(i).getInt("n"));
    }
    assertEquals(2, restored.states.get("second").getInt("n"));
  }
}
