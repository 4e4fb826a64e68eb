/*
 * Casts any object to a Geocoder.GeocodeListener; other types throw ClassCastException.
 */
package geocode;

import android.location.Geocoder;

public abstract class GeocodeListeners {
    public static Geocoder.GeocodeListener asGeocodeListener(Object value) {
        return (Geocoder.GeocodeListener) value;
    }
}
