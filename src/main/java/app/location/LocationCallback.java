/*
 * Location listener that stores each non-null fix as the VirtualLocation's lastLocation and
 * delivers its describeLocation text to the location sink; provider and status changes are
 * ignored.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class LocationCallback implements LocationListener {

  public final VirtualLocation virtualLocation;

  public LocationCallback(VirtualLocation virtualLocation) {
    this.virtualLocation = virtualLocation;
  }

  @Override
  public void onLocationChanged(Location location) {
    if (location != null) {
      virtualLocation.lastLocation = location;
      // Wraps the text in a one-element array, the same shape requestLocation produces through
      // varargs.
      virtualLocation.locationSink.deliver(new Object[]{virtualLocation.describeLocation(location)});
    }
  }

  @Override
  public void onProviderDisabled(String provider) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }
}
