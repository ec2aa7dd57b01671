// Stand-in for the app-level mapper of the support data binding, which the Android Gradle plugin
// generates (it is in no library jar). DataBindingUtil creates it to find the binding class of a
// layout; it hands on to the older version's mapper (ir.jalvetix.DataBinderMapperImpl, which the
// library loads by its package's name, as the generated one does for feature modules).
package android.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper("ir.jalvetix");
    }
}
