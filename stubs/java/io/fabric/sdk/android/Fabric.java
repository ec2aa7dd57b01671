// Stand-in for Fabric (io.fabric.sdk.android:fabric), which the registry does not serve. Starting
// kits does nothing: no report leaves the device.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
