/*
 * Carries a map from string keys to Bundles through a Parcel, on top of a nested super state.
 * writeToParcel writes the super state, then the entry count, a key array and a Bundle array whose
 * indexes pair up. The private constructor reads that count and those arrays back into a new map.
 * CREATOR is how Parcel recreates instances, with or without a class loader.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import savedstate.NestedSavedState;

public class ExtendableSavedState extends NestedSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>(){
        @Override
        // from the interface Parcelable.ClassLoaderCreator
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            // Without a class loader, the state is read with null as its loader.
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        // from the interface Parcelable.ClassLoaderCreator
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override
        // from the interface Parcelable.ClassLoaderCreator
        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
            return new ExtendableSavedState(parcel, loader);
        }
    };
    public final SimpleArrayMap<String, Bundle> states;
    private ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        int size = source.readInt();
        String[] keys = new String[size];
        // Both arrays are sized from the count just read, which must match the layout
        // writeToParcel produces after the super state.
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++){
            this.states.put(keys[i], states[i]);
        }

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(superState, flags);
        int size = this.states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[]  states = new Bundle[size];
        // keyAt and valueAt use the same index, so keys[i] and states[i] stay a pair when read
        // back.
        for (int i = 0; i< size; i++){
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);

        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(states, 0);
        
    }
    
    @Override
    public String toString() {
        // The identity hash in hex tells instances apart in logs.
        return new StringBuilder("ExtendableSavedState{")
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append(" states=").append(states)
                .append("}").toString();
        
    }
}
