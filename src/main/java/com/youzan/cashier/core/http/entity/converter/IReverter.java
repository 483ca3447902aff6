package com.youzan.cashier.core.http.entity.converter;

/** The way back of a converter: rebuilds the F from a T; null gives null. */
public interface IReverter<F, T> {
    /**
     * Undoes the matching IConverter; a null input gives null.
     */
    F revert(T to);
}
