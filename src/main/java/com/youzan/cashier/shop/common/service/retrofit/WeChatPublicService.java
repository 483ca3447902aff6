/*
 * Empty interface with no methods, so it adds no behaviour.
 */
package com.youzan.cashier.shop.common.service.retrofit;

public interface WeChatPublicService {
}
