/*
 * Carries a String-to-String HashMap across a Parcel. writeToParcel writes values as one map, and
 * the Parcel constructor reads it back through readFromParcel. CREATOR lets Android rebuild
 * instances.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ParcelableMap implements Parcelable {
    public ParcelableMap() {
        super();
    }

    public ParcelableMap(Parcel in) {
        super();
        readFromParcel(in);
    }

    public HashMap<String, String> values;

    public void readFromParcel(Parcel in) {
        // Reads with the current thread's context class loader; values is replaced, not merged.
        values = (HashMap<String, String>) in.readHashMap(Thread.currentThread().getContextClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(values);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<ParcelableMap> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new ParcelableMap(in);
        }

        @Override
        public Object[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null, as Parcelable
            // arrays require.
            return new ParcelableMap[size];
        }
    };
}
