/*
 * Reads the device's location, cell and GNSS data and pushes it to two PacketSinks.
 * requestLocation first checks location permission. It then either subscribes a LocationCallback,
 * which turns each fix into colon-separated text through describeLocation for the location sink,
 * or registers a GnssMeasurementsCallback, which packs each measurements event into a fixed-size
 * big-endian buffer through encodeGnss for the GNSS sink. Each sink must be set before the
 * matching requestLocation call. lastLocation is shared with the callback that keeps it current.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.huawei.cloudphone.api.CloudPhonePermissionInfo;
import com.huawei.cloudphone.api.CloudPhonePermissionRequestListener;

import org.json.JSONException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import app.device.protocol.PacketSink;

public class VirtualLocation {

    /**
     * Provider chosen by requestLocation: GPS when enabled, otherwise network.
     */
    public String provider;
    public Context context;

    /**
     * Latest fix, set first by requestLocation from the last known location and then by each
     * LocationCallback update.
     */
    public Location lastLocation;
    public LocationListener locationListener;
    public GnssMeasurementsEvent.Callback gnssCallback;
    public LocationManager locationManager = null;
    /**
     * Receives location text; requestLocation with type 0 delivers to it directly, so it must be
     * set first.
     */
    public PacketSink locationSink = null;
    /**
     * Receives encoded GNSS buffers; must be set before any measurements event arrives.
     */
    public PacketSink gnssSink = null;

    public VirtualLocation(Context context) {
        this.context = context;
    }

    public void setLocationSink(PacketSink packetSink) {
        locationSink = packetSink;
    }

    public void setGnssSink(PacketSink packetSink) {
        gnssSink = packetSink;
    }

    /**
     * One cell's identity; -1 and an empty type mark fields that were not filled.
     */
    public class CellInfoRecord {
        public String cellType;
        public int mcc;
        public int mnc;
        public int lac;
        public int cellId;

        public CellInfoRecord() {
            this.cellType = "";
            this.mcc = -1;
            this.mnc = -1;
            this.lac = -1;
            this.cellId = -1;
        }
    }

    /**
     * Joins longitude, latitude, altitude, speed, bearing and accuracy with colons, then appends
     * the first cell record if every cell was a recognised type. Example: operator 12345 and one
     * LTE cell with mnc 45, tac 6, ci 789 append cell_type=LTE:mcc=123:mnc=45:lac=6:cid=789. A
     * null location returns null.
     */
    public final String describeLocation(Location location) {
        if (location == null) {
            return null;
        }

        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfoRecord> cellRecords = new ArrayList<>();
        // MCC is the first three characters of the operator code; a null or shorter code leaves
        // -1, and a non-digit prefix makes parseInt throw.
        String networkOperator = tel.getNetworkOperator();
        int mcc = -1;
        if (networkOperator != null && networkOperator.length() >= 3) {
            mcc = Integer.parseInt(networkOperator.substring(0, 3));
        }

        String cellInfoString = null;
        boolean unknownCellType = false;
        // A null cell list is treated as empty, so no cell part is appended.
        List<CellInfo> infos = tel.getAllCellInfo();
        if (infos == null) {
            infos = new ArrayList<>();
        }
        for (CellInfo info : infos) {
            CellInfoRecord record = new CellInfoRecord();
            // Every record gets the same operator MCC; the type-specific ids fill mnc, lac and
            // cellId.
            record.mcc = mcc;
            if (info instanceof CellInfoCdma) {
                // CDMA has no MNC or LAC here, so system id, network id and base station id fill
                // those slots.
                CellInfoCdma mCellInfo = (CellInfoCdma) info;
                CellIdentityCdma id = mCellInfo.getCellIdentity();
                record.mnc = id.getSystemId();
                record.lac = id.getNetworkId();
                record.cellId = id.getBasestationId();

                record.cellType = "CDMA";
                cellRecords.add(record);
            } else if (info instanceof CellInfoGsm) {
                CellInfoGsm mCellInfo = (CellInfoGsm) info;
                CellIdentityGsm id = mCellInfo.getCellIdentity();
                record.mnc = id.getMnc();
                record.lac = id.getLac();
                record.cellId = id.getCid();

                record.cellType = "GSM";
                cellRecords.add(record);
            } else if (info instanceof CellInfoLte) {
                // LTE's tracking area code fills lac and its cell identity fills cellId.
                CellInfoLte mCellInfo = (CellInfoLte) info;
                CellIdentityLte id = mCellInfo.getCellIdentity();
                record.mnc = id.getMnc();
                record.lac = id.getTac();
                record.cellId = id.getCi();

                record.cellType = "LTE";
                cellRecords.add(record);
            } else if (info instanceof CellInfoWcdma) {
                CellInfoWcdma mCellInfo = (CellInfoWcdma) info;
                CellIdentityWcdma id = mCellInfo.getCellIdentity();
                record.mnc = id.getMnc();
                record.lac = id.getLac();
                record.cellId = id.getCid();

                record.cellType = "WCDMA";
                cellRecords.add(record);
            } else {
                // an unsupported cell type leaves out the cell information
                unknownCellType = true;
                break;
            }
        }

        // Only the first record is reported; one unrecognised cell drops the cell part entirely,
        // even when earlier cells were recognised.
        if (!unknownCellType && cellRecords.size() > 0) {
            CellInfoRecord rec = cellRecords.get(0);
            cellInfoString = String.format("cell_type=%s:mcc=%d:mnc=%d:lac=%d:cid=%d", rec.cellType, rec.mcc, rec.mnc, rec.lac, rec.cellId);
        }

        String locationString = "longitude=" + location.getLongitude() + ":" +
                "latitude=" + location.getLatitude() + ":" +
                "altitude=" + location.getAltitude() + ":" +
                "speed=" + location.getSpeed() + ":" +
                "bearing=" + location.getBearing() + ":" +
                "accuracy=" + location.getAccuracy();

        if (cellInfoString != null) {
            locationString = locationString + ":" + cellInfoString;
        }

        return locationString;
    }

    /**
     * type 0 starts location updates and type 1 registers GNSS measurements; any other value does
     * nothing once permission is held.
     */
    public void requestLocation(CloudPhonePermissionRequestListener requestListener, int type) {
        // Asks only when neither coarse nor fine is granted, using request code 4, then returns,
        // so the caller must call again after the grant. Without a listener the context must be an
        // Activity for the cast.
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) &&
                PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i("VirtualLocation", String.format("request coarse and fine location permission"));
            if (requestListener == null) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, 4);
            } else {
                requestListener.onRequestPermissions(new CloudPhonePermissionInfo(4,
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION}));
            }
            return;
        }

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        if (type == 0 && locationManager != null) {
            boolean enable = locationManager.isLocationEnabled();

            // With location services off, opens the settings screen and returns without
            // subscribing.
            if (!enable) {
                Log.i("VirtualLocation", String.format("location enable is false"));
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                return;
            }

            // Only enabled providers are listed; GPS wins over network, and with neither the
            // method returns quietly.
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                return;
            }

            Log.i("VirtualLocation", String.format("location provider is " + provider));
            locationListener = new LocationCallback(this);
            // Updates come at most every 1000 ms or 1 m of movement, on the main thread's looper.
            locationManager.requestLocationUpdates(provider, 1000, 1, locationListener, Looper.getMainLooper());
            // Sends the last known fix at once; with no such fix describeLocation returns null and
            // nothing is sent.
            lastLocation = locationManager.getLastKnownLocation(provider);
            String locationString = describeLocation(lastLocation);
            if (locationString != null) {
                locationSink.deliver(locationString);
            }
        } else if (type == 1 && locationManager != null &&
                PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // GNSS measurements need fine location specifically; with coarse alone this branch is
            // skipped.
            gnssCallback = new GnssMeasurementsCallback(this);
            locationManager.registerGnssMeasurementsCallback((GnssMeasurementsEvent.Callback) gnssCallback);
        }
    }

    /**
     * Packs the clock and up to 64 measurements big-endian into one buffer. The clock part takes
     * 65 bytes and each measurement 114, so 65 + 64 × 114 = 7361, the allocated size. A field
     * whose has-check fails is written as zero, and flag bits tell which fields are real.
     */
    public static void encodeGnss(VirtualLocation virtualLocation, GnssMeasurementsEvent event) throws JSONException {
        PacketSink sink = virtualLocation.gnssSink;

        ByteBuffer payloadBuffer = ByteBuffer.allocate(7361);
        payloadBuffer.order(ByteOrder.BIG_ENDIAN);

        GnssClock clock = event.getClock();
        // Bits 0 to 6 mark leap second, time uncertainty, full bias, bias, bias uncertainty, drift
        // and drift uncertainty, in that order.
        int EventFlags = 0;
        if (clock.hasLeapSecond()) {
            EventFlags |= 1 <<0;
        }
        if (clock.hasTimeUncertaintyNanos()) {
            EventFlags |= 1 <<1;
        }
        if (clock.hasFullBiasNanos()) {
            EventFlags |= 1 <<2;
        }
        if (clock.hasBiasNanos()) {
            EventFlags |= 1 <<3;
        }
        if (clock.hasBiasUncertaintyNanos()) {
            EventFlags |= 1 <<4;
        }
        if (clock.hasDriftNanosPerSecond()) {
            EventFlags |= 1 <<5;
        }
        if (clock.hasDriftUncertaintyNanosPerSecond()) {
            EventFlags |= 1 <<6;
        }
        payloadBuffer.putShort((short) EventFlags);

        if (clock.hasLeapSecond()) {
            payloadBuffer.putShort((short) clock.getLeapSecond());
        } else {
            payloadBuffer.putShort((short) 0);
        }
        payloadBuffer.putLong(clock.getTimeNanos());
        if (clock.hasTimeUncertaintyNanos()) {
            payloadBuffer.putDouble(clock.getTimeUncertaintyNanos());
        } else {
            payloadBuffer.putDouble(0);
        }

        if (clock.hasFullBiasNanos()) {
            payloadBuffer.putLong(clock.getFullBiasNanos());
        } else {
            payloadBuffer.putLong(0);
        }

        if (clock.hasBiasNanos()) {
            payloadBuffer.putDouble(clock.getBiasNanos());
        } else {
            payloadBuffer.putDouble(0);
        }

        if (clock.hasBiasUncertaintyNanos()) {
            payloadBuffer.putDouble(clock.getBiasUncertaintyNanos());
        } else {
            payloadBuffer.putDouble(0);
        }

        if (clock.hasDriftNanosPerSecond()) {
            payloadBuffer.putDouble(clock.getDriftNanosPerSecond());
        } else {
            payloadBuffer.putDouble(0);
        }

        if (clock.hasDriftUncertaintyNanosPerSecond()) {
            payloadBuffer.putDouble(clock.getDriftUncertaintyNanosPerSecond());
        } else {
            payloadBuffer.putDouble(0);
        }

        payloadBuffer.putInt(clock.getHardwareClockDiscontinuityCount());
        // The count byte holds the full list size, while the loop below writes at most 64 records.
        payloadBuffer.put((byte) event.getMeasurements().size());
        int index = 1;
        for (GnssMeasurement measurement : event.getMeasurements()) {
            // too many, truncate
            if (index > 64) {
                break;
            }

            // Bit 0 marks SNR; bits 9 to 12 mark carrier frequency, cycles, phase and phase
            // uncertainty; bit 13 marks the gain control level.
            int MeasurementFlags = 0;
            if (measurement.hasCarrierFrequencyHz()) {
                MeasurementFlags |= 1 <<9;
            }
            if (measurement.hasCarrierCycles()) {
                MeasurementFlags |= 1 <<10;
            }
            if (measurement.hasCarrierPhase()) {
                MeasurementFlags |= 1 <<11;
            }
            if (measurement.hasCarrierPhaseUncertainty()) {
                MeasurementFlags |= 1 <<12;
            }
            if (measurement.hasSnrInDb()) {
                MeasurementFlags |= 1 <<0;
            }
            // The gain control check exists only from API 26, so older devices never set bit 13.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (measurement.hasAutomaticGainControlLevelDb()) {
                    MeasurementFlags |= 1 <<13;
                }
            }
            // Written as a 4-byte int; the short cast leaves the value unchanged because the
            // highest bit used is 13.
            payloadBuffer.putInt((short) MeasurementFlags);

            payloadBuffer.putShort((short) measurement.getSvid());
            payloadBuffer.put((byte) measurement.getConstellationType());
            payloadBuffer.putDouble(measurement.getTimeOffsetNanos());
            payloadBuffer.putInt(measurement.getState());
            payloadBuffer.putLong(measurement.getReceivedSvTimeNanos());
            payloadBuffer.putLong(measurement.getReceivedSvTimeUncertaintyNanos());
            payloadBuffer.putDouble(measurement.getCn0DbHz());
            payloadBuffer.putDouble(measurement.getPseudorangeRateMetersPerSecond());
            payloadBuffer.putDouble(measurement.getPseudorangeRateUncertaintyMetersPerSecond());
            payloadBuffer.putShort((short) measurement.getAccumulatedDeltaRangeState());
            payloadBuffer.putDouble(measurement.getAccumulatedDeltaRangeMeters());
            payloadBuffer.putDouble(measurement.getAccumulatedDeltaRangeUncertaintyMeters());

            if (measurement.hasCarrierFrequencyHz()) {
                payloadBuffer.putFloat(measurement.getCarrierFrequencyHz());
            } else {
                payloadBuffer.putFloat((float)0.0);
            }

            if (measurement.hasCarrierCycles()) {
                payloadBuffer.putLong(measurement.getCarrierCycles());
            } else {
                payloadBuffer.putLong(0);
            }

            if (measurement.hasCarrierPhase()) {
                payloadBuffer.putDouble(measurement.getCarrierPhase());
            } else {
                payloadBuffer.putDouble(0);
            }

            if (measurement.hasCarrierPhaseUncertainty()) {
                payloadBuffer.putDouble(measurement.getCarrierPhaseUncertainty());
            } else {
                payloadBuffer.putDouble(0);
            }

            payloadBuffer.put((byte) measurement.getMultipathIndicator());

            if (measurement.hasSnrInDb()) {
                payloadBuffer.putDouble(measurement.getSnrInDb());
            } else {
                payloadBuffer.putDouble(0);
            }

            index++;
        }

        // Passed without flip, so the buffer's position marks the end of the written bytes and the
        // unused tail stays zero.
        sink.deliver(payloadBuffer);
    }
}
