/*
 * Forwards each GNSS measurements event to VirtualLocation.encodeGnss, which packs it into a
 * binary buffer for the GNSS sink; a JSONException is logged and that event is dropped.
 */
package app.location;

import android.location.GnssMeasurementsEvent;
import android.util.Log;

import org.json.JSONException;

public class GnssMeasurementsCallback extends GnssMeasurementsEvent.Callback {

  public final VirtualLocation virtualLocation;

  public GnssMeasurementsCallback(VirtualLocation virtualLocation) {
    this.virtualLocation = virtualLocation;
  }

  @Override
  public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
    super.onGnssMeasurementsReceived(event);
    try {
      VirtualLocation.encodeGnss(this.virtualLocation, event);
    } catch (JSONException e) {
      Log.e("VirtualLocation", String.format("Failed to handle received gnss measurements"));
    }
  }
}
