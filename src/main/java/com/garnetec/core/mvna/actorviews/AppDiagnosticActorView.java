/*
 * Shows build and configuration details in one text view, with two buttons: one wipes the app's
 * user data and one throws an exception on a background thread. The actor sends no callbacks, so
 * the closure set and remove methods are empty and onCreateView does not call the set method.
 */
package com.garnetec.core.mvna.actorviews;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.AppDiagnosticActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class AppDiagnosticActorView extends BaseNavigationActorView<AppDiagnosticActor> {

    private TextView textAppInfo;
    private Button buttonClearCache;
    private Button buttonCrash;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_diagnostic_actor, container, false);

        // Unlike other screens, there is no closure registration step and no load request. All
        // content is built synchronously in setUiValues.
        getUiVariables(rootView);
        setUiValues();
        setUiEventHandlers();
        setToolbar();
        setToolbarTitle();
        return rootView;
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        this.analyticsSendOpenScreen();
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        this.textAppInfo = rootView.findViewById(R.id.text_app_info);
        this.buttonClearCache = rootView.findViewById(R.id.button_clear_cache);
        this.buttonCrash = rootView.findViewById(R.id.button_crash);
    }

    /**
     * Each value is read once and placed under its own label, with a blank line between blocks.
     * Build info comes first and has no label.
     */
    private void setUiValues() {
        String buildInfo = AppConfigurationManager.getInstance().getBuildInfo();
        String backendUrl = AppConfigurationManager.getInstance().getBackendUrl();
        String serverBaseUrl = AppConfigurationManager.getInstance().getServerBaseUrl();
        String projectName = AppConfigurationManager.getInstance().getProjectName();
        String installationId = AppConfigurationManager.getInstance().getInstallationId();
        // String.valueOf turns a missing user id into the text "null" rather than failing.
        String userId = String.valueOf(AuthenticationManager.getInstance().getUserId());
        String configInfo = AppConfigurationManager.getInstance().getConfigInfo();
        String textInfo = buildInfo + "\n\n"
                + "Backend Url:\n" + backendUrl + "\n\nBase Url:\n" + serverBaseUrl + "\n\n"
                + "Project Name:\n" + projectName + "\n\nInstallation Id:\n" + installationId + "\n\nUser Id:\n" + userId + "\n\nFile config.json:\n" + configInfo + "\n\n";
        this.textAppInfo.setText(textInfo);
    }

    private void setUiEventHandlers() {

        // ActivityManager.clearApplicationUserData erases all of this app's data. The system then
        // stops the app, so nothing after this call in the task can be relied on.
        this.buttonClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This task is submitted with the actor, unlike the crash task below, which is
                // submitted without one.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager activityManager = ((ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE));
                        activityManager.clearApplicationUserData();
                    }
                });
            }
        });

        this.buttonCrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exception is thrown from the background task rather than on the UI thread.
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        DateTime dateTime = new DateTime(new Date().getTime());
                        DateTime utcDateTime = dateTime.toDateTime(DateTimeZone.UTC);
                        // The message carries the current time in UTC, so a crash report can be
                        // matched to the moment the button was tapped.
                        throw new RuntimeException("FORCED CRASH FOR TESTING AT " + utcDateTime);
                    }
                });
            }
        });
    }

    /**
     * This is empty because this screen registers no callbacks with its actor.
     */
    @Override
    protected void setNavigationActorClosures() {

    }

    @Override
    protected void removeNavigationActorClosures() {

    }

    /**
     * Both titles are fixed literals and are not read from the actor's localized strings.
     */
    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "Диагностика";
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return "App Diagnostic";
    }

}
