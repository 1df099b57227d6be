/*
 * Holds the parts of a Rainbow private key (two matrices, two vectors, the layer sizes and a
 * RainbowLayer array) behind the java.security.PrivateKey interface. The array constructor stores
 * the arrays it receives, and the getters return those same arrays, so holders share them.
 * getEncoded packs the parts into a RainbowPrivateKeyStructure and wraps it in a
 * PrivateKeyInfoStructure tagged with the Rainbow identifier and AsnNull.INSTANCE. equals and
 * hashCode work over the same six parts.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

public class RainbowPrivateKeyImpl
        implements PrivateKey {
    public short[][] matrixA;
    public short[] vectorA;
    public short[][] matrixB;
    public short[] vectorB;
    public RainbowLayer[] layers;
    public int[] layerSizes;

    public RainbowPrivateKeyImpl(
            RainbowKeySpec params) {
        this(params.getMatrixA(), params.getVectorA(), params.getMatrixB(), params.getVectorB(), params.getLayerSizes(),
                params.getLayers());
    }

    /**
     * Private key object built from its parts.
     *
     * @param matrixA    first matrix.
     * @param vectorA    first vector.
     * @param matrixB    second matrix.
     * @param vectorB    second vector.
     * @param layerSizes the Rainbow layer sizes.
     * @param layers     an array of layers.
     */
    public RainbowPrivateKeyImpl(short[][] matrixA,
                                 short[] vectorA, short[][] matrixB, short[] vectorB, int[] layerSizes,
                                 RainbowLayer[] layers) {
        this.matrixA = matrixA;
        this.vectorA = vectorA;
        this.matrixB = matrixB;
        this.vectorB = vectorB;
        this.layerSizes = layerSizes;
        this.layers = layers;
    }

    public short[] getVectorA() {
        return vectorA;
    }

    public short[] getVectorB() {
        return vectorB;
    }

    public short[][] getMatrixA() {
        return matrixA;
    }

    public short[][] getMatrixB() {
        return matrixB;
    }

    public RainbowLayer[] getLayers() {
        return layers;
    }

    public boolean equals(Object other) {

        // instanceof accepts subclasses, and this class is not final, so a subclass instance with
        // equal parts compares equal.
        if (other == null || !(other instanceof RainbowPrivateKeyImpl)) {
            return false;
        }

        RainbowPrivateKeyImpl otherKey = (RainbowPrivateKeyImpl) other;

        // Each comparison is ANDed into eq, so a mismatch does not stop the later comparisons; the
        // method returns false only at the end.
        boolean eq = true;
        eq &= RainbowArrayUtil.equalsMatrix(this.matrixA, otherKey.getMatrixA())
                && RainbowArrayUtil.equalsMatrix(this.matrixB, otherKey.getMatrixB());
        eq &= RainbowArrayUtil.equalsVector(this.vectorA, otherKey.getVectorA())
                && RainbowArrayUtil.equalsVector(this.vectorB, otherKey.getVectorB());
        eq &= Arrays.equals(layerSizes, ((RainbowPrivateKeyImpl) other)
                .getLayerSizes());

        // This is the only early exit: the layer counts must match before the loop indexes
        // otherKey's layers by this key's length.
        if (this.layers.length != otherKey.getLayers().length) {
            return false;
        }
        // The loop runs from the last layer to the first; because every pair is ANDed in, the
        // direction does not change the result.
        for (int i = this.layers.length - 1; i >= 0; i--) {
            eq &= this.layers[i].equals(otherKey.getLayers()[i]);
        }

        return eq;
    }

    public int[] getLayerSizes() {
        return layerSizes;
    }

    public final String getAlgorithm() {
        return "Rainbow";
    }

    public byte[] getEncoded() {
        RainbowPrivateKeyStructure privateKey = new RainbowPrivateKeyStructure(matrixA, vectorA, matrixB,
                vectorB, layerSizes, layers);
        byte[] res = null;

        try {
            KeyAlgorithmId algId = new KeyAlgorithmId(PqcObjectIds.rainbow,
                    AsnNull.INSTANCE);
            PrivateKeyInfoStructure pki =
                    new PrivateKeyInfoStructure(algId, privateKey);
            // If building or encoding throws IOException, res stays null and getEncoded returns
            // null instead of throwing.
            res = pki.getEncoded();
        } catch (IOException e) {
        }

        return res;
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        // Seeds with the layer count, then folds in each part as hash * 37 + part in a fixed
        // order; int overflow simply wraps. For example, with 2 layers the first step gives 74
        // plus hashMatrix(matrixA).
        int hash = layers.length;

        hash = hash * 37 + ArrayHashUtil.hashMatrix(matrixA);
        hash = hash * 37 + ArrayHashUtil.hashVector(vectorA);
        hash = hash * 37 + ArrayHashUtil.hashMatrix(matrixB);
        hash = hash * 37 + ArrayHashUtil.hashVector(vectorB);

        hash = hash * 37 + ArrayHashUtil.hashInts(layerSizes);

        for (int i = this.layers.length - 1; i >= 0; i--) {
            hash = hash * 37 + layers[i].hashCode();
        }

        return hash;
    }
}
