/*
 * Pushes the app's locally stored index items to Firebase App Indexing from a background job.
 * startIndexingUpdate only enqueues work, and onHandleWork reads every item from AppIndexStore,
 * builds an Indexable from each non-null item's name and URL, and sends them all in one update
 * call. Any exception along the way is logged to Crashlytics.
 */
package ir.jalvetix.appindexing;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;

import ir.jalvetix.room.entity.AppIndexItem;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingUpdateService extends JobIntentService {
	public static void startIndexingUpdate(Context context) {
		// JobIntentService expects the same job id on every enqueue for a given service class, so
		// 1367 should stay fixed.
		enqueueWork(context, AppIndexingUpdateService.class, 1367, new Intent());
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		try {
			final List<Indexable> indexes = new ArrayList<>();
			for (AppIndexItem item : loadStoredItems()) {
				if (item != null) {
					indexes.add((new Indexable.Builder()).setName(item.getName()).setUrl(item.getUrl()).build());
				}
			}

			// An empty store, or one holding only nulls, sends no update call at all.
			if (indexes.size() > 0) {
				Indexable[] array = new Indexable[indexes.size()];
				array = indexes.toArray(array);

				FirebaseAppIndex.getInstance().update(array);
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	private List<AppIndexItem> loadStoredItems() {
		return AppIndexStore.getInstance().getAll();
	}
}
