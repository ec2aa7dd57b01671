/*
 * Maps a (number, owner) pair to a CacheEntry; lookup wraps both in a CacheKey and returns the
 * map's entry, or null when there is none.
 */
package eventstream;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LookupRegistry {
	public static volatile LookupRegistry instance;
	public static final LookupRegistry EMPTY;

	public final Map entries;

	public LookupRegistry() {
		this.entries = new HashMap();
	}

	/**
	 * The int argument is ignored; this constructor only gives the immutable empty map used by
	 * EMPTY.
	 */
	public LookupRegistry(int i) {
		this.entries = Collections.emptyMap();
	}

	static {
		EMPTY = new LookupRegistry(0);

	}

	public final CacheEntry lookup(CacheOwner cacheOwner, int i) {
		return (CacheEntry) this.entries.get(new CacheKey(i, cacheOwner));
	}
}
