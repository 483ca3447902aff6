/*
 * Binds the Goods-to-SaleItems pairing to the converter interface and declares no members of its
 * own.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.request.SaleItems;

public class Goods2SaleItems implements IConverter<Goods, SaleItems> {

}
