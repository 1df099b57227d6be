/*
 * Holds a list of keyframes and turns them into a SplineData sampler that answers value and slope
 * queries at a position. prepare sorts the keyframes and builds the sampler from this object's
 * type, label and kind; evaluate then delegates to evaluateLinear and evaluateDerivative to
 * evaluateSpline. SplineData keeps per-point x, y and z values with their times and weights. Its
 * prepareSpline feeds the weights into a MonotoneInterpolator and builds a Spline over the times,
 * and both evaluate methods combine the spline's output with that interpolator.
 */
package unnamed;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public abstract class CurveSampler {
    public int type = 0;
    public String label = null;
    public int kind = 0;
    /**
     * Built by prepare. It stays null until prepare runs with at least one keyframe, and evaluate
     * and evaluateDerivative read it without a check, so prepare must come first.
     */
    public SplineData sampler;
    public ArrayList keyframes = new ArrayList();
    public Spline curve;
    public String name;

    /**
     * Uses the sampler's evaluateLinear and narrows its double result to float.
     */
    public float evaluate(float f) {
        return (float) sampler.evaluateLinear(f);
    }

    /**
     * Uses evaluateSpline rather than evaluateLinear, again narrowed to float.
     */
    public float evaluateDerivative(float f) {
        return (float) sampler.evaluateSpline(f);
    }

    public void setName(String str) {
        this.name = str;
    }

    public void prepare(float f) {
        // An empty keyframe list returns before any sampler is built, leaving an earlier sampler
        // in place.
        int size = this.keyframes.size();
        if (size == 0) {
            return;
        }
        Collections.sort(this.keyframes, new Comparator() {
            public int compareKeyframes(Keyframe keyframe, Keyframe keyframe2) {
                throw null;
            }

            @Override
            public int compare(Object obj, Object obj2) {
                return compareKeyframes((Keyframe) obj, (Keyframe) obj2);
            }
        });
        double[] dArr = new double[size];
        double[][] dArr2 = (double[][]) Array.newInstance(double.class, size, 3);
        // Every per-point array inside SplineData is sized to the keyframe count; type and label
        // also initialize its interpolator.
        this.sampler = new SplineData(this.type, this.label, this.kind, size);
        Iterator it = this.keyframes.iterator();
        if (!it.hasNext()) {
            this.sampler.prepareSpline(f);
            this.curve = Spline.create(0, dArr, dArr2);
        } else {
            Keyframe keyframe = (Keyframe) it.next();
            throw null;
        }
    }

    public boolean isFixed() {
        return this.kind == 1;
    }

    @Override
    public String toString() {
        String str = this.name;
        new DecimalFormat("##.##");
        Iterator it = this.keyframes.iterator();
        // With no keyframes the result is just the name.
        if (!it.hasNext()) {
            return str;
        }
        Keyframe keyframe = (Keyframe) it.next();
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("[");
        throw null;
    }

    public abstract static class Keyframe {
    }

    /**
     * Per-point data plus the Spline and MonotoneInterpolator built from it. prepareSpline must
     * run before either evaluate method, since both write into values or tangents.
     */
    public static class SplineData {
        public double[] values;
        public double[] tangents;
        public final int valueIndex;
        public float[] zValues;
        public double[] times;
        public float[] weights;
        public float[] xValues;
        public float[] yValues;
        public Spline spline;
        public float duration;
        public MonotoneInterpolator interpolator = new MonotoneInterpolator();
        public final int posIndex = 0;
        public final int tangentIndex = 2;
        public int type;
        public float[] scratch;
        public final int kind;

        /**
         * i is stored as the type and i2 as the kind, i3 sizes every per-point array, and str only
         * reaches the interpolator's initialize call.
         */
        public SplineData(int i, String str, int i2, int i3) {
            this.valueIndex = 1;
            this.type = i;
            this.kind = i2;
            this.interpolator.initialize(i, str);
            this.zValues = new float[i3];
            this.times = new double[i3];
            this.weights = new float[i3];
            this.xValues = new float[i3];
            this.yValues = new float[i3];
            this.scratch = new float[i3];
        }

        /**
         * Fills tangents through spline.evaluate and values through spline.derivative at position
         * f, then combines them with the interpolator's interpolate and derivative results at f.
         */
        public double evaluateSpline(float f) {
            Spline spline = this.spline;
            if (spline != null) {
                double d = f;
                spline.evaluate(d, this.tangents);
                this.spline.derivative(d, this.values);
            } else {
                // Without a spline the tangent terms are zeroed, while values keeps whatever an
                // earlier call or prepareSpline left in it.
                double[] dArr = this.tangents;
                dArr[0] = 0.0d;
                dArr[1] = 0.0d;
                dArr[2] = 0.0d;
            }
            double interpolate = this.interpolator.interpolate(f, this.values[1]);
            double derivative = this.interpolator.derivative(f, this.values[1], this.tangents[1]);
            double[] dArr2 = this.tangents;
            // The sum has the shape of the product rule applied to evaluateLinear's formula
            // values[0] + interpolate * values[2], with tangent entries in place of the
            // differentiated terms.
            return dArr2[0] + (interpolate * dArr2[2]) + (this.values[2] * derivative);
        }

        /**
         * Returns values[0] + interpolate(f, values[1]) * values[2], with values filled by the
         * spline at f when one exists.
         */
        public double evaluateLinear(float f) {
            Spline spline = this.spline;
            if (spline != null) {
                spline.derivative(f, this.values);
            } else {
                // With one point there is no spline, so the first point's x, y and z are used
                // directly.
                double[] dArr = this.values;
                dArr[0] = this.xValues[0];
                dArr[1] = this.yValues[0];
                dArr[2] = this.zValues[0];
            }
            double[] dArr2 = this.values;
            double d = dArr2[0];
            double interpolate = this.interpolator.interpolate(f, dArr2[1]);
            double[] dArr3 = this.values;
            // For example, with values {2, 0.5, 3} and an interpolate result of 0.4, the result is
            // 2 + 0.4 * 3 = 3.2.
            return d + (interpolate * dArr3[2]);
        }

        /**
         * Records the duration, builds the times-by-3 matrix of points, fills the interpolator and
         * creates the spline. It reads times[0], so the arrays must hold at least one point.
         */
        public void prepareSpline(float f) {
            this.duration = f;
            double[][] dArr = (double[][]) Array.newInstance(double.class, new int[]{this.times.length, 3});
            float[] fArr = this.zValues;
            this.values = new double[fArr.length + 2];
            this.tangents = new double[fArr.length + 2];
            // Anchors the interpolator at 0 and 1 when the times don't reach those ends. With
            // times {0.2, 0.8}, it adds (0.0, weights[0]) and (1.0, weights[1]) before the two
            // points, four in all.
            if (this.times[0] > 0.0d) {
                this.interpolator.addPoint(0.0d, this.weights[0]);
            }
            double[] dArr2 = this.times;
            int length = dArr2.length - 1;
            if (dArr2[length] < 1.0d) {
                this.interpolator.addPoint(1.0d, this.weights[length]);
            }
            // Each row of the matrix holds one point's x, y and z, in the same order as times.
            for (int i = 0; i < dArr.length; i++) {
                double[] dArr3 = dArr[i];
                dArr3[0] = this.xValues[i];
                dArr3[1] = this.yValues[i];
                dArr3[2] = this.zValues[i];
                this.interpolator.addPoint(this.times[i], this.weights[i]);
            }
            // finish is called once, after every point, anchors included, has been added.
            this.interpolator.finish();
            // A single point gives no spline, and both evaluate methods then fall back to index 0
            // of the per-point arrays.
            if (this.times.length > 1) {
                this.spline = Spline.create(0, this.times, dArr);
            } else {
                this.spline = null;
            }
        }
    }
}
