/*
 * Declares an empty class with no fields or methods.
 */
package com.lorlanor.util;

public class CameraPermission {

}
