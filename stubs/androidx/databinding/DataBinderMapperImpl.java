// Stands in for the mapper that the data-binding compiler generates into each app (no annotation
// processors run here): it merges the app's own DataBinderMapperImpl (loaded by name, so the
// runtime builds while that mapper is still left out) with its dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // the app's mapper, com.bosch.ptmt.measron.DataBinderMapperImpl, by its package
        addMapper("com.bosch.ptmt.measron");
    }
}
