// Stand-in for the app-level mapper the Android Gradle plugin generates (it is in no library jar).
// DataBindingUtil creates it to find the binding class of a layout; it hands on to the app's mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.dalrorix.app.DataBinderMapperImpl());
        addMapper(new com.dalrorix.app.databinding.GlobalDataBinderMapper());
    }
}
