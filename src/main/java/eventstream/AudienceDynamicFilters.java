/*
 * Exposes one boolean flag, created once at class load from a factory bound to the flag URI;
 * isEnabled reads its current value each call and prepare does nothing.
 */
package eventstream;

import android.net.Uri;

public final class AudienceDynamicFilters implements FlagHolder {
	public static final FlagValue DYNAMIC_FILTERS_OOB_FIX;

	@Override
	public final boolean isEnabled() {
		return ((Boolean) DYNAMIC_FILTERS_OOB_FIX.get()).booleanValue();
	}

	@Override
	public final void prepare() {
	}

	static {
		Uri uri;
		uri = FlagUris.getUri();
		FlagFactory flagFactory = new FlagFactory(uri, true, true);
		DYNAMIC_FILTERS_OOB_FIX = flagFactory.createFlag("measurement.audience.dynamic_filters.oob_fix", true);
	}

}
