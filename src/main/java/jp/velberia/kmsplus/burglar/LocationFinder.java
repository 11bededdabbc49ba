package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Reads the phone's position from the platform's location service: the newest last known fix
 * among the enabled providers.
 */
public class LocationFinder {
	private final Context context;

	public LocationFinder(Context context) {
		this.context = context;
	}

	/**
	 * Returns the latitude as key and the longitude as value; both stay null when no fix is known.
	 */
	public KeyValueItem locate() {
		KeyValueItem item = new KeyValueItem(this);
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			Log.d("LocationFinder", "no location permission", e);
		}
		if (best != null) {
			item.key = String.valueOf(best.getLatitude());
			item.value = String.valueOf(best.getLongitude());
		}
		return item;
	}
}
