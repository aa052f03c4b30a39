package com.garnetec.core.mvna.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ContextMenu;

import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Host services that actors use for navigation, toasts, pickers, intents, permissions and dialogs.
 */
public interface ApplicationLifecycleManager {

    /**
     * States are listed in the order an activity moves through them; the "-ing" values are the
     * moves between settled states.
     */
    enum LifecycleState { created, starting, started, pausing, paused, resuming, resumed }


    /**
     * Provide an application actor instance that will be used as the root of the navigation stack
     *
     * @param rootActor - Actor instance to be used as the root of the navigation stack
     */
    void setRootActor(@Nonnull final BaseNavigationActor rootActor);
    /**
     * Provide an application actor instance that will be used as the root of the navigation stack
     *
     * @param rootActor - Actor instance to be used as the root of the navigation stack
     * @param transitionCompletedClosure - Closure that will be executed at transition completed
     */
    void setRootActor(@Nonnull final BaseNavigationActor rootActor, @Nullable ExecuteOnViewClosure transitionCompletedClosure);
    /**
     * Get the root actor of the navigation stack
     *
     * @return the current root actor if it is set
     */
    @Nullable
    BaseNavigationActor getRootActor();

    /**
     * Get the actual root actor
     * @return root actor
     */
    @Nullable
    BaseNavigationActor getRealRootActor();

    /**
     * Show the root actor defined by the configuration
     */
    void showConfigurationRootActor();
    /**
     * Show the root actor defined by the configuration
     *
     * @param transitionCompletedClosure - Closure that will be executed at transition completed
     */
    void showConfigurationRootActor(@Nullable ExecuteOnViewClosure transitionCompletedClosure);

    /**
     * Get current Activity context
     *
     * @return The current Activity context
     */
    Context getActivity();

    /**
     * Get current application lifecycle state
     *
     * @return Current application lifecycle state, {@link LifecycleState}
     */
    LifecycleState getLifecycleState();

    /**
     * Show a Toast message
     *
     * @param message - The message to be shown
     */
    void showToastMessage(@Nonnull final String message);

    /**
     * Show a Toast message
     *
     * @param message - The message to be shown
     * @param duration the duration the Toast will be shown
     */
    void showToastMessage(@Nonnull final String message, Integer duration);

    /**
     * Show a language picker to select an application language from list, and provide the selected value to the result closure
     *
     * @param languageList - List of language objects to pick from
     * @param resultClosure - Closure that will receive the selected language code
     */
    void showLanguagePicker(List<Language> languageList, ExecuteWithParamOnViewClosure<String> resultClosure);

    /**
     * Show a language picker to select an application language from list, and provide the selected value to the result closure
     *
     * @param languageList - List of language objects to pick from
     * @param isMultiSelectionMode - True if user could select multiple languages
     * @param resultClosure - Closure that will receive the selected language code
     */
    void showLanguagePicker(List<Language> languageList, boolean isMultiSelectionMode, ExecuteWithParamOnViewClosure<String> resultClosure);

    /**
     * Start a new intent with an optional chooser title
     *
     * @param intent - The Intent to be executed
     * @param chooserTitle - Optional chooser title to be shown when startActivity
     */
    void startIntent(@Nonnull final Intent intent, @Nullable final String chooserTitle);

    /**
     * Start a new intent for result, and provide the result to the result closure
     *
     * @param intent - The Intent to be executed
     * @param requestCode - The request code to be provided to startActivityForResult
     * @param resultClosure - Closure that will receive the intent result and a boolean value indicating if the intent was executed successfully by OS
     */

    void startIntentForResult(@Nonnull final Intent intent, final int requestCode, @Nonnull final ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure);

    /**
     * Start a new intent for result, and provide the result to the result closure
     *
     * @param intent - The Intent to be executed
     * @param requestCode - The request code to be provided to startActivityForResult
     * @param resultClosure - Closure that will receive the intent result and a boolean value indicating if the intent was executed successfully by OS
     * @param chooserTitle - Optional chooser title to be shown when startActivity
     */

    void startIntentForResult(@Nonnull final Intent intent, final int requestCode, @Nonnull final ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure, @Nullable final String chooserTitle);

    /**
     * Returns the activity that would handle the intent, without starting it.
     */
    ResolveInfo resolveActivity(Intent intent);

    /**
     * Returns every activity that matches the intent, without starting any of them.
     */
    List<ResolveInfo> queryActivity(Intent intent);

    /**
     * Registers resultClosure for requestCode without starting an intent; it receives the same
     * Intent/Boolean pair as startIntentForResult.
     */
    void awaitActivityResult(int requestCode, @Nonnull ExecuteWithParamsOnViewClosure<Intent, Boolean> resultClosure);

    /**
     * Request a permission to be granted
     * @param permission        - The permission to be granted
     * @param requestCode       - The request code to be provided to RequestPermissions
     * @param resultClosure     - Closure that will receive the result of the permission request
     */
    void requestPermission(@Nullable final String rationaleMessage, @Nonnull final String permission, final int requestCode, @Nonnull final ExecuteWithParamOnViewClosure<Boolean> resultClosure);

    /**
     * Request a list of permissions to be granted
     * @param permissions       - The permission list to be granted
     * @param requestCode       - The request code to be provided to RequestPermissions
     * @param resultClosure     - Closure that will receive the result of the permission request
     */
    void requestPermission(@Nullable final String rationaleMessage, @Nonnull final String[] permissions, final int requestCode, @Nonnull final ExecuteWithParamOnViewClosure<Boolean> resultClosure);

    /**
     * Show an error dialog box with the given parameters and provide the closures to handle each button click
     *
     * @param title - The error dialog title
     * @param message - The error dialog message
     * @param positiveButtonText - The OK button text, or null to omit it
     * @param negativeButtonText - The Cancel button text, or null to omit it
     * @param dialogButtonClicked - The closure to be executed when any of the buttons is clicked
     */
    void showError(@Nullable final String title, @Nullable final String message, @Nullable final String positiveButtonText, @Nullable final String negativeButtonText, boolean cancelable, boolean finishOnClose, @Nullable final ErrorDialogButtonClosure dialogButtonClicked);

    /**
     * Same as the full showError overload, but without the cancelable and finishOnClose flags.
     */
    void showError(@Nullable final String title, @Nullable final String message, @Nullable final String positiveButtonText, @Nullable final String negativeButtonText, @Nullable final ErrorDialogButtonClosure dialogButtonClicked);

    /**
     * Error dialog with an extra report button; the closure's onReport handles that button.
     */
    void showNetworkError(@Nullable final String title, @Nullable final String message, @Nullable final String positiveButtonText, @Nullable final String negativeButtonText, @Nullable final String reportButtonText, @Nullable final ErrorDialogWithReportButtonClosure dialogButtonClicked);

    /**
     * closeClosure is meant to run when the given context menu closes.
     */
    void setOnCloseContextMenuClosure(ContextMenu menu, ExecuteOnViewClosure closeClosure);

    /**
     * Sets the count shown on the launcher shortcut badge.
     */
    void setShortcutBadgesCount(int count);

    /**
     * Drops the link the app was asked to open, so it is not handled again.
     */
    void clearRequestedLink();
}
