/*
 * Empty final class with no fields or methods; it holds no state and does nothing.
 */
package com.cydalor.qvmerger.radar;

public final class ReservedHolder {
}
