/*
 * Requests location updates from the system LocationManager and passes each non-null fix to the
 * callback as longitude then latitude. startUpdates picks the best enabled provider for coarse
 * fixes without cost; release unregisters and drops the manager, checks for null and can be
 * repeated, while startUpdates and stopUpdates expect the manager to still be set.
 */
package cn.meldetro.mix;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationFetcher implements LocationListener {
	private LocationManager locationManager;
	private LocationCallback callback = null;

	public LocationFetcher(Context context, LocationCallback back) {
		if (back == null)
			throw new IllegalArgumentException("back is null!");

		callback = back;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public final void startUpdates() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
		criteria.setAltitudeRequired(false); // 不要求海拔
		criteria.setBearingRequired(false); // 不要求方位
		criteria.setCostAllowed(false); // 不允许有花费
		String provider = locationManager.getBestProvider(criteria, true);

		try
		{
			// Sets a minimum interval of 2000 ms and a minimum move of 10 m; a RuntimeException,
			// for example from a null provider or a missing permission, is caught, and then no
			// updates arrive.
			locationManager.requestLocationUpdates(provider, 2000L, 10.0F, this);
		}
		catch (RuntimeException localRuntimeException)
		{
		}
	}

	public final void stopUpdates() {
		locationManager.removeUpdates(this);
	}

	public final void release() {
		if (locationManager != null)
			locationManager.removeUpdates(this);
		locationManager = null;
	}

	@Override
	public final void onLocationChanged(Location location) {
		double x = 0.0;
		double y = 0.0;
		if (location != null) {
			x = location.getLongitude();
			y = location.getLatitude();
			callback.onLocation(x, y);
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
