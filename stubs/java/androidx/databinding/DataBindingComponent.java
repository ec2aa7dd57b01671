// Stand-in for the class the Android Gradle plugin generates for an app with data binding (it is in
// no library jar). The app declares no binding adapters that need a component, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
