/*
 * Declares an empty final class with no fields or methods.
 */
package com.lordator.xmlmha;

public final class Placeholder {
}
