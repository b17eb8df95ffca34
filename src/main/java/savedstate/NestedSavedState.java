/*
 * A Parcelable base whose constructor reads the parent's state first, so subclasses must read
 * their own fields after it, in the order they wrote them.
 */
package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state that carries its parent's saved state, which a parcel holds before the subclass's
 * own fields. Subclasses write superState first in writeToParcel.
 */
public abstract class NestedSavedState implements Parcelable {

    public final Parcelable superState;

    protected NestedSavedState(Parcel source, ClassLoader loader) {
        superState = source.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
