/*
 * Event wrapping a TableCard instance, given at construction and exposed as a public field.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.TableCard;

public class TableCardChangeEvent {
	
	public TableCard tableCard;
	
	public TableCardChangeEvent(TableCard tableCard) {
		this.tableCard = tableCard;
	}

}
