// Stand-in for androidx.databinding.DataBinderMapperImpl, the merged mapper the data-binding compiler
// generates into the app (the compiler is not used here).
package androidx.databinding;

/** Holds the app's mapper; it is loaded by class name on first use. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.rallevex.slideshow.DataBinderMapperImpl");
    }
}
