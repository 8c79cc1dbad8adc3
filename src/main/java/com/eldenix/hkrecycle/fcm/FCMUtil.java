/*
 * Declares an empty class with no fields or methods.
 */
package com.eldenix.hkrecycle.fcm;

public class FCMUtil {
}
