/*
 * Declares an empty abstract base class with no fields or methods.
 */
package geocode;

public abstract class GeocoderBase {}
