/*
 * Runs backend selection through a modal web login form and reports the outcome to the caller.
 * selectBackend presents a WebFormLoginActor on the root actor and returns at once; the result
 * comes later in the actor's callback. That callback switches the app configuration, stores the
 * session and pin code if login also succeeded, and then passes success, or the form's error, to
 * the caller's closure.
 */
package com.garnetec.core.backendselector;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.WebFormAuthResultClosure;
import com.garnetec.core.mvna.navigationactors.WebFormLoginActor;

import javax.annotation.Nonnull;

public class SelectBackendManager {

    //region Public static methods

    public static SelectBackendManager getInstance() {
        // The single instance is created on the first call and reused after that.
        if (instance == null)
            instance = new SelectBackendManager();

        return instance;
    }

    //endregion

    //region Public methods

    public void selectBackend(@Nonnull final SelectBackendResultClosure selectBackendResultClosure) {

        // The lifecycle manager is looked up in the IoC container on every call.
        final ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        final WebFormLoginActor webFormLoginActor = new WebFormLoginActor(true, true);
        webFormLoginActor.setWebFormAuthResultClosure(new WebFormAuthResultClosure() {
            @Override
            public void result(WebFormAuthResultClosure.WebFormAuthResult result) {
                // A failed selection leaves the configuration and session as they were.
                if (result.isBackendSelectSuccess()) {
                    if (result.getBackendUrl() == null || result.getBackendUrl().isEmpty()) {
                        //no backend url returned: keep the server base url
                        AppConfigurationManager.getInstance().changeConfiguration(false, result.getServerBaseUrl(), result.getProjectName());
                    } else {
                        //switch to the returned backend url
                        AppConfigurationManager.getInstance().changeConfiguration(true, result.getBackendUrl(), result.getProjectName());
                    }

                    // A backend can be selected without logging in, and that case still reports
                    // success to the caller.
                    if (result.isAuthenticationSuccess()) {
                        //create pin code for auth user too with new userId
                        AuthenticationManager.getInstance().createPinCode(result.getUserId());
                        AuthenticationManager.getInstance()
                                .setSessionData(result.getSessionId(), result.getRefreshToken(), Integer.valueOf(result.getUserId()), result.isAnonymous());
                    }

                    selectBackendResultClosure.selectBackendResult(new SelectBackendResultClosure.SelectBackendResult(true));
                } else {
                    // The error from the web form is passed through unchanged.
                    selectBackendResultClosure.selectBackendResult(new SelectBackendResultClosure.SelectBackendResult(false, result.getError()));
                }
            }
        });

        // The result closure is attached before the form is shown, so the callback is in place
        // before any result can come back.
        applicationLifecycleManager.getRootActor().presentModalActor(webFormLoginActor);
    }

    //endregion

    //region Private static fields

    private static SelectBackendManager instance;

    private static final String TAG = "SelectBackendManager";

    //endregion
}
