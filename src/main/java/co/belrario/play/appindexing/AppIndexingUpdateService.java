/*
 * Background job that re-indexes stored cart items for Firebase App Indexing. startIndexingUpdate
 * enqueues the work, and onHandleWork reads the items from the IndexableItemStore singleton. It
 * builds one Indexable per non-null item from that item's name and URL and sends them all in a
 * single update call. Any exception during the pass is logged to Crashlytics rather than rethrown,
 * so a failed pass ends without surfacing an error.
 */
package co.belrario.play.appindexing;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import co.belrario.play.room.entity.CartItem;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingUpdateService extends JobIntentService {

    public static void startIndexingUpdate(Context context) {
        // JobIntentService expects the same job id on every enqueue for this service class, so
        // this fixed id has to stay the same between calls.
        enqueueWork(context,
                AppIndexingUpdateService.class,
                1367,
                new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            ArrayList<Indexable> indexList = new ArrayList<>();
            List<CartItem> items = getStoredItems();
            for (CartItem item : items) {
                if (item != null) {
                    indexList.add(new Indexable.Builder()
                            .a(item.getName())
                            .b(item.getUrl())
                            .build());
                }
            }
            // An empty list skips the update call entirely, for example when there are no stored
            // items or all of them are null.
            if (indexList.size() > 0) {
                Indexable[] index = indexList.toArray(new Indexable[indexList.size()]);
                FirebaseAppIndex.getInstance().update(index);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private List<CartItem> getStoredItems() {
        return IndexableItemStore.getInstance().getItems();
    }

}
