/*
 * Binder proxy for the string provider interface, bound to its interface descriptor and adding no
 * methods of its own.
 */
package eventstream;

import android.os.IBinder;
import binder.AbstractBinderProxy;

public final class StringProviderProxy extends AbstractBinderProxy implements StringProvider {
	public StringProviderProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.measurement.api.internal.IStringProvider");
	}
}
