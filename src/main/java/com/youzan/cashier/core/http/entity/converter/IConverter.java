package com.youzan.cashier.core.http.entity.converter;

/** Turns an F into a T; null gives null. */
public interface IConverter<F, T> {
    /**
     * Implementations return null for a null input instead of throwing.
     */
    T convert(F from);
}
