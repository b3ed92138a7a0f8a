package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates by this name when it loads. Data binding normally
 * generates it in the app; it hands every lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixbedor.zauimobile.DataBinderMapperImpl());
  }
}
