package com.youzan.cashier.support.model;

import java.io.Serializable;

/** One part of a print job; a printer renders each kind it knows. */
public abstract class PrintItem implements Serializable {
}
