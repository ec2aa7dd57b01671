/*
 * Singleton Config supplier: the constructor wraps a ValueFactory in a SupplierWrapper and passes
 * it through Reflection.wrap, and get casts whatever that inner supplier returns to Config.
 */
package eventstream;

import common.Reflection;

public final class ConfigSupplier implements Supplier {
	public static final ConfigSupplier INSTANCE = new ConfigSupplier();
	public final Supplier supplier;

	public ConfigSupplier() {
		ValueFactory valueFactory = new ValueFactory();
		SupplierWrapper supplierWrapper = new SupplierWrapper(valueFactory);

		this.supplier = Reflection.wrap(supplierWrapper);
	}

	@Override
	public final Object get() {
		return (Config) this.supplier.get();
	}
}
