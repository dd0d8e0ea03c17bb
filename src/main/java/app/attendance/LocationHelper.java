/*
 * Opens the platform location service once at construction, registers this object for updates from
 * the network provider and, if that left no cached fix, from GPS as well, and copies the last
 * known position into latitude and longitude. The update callbacks are empty, so lastLocation
 * changes only in the constructor or by direct assignment to the public field. getLatitude and
 * getLongitude return that cached fix or the stored coordinates. stopTracking unregisters the
 * listener, and showLocationDialog prompts the user through the constructor's context.
 */
package app.attendance;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.lormeno.shu_abookn.R;

public final class LocationHelper extends Service implements LocationListener {
    public final Context context;
    public boolean gpsEnabled = false;
    public double latitude;
    public Location lastLocation;
    public LocationManager locationManager;
    public double longitude;
    /**
     * Set true when either the GPS or the network provider is enabled, so it means that some
     * provider is available, not the network provider alone.
     */
    public boolean networkEnabled = false;

    public LocationHelper(Context context) {
        this.context = context;
        try {
            LocationManager service = (LocationManager) context.getSystemService("location");
            this.locationManager = service;
            this.gpsEnabled = service.isProviderEnabled("gps");
            boolean isProviderEnabled = this.locationManager.isProviderEnabled("network");
            // When both providers are disabled nothing is registered, and latitude and longitude
            // stay at 0.0.
            if (this.gpsEnabled || isProviderEnabled) {
                this.networkEnabled = true;
                if (isProviderEnabled) {
                    // Asks for updates no more often than every 60000 ms and only after a move of
                    // 10 m, delivered to this object's empty callbacks.
                    this.locationManager.requestLocationUpdates("network", 60000, 10.0f, this);
                    LocationManager manager = this.locationManager;
                    if (manager != null) {
                        Location lastKnownLocation = manager.getLastKnownLocation("network");
                        this.lastLocation = lastKnownLocation;
                        if (lastKnownLocation != null) {
                            this.latitude = lastKnownLocation.getLatitude();
                            this.longitude = this.lastLocation.getLongitude();
                        }
                    }
                }
                // GPS is consulted only when the network branch found no cached fix, so in that
                // case both providers can end up registered, and stopTracking removes them
                // together.
                if (this.gpsEnabled && this.lastLocation == null) {
                    this.locationManager.requestLocationUpdates("gps", 60000, 10.0f, this);
                    LocationManager manager = this.locationManager;
                    if (manager != null) {
                        Location lastKnownLocation = manager.getLastKnownLocation("gps");
                        this.lastLocation = lastKnownLocation;
                        if (lastKnownLocation != null) {
                            this.latitude = lastKnownLocation.getLatitude();
                            this.longitude = this.lastLocation.getLongitude();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the service or provider calls is only printed, and the fields
            // keep whatever values were set before it was thrown.
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog titled 위치 (location) with 열기 (open) and 취소 (cancel) buttons, built on the
     * constructor's context; the open button's listener receives this helper.
     */
    public final void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("위치");
        builder.setMessage(this.context.getText(R.string.just_application_friend_f).toString());
        builder.setPositiveButton("열기", new DialogActionListener2(1, this));
        builder.setNegativeButton("취소", new DialogClickListener2(1));
        builder.show();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public final void onLocationChanged(Location location) {
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }

    /**
     * Refreshes latitude from lastLocation when one exists; otherwise it returns the stored value,
     * which stays 0.0 if no fix was ever found.
     */
    public final double getLatitude() {
        Location location = this.lastLocation;
        if (location != null) {
            this.latitude = location.getLatitude();
        }
        return this.latitude;
    }

    /* stops the updates the constructor requested */
    public final void stopTracking() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
        }
    }

    /**
     * Works like getLatitude for the longitude.
     */
    public final double getLongitude() {
        Location location = this.lastLocation;
        if (location != null) {
            this.longitude = location.getLongitude();
        }
        return this.longitude;
    }
}
