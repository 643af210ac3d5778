/*
 * Finds the freshest cached fix among the enabled location providers. It also builds an English
 * Geocoder and a LocationTracker that is made on first request. The lookup returns null when
 * disabled, when neither location permission is held, or when the manager or its provider list
 * can't be obtained.
 */
package app.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocationProvider {
    public static final int DEFAULT_FLAG = 0;

    public boolean enabled;
    public Context context;
    public LocationTracker tracker;

    public final Location findLastKnownLocation() {
        if (!this.enabled) return null;

        Context ctx = this.context;
        // Holding either the coarse or the fine permission is enough to go on.
        if (!PermissionUtils.hasPermission(ctx, "android.permission.ACCESS_COARSE_LOCATION")
            && !PermissionUtils.hasPermission(ctx, "android.permission.ACCESS_FINE_LOCATION")) {
            return null;
        }

        LocationManager locMgr = (LocationManager) ctx.getSystemService("location");
        List providers = null;
        if (locMgr == null) return null;

        try {
            // Only enabled providers are listed; a failure here leaves the list null, giving null.
            providers = locMgr.getProviders(true);
        } catch (Exception ex) {
            // não propaga
        }
        if (providers == null) return null;

        ArrayList locations = new ArrayList();
        for (Object providerObj : providers) {
            String provider = (String) providerObj;
            Location loc = null;

            try {
                loc = locMgr.getLastKnownLocation(provider);
            } catch (SecurityException se) {
                Log.w("G1.o", "Failed to get most recent location");
            } catch (Exception e) {
                Log.w("G1.o", "Failed to get most recent location");
            }

            if (loc != null) {
                locations.add(loc);
            }
        }

        Location best = null;
        // Starting at -1 lets any fix with a non-negative time win; on equal times the earlier
        // provider's fix stays, e.g. times 500 and 500 keep the first.
        long bestTime = -1L;
        for (Object objLoc : locations) {
            Location loc = (Location) objLoc;
            if (loc.getTime() > bestTime) {
                bestTime = loc.getTime();
                best = loc;
            }
        }
        return best;
    }

    public final Geocoder getGeocoder() {
        // Addresses come back in English whatever the device locale.
        return new Geocoder(this.context, Locale.ENGLISH);
    }

    public final LocationTracker getTracker() {
        // Built on the first call and reused after; there is no locking.
        if (this.tracker == null) {
            this.tracker = new LocationTracker(this);
        }
        LocationTracker tracker = this.tracker;
        return tracker == null ? null : tracker;
    }
}
