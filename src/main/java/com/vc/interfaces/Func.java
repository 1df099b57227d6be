package com.vc.interfaces;

/** An action on one listener. */
public interface Func<T> {
    void apply(T listener);
}
