package com.youzan.cashier.base;

/**
 * Marker for the view side of a presenter contract; the *Contract files extend it with their own
 * callbacks.
 */
public interface IView {
}
