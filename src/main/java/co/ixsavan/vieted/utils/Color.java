/*
 * Declares no fields or methods, so it carries no colour values.
 */
package co.ixsavan.vieted.utils;

public class Color {
}
