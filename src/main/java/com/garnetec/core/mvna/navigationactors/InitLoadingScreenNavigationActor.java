package com.garnetec.core.mvna.navigationactors;

import android.content.Context;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.AuthenticationResultClosure;
import com.garnetec.core.backendselector.SelectBackendManager;
import com.garnetec.core.backendselector.SelectBackendResultClosure;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.UpdateResultListener;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.configuration.dto.UpdateResult;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The start screen. Once shown it brings the app to a usable state on a background thread and
 * then shows the root actor of the configuration:
 * <ol>
 * <li>with an init page (config.json initPageUrl) and no backend chosen yet, the backend is
 * chosen in the web form;</li>
 * <li>on the first start: the configuration is fetched, a language chosen (the system one if the
 * configuration offers it, the only one, or the user's pick), the installation registered, the
 * actors and strings fetched and loaded, the user logged in, the installation linked with the
 * session and the managers started;</li>
 * <li>on later starts: a login if there is no session (else the managers refreshed as after a
 * login), a configuration update in the background and the stored pin asked for.</li>
 * </ol>
 * A failed step shows a retry dialog that runs the sequence again.
 */
public class InitLoadingScreenNavigationActor extends BaseNavigationActor {
    private static final String TAG = InitLoadingScreenNavigationActor.class.getSimpleName();

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        runInitSequence();
    }

    private void runInitSequence() {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        AppConfigurationManager configurationManager = AppConfigurationManager.getInstance();
        Context context = lifecycleManager.getActivity().getApplicationContext();

        if (configurationManager.getInitPageUrl() != null
                && configurationManager.getBackendUrl() == null && configurationManager.getServerBaseUrl() == null) {
            if (!selectBackend()) {
                showRetry("backend selection failed");
                return;
            }
            GarnetecServiceClient.clearBaseUrl();
        }

        if (!configurationManager.getIsInitializationComplete()) {
            UpdateResult configurationResult = awaitUpdateResult(new Runnable() {
                @Override
                public void run() {
                    AppConfigurationManager.getInstance().setupInitConfiguration(true);
                }
            });
            // A configuration stored by an interrupted earlier start is used as it is.
            if (!configurationResult.isSuccess() && configurationManager.getCurrentConfiguration(true) == null) {
                showRetry("configuration not loaded");
                return;
            }

            String language = chooseLanguage(lifecycleManager, configurationManager.getCurrentConfiguration(true));
            if (language == null) {
                showRetry("no language chosen");
                return;
            }
            configurationManager.setSelectedLanguage(language);

            if (!awaitUpdateResult(new Runnable() {
                @Override
                public void run() {
                    AppConfigurationManager.getInstance().registerInstallation();
                }
            }).isSuccess()) {
                showRetry("installation not registered");
                return;
            }

            if (!awaitUpdateResult(new Runnable() {
                @Override
                public void run() {
                    AppConfigurationManager.getInstance().updateConfiguration(true, true, false, false);
                }
            }).isSuccess()) {
                showRetry("configuration update failed");
                return;
            }
            // The texts are loaded before the login, whose screens (form, pin creation) show them.
            LocalizationManager.init(context);

            if (!login()) {
                showRetry("login failed");
                return;
            }

            configurationManager.linkInstallationWithSession();
            configurationManager.setIsInitializationComplete(true);

            AuthenticationManager.getInstance().updateAfterLogin();
        } else {
            // A login here runs the refresh itself; a stored session is refreshed as after one.
            if (AuthenticationManager.getInstance().userAuthenticated()) {
                AuthenticationManager.getInstance().updateAfterLogin();
            } else if (!login()) {
                showRetry("login failed");
                return;
            }
            configurationManager.updateConfiguration();
            if (AuthenticationManager.getInstance().requestPinCode(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    lifecycleManager.showConfigurationRootActor();
                }
            })) {
                return;
            }
        }

        lifecycleManager.showConfigurationRootActor();
    }

    /**
     * Runs the action and waits for the next result it reports to the update listeners.
     */
    @Nonnull
    private UpdateResult awaitUpdateResult(@Nonnull Runnable action) {
        final CountDownLatch latch = new CountDownLatch(1);
        final UpdateResult[] result = {new UpdateResult(false, "")};
        UpdateResultListener listener = new UpdateResultListener() {
            @Override
            public void requestResult(UpdateResult updateResult) {
                if (latch.getCount() > 0) {
                    result[0] = updateResult;
                    AppConfigurationManager.getInstance().removeUpdateResultListener(this);
                    latch.countDown();
                }
            }
        };
        AppConfigurationManager.getInstance().addUpdateResultListener(listener);
        action.run();
        await(latch);
        if (!result[0].isSuccess()) {
            GarnetecLogger.logError(TAG, "Step failed: " + result[0].getError() + " (" + result[0].getErrorCode() + ")");
        }
        return result[0];
    }

    private boolean login() {
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] success = {false};
        AuthenticationManager.getInstance().login(new AuthenticationResultClosure() {
            @Override
            public void authenticationResult(@Nonnull AuthenticationResult result) {
                success[0] = result.isAuthenticationSuccess();
                if (!success[0]) {
                    GarnetecLogger.logError(TAG, "Login failed: " + result.getError());
                }
                latch.countDown();
            }
        });
        await(latch);
        return success[0];
    }

    private boolean selectBackend() {
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] success = {false};
        SelectBackendManager.getInstance().selectBackend(new SelectBackendResultClosure() {
            @Override
            public void selectBackendResult(@Nonnull SelectBackendResult result) {
                success[0] = result.isSuccess();
                latch.countDown();
            }
        });
        await(latch);
        return success[0];
    }

    /**
     * The system language if the configuration offers it, else the only language offered, else
     * the one the user picks (null if none).
     */
    @Nullable
    private String chooseLanguage(@Nonnull ApplicationLifecycleManager lifecycleManager, @Nullable AppConfiguration configuration) {
        List<Language> languages = configuration != null ? configuration.getAvailableLanguages() : null;
        if (languages == null || languages.isEmpty()) {
            return AppConfigurationManager.DEFAULT_LANGUAGE;
        }
        String systemLanguage = Locale.getDefault().getLanguage();
        for (Language language : languages) {
            if (systemLanguage.equals(language.getCode())) {
                return systemLanguage;
            }
        }
        if (languages.size() == 1) {
            return languages.get(0).getCode();
        }
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] selected = {null};
        lifecycleManager.showLanguagePicker(languages, new ExecuteWithParamOnViewClosure<String>() {
            @Override
            public void execute(@Nullable String param) {
                selected[0] = param;
                latch.countDown();
            }
        });
        await(latch);
        return selected[0];
    }

    private void showRetry(@Nonnull String reason) {
        GarnetecLogger.logError(TAG, "Start failed: " + reason);
        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
            @Override
            public void onPositive() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(InitLoadingScreenNavigationActor.this, new Runnable() {
                    @Override
                    public void run() {
                        runInitSequence();
                    }
                });
            }

            @Override
            public void onNegative() {
            }
        }, false, true, null, null, false);
    }

    private static void await(@Nonnull CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
    }
}
