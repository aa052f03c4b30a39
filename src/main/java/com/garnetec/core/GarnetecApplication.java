/*
 * Sets up process-wide libraries once when the application starts: vector drawables for compat
 * resources, the Fresco image pipeline on an OkHttp client with a large disk cache, Joda-Time,
 * Firebase crash reporting and analytics. Fresco starts before the native-library check because
 * the fallback path shuts it down and rebuilds it from the same builder.
 */
package com.garnetec.core;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeUnit;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class GarnetecApplication extends MultiDexApplication {
    private static final int IMAGE_LOAD_TIMEOUT_S = 60;
    private static final int MAX_IDLE_CONNECTIONS = 10;

    /**
     * Keeps at most 10 idle connections, and each is dropped after 60 seconds unused.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(MAX_IDLE_CONNECTIONS, 60, TimeUnit.SECONDS);

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The 60-second limit applies to connecting, writing and reading separately.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectionPool(connectionPool)
                .connectTimeout(IMAGE_LOAD_TIMEOUT_S, TimeUnit.SECONDS)
                .writeTimeout(IMAGE_LOAD_TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(IMAGE_LOAD_TIMEOUT_S, TimeUnit.SECONDS)
                .build();
        // 1024 * 1024 * 1024 is 1,073,741,824 bytes, or 1 GiB. The long literal makes the whole
        // product a long.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setMaxCacheSize(1024L * 1024 * 1024)
                .build();
        // The builder itself is kept, not just its result, so the fallback can change two settings
        // and rebuild with the same client and disk cache.
        ImagePipelineConfig.Builder imagePipelineConfigBuilder = OkHttpImagePipelineConfigFactory
                .newBuilder(this, okHttpClient)
                .setMainDiskCacheConfig(diskCacheConfig);
        Fresco.initialize(this, imagePipelineConfigBuilder.build());

        // UnsatisfiedLinkError is an Error, not an Exception, so it has to be named in the catch.
        try {
            ImagePipelineNativeLoader.load();
        } catch (Exception | UnsatisfiedLinkError ex) {
            GarnetecLogger.logError("Fresco", ex);
            // If we got an exception here, then the libimagepipeline library was not loaded properly, so we
            // should fall back to using the Java implementations
            Fresco.shutDown();
            imagePipelineConfigBuilder.experiment().setNativeCodeDisabled(true);
            imagePipelineConfigBuilder.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
            Fresco.initialize(this, imagePipelineConfigBuilder.build());
        }

        JodaTimeAndroid.init(this);

        // The default Firebase app has to exist before Crashlytics.getInstance runs on the next
        // line.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        AnalyticsUtils.init(this);
    }
}
