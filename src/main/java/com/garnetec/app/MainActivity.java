/*
 * Starts the app's core managers, registers the actor views and link handlers, and then either
 * shows a blocking error on a rooted device or makes the loading actor the root. Each root actor
 * is wrapped in a stack actor whose view replaces the content frame, and modal views are shown
 * over it as tagged dialog fragments. A link from an incoming intent waits in requestedLink until
 * it is handed to the next root actor or opened directly. Activity results, permission results and
 * context-menu closes reach their callers through maps that hold one closure per key, and each
 * closure is removed when it runs. Lifecycle callbacks keep lifecycleState up to date for
 * getLifecycleState, and the stop time kept in onStop decides in onResume whether the PIN is asked
 * again.
 */
package com.garnetec.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.UpdateConfigurationListener;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.ioc.DependencyResolver;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ErrorDialogWithReportButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.ShowModalViewClosure;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.InitLoadingScreenNavigationActor;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.RateAppUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.garnetec.core.utilities.deeplinks.handlers.ActorHandler;
import com.garnetec.core.utilities.deeplinks.handlers.BrowserHandler;
import com.garnetec.core.utilities.deeplinks.handlers.EmailHandler;
import com.garnetec.core.utilities.deeplinks.handlers.GeoHandler;
import com.garnetec.core.utilities.deeplinks.handlers.HtmlHandler;
import com.garnetec.core.utilities.deeplinks.handlers.HttpHandler;
import com.garnetec.core.utilities.deeplinks.handlers.MessengerHandler;
import com.garnetec.core.utilities.deeplinks.handlers.PhoneHandler;
import com.garnetec.core.utilities.deeplinks.handlers.PhotoHandler;
import com.garnetec.core.utilities.deeplinks.handlers.TelegramHandler;
import com.garnetec.core.utilities.deeplinks.handlers.VideoHandler;
import com.garnetec.core.utilities.exceptions.HandleGarnetecCrashUtils;
import com.garnetec.core.utilities.firebase.service.FirebaseMessageService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The app's only activity and the host of the navigation: it starts the core managers, registers
 * the actor views and the link handlers, and shows the {@link InitLoadingScreenNavigationActor},
 * which prepares the app and then shows the configured root actor. The root actor is placed in a
 * {@link StackNavigationActor} filling the content frame; modal actors are shown as dialogs over
 * it. The host also serves the actors' dialogs, pickers, intents and permission requests, shows
 * the configured root again when a configuration update brings changes, and asks for the stored
 * PIN when the app comes back after the PIN's lifetime.
 */
public class MainActivity extends AppCompatActivity implements ApplicationLifecycleManager, UpdateConfigurationListener {
    /**
     * Log tag for the errors caught in handleIntent, startIntent and startIntentForResult.
     */
    private static final String TAG = "MainActivity";
    /**
     * Intent extra read by handleIntent; its string value becomes requestedLink.
     */
    private static final String EXTRA_LINK = "link";
    /**
     * Intent extra read by handleIntent; its string value is only logged as an error.
     */
    private static final String EXTRA_UNCAUGHT_EXCEPTION = "uncaughtException";
    /**
     * Tag of the root view fragment that setRootActor places in the content frame.
     */
    private static final String ROOT_FRAGMENT_TAG = "rootActor";
    /**
     * Every modal view is shown with this tag, and setRootActor finds the views to dismiss by it,
     * so a modal shown under another tag would outlive a root change.
     */
    private static final String MODAL_FRAGMENT_TAG = "modalActor";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by request code, filled by startIntentForResult and awaitActivityResult, and emptied
     * by onActivityResult. Registering a second closure under the same code replaces the first, so
     * only the later one is called.
     */
    private final Map<Integer, ExecuteWithParamsOnViewClosure<Intent, Boolean>> activityResultClosures = new HashMap<>();
    /**
     * Keyed by request code, filled by requestPermission and emptied by
     * onRequestPermissionsResult, which removes each closure before running it, so a closure runs
     * at most once.
     */
    private final Map<Integer, ExecuteWithParamOnViewClosure<Boolean>> permissionResultClosures = new HashMap<>();
    /**
     * Keyed by the menu instance. onContextMenuClosed removes the entry and runs its closure once.
     */
    private final Map<Menu, ExecuteOnViewClosure> contextMenuCloseClosures = new HashMap<>();

