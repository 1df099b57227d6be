package ir.dradevo.kilid;

/** The build's constants: the "ayande" flavor, release build 683 (version 3.13.10). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ir.ba24.key";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ayande";
    // The bank entity the build is made for; the flavor codes of AppFlavor.Flavor name the same banks.
    public static final String ENTITY = "ayande";
    public static final int VERSION_CODE = 683;
    public static final String VERSION_NAME = "3.13.10";

    private BuildConfig() {
    }
}
