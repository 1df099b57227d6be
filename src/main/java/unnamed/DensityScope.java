/*
 * A unit-conversion contract between pixels, dp and sp, including the density factor those
 * conversions depend on.
 */
package unnamed;

public interface DensityScope extends ik2 {
    int roundToPx(float value);

    long toDpSize(long value);

    float toDpFromPx(int v);

    float toPx(float value);

    long toPackedSize(float width);

    long toSpSize(long advance);

    float toSp(long advance);

    float toSpFromPx(float value);

    float getDensity();
}
