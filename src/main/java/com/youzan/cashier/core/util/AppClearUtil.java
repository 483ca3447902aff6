/*
 * Declares an empty utility class with no members or behavior.
 */
package com.youzan.cashier.core.util;

public class AppClearUtil {
}
