/*
 * Empty class with no fields or methods to call.
 */
package com.zenviro.utils;

public class DialogShowUtils {
}
