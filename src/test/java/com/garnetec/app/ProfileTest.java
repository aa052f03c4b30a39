/*
 * Robolectric tests start the app, open a screen from its menu, and act through views or through
 * reflective calls on app singletons and actors. They then check the result on the in-process
 * backend, through its state or its API. Many app classes are reached only by name, so private
 * fields and methods are used through reflection. The helpers at the end do several jobs: they
 * wait for an actor's view, set a private field, type a PIN on the PIN keyboard grid, search the
 * fragment tree for the camera a QR scanner has opened, and build an NV21 camera frame that
 * contains a QR code.
 */
package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The profile and settings screens from the start (seed/profile.json): the profile page and its
 * editor, the anonymous placeholder, logout, push channels, privacy, language, PIN, diagnostics,
 * the web login form and backend selection, the QR scanner and the feedback form.
 */
public class ProfileTest extends ProfileTestSupport {

    @Test
    public void anonymousUserSeesLogInPlaceholder() throws Exception {
        startApp();
        openFromMenu("Profile");
        waitForTexts("You are not signed in", "Log in");
    }

    @Test
    public void webFormLogsInAndSelectsBackendThroughInitPage() throws Exception {
        startSignedInAs("boris");
        Object auth = authenticationManager();
        // Boris has user id 2 and is signed in as a member, not anonymously.
        assertEquals(2, ((Integer) invoke(auth, "getUserId")).intValue());
        assertFalse((Boolean) invoke(auth, "isAnonymousUser"));

        // Backend selection: the init page hands back the backend to use.
        Object configurationManager = Class.forName("com.garnetec.core.configuration.AppConfigurationManager").getMethod("getInstance").invoke(null);
        Field initPageUrl = configurationManager.getClass().getDeclaredField("initPageUrl");
        initPageUrl.setAccessible(true);
        initPageUrl.set(configurationManager, backendUrl() + "init");
        // A one-element array lets the proxy's lambda record the result.
        final boolean[] selected = {false};
        Object selectManager = Class.forName("com.garnetec.core.backendselector.SelectBackendManager").getMethod("getInstance").invoke(null);
        Class<?> closure = Class.forName("com.garnetec.core.backendselector.SelectBackendResultClosure");
        // A dynamic proxy implements the closure interface. Only selectBackendResult records
        // anything, and every method returns null.
        Object result = java.lang.reflect.Proxy.newProxyInstance(closure.getClassLoader(), new Class<?>[]{closure},
                (proxy, method, args) -> {
                    if (method.getName().equals("selectBackendResult")) {
                        selected[0] = (Boolean) invoke(args[0], "isSuccess");
                    }
                    return null;
                });
        selectManager.getClass().getMethod("selectBackend", closure).invoke(selectManager, result);
        final WebView page = waitForWebView("WebFormLoginActor");
        assertEquals(backendUrl() + "init", shadowOf(page).getLastLoadedUrl());
        // Acts as the init page navigating to a URL whose fragment carries the URL-encoded backend
        // URL and a project name. The login view's client reads them from that URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                backendUrl() + "init#backendUrl=" + java.net.URLEncoder.encode(backendUrl(), "UTF-8") + "&projectName=app1");
        waitUntil("the backend is selected", () -> selected[0]);
        // After selection, the configuration reports the backend URL that was passed in the
        // fragment.
        assertEquals(backendUrl(), invoke(configurationManager, "getBackendUrl"));
    }

    @Test
    public void profilePageShowsItsTabs() throws Exception {
        // The biography contains &, < and >, so the check below can show whether it is escaped.
        String fileId = uploadPhotoAs("anna");
        callAs("anna", "PUT", "users/me/profile", "{\"photoFileId\":\"" + fileId + "\",\"biography\":\"Tea & <coffee>\"}");
        startSignedInAs("anna");
        openFromMenu("Profile");
        androidx.fragment.app.Fragment view = waitForProfile();
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout) byId(view.getView(), "tab_layout");
        // The profile page has four tabs.
        assertEquals(4, tabs.getTabCount());
        // The biography is typed text: the info tab shows it as such.
        waitUntil("the info tab shows the biography", () -> view.getView().findViewById(id("webview_biography_value")) != null);
        WebView biography = view.getView().findViewById(id("webview_biography_value"));
        // The characters come out as &amp;, &lt; and &gt;, so the text is shown as typed rather
        // than read as HTML.
        assertTrue(shadowOf(biography).getLastLoadDataWithBaseURL().data.contains("Tea &amp; &lt;coffee&gt;"));