    /**
     * Each transitional phase is set before the super call and the final phase after it, so a
     * reader on another thread sees, for example, resuming while super.onResume runs. onStop and
     * onDestroy leave the value unchanged, so it stays paused after the activity stops.
     */
    private volatile LifecycleState lifecycleState = LifecycleState.created;
    /**
     * The stack actor that wraps the current root. It is set on the UI thread in setRootActor and
     * stays null until the first root is set, which includes the rooted-device case where no root
     * is set at all.
     */
    private volatile StackNavigationActor rootActor;
    /**
     * The actor handed to setRootActor, not its wrapping stack. onNewIntent and onResume compare
     * it with the loading actor to tell whether the configured screens are showing yet.
     */
    private volatile BaseNavigationActor realRootActor;
    /**
     * Set by handleIntent and given to every root actor that setRootActor builds. Only onNewIntent
     * and clearRequestedLink reset it to null.
     */
    private volatile String requestedLink;
    /**
     * Time from SystemClock.elapsedRealtime at the last onStop. That clock counts from boot and
     * ignores wall-clock changes; 0 means there has been no stop since the last resume.
     */
    private long stoppedAt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The actor fragments are rebuilt from the configuration, never restored.
        super.onCreate(null);
        lifecycleState = LifecycleState.created;
        // The layout supplies the toolbar used below and the activity_content frame that
        // setRootActor fills.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        // The database comes first. Configuration and authentication are set up only if an earlier
        // instance in the same process has not already done so, while the remaining managers are
        // set up on every create.
        DataBaseManager.init(this);
        if (!AppConfigurationManager.isInitialized()) {
            AppConfigurationManager.setupConfiguration(getApplicationContext());
        }
        if (!AuthenticationManager.isInitialized()) {
            AuthenticationManager.init(getApplicationContext());
        }
        UserProfileManager.init(getApplicationContext());
        MessengerRoomManager.init(getApplicationContext());
        LocalizationManager.init(getApplicationContext());
        // Removed again in onDestroy, so the configuration manager stops calling back into an
        // activity that is gone.
        AppConfigurationManager.getInstance().addUpdateConfigurationListener(this);

        // Actor views must be registered before setRootActor runs, because
        // DependencyResolver.resolve builds the stack's view from this registry. Registering this
        // activity is how actors reach the host methods below.
        GarnetecIoC.registerActorViews();
        GarnetecIoC.register(ApplicationLifecycleManager.class, this);
        // Handlers must exist before any link is opened, whether in onNewIntent or by an actor
        // that later receives requestedLink.
        registerProtocolHandlers();

        FirebaseMessageService.init(getApplicationContext(), MainActivity.class, R.drawable.ic_notification_small);
        HandleGarnetecCrashUtils.deploy(getApplicationContext(), MainActivity.class);
        RateAppUtils.init(getApplicationContext(), R.drawable.ic_notification_small);
        RateAppUtils.updateLaunchCount();

        // Runs before the root is set so that a link in the launch intent is already in
        // requestedLink when the loading actor is built.
        handleIntent(getIntent());

        // The error call passes no negative button, is not cancelable and has finishOnClose set,
        // so the only way out is the close button, which finishes the activity. The early return
        // leaves the content frame without any root actor.
        if (AppConfigurationManager.isLockOnRootedDevice() && isDeviceRooted()) {
            showError(null, LocalizationManager.getCoreLocalizedString("RootedDeviceError"),
                    LocalizationManager.getCoreLocalizedString("Alert.CloseButton"), null, false, true, null);
            return;
        }

