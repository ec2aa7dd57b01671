/*
 * Content observer with no handler that sets the shared ObserverState.changed flag on every
 * change, whatever selfChange says.
 */
package eventstream;

import android.database.ContentObserver;

public final class SettingsObserver extends ContentObserver {
	public SettingsObserver() {
		super(null);
	}

	@Override
	public final void onChange(boolean selfChange) {
		ObserverState.changed.set(true);
	}

}
