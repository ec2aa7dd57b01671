/*
 * Rebuilds a Status from a safe-parcel by reading fields until the declared end. Ids 1 to 4 supply
 * the status code, message, PendingIntent and ConnectionResult, id 1000 supplies the leading int,
 * and other ids are skipped.
 */
package auth.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateHeader(parcel);
        int i = 0;
        int statusCode = 0;
        String str = null;
        PendingIntent intent = null;
        ConnectionResult result = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the header's low 16 bits, which hold the field id.
            switch ((char) header) {
                case 1 :
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2 :
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3 :
                    intent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4 :
                    result = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 1000 :
                    // Field 1000 goes into i, which is passed to the Status constructor first,
                    // ahead of the status code.
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                default :
                    SafeParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the declared end. Any absent field stays 0 or
        // null.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Status(i, statusCode, str, intent, result);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
