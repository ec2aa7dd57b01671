/*
 * Rebuilds a Scope from a safe-parcel. It reads fields until the declared end, takes field 1 as an
 * int and field 2 as a string, and skips all other fields.
 */
package auth.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateHeader(parcel);
        int code = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id sits in the header's low 16 bits, which the char cast extracts.
            switch ((char) header) {
                case 1:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that the read position matches the header's end. Fields absent from the parcel
        // keep their defaults of 0 and null.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Scope(code, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }
}
