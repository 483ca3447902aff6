package com.youzan.cashier.core.http.entity;

/**
 * The emergency notice of the config center, cached under "emergency_notice": the title the
 * cashier home shows and the page it opens.
 */
public class EmergencyConfig extends EmergencyNotice {
}
