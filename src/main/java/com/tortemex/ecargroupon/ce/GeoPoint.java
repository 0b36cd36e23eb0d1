/*
 * A mutable latitude and longitude pair with value equality. equals compares both doubles with ==,
 * and hashCode stays consistent with that comparison.
 */
package com.tortemex.ecargroupon.ce;

public class GeoPoint  {

    private double latitude;

    private double longitude;


    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object obj) {
		// The exact class check means an instance of a subclass never equals a GeoPoint.
		if (obj == null || obj.getClass() != getClass())
			return false;
		else
			return (this.latitude == ((GeoPoint) obj).latitude)
					&& (this.longitude == ((GeoPoint) obj).longitude);
	}

	@Override
	public int hashCode() {
		// 0.0 and -0.0 compare equal with ==, so they must hash alike.
		long lat = Double.doubleToLongBits(latitude == 0.0 ? 0.0 : latitude);
		long lon = Double.doubleToLongBits(longitude == 0.0 ? 0.0 : longitude);
		// Folds each coordinate's 64-bit pattern to an int, the same way Double.hashCode does,
		// then combines them as 31 * lat + lon. Changing either coordinate while the point is a
		// hash key makes lookups miss it.
		return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lon ^ (lon >>> 32));
	}

	@Override
	public String toString() {
		return "GeoPoint: Latitude: " + latitude + ", Longitude: " + longitude;
	}
}