        // One tap on the avatar opens the photo viewer on the uploaded file.
        tapAvatar(view, 1);
        assertEquals(fileId, invoke(waitForActor("PhotoViewerActor"), "getFirstFileId"));
    }

    @Test
    public void diagnosticsOpenAfterFiveTapsOnAvatar() throws Exception {
        startSignedInAs("anna");
        openFromMenu("Profile");
        // Five quick taps open the diagnostics screen instead of the photo viewer.
        tapAvatar(waitForProfile(), 5);
        waitForActor("AppDiagnosticActor");
        waitUntil("the diagnostics show the backend", () -> String.join("\n", textsOnScreen()).contains(backendUrl()));
        assertTrue("the first line shows the build", String.join("\n", textsOnScreen()).contains("Version 2.6 (23)"));

        // The Crash button's exception reaches the crash handler, which starts the app again.
        click("Crash");
        // getNextStartedActivity takes each started intent off the queue. The wait repeats until
        // one carries the "uncaughtException" extra.
        waitUntil("the app is started again", () -> {
            android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && started.hasExtra("uncaughtException");
        });
        // The handler starts the app before it passes the exception on.
        waitUntil("the crash is passed on", () -> !uncaughtExceptions.isEmpty());
        // The crash is expected here, so it is cleared.
        uncaughtExceptions.clear();
    }

    @Test
    public void editingProfileSavesFieldsAndUploadedAvatar() throws Exception {
        startSignedInAs("anna");
        openFromMenu("Profile");
        androidx.fragment.app.Fragment profile = waitForProfile();
        // The editor is opened through reflection, so no menu tap is needed.
        profile.getClass().getMethod("showUserProfileEdit").invoke(profile);
        final Object editor = waitForActor("UserProfileEditActor");
        waitForTexts("Position");
        final androidx.fragment.app.Fragment editView = shownActorView("UserProfileEditActor");
        // The editor's fields are found by their view tags.
        EditText position = (EditText) editView.getView().findViewWithTag("position");
        position.setText("Senior engineer");
        // The biography takes typed text, over several lines.
        EditText biography = (EditText) editView.getView().findViewWithTag("biography");
        // Only the class bits of the input type are compared, so flags such as multi-line do not
        // matter.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, biography.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        assertEquals(2, biography.getMinLines());
        // What the cropper hands back: the cropped square avatar.
        Bitmap avatar = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.RED);
        // Handing the bitmap straight to the editor skips the cropper.
        editor.getClass().getMethod("setSavingUserIconBitmap", Bitmap.class).invoke(editor, avatar);
        // The save item's id is looked up by name in the app's resources, and selection is
        // simulated with a RoboMenuItem.
        editView.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(
                editView.getResources().getIdentifier("menu_user_profile_save", "id", editView.getContext().getPackageName())));

        // Saving is done once the position has changed and a photo file id has been set.
        waitUntil("the profile is saved", () -> {
            JsonObject me = callAs("anna", "GET", "users/me/profile", null).getAsJsonObject();
            return "Senior engineer".equals(me.get("position").getAsString()) && me.has("photoFileId");
        });
        JsonObject me = callAs("anna", "GET", "users/me/profile", null).getAsJsonObject();
        // The saved photo id must name a file that the backend stores.
        assertTrue(backendState("files").toString().contains(me.get("photoFileId").getAsString()));
    }

    @Test
    public void logoutFromSettingsEndsTheSession() throws Exception {
        startSignedInAs("anna");
        // The session id is taken before logging out, to check it against the backend afterwards.
        final String session = (String) invoke(authenticationManager(), "getSessionId");
        openFromMenu("Profile");
        androidx.fragment.app.Fragment profile = waitForProfile();
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout) byId(profile.getView(), "tab_layout");
        // The last tab holds the settings that include "Log out".
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        click("Log out");
        click("Yes, log out");
        waitUntil("the backend session ends", () -> {
            synchronized (backendState()) {
                // Logout has reached the backend when the session's key is gone from its sessions
                // map.
                return !((Map<?, ?>) backendState("sessions")).containsKey(session);
            }
        });
    }

    @Test
    public void notificationSettingsSwitchAChannelOnTheBackend() throws Exception {
        // The notification permission is granted before the app starts, so the switches can be
        // used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        startApp();
        openFromMenu("Push notifications");
        final Switch news = (Switch) byId(waitForActorView("NotificationSettingsActor"), "switch_news_user_profile");
        waitUntil("the news channel is shown", () -> news.isShown());
        final String before;
        // A snapshot of the installations, taken under the lock, is compared after the tap.
        synchronized (backendState()) {
            before = backendState("installations").toString();
        }
        news.performClick();
        waitUntil("the channel changes on the backend", () -> {
            synchronized (backendState()) {
                return !backendState("installations").toString().equals(before);
            }
        });
    }

    @Test
    public void privacySettingsSwitchBirthdayAndOpenBlackList() throws Exception {
        startSignedInAs("anna");
        openFromMenu("Privacy");
        View privacy = waitForActorView("PrivacySettingsActor");
        final Switch birthday = (Switch) byId(privacy, "switch_show_on_birthday_screen");
        waitUntil("the birthday switch is shown", () -> birthday.getVisibility() == View.VISIBLE);
        birthday.performClick();
        // After the tap, the profile's showOnBirthdayScreen is false, so the switch started out
        // on.
        waitUntil("the profile hides the birthday", () -> !callAs("anna", "GET", "users/me/profile", null)
                .getAsJsonObject().get("showOnBirthdayScreen").getAsBoolean());

        // The black list entry opens its own screen.
        byId(privacy, "relative_social_black_list_count_container").performClick();
        waitForActor("SocialFeedBlackListActor");
    }

    @Test
    public void changingLanguageReloadsTexts() throws Exception {
        startApp();
        openFromMenu("Language");
        click("Русский");
        click("OK");
        waitUntil("the texts are Russian", () -> {
            Class<?> localization = Class.forName("com.garnetec.core.utilities.LocalizationManager");
            // The array is cast to Object so that reflection passes it as the one varargs argument
            // instead of spreading it. The expected value is the Russian text for the cancel
            // button.
            return "Отмена".equals(localization.getMethod("getLocalizedString", String[].class)
                    .invoke(null, (Object) new String[]{"Alert.CancelButton"}));
        });
    }

    @Test
    public void pinIsCreatedAfterFormLoginAndLocksOutAfterFailures() throws Exception {
        // A device without fingerprint: the PIN alone is set up.
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(false);
        // The configuration is switched to the web login form before the app launches.
        setConfiguration("authForm", new com.google.gson.JsonPrimitive(LOGIN_FORM));
        launchApp();
        waitForWebView("WebFormLoginActor");
        Object auth = authenticationManager();
        // Private fields turn PIN sign-in on and set the allowed failures to 2.
        setField(auth, "authByPinEnabled", Boolean.TRUE);
        setField(auth, "pinMaxFailedAttempts", 2);
        signInThroughForm("anna");

        waitForActor("PinCodeActor");
        // The PIN is typed, then typed again after Next to confirm it.
        typePin("1357");
        click("Next");
        typePin("1357");
        waitUntil("the PIN is stored", () -> invoke(auth, "getPinCode") != null);
        waitForRootScreen();

        // Back after the PIN's lifetime (15 minutes) the PIN is asked for again.
        controller.pause().stop();
        // The main looper's clock moves on 15 minutes while the activity is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // Resuming after that time shows the PIN screen.
        controller.start().resume();
        typePin("1357");
        waitUntil("the PIN screen is closed", () -> shownActor("PinCodeActor") == null);

        // A new start asks for it before the root, with no close button: two wrong PINs are allowed, the third logs out.
        controller.pause().stop().destroy();
        launchApp();
        View pinView = waitForActorView("PinCodeActor");
        // The real root is still the loading screen, so the PIN is asked for before the root
        // appears.
        assertEquals("InitLoadingScreenNavigationActor", invoke(controller.get(), "getRealRootActor").getClass().getSimpleName());
        // The toolbar has no navigation icon, so the PIN screen cannot be closed.
        assertNull(((androidx.appcompat.widget.Toolbar) byId(pinView, "include_internal_toolbar")).getNavigationIcon());
        // config.json's backend is the test one: the logout signs in again instead of starting over.
        setField(Class.forName("com.garnetec.core.configuration.AppConfigurationManager").getMethod("getInstance").invoke(null), "backendUrl", backendUrl());
        // The third wrong PIN goes past the 2 allowed failures.
        typePin("2468");
        typePin("2468");
        typePin("2468");
        // Anna (user 1) counts as logged out when no stored session is hers and not anonymous. The
        // fields are read reflectively from the backend's session objects.
        waitUntil("the member is logged out", () -> {
            synchronized (backendState()) {
                for (Object s : ((Map<?, ?>) backendState("sessions")).values()) {
                    Field user = s.getClass().getDeclaredField("userId");
                    user.setAccessible(true);
                    Field anonymous = s.getClass().getDeclaredField("anonymous");
                    anonymous.setAccessible(true);
                    if (((Integer) user.get(s)) == 1 && !(Boolean) anonymous.get(s)) {
                        return false;
                    }
                }
                return true;
            }
        });
        // The login form alone is shown; after signing in (a new PIN: the old one was cleared), the root.
        waitForActor("WebFormLoginActor");
        // After logout only the login form is shown, with no PIN screen.
        assertNull(shownActor("PinCodeActor"));
        signInThroughForm("anna");
        typePin("1357");
        click("Next");
        typePin("1357");
        // After a new PIN is set, the real root becomes the bottom navigation.
        waitUntil("the root is shown", () -> invoke(controller.get(), "getRealRootActor").getClass().getSimpleName().equals("BottomNavigationActor"));
        assertNull(shownActor("PinCodeActor"));
    }

    @Test
    public void qrScannerReturnsTheCodeToThePageThatAsked() throws Exception {
        // A rear camera with id 0 is registered with the camera shadow, and camera permission is
        // granted.
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        startApp();
        openFromMenu("Check-in");
        final Object scanner = waitForActor("QRScannerActor");
        final WebView page = waitForWebView("QRScannerActor");
        // What the page's button does through its "qrScanner" interface.
        new Thread(() -> {
            try {
                scanner.getClass().getMethod("postMessage", String.class).invoke(scanner, "scan");
            } catch (Exception e) {
                // Wraps the checked reflection exceptions so the lambda can throw them.
                throw new RuntimeException(e);
            }
        }).start();
        // Waits until camera 0 has been opened and the scanner view holds it.
        waitUntil("the camera previews", () -> ShadowCamera.getLastOpenedCameraId() == 0 && openedCamera() != null);
        Camera camera = openedCamera();
        // The frame is built to the preview size that the camera reports.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame("CHECKIN-42", size.width, size.height));
        // The code reaches the page through the qrCodeFromNative call evaluated in its web view.
        waitUntil("the page gets the code", () -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript())
                .contains("qrCodeFromNative(\"CHECKIN-42\")"));
    }

    @Test
    public void feedbackFormIsSent() throws Exception {
        startApp();
        openFromMenu("Feedback");
        View form = waitForActorView("FeedbackFormActor");
        ((EditText) byId(form, "edit_feedback_message")).setText("The canteen needs more vegetables.");
        click("Send");
        waitForTexts("Thank you! Your message has been sent.");
        // The message must be found among the backend's stored feedback items.
        assertTrue(collectionItems("feedback").values().toString().contains("The canteen needs more vegetables."));
    }

    // -----------------------------------------------------------------------------------------

    private static Object authenticationManager() throws Exception {
        return Class.forName("com.garnetec.core.authentication.AuthenticationManager").getMethod("getInstance").invoke(null);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so fields declared in a
        // superclass are not found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private View waitForActorView(final String actorSimpleName) throws Exception {
        waitForActor(actorSimpleName);
        return shownActorView(actorSimpleName).getView();
    }

    private androidx.fragment.app.Fragment waitForProfile() throws Exception {
        // The profile counts as loaded when the actor, its page item, its view and a tab layout
        // with at least one tab all exist.
        waitUntil("the profile is loaded and shows its tabs", () -> {
            Object actor = shownActor("UserProfileActor");
            androidx.fragment.app.Fragment page = shownActorView("UserProfileActor");
            return actor != null && invoke(actor, "getPageActorItem") != null && page != null && page.getView() != null
                    && ((com.google.android.material.tabs.TabLayout) byId(page.getView(), "tab_layout")).getTabCount() > 0;
        });
        return shownActorView("UserProfileActor");
    }

    /** Quick taps on the own avatar; the page acts once the taps stop. */
    private void tapAvatar(androidx.fragment.app.Fragment profile, int taps) {
        // The clock moves on two seconds before tapping, so earlier taps do not join this series.
        // The taps then follow with no idling between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View avatar = byId(profile.getView(), "image_user_profile");
        for (int i = 0; i < taps; i++) {
            avatar.performClick();
        }
    }

    private String uploadPhotoAs(String login) throws Exception {
        JsonObject file = callAs(login, "POST", "files", "{\"name\":\"me.png\",\"bucket\":\"userProfilesPhoto\"}").getAsJsonObject();
        return file.get("id").getAsString();
    }

    private void typePin(String pin) throws Exception {
        final View pinView = waitForActorView("PinCodeActor");
        final GridView keyboard = (GridView) byId(pinView, "grid_pin_keyboard");
        // after a wrong PIN the keyboard is locked for a moment
        waitUntil("the PIN keyboard takes digits", keyboard::isEnabled);
        // For each digit, the first adapter item whose text equals the digit is clicked with its
        // own view. A digit with no matching item is skipped. The looper idles after each digit.
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < keyboard.getAdapter().getCount(); i++) {
                if (String.valueOf(digit).equals(String.valueOf(keyboard.getAdapter().getItem(i)))) {
                    keyboard.performItemClick(keyboard.getAdapter().getView(i, null, keyboard), i, i);
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The camera a QR scanner view (the camera-mode one) has opened, or null. */
    private Camera openedCamera() throws Exception {
        // The search starts from the activity's support fragment manager.
        return openedCamera(((androidx.fragment.app.FragmentActivity) controller.get()).getSupportFragmentManager());
    }

    private static Camera openedCamera(androidx.fragment.app.FragmentManager fragmentManager) throws Exception {
        // A depth-first search over each fragment and its child fragments. It returns the first
        // QRScannerActorView whose private camera field is set.
        for (androidx.fragment.app.Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getClass().getSimpleName().equals("QRScannerActorView")) {
                Field camera = fragment.getClass().getDeclaredField("camera");
                camera.setAccessible(true);
                if (camera.get(fragment) != null) {
                    return (Camera) camera.get(fragment);
                }
            }
            Camera nested = openedCamera(fragment.getChildFragmentManager());
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** An NV21 preview frame showing the QR code (luminance plane, then neutral chroma). */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is 20 pixels smaller than the shorter side. For a 640×480 preview, side is 460,
        // and it is placed at left 90 and top 10.
        int side = Math.min(width, height) - 20;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a width×height luminance plane followed by half that size of chroma. For
        // 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0xFF makes the whole luminance plane white. The chroma bytes from width×height onwards
        // are set to the neutral 0x80.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Each dark module of the code becomes a black (0) luminance pixel at its offset
                // within the frame.
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
