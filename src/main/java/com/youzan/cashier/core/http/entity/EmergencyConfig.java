package com.youzan.cashier.core.http.entity;

/**
 * The emergency notice of the config center, cached under "emergency_notice"; no code reads its
 * fields yet, so it holds none.
 */
public class EmergencyConfig {
}
