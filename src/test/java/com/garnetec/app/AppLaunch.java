package com.garnetec.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric as Android would, waits for the configured root screen,
 * prints the texts on screen and writes a screenshot. Not a test (the name is outside the test
 * patterns); run it with
 * {@code mvn -B -pl stubs,stubs/backend,app test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false
 * [-DbackendUrl=http://127.0.0.1:8080/v1/app1/] [-Dscreenshot=app-screen.png]}.
 * Without backendUrl it starts its own backend stand-in on a free port.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch extends AppTestBase {

    @Before
    public void useGivenBackend() {
        String backendUrl = System.getProperty("backendUrl");
        if (backendUrl != null && !backendUrl.isEmpty()) {
            RuntimeEnvironment.getApplication()
                    .getSharedPreferences("appConfigurationManager", Context.MODE_PRIVATE)
                    .edit().putString("ConfigurationBackendUrl", backendUrl).commit();
        }
    }

    @Test
    public void launch() throws Exception {
        Activity activity = startApp();
        System.out.println("Texts on screen:");
        for (String text : textsOnScreen()) {
            System.out.println("  " + text);
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/app-screen.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
