package unnamed;

/** The shutter button's two faces: take a picture, and take it again. */
public abstract class ImageIds {
    public static int shutter = R.drawable.shutter;
    public static int shutter_retry = R.drawable.shutter_retry;
}
