package androidx.databinding;

/**
 * What the data-binding compiler would generate for the app: the mapper DataBindingUtil instantiates,
 * merging the app module's mapper (which brings in the library's and baseAdapters' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.garnetec.app.DataBinderMapperImpl());
  }
}
