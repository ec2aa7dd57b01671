/*
 * Present case of Optional, holding one reference that equality, hashing and text all derive from.
 */
package eventstream;

import javax.annotation.CheckForNull;

public final class PresentOptional extends Optional {
	public final Object reference;

	public PresentOptional(Object reference) {
		this.reference = reference;
	}

	@Override
	public final Object get() {
		return this.reference;
	}

	@Override
	public final boolean isPresent() {
		return true;
	}

	@Override
	public final boolean equals(@CheckForNull Object object) {
		// Equal only to another PresentOptional whose reference equals this one; equals and
		// hashCode call methods on reference, so a null reference makes them throw, while toString
		// tolerates it through String.valueOf.
		if (object instanceof PresentOptional) {
			PresentOptional presentOptional = (PresentOptional) object;
			return this.reference.equals(presentOptional.reference);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int hashCode = this.reference.hashCode();
		return hashCode + 1502476572;
	}

	@Override
	public final String toString() {
		return "Optional.of(" + String.valueOf(this.reference) + ")";
	}
}
