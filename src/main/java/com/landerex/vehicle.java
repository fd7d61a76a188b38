/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.landerex;

public class vehicle {
}
