package com.vc.data.struct;

/**
 * Immutable holder of three values; any of them may be null.
 */
public class Triple<F, S, T> {

    public final F first;
    public final S second;
    public final T third;

    /**
     * Constructor for a Triple.
     *
     * @param first
     *            the first object in the Triple
     * @param second
     *            the second object in the Triple
     * @param third
     *            the third object in the Triple
     */
    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

	/**
	 * Lets the type arguments be inferred from a, b and c.
	 */
	public static <A, B, C> Triple<A, B, C> create(A a, B b, C c) {
		return new Triple<A, B, C>(a, b, c);
	}
    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o
     *            the {@link Triple} to which this one is to be checked for
     *            equality
     * @return true if the underlying objects of the Triple are all considered
     *         equals()
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals a plain Triple even with the
        // same values.
        if (getClass() != o.getClass()) {
            return false;
        }
        Triple triple = (Triple) o;
        // Two nulls count as equal; null against non-null does not.
        if (first == null) {
            if (triple.first != null) {
                return false;
            }
        } else if (!first.equals(triple.first)) {
            return false;
        }
        if (second == null) {
            if (triple.second != null) {
                return false;
            }
        } else if (!second.equals(triple.second)) {
            return false;
        }
        if (third == null) {
            if (triple.third != null) {
                return false;
            }
        } else if (!third.equals(triple.third)) {
            return false;
        }
        return true;
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Triple
     */
    @Override
    public int hashCode() {
        // Same 31-based combination as equals' fields, so equal triples hash equally. With all
        // three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        result = prime * result + ((third == null) ? 0 : third.hashCode());
        return result;
    }
}
