package auth.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import parcel.ParcelReader;

/**
 * Rebuilds a Status from a parcel. Fields may arrive in any order, and absent ones stay 0 or null.
 */
public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        int i = 0;
        int statusCode = 0;
        String str = null;
        PendingIntent intent = null;
        ConnectionResult result = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id, so 1000 fits.
            // Unknown ids are skipped.
            switch ((char) header) {
                case 1 :
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2 :
                    str = ParcelReader.createString(parcel, header);
                    break;
                case 3 :
                    intent = ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4 :
                    result = ParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                // Field 1000 is read into i, which is passed as the first Status argument. Field 1
                // goes second.
                case 1000 :
                    i = ParcelReader.readInt(parcel, header);
                    break;
                default :
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new Status(i, statusCode, str, intent, result);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
