package androidx.databinding;

/**
 * Written once here because no data-binding compiler runs: DataBindingUtil creates this class and
 * finds the app's bindings through the mapper registered in it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Every binding lookup goes through the app mapper added here.
        addMapper(new app.binding.AppDataBinderMapper());
    }
}
