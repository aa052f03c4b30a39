package com.garnetec.core.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;

import javax.annotation.Nonnull;

import okhttp3.CertificatePinner;

/**
 * Network state and the certificate pins of config.json ("sslValidation").
 */
public final class NetworkUtils {
    private static final String SHA256_PREFIX = "sha256/";
    private static NetworkUtils instance;

    private NetworkUtils() {
    }

    @Nonnull
    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    /**
     * True when the device has a connected network, or when there is no host activity to ask.
     */
    @SuppressWarnings("deprecation")
    public boolean isNetworkAvailable() {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        if (lifecycleManager == null || lifecycleManager.getActivity() == null) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) lifecycleManager.getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Pins each configured host to its SHA-256 public key fingerprint, given with or without the
     * "sha256/" prefix. No configured pins give a pinner that accepts every certificate.
     */
    @Nonnull
    public CertificatePinner getCertificatePinner() {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        if (!AppConfigurationManager.isInitialized()) {
            return builder.build();
        }
        for (Pair<String, String> pin : AppConfigurationManager.getInstance().getCertificatePinningList()) {
            String fingerprint = pin.second.startsWith(SHA256_PREFIX) || pin.second.startsWith("sha1/")
                    ? pin.second : SHA256_PREFIX + pin.second;
            builder.add(pin.first, fingerprint);
        }
        return builder.build();
    }
}
