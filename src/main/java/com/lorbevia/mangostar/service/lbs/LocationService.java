/*
 * Runs one location lookup per start. It checks location permission, listens on the network
 * provider (or GPS if network is off), reverse-geocodes the first fix into a LocationInfo, saves
 * it, and posts the result as a HiddenEvent on the event bus. A one-second polling handler reports
 * failure if no LocationInfo exists after about seven seconds. Each outcome the code reaches goes
 * through notifyLocationResult, which stops the service, and onDestroy then removes the listener
 * and any pending timeout ticks.
 */
package com.lorbevia.mangostar.service.lbs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorbevia.mangostar.data.repository.LocationRepo;
import com.lorbevia.mangostar.event.HiddenEvent;
import com.lorbevia.mangostar.util.DebugUtils;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends Service {
    private LocationManager locationManager;
    private TimeoutHandler handler;
    private LocationListener locationListener;
    private LocationInfo locationInfo;
    /**
     * Count of one-second timeout ticks seen without a result; startTimeout resets it to zero at
     * each start.
     */
    private int retryCount;

    /**
     * Only the first geocoder match is used, and the stored coordinates are the address's, not the
     * raw fix's. A geocoder IOException, or a null or empty result, counts as failure.
     */
    private void handleLocation(Location location) {
        Geocoder geocoder = new Geocoder(this);
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            LogUtil.error("LocationService", "getAddress:" + e.getMessage());
            notifyLocationResult(false);
            return;
        }

        if (addresses == null || addresses.isEmpty()) {
            notifyLocationResult(false);
            return;
        }

        Address address = addresses.get(0);
        // Assigning locationInfo is what makes TimeoutHandler stop rescheduling ticks.
        locationInfo = new LocationInfo();
        locationInfo.setLatitude(address.getLatitude());
        locationInfo.setLongitude(address.getLongitude());
        locationInfo.setCountryCode(address.getCountryCode());
        locationInfo.setCountryName(address.getCountryName());
        locationInfo.setProvince(address.getAdminArea());
        locationInfo.setCity(address.getLocality());
        locationInfo.setStreet(address.getThoroughfare());
        locationInfo.setTimestamp(System.currentTimeMillis());

        LogUtil.debug("LocationService", locationInfo.toString());

        new LocationRepo().save(locationInfo);
        notifyLocationResult(true);

        //Debug 模式下提示定位结果
        if (DebugUtils.isDebug()) {
            ToastUtils.showLongToast(LocationService.this, locationInfo.toString());
        }
    }

    /**
     * Only enabled providers are considered, and network is preferred over GPS. Null is returned
     * when neither is enabled, which requestLocation reports as failure.
     */
    private String getProvider(LocationManager manager) {
        List<String> providers = manager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }

        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }

        return null;
    }

    public static Intent createStartIntent(Context context) {
        return new Intent(context, LocationService.class);
    }

    /**
     * Shared exit: posts the result, then calls stopSelf, whose onDestroy removes location updates
     * and queued ticks.
     */
    private void notifyLocationResult(boolean success) {
        HiddenEvent event = new HiddenEvent(success);
        EventBus.getDefault().post(event);
        stopSelf();
    }

    private void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
    
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        // From API 23, runtime permission is checked. Either fine or coarse permission is enough;
        // with neither, the lookup fails at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int code = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int code2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            //GPS权限拒绝结束本次定位流程
            if (code != PackageManager.PERMISSION_GRANTED && code2 != PackageManager.PERMISSION_GRANTED) {
                LogUtil.error("LocationService", "location failed: permission not granted");
                notifyLocationResult(false);
                return;
            }
        }

        // Unregisters the listener from an earlier start so a repeated start does not register it
        // twice. On the first start locationManager is still null and this does nothing.
        stopLocationUpdates();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = getProvider(locationManager);
        if (TextUtils.isEmpty(provider)) {
            LogUtil.error("LocationService", "location failed: provider not found");
            notifyLocationResult(false);
        } else {
            // Zero minimum time and distance ask for every update. The first one to reach
            // handleLocation decides the result.
            locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener);
        }
    }

    /**
     * Drops any tick left from an earlier start and schedules the first one a second out.
     */
    private void startTimeout() {
        retryCount = 0;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.debug("LocationService", "onCreate");

        handler = new TimeoutHandler(this);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LogUtil.debug("LocationService", "onLocationChanged");

                handleLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                LogUtil.debug("LocationService", String.format("onStatusChanged, provider:%s, status:%d", provider, status));
            }

            @Override
            public void onProviderEnabled(String provider) {
                LogUtil.debug("LocationService", String.format("onProviderEnabled, provider:%s", provider));
            }

            @Override
            public void onProviderDisabled(String provider) {
                LogUtil.error("LocationService", String.format("onProviderDisabled, provider:%s", provider));
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopLocationUpdates();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent ,int flags ,int startId) {
        LogUtil.debug("LocationService", "onStartCommand");

        // The timer is armed before updates are requested. If the request fails at once, stopSelf
        // leads to onDestroy, which removes the pending tick.
        startTimeout();
        requestLocation();

        return super.onStartCommand(intent,flags,startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reaches the service through a WeakReference, so delayed messages in the queue do not keep
     * the service object reachable.
     */
    public static class TimeoutHandler extends Handler {
        private WeakReference<LocationService> serviceRef;

        public TimeoutHandler(LocationService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LocationService service = serviceRef.get();
            if (service == null) {
                return;
            }

            // A stored LocationInfo means the lookup finished, so ticking ends without
            // rescheduling.
            if (service.locationInfo != null) {
                return;
            }

            // Trace: ticks at 1 s through 6 s raise retryCount from 0 to 6. The tick at about 7 s
            // sees 6 > 5 and reports failure.
            if (service.retryCount > 5) {
                LogUtil.error("LocationService", String.format("timeout: %ds", service.retryCount));
                service.notifyLocationResult(false);
                return;
            }

            service.retryCount = service.retryCount + 1;
            this.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
