// Stand-in for the support data binding's DataBindingComponent, which the Android Gradle plugin
// generates (it is in no library jar). The app's bindings use no binding adapters, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
