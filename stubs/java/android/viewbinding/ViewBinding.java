// Stand-in for com.android.databinding:viewbinding:9.3.2, which the registry does not serve; the
// support data binding library's ViewDataBinding implements this one interface.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
