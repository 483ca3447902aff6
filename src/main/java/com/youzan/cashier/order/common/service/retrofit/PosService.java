/*
 * Declares PosService, an interface with no methods, so it defines no endpoints.
 */
package com.youzan.cashier.order.common.service.retrofit;

public interface PosService {
}
