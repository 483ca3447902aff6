/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.youzan.cashier.main.presenter;

public interface GotoBindOnlineListener {
}
