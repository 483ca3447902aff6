package com.youzan.cashier.core.http.entity;

/** The shop's receipt print setting, stored in the shop setting. */
public class PrintSettings {
}
