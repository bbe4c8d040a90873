/*
 * First tries each enabled provider's last fix and reports it through Geocoder; if none has one,
 * it asks one non-passive provider for a single fix on the main looper. The listener therefore
 * runs either inside getLocation or later on the main thread.
 */
package cn.sydano.bsbase.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * 取一次位置：已启用定位源的最后位置，没有则请求一次更新。
 * 没有权限或没有可用定位源时不回调。
 */
public class LocationUtils {

    public interface OnLocationListener {
        void onLocation(String location, String latitude, String longitude);
    }

    public static void getLocation(final Context context, final OnLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            String provider = null;
            // Provider order decides which last fix wins: the first one that is not null is
            // reported at once.
            for (String name : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(name);
                if (last != null) {
                    report(context, last, listener);
                    return;
                }
                // The passive provider only relays fixes that others request, so it is never asked
                // for an update; the last non-passive provider seen is the one used.
                if (!LocationManager.PASSIVE_PROVIDER.equals(name)) {
                    provider = name;
                }
            }
            if (provider != null) {
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        report(context, location, listener);
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 地址取 Geocoder 的第一行，没有时用坐标文字。
     */
    private static void report(Context context, Location location, OnLocationListener listener) {
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        // The fallback address is the coordinate text, for example "1.5,2.5".
        String address = latitude + "," + longitude;
        try {
            // Geocoder may use the network and runs on the calling thread; an IOException keeps
            // the coordinate text.
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
                address = list.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        listener.onLocation(address, latitude, longitude);
    }
}