        // Called on the UI thread, so setRootActor's runOnUiThread runs at once and the loading
        // actor becomes the root before onCreate returns.
        setRootActor(NavigationActorUtils.initActor(null, new InitLoadingScreenNavigationActor(), ""));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        // A link arriving while the app runs is opened at once when the configured root is shown.
        if (requestedLink != null && realRootActor != null && !(realRootActor instanceof InitLoadingScreenNavigationActor)) {
            String link = requestedLink;
            requestedLink = null;
            UrlResolver.openUrl(link, false, true);
        }
    }

    @Override
    protected void onStart() {
        lifecycleState = LifecycleState.starting;
        super.onStart();
        lifecycleState = LifecycleState.started;
    }

    @Override
    protected void onResume() {
        lifecycleState = LifecycleState.resuming;
        super.onResume();
        lifecycleState = LifecycleState.resumed;
        // The PIN's lifetime is in minutes; the start asks for the PIN itself.
        if (stoppedAt > 0 && SystemClock.elapsedRealtime() - stoppedAt >= TimeUnit.MINUTES.toMillis(AuthenticationManager.getInstance().getPinAuthLifetime())
                && realRootActor != null && !(realRootActor instanceof InitLoadingScreenNavigationActor)) {
            AuthenticationManager.getInstance().requestPinCode(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    // the PIN screen closes itself
                }
            });
        }
        // Cleared on every resume, so that a later resume after only a pause does not measure from
        // an old stop.
        stoppedAt = 0;
    }

    @Override
    protected void onPause() {
        lifecycleState = LifecycleState.pausing;
        super.onPause();
        lifecycleState = LifecycleState.paused;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Taken after super.onStop and checked against the PIN lifetime in the next onResume.
        stoppedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfigurationManager.getInstance().removeUpdateConfigurationListener(this);
        // isFinishing is true only when the activity closes for good, not when it is rebuilt, for
        // example after a configuration change.
        if (isFinishing()) {
            // The messenger socket the start opened is closed; the managers stay set up for the
            // analytics timer, which runs on, and for the next host of this process.
            MessengerManager.getInstance().appIsGoingBackground();
        }
    }

    @Override
    public void onBackPressed() {
        // The stack returns false when it has handled the press itself. Only true lets the system
        // handle it, for example by finishing the activity. With no root, as on a rooted device,
        // the press goes straight to the system.
        if (rootActor != null && !rootActor.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onContextMenuClosed(@NonNull Menu menu) {
        super.onContextMenuClosed(menu);
        // Removing before running means each registered closure fires once. Menus that have no
        // closure are ignored.
        ExecuteOnViewClosure closure = contextMenuCloseClosures.remove(menu);
        if (closure != null) {
            closure.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Boolean is true only for RESULT_OK; RESULT_CANCELED and custom codes give false. A
        // request code with no registered closure is ignored.
        ExecuteWithParamsOnViewClosure<Intent, Boolean> closure = activityResultClosures.remove(requestCode);
        if (closure != null) {
            closure.execute(data, resultCode == RESULT_OK);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ExecuteWithParamOnViewClosure<Boolean> closure = permissionResultClosures.remove(requestCode);
        if (closure != null) {
            // Starts true only when results exist, so an empty array from an interrupted request
            // gives false. Each denial clears the flag; for example, [GRANTED, DENIED] gives
            // false.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            closure.execute(granted);
        }
    }

    /*****************************************************/
    //region ApplicationLifecycleManager

    @Override
    public void setRootActor(@Nonnull BaseNavigationActor rootActor) {
        setRootActor(rootActor, null);
    }

    /**
     * The actor becomes the first actor of a new root stack whose view replaces the content; the
     * modal screens shown over the old root are closed. The closure runs once the new root view
     * has resumed.
     */
    @Override
    public void setRootActor(@Nonnull final BaseNavigationActor actor, @Nullable final ExecuteOnViewClosure transitionCompletedClosure) {
        // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so
        // background callers such as showConfigurationRootActor can use this method safely with
        // fragments.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing or destroyed activity gets no new root, and the transition closure
                // is then never run.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                final StackNavigationActor stackNavigationActor = new StackNavigationActor(actor);
                // The closure posts to the UI thread and shows the view under the modal tag,
                // unless the activity is finishing or destroyed by then.
                stackNavigationActor.showModalViewClosure = new ShowModalViewClosure() {
                    @Override
                    public void showModalView(@Nonnull final BaseNavigationActorView view) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && !isDestroyed()) {
                                    view.show(getSupportFragmentManager(), MODAL_FRAGMENT_TAG);
                                }
                            }
                        });
                    }
                };
                // The link reaches the actor before its view is resolved. The field is not cleared
                // here, so each later root gets it until it is cleared.
                if (requestedLink != null) {
                    actor.setNavigationUrl(requestedLink);
                }

                // The view is built for the stack, not for the bare actor. onNavigatingTo runs
                // before the view is attached; onNavigatedTo runs only after the view has resumed.
                NavigationActorView view = DependencyResolver.resolve(stackNavigationActor);
                stackNavigationActor.onNavigatingTo();
                view.addResumeListener(new ViewResumeListener() {
                    @Override
                    public boolean onResume() {
                        // onNavigatedTo and then the caller's closure run on a background thread
                        // submitted for the stack, not on the UI thread that called onResume.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(stackNavigationActor, new Runnable() {
                            @Override
                            public void run() {
                                stackNavigationActor.onNavigatedTo();
                                if (transitionCompletedClosure != null) {
                                    transitionCompletedClosure.execute();
                                }
                            }
                        });
                        return true;
                    }
                });

                // Every fragment tagged as modal is closed, whichever root opened it.
                // dismissAllowingStateLoss also works after the state has been saved.
                for (Fragment modal : getSupportFragmentManager().getFragments()) {
                    if (MODAL_FRAGMENT_TAG.equals(modal.getTag())) {
                        ((BaseNavigationActorView) modal).dismissAllowingStateLoss();
                    }
                }
                // The fields change before the fragment transaction, so getRootActor already
                // returns the new stack while its view is still being attached.
                MainActivity.this.rootActor = stackNavigationActor;
                MainActivity.this.realRootActor = actor;
                // popBackStackImmediate throws after the state has been saved, so the back stack
                // is cleared only before that. The replace uses commitAllowingStateLoss so that a
                // root change still happens while the activity is in the background.
                if (!getSupportFragmentManager().isStateSaved()) {
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_content, (BaseNavigationActorView) view, ROOT_FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }
        });
    }

    @Nullable
    @Override
    public BaseNavigationActor getRootActor() {
        return rootActor;
    }

    @Nullable
    @Override
    public BaseNavigationActor getRealRootActor() {
        return realRootActor;
    }

    @Override
    public void showConfigurationRootActor() {
        showConfigurationRootActor(null);
    }

    @Override
    public void showConfigurationRootActor(@Nullable final ExecuteOnViewClosure transitionCompletedClosure) {
        // The configuration is read on a background thread; setRootActor then moves the fragment
        // work back to the UI thread.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // A cleared configuration (logout after the backend changed) is set up again by
                // the start screen.
                AppConfiguration configuration = AppConfigurationManager.getInstance().getIsInitializationComplete()
                        ? AppConfigurationManager.getInstance().getCurrentConfiguration() : null;
                // With no completed configuration, the loading actor becomes the root again and
                // the socket and rate-app steps are skipped.
                if (configuration == null) {
                    setRootActor(NavigationActorUtils.initActor(null, new InitLoadingScreenNavigationActor(), ""), transitionCompletedClosure);
                    return;
                }
                // The root is built from the configured root actor id, and the requested link is
                // passed on inside setRootActor.
                setRootActor(NavigationActorUtils.getNavigationActor(configuration.getRootActorId()), transitionCompletedClosure);
                // The messenger socket stays open while the app shows the configured screens.
                MessengerManager.getInstance().initMessengerSocket();
                RateAppUtils.checkAndShowRateAppNotification();
            }
        });
    }

    @Override
    public android.content.Context getActivity() {
        return this;
    }

    @Override
    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    @Override
    public void showToastMessage(@Nonnull String message) {
        showToastMessage(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastMessage(@Nonnull final String message, final Integer duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null duration falls back to Toast.LENGTH_SHORT.
                Toast.makeText(MainActivity.this, message, duration != null ? duration : Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showLanguagePicker(List<Language> languageList, ExecuteWithParamOnViewClosure<String> resultClosure) {
        showLanguagePicker(languageList, false, resultClosure);
    }

    /**
     * The closure gets the chosen language code; in multi-selection mode the chosen codes joined
     * with commas.
     */
    @Override
    public void showLanguagePicker(final List<Language> languageList, final boolean isMultiSelectionMode, final ExecuteWithParamOnViewClosure<String> resultClosure) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // titles[i] belongs to languageList.get(i), so the index that the dialog reports
                // selects the matching language.
                final String[] titles = new String[languageList.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = languageList.get(i).getTitle();
                }
                // Not cancelable: in single mode, tapping an item is the only way to close the
                // dialog; in multi mode, only OK closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setCancelable(false);
                if (!isMultiSelectionMode) {
                    builder.setItems(titles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resultClosure.execute(languageList.get(which).getCode());
                        }
                    });
                } else {
                    // Starts all false and is shared by the check listener and the OK button.
                    // Example: for en, de and fr with de and fr checked, the closure gets "de,fr";
                    // with nothing checked, it gets an empty string.
                    final boolean[] checked = new boolean[titles.length];
                    builder.setMultiChoiceItems(titles, checked, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            checked[which] = isChecked;
                        }
                    }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringBuilder codes = new StringBuilder();
                            for (int i = 0; i < checked.length; i++) {
                                if (checked[i]) {
                                    codes.append(codes.length() > 0 ? "," : "").append(languageList.get(i).getCode());
                                }
                            }
                            resultClosure.execute(codes.toString());
                        }
                    });
                }
                builder.show();
            }
        });
    }

    @Override
    public void startIntent(@Nonnull final Intent intent, @Nullable final String chooserTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a title, the intent is wrapped in a system chooser. A failure to start,
                    // such as no matching activity, is only logged, and the caller is not told.
                    startActivity(chooserTitle != null ? Intent.createChooser(intent, chooserTitle) : intent);
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        });
    }

    @Override
    public void startIntentForResult(@Nonnull Intent intent, int requestCode, @Nonnull ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure) {
        startIntentForResult(intent, requestCode, resultClosure, null);
    }

    /**
     * When no activity can take the intent, the closure gets (null, false) at once.
     */
    @Override
    public void startIntentForResult(@Nonnull final Intent intent, final int requestCode, @Nonnull final ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure, @Nullable final String chooserTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registered before the start, so the result always finds its closure. If the
                // start fails, the entry is removed and the closure gets (null, false).
                activityResultClosures.put(requestCode, resultClosure);
                try {
                    startActivityForResult(chooserTitle != null ? Intent.createChooser(intent, chooserTitle) : intent, requestCode);
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                    activityResultClosures.remove(requestCode);
                    resultClosure.execute(null, false);
                }
            }
        });
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, the same
        // ones an implicit startActivity would reach.
        return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    @Override
    public List<ResolveInfo> queryActivity(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    @Override
    public void awaitActivityResult(int requestCode, @Nonnull ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure) {
        // Only stores the closure, for a request that was started somewhere else with this request
        // code; onActivityResult then delivers it.
        activityResultClosures.put(requestCode, resultClosure);
    }

    @Override
    public void requestPermission(@Nullable String rationaleMessage, @Nonnull String permission, int requestCode, @Nonnull ExecuteWithParamOnViewClosure<Boolean> resultClosure) {
        requestPermission(rationaleMessage, new String[]{permission}, requestCode, resultClosure);
    }

    /**
     * Granted permissions give true at once. Otherwise the rationale, if any, is shown first and
     * the system asks the user.
     */
    @Override
    public void requestPermission(@Nullable final String rationaleMessage, @Nonnull final String[] permissions, final int requestCode, @Nonnull final ExecuteWithParamOnViewClosure<Boolean> resultClosure) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the permissions not yet granted are requested. Example: of CAMERA and
                // STORAGE, with CAMERA granted, only STORAGE is asked for.
                final List<String> missing = new ArrayList<>();
                boolean showRationale = false;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                        // The rationale is needed if the system asks for it for any one of the
                        // missing permissions.
                        showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission);
                    }
                }
                if (missing.isEmpty()) {
                    resultClosure.execute(true);
                    return;
                }
                // Registered before the system request, so onRequestPermissionsResult can find the
                // closure when the answer comes.
                permissionResultClosures.put(requestCode, resultClosure);
                // The rationale dialog cannot be cancelled, and its OK button starts the system
                // request. Without rationale text, the request starts at once even when the system
                // asks for a rationale.
                if (showRationale && rationaleMessage != null) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage(rationaleMessage)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MainActivity.this, missing.toArray(new String[0]), requestCode);
                                }
                            })
                            .show();
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, missing.toArray(new String[0]), requestCode);
                }
            }
        });
    }

    @Override
    public void showError(@Nullable final String title, @Nullable final String message, @Nullable final String positiveButtonText, @Nullable final String negativeButtonText, final boolean cancelable, final boolean finishOnClose, @Nullable final ErrorDialogButtonClosure dialogButtonClicked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(cancelable);
                if (positiveButtonText != null) {
                    builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogButtonClicked != null) {
                                dialogButtonClicked.onPositive();
                            }
                            // With finishOnClose set, the positive button finishes the activity
                            // only when there is no negative button. When both buttons exist, only
                            // negative or cancel finishes. The rooted-device error has only a
                            // close button, so that button finishes the activity.
                            if (finishOnClose && negativeButtonText == null) {
                                finish();
                            }
                        }
                    });
                }
                if (negativeButtonText != null) {
                    builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogButtonClicked != null) {
                                dialogButtonClicked.onNegative();
                            }
                            if (finishOnClose) {
                                finish();
                            }
                        }
                    });
                }
                // Cancelling counts as a negative answer and finishes the activity like the
                // negative button does. It can only happen when cancelable is true.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (dialogButtonClicked != null) {
                            dialogButtonClicked.onNegative();
                        }
                        if (finishOnClose) {
                            finish();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void showError(@Nullable String title, @Nullable String message, @Nullable String positiveButtonText, @Nullable String negativeButtonText, @Nullable ErrorDialogButtonClosure dialogButtonClicked) {
        // Shortcut for a cancelable dialog that never finishes the activity.
        showError(title, message, positiveButtonText, negativeButtonText, true, false, dialogButtonClicked);
    }

    @Override
    public void showNetworkError(@Nullable final String title, @Nullable final String message, @Nullable final String positiveButtonText, @Nullable final String negativeButtonText, @Nullable final String reportButtonText, @Nullable final ErrorDialogWithReportButtonClosure dialogButtonClicked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Network errors are always cancelable and never finish the activity, and a cancel
                // counts as the negative answer.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(true)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (dialogButtonClicked != null) {
                                    dialogButtonClicked.onNegative();
                                }
                            }
                        });
                if (positiveButtonText != null) {
                    builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogButtonClicked != null) {
                                dialogButtonClicked.onPositive();
                            }
                        }
                    });
                }
                if (negativeButtonText != null) {
                    builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogButtonClicked != null) {
                                dialogButtonClicked.onNegative();
                            }
                        }
                    });
                }
                if (reportButtonText != null) {
                    // The report button uses the neutral slot and calls onReport.
                    builder.setNeutralButton(reportButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogButtonClicked != null) {
                                dialogButtonClicked.onReport();
                            }
                        }
                    });
                }
                builder.show();
            }
        });
    }

    @Override
    public void setOnCloseContextMenuClosure(ContextMenu menu, ExecuteOnViewClosure closeClosure) {
        // Runs once when this menu closes, through onContextMenuClosed. A second call for the same
        // menu replaces the closure.
        contextMenuCloseClosures.put(menu, closeClosure);
    }

    @Override
    public void setShortcutBadgesCount(int count) {
        // Sets the number shown on the app's launcher icon.
        ShortcutBadger.applyCount(getApplicationContext(), count);
    }

    @Override
    public void clearRequestedLink() {
        // After this, setRootActor passes no link to later roots until a new intent brings one.
        requestedLink = null;
    }

    //endregion

    /**
     * An update that brought a configuration, actors or strings is shown at once.
     */
    @Override
    public void configurationUpdated(boolean newConfiguration) {
        // Strings are loaded again before the root is rebuilt, so that the new screens use the
        // updated localization. Updates without a new configuration leave the screen unchanged.
        if (newConfiguration) {
            LocalizationManager.init(getApplicationContext());
            showConfigurationRootActor();
        }
    }

    /**
     * The link of a tapped push notification is opened once the configured root is shown; a
     * relaunch after a crash carries the error text.
     */
    private void handleIntent(@Nullable Intent intent) {
        // Called from onCreate with getIntent() and from onNewIntent; a null intent changes
        // nothing.
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_LINK)) {
            // Only overwrites requestedLink when the extra exists, so an intent without a link
            // keeps the earlier one.
            requestedLink = intent.getStringExtra(EXTRA_LINK);
        }
        if (intent.hasExtra(EXTRA_UNCAUGHT_EXCEPTION)) {
            // The crash text is only logged; the start of the activity goes on as usual.
            GarnetecLogger.logError(TAG, intent.getStringExtra(EXTRA_UNCAUGHT_EXCEPTION));
        }
    }

    private static void registerProtocolHandlers() {
        // Keys are link schemes that UrlResolver looks up when opening a link. Registering a
        // scheme again would replace its handler.
        ActorHandler actorHandler = new ActorHandler();
        UrlResolver.registerProtocolHandler("actor", actorHandler);
        UrlResolver.registerProtocolHandler("html", new HtmlHandler());
        // http and https share one HttpHandler instance.
        UrlResolver.registerProtocolHandler("http", HttpHandler.getInstance());
        UrlResolver.registerProtocolHandler("https", HttpHandler.getInstance());
        UrlResolver.registerProtocolHandler("browser", new BrowserHandler());
        UrlResolver.registerProtocolHandler("messenger", new MessengerHandler());
        UrlResolver.registerProtocolHandler("photo", new PhotoHandler());
        UrlResolver.registerProtocolHandler("video", new VideoHandler());
        UrlResolver.registerProtocolHandler("geo", new GeoHandler());
        UrlResolver.registerProtocolHandler("tel", new PhoneHandler());
        UrlResolver.registerProtocolHandler("mailto", new EmailHandler());
        UrlResolver.registerProtocolHandler("tg", new TelegramHandler());
    }

    /**
     * Signs of a rooted device: a su binary in the usual places or a build signed with test keys.
     */
    private static boolean isDeviceRooted() {
        // Build.TAGS can be null, so it is checked before contains. A match on test keys alone is
        // enough to count the device as rooted.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // The first path that exists makes the device count as rooted; if none of the four exists,
        // the result is false.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
