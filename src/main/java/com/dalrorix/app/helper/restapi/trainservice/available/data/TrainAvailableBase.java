package com.dalrorix.app.helper.restapi.trainservice.available.data;

import android.os.Parcelable;

/** The common type of a train offer in the available lists; each offer writes and reads its own parcel. */
public abstract class TrainAvailableBase implements Parcelable {
}
