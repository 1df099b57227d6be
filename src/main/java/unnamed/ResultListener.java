package unnamed;

/** The outcome of a piece of work: an error, or null when it succeeded (or its result). */
public interface ResultListener<T> {
    void onResult(T result);
}
