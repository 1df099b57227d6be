package unnamed;

/** Ids of library views the code looks up. */
public abstract class IdResources {
    public static int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;
}
