// Stand-in for Fabric (io.fabric.sdk.android:fabric), see Fabric.java: a kit Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
