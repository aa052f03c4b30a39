/*
 * Prepares a login screen in one of two modes, chosen by the constructor flag. When the screen is
 * navigated to, backend-selector mode takes the initial page URL from AppConfigurationManager.
 * Otherwise, the current configuration's auth form is taken as markup, with its session-id replace
 * call rewritten. Callers install the result and dismiss closures, and the view reads the session
 * JSON through the configuration manager.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.WebFormAuthResultClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.SessionObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class WebFormLoginActor extends BaseNavigationActor {

    private String loginForm;
    private String sessionFromNativeJson;

    private WebFormAuthResultClosure webFormAuthResultClosure;
    private ExecuteOnViewClosure dismissClosure;

    /**
     * Defaults to true when the no-argument constructor is used.
     */
    private boolean dismissAfterLogin = true;
    private boolean isBackendSelector = false;
    private String loginUrl;

    public WebFormLoginActor(boolean dismissAfterLogin){
        this.dismissAfterLogin = dismissAfterLogin;
    }

    public WebFormLoginActor(boolean dismissAfterLogin, boolean isBackendSelector) {
        this.isBackendSelector = isBackendSelector;
        this.dismissAfterLogin = dismissAfterLogin;
    }

    public WebFormLoginActor() {
    }

    @Override
    public void onNavigatingTo() {
        // Runs on each navigation to this actor. Only one of loginUrl and loginForm is filled,
        // matching the mode; the other stays null unless an earlier call set it, which is why both
        // getters are nullable.
        AppConfigurationManager appConfigurationManager = AppConfigurationManager.getInstance();

        if (isBackendSelector) {
            loginUrl = appConfigurationManager.getInitPageUrl();
        } else {
            loginForm = appConfigurationManager.getCurrentConfiguration().getAuthForm()
                    .replace("replace(\"#sessionId", "replace(\"file://android_asset#sessionId");
        }
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // Cached the same way as in WebBrowserActor: it is fetched again when null or empty and
        // the manager is initialized, otherwise the cached value is returned.
        if((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty())
                && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }

        return sessionFromNativeJson;
    }

    /**
     * Never cached: each call asks the manager to build JSON from the given session object.
     */
    public String getSessionFromNativeJson(SessionObject sessionObject) {
        return AppConfigurationManager.getInstance().getSessionFromNativeJson(this, sessionObject);
    }

    @Nullable
    public String getLoginForm(){
        return loginForm;
    }

    @Nullable
    public String getLoginUrl() {
        return loginUrl;
    }

    @Nonnull
    public WebFormAuthResultClosure getWebFormAuthResultClosure() {
        // Returns null until setWebFormAuthResultClosure has been called.
        return webFormAuthResultClosure;
    }

    public void setWebFormAuthResultClosure(@Nonnull WebFormAuthResultClosure webFormAuthResultClosure) {
        this.webFormAuthResultClosure = webFormAuthResultClosure;
    }

    @Nullable
    public ExecuteOnViewClosure getDismissClosure() {
        return dismissClosure;
    }

    public void setDismissClosure(ExecuteOnViewClosure dismissClosure) {
        this.dismissClosure = dismissClosure;
    }

    public boolean isDismissAfterLogin() {
        return dismissAfterLogin;
    }

    public boolean isBackendSelector() {
        return isBackendSelector;
    }
}
