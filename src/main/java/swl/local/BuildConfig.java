package swl.local;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "swl.local";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "83";
  public static final int VERSION_CODE = 83;
}
