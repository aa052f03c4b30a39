/*
 * Drives a PIN screen that either checks an entered PIN or creates a new one and then asks for it
 * again to confirm. A twelve-key grid feeds digits into pinCode, and each key press runs
 * updatePinDots and then checkPin, which acts according to the current PinStep. A correct PIN or a
 * successful biometric prompt runs the actor's valid-PIN closure on a background thread. After a
 * PIN is created, a fingerprint enrollment prompt can encrypt the stored PIN hash. Background
 * threads block on fingerprintMonitor until a BiometricPrompt callback or the retry dialog clears
 * awaitFingerprintMonitor.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.navigationactors.PinCodeActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.CryptoUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;

/**
 * Can run as a dialog or embedded in another view through setView; isDialogMode decides whether
 * there is a toolbar and whether success dismisses the screen.
 */
public class PinCodeActorView
        extends BaseDialogModeActorView<PinCodeActor> {

    final private static String TAG = "PinCodeActorView";
    private int pinIndicatorMargin;
    private GridView gridPinKeyboard;
    private LinearLayout linearDotContainer;
    private LinearLayout linearButtonsContainer;
    private TextView textNextButton;
    private TextView textBackButton;
    private TextView textHint;
    private TextView toolbarTitle;
    /**
     * Holds the code typed in the create step so the confirm step can compare against it and size
     * its dots; empty outside the confirm step.
     */
    private String firstPinCode = "";
    private PinKeyboardAdapter pinKeyboardAdapter;
    /**
     * Set only by setView, so an embedded instance builds its views with the host's context
     * instead of the fragment's.
     */
    private Context context;
    /**
     * Counts wrong PINs for the lifetime of this view instance; it is never reset in the shown
     * code, not even after a correct entry.
     */
    private int failedAttempts;
    /**
     * Grid positions map one to one onto this array, so the bottom row is forget-code, zero, then
     * the delete or fingerprint key. Reordering it moves keys on screen and changes what each
     * position does.
     */
    private static final Integer[] pinKeyboardsButtons = new Integer[]{
            1, 2, 3,
            4, 5, 6,
            7, 8, 9,
            -3, 0, -2
    };
    /**
     * How long the keyboard stays locked and the error hint stays shown before the entry is
     * cleared.
     */
    private static final int INCORRECT_PIN_TIMEOUT_MS = 2000;
    private static final int ACTION_KEYBOARD_BUTTON_VALUE = -2;
    /**
     * In the create step, a digit is refused when the code already ends with this many copies of
     * it.
     */
    private static final int MAX_REPEAT_DIGITS = 3;
    private static final int ACTION_KEYBOARD_BUTTON_FORGET_CODE_VALUE = -3;
    /**
     * Combined authenticators for the biometric check. checkFingerprintAllow falls back to
     * BIOMETRIC_STRONG alone when this combination is unsupported.
     */
    private static final int DEFAULT_CHECK_AUTH_PARAMS = BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL;
    /**
     * create collects a new code, confirm repeats it, and check verifies it against the stored
     * hash.
     */
    private enum PinStep {create, confirm, check}

    /**
     * Chosen in setUiValues from the actor mode; goConfirmStep moves create to confirm, and the
     * back button moves confirm back to create.
     */
    private PinStep pinStep;
    /**
     * Digits typed in the current step, as a string so leading zeros are kept; cleared whenever
     * the step changes or after an error delay.
     */
    private String pinCode = "";

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        analyticsSendOpenScreen();
    }

    @Override
    @Nonnull
    protected String getScreenTitle() {
        return "ПИН-код";
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    @Override
    protected void setNavigationActorClosures() {
    }

    /**
     * Only create mode has a title; every other mode, including unknown ones, leaves the toolbar
     * title empty.
     */
    @Override
    protected String getToolbarTitle() {
        String result;

        switch (navigationActor.getActorMode()) {
            case request:
                result = "";
                break;
            case create:
                result = navigationActor.getActorLocalizedString("SetupTitle");
                break;
            case createFingerprint:
                result = "";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * In dialog mode the toolbar takes the actor's panel colours, and a close icon appears only
     * when the actor allows closing; embedded use hides the toolbar entirely.
     */
    @Override
    protected void setToolbar() {
        if (isDialogMode()) {
            if (navigationActor.isAllowClose()) {
                internalToolbar.setNavigationIcon(R.drawable.ic_close_white);

                internalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard before dismissing so it does not stay open over
                        // the screen underneath.
                        hideKeyboard();
                        dismiss();
                    }
                });
            }

            internalToolbar.setVisibility(View.VISIBLE);

            toolbarTitle.setTextColor(navigationActor.getPanelForegroundColor());
            internalToolbar.setBackgroundColor(navigationActor.getPanelBackgroundColor());
            ToolbarUtils.setToolbarForegroundColor(internalToolbar, navigationActor.getPanelForegroundColor(), getCurrentActivity());
        } else {
            internalToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setToolbarTitle() {
        if (isDialogMode()) {
            toolbarTitle.setText(getToolbarTitle());
        }
    }

    /**
     * Returns the host context passed to setView when there is one, so adapters and dot views
     * built in embedded mode use it.
     */
    @Override
    public Context getContext() {
        if (context != null) {
            return context;
        } else {
            return super.getContext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_code_actor, container, false);
        // Dialog mode is inferred from whether the fragment was shown with a dialog; every later
        // isDialogMode check depends on this.
        setIsDialogMode(getDialog() != null);

        // The PIN screen cannot be closed by tapping outside it or pressing back; the only exits
        // are success, forget-code or the optional close icon.
        setCancelable(false);
        setCloseDialogOnBackPressed(false);

        // Views must be bound first, because setUiValues, the handlers and setToolbar all
        // dereference the fields that getUiVariables fills.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setToolbar();
        setToolbarTitle();

        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);

        textHint = view.findViewById(R.id.textview_pin_hint);
        linearDotContainer = view.findViewById(R.id.linear_pin_dot_container);
        gridPinKeyboard = view.findViewById(R.id.grid_pin_keyboard);
        linearButtonsContainer = view.findViewById(R.id.linear_buttons_container);
        textNextButton = view.findViewById(R.id.text_next_button);
        textBackButton = view.findViewById(R.id.text_back_button);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
    }

    /**
     * Entry point for embedding the screen in a view the caller inflated. It performs the same
     * setup as onCreateView except the toolbar, and it may start the fingerprint check
     * automatically.
     */
    public void setView(@Nonnull View view, @Nonnull Context context) {
        this.context = context;
        // The caller may be on any thread, so view binding and setup are posted to the UI thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getUiVariables(view);
                setUiValues();
                setUiEventHandlers();
                // The automatic fingerprint prompt needs all four: an encrypted fingerprint code
                // is stored, strong biometrics are usable, and the actor wants fingerprints.
                if (AuthenticationManager.getInstance().getFingerprintCode() != null
                        && !AuthenticationManager.getInstance().getFingerprintCode().isEmpty() && checkFingerprintAllow()
                        && navigationActor.useFingerprint()) {
                    // The 100 ms delay runs initCheckFingerprint on a Timer thread after layout;
                    // initCheckFingerprint then posts the prompt back to the UI thread itself.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            initCheckFingerprint();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * True only when the device can authenticate with strong biometrics, which the crypto-bound
     * prompts require.
     */
    public static boolean checkFingerprintAllow() {
        return checkFingerprintAllow(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    /**
     * Shows a biometric prompt bound to a decrypt-mode cipher. On success, the stored fingerprint
     * code is decrypted with the authenticated cipher and must equal the stored PIN hash before
     * the valid-PIN closure runs. Any setup exception is only logged, so the user can still type
     * the PIN.
     */
    private void initCheckFingerprint() {
        try {
            ApplicationLifecycleManager manager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
            Cipher cipher = CryptoUtils.getInstance().initCipher(Cipher.DECRYPT_MODE);
            // The prompt is attached to the activity returned by the IoC container, which is cast
            // to AppCompatActivity, and not to this fragment, so it works in embedded mode as
            // well. Callbacks arrive on the main executor, which lets them touch views directly.
            final BiometricPrompt biometricPrompt = new BiometricPrompt((AppCompatActivity) manager, ContextCompat.getMainExecutor(manager.getActivity()), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @Nonnull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    GarnetecLogger.logInfo(TAG, errString.toString());
                    synchronized (fingerprintMonitor) {
                        awaitFingerprintMonitor[0] = false;
                        fingerprintMonitor.notifyAll();
                    }
                }

                @Override
                public void onAuthenticationSucceeded(@Nonnull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);

                    try {
                        // The decrypted value is compared with getPinCode, which holds the PIN
                        // hash stored by setPinCode in the confirm step, not the raw digits.
                        if (CryptoUtils.getInstance().decrypt(result.getCryptoObject().getCipher(), AuthenticationManager.getInstance().getFingerprintCode()).equals(AuthenticationManager.getInstance().getPinCode())) {
                            if (navigationActor.getOnPinValidClosure() != null) {
                                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationActor.getOnPinValidClosure().execute();
                                    }
                                });

                                // An embedded screen is not dismissed here; the host is expected
                                // to react through the valid-PIN closure.
                                if (isDialogMode()) {
                                    dismissAllowingStateLoss();
                                }
                            }
                        } else {
                            // A decrypted value that does not match is treated like a wrong typed
                            // PIN, but it does not raise failedAttempts.
                            showWrongPinError();
                        }
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                    // Releases any background thread waiting on the monitor; an exception during
                    // decryption still reaches this point.
                    synchronized (fingerprintMonitor) {
                        awaitFingerprintMonitor[0] = false;
                        fingerprintMonitor.notifyAll();
                    }
                }
            });

            final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(navigationActor.getActorLocalizedString("UseFingerprintPrompt"))
                    .setSubtitle("")
                    .setNegativeButtonText(navigationActor.getCoreLocalizedString("Alert.CancelButton"))
                    .build();

            // authenticate must run on the UI thread, and this method is also called from the
            // Timer thread started in setView.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
                }
            });
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
        }
    }

    /**
     * Picks the starting step from the actor mode, builds the keyboard, and sizes the dot
     * indicators. Only create mode shows the Next and Back button row.
     */
    private void setUiValues() {
        if (navigationActor.getActorMode() == PinCodeActor.ActorModes.create) {
            pinStep = PinStep.create;
            linearButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            pinStep = PinStep.check;
            linearButtonsContainer.setVisibility(View.GONE);
        }

        // A new adapter is created on each call, so calling setView again replaces the keyboard
        // state completely.
        pinKeyboardAdapter = new PinKeyboardAdapter(getContext(), R.layout.partial_pin_code_button);
        gridPinKeyboard.setAdapter(pinKeyboardAdapter);

        setPinHint();
        textNextButton.setText(navigationActor.getActorLocalizedString("NextButton"));
        textNextButton.setTextColor(navigationActor.getAccentColor());

        textBackButton.setText(navigationActor.getActorLocalizedString("BackButton"));
        textBackButton.setTextColor(navigationActor.getAccentColor());

        int indicatorSize = this.getResources().getDimensionPixelSize(R.dimen.pin_keyboard_indicatorSize);
        int maxMargin = this.getResources().getDimensionPixelSize(R.dimen.pin_keyboard_indicatorMargin);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Spreads the maximum number of dots across the screen width and caps the gap at the
        // dimension resource. Example: width 1080 px, dot 30 px and max length 6 give (1080 - 180)
        // / 6 = 150 px, which is then limited to the resource value if that is smaller.
        this.pinIndicatorMargin = (displayMetrics.widthPixels - (indicatorSize * AuthenticationManager.getInstance().getPinMaxLength())) / AuthenticationManager.getInstance().getPinMaxLength();
        if (this.pinIndicatorMargin > maxMargin) {
            this.pinIndicatorMargin = maxMargin;
        }

        // Clears dots left from an earlier setup before check or confirm builds its fixed set; the
        // create step adds dots one by one while typing.
        linearDotContainer.removeAllViews();
        generatePinDots();
    }

    /**
     * Each key press edits pinCode for the current step and then refreshes the dots and evaluates
     * the code, so a result appears as soon as enough digits are typed.
     */
    private void setUiEventHandlers() {
        gridPinKeyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int maxLength = 0;
                Integer key = pinKeyboardsButtons[position];
                if (key == null) return;

                // The action key deletes the last digit. In the check step with nothing typed it
                // instead restarts the fingerprint prompt, matching the fingerprint icon the
                // adapter shows in that state.
                if (key == ACTION_KEYBOARD_BUTTON_VALUE) {
                    switch (pinStep) {
                        case check:
                            if (pinCode.length() > 0) {
                                pinCode = pinCode.substring(0, pinCode.length() - 1);
                            } else {
                                if (AuthenticationManager.getInstance().getFingerprintCode() != null
                                        && !AuthenticationManager.getInstance().getFingerprintCode().isEmpty()
                                        && checkFingerprintAllow() && navigationActor.useFingerprint()) {
                                    initCheckFingerprint();
                                }
                            }
                            break;
                        default:
                            if (pinCode.length() > 0) {
                                pinCode = pinCode.substring(0, pinCode.length() - 1);
                            }
                            break;
                    }
                } else if (key == ACTION_KEYBOARD_BUTTON_FORGET_CODE_VALUE) {
                    // Forget-code does something only in the check step; the adapter hides this
                    // key in the other steps.
                    switch (pinStep) {
                        case check:
                            // On Yes, the user is logged out on a background thread and a dialog
                            // closes at once; No leaves the entry untouched.
                            GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(null, navigationActor.getActorLocalizedString("ForgetCodeConfirmMessage"),
                                    navigationActor.getCoreLocalizedString("Alert.YesButton"), navigationActor.getCoreLocalizedString("Alert.NoButton"), new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AuthenticationManager.getInstance().logout();
                                                }
                                            });

                                            if (isDialogMode()) {
                                                dismissAllowingStateLoss();
                                            }
                                        }

                                        @Override
                                        public void onNegative() {

                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                } else {
                    // Each step limits how many digits can be entered: check uses the stored PIN
                    // length, create the configured maximum, and confirm the length of the first
                    // code.
                    switch (pinStep) {
                        case check:
                            maxLength = navigationActor.getPinLength();
                            // A stored length of zero means there is nothing to check against, so
                            // any digit shows the wrong-PIN error and is not added.
                            if (maxLength == 0) {
                                showWrongPinError();
                                return;
                            }
                            break;
                        case create:
                            maxLength = AuthenticationManager.getInstance().getPinMaxLength();
                            // Example: with pinCode "1777", pressing 7 builds "777", which matches
                            // the end, so a toast is shown and the digit is dropped; pressing 8 is
                            // accepted.
                            if (pinCode.length() >= MAX_REPEAT_DIGITS) {
                                if (pinCode.endsWith(new String(new char[MAX_REPEAT_DIGITS]).replace("\0", key.toString()))) {
                                    // Не даем ввести одну и ту же цифру больше MAX_REPEAT_DIGITS раз подряд
                                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).showToastMessage(navigationActor.getActorLocalizedString("RepeatedDigitsWarning"), Gravity.CENTER);
                                    return;
                                }
                            }
                            break;
                        case confirm:
                            maxLength = firstPinCode.length();
                            break;
                    }

                    // Digits beyond the limit are ignored silently, but the dots are still
                    // refreshed and checkPin still runs.
                    if (pinCode.length() < maxLength) {
                        pinCode += key;
                    }
                }

                // The action key swaps between the fingerprint and delete icons depending on
                // whether pinCode is empty. The grid is redrawn only around lengths 0 and 1, where
                // that icon can change.
                if (pinCode.length() < 2) {
                    pinKeyboardAdapter.notifyDataSetChanged();
                }

                updatePinDots();
                checkPin();
            }
        });

        textNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goConfirmStep();
            }
        });

        textBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is shown only in the confirm step; it drops both codes and returns to
                // create, where updatePinDots removes every dot because pinCode is empty.
                if (pinStep == PinStep.confirm) {
                    pinStep = PinStep.create;
                    pinCode = "";
                    firstPinCode = "";

                    textNextButton.setVisibility(View.VISIBLE);
                    textBackButton.setVisibility(View.GONE);

                    linearDotContainer.removeAllViews();
                    updatePinDots();
                    setPinHint();
                }
            }
        });
    }

    /**
     * Moves from create to confirm, keeping the typed code as firstPinCode. It is reached from
     * Next or automatically at the maximum length, and does nothing in any other step.
     */
    private void goConfirmStep()
    {
        if (pinStep == PinStep.create) {
            pinStep = PinStep.confirm;
            firstPinCode = pinCode;
            pinCode = "";

            textNextButton.setVisibility(View.GONE);
            textBackButton.setVisibility(View.VISIBLE);

            // The confirm step needs a fixed row of empty dots sized to the first code, unlike the
            // growing row used in create.
            linearDotContainer.removeAllViews();
            generatePinDots();
            updatePinDots();
            setPinHint();
        }
    }

    /**
     * Builds the hint for the current step. In create it states either the exact length or a
     * minimum and maximum assembled from four localized pieces.
     */
    private void setPinHint() {
        String hintText = "";
        switch (pinStep) {
            case check:
                hintText = navigationActor.getActorLocalizedString("EnterCode");
                break;
            case create:
                int minLength = AuthenticationManager.getInstance().getPinMinLength();
                int maxLength = AuthenticationManager.getInstance().getPinMaxLength();
                if (minLength == maxLength) {
                    hintText = navigationActor.getActorLocalizedString(new String[]{"EnterCode", "Exact"}, new String[]{String.valueOf(maxLength)});
                } else {
                    hintText = navigationActor.getActorLocalizedString("EnterCode")
                            + " "
                            + navigationActor.getActorLocalizedString(new String[]{"EnterCode", "Min"}, new String[]{String.valueOf(minLength)})
                            + " "
                            + navigationActor.getActorLocalizedString(new String[]{"EnterCode", "Max"}, new String[]{String.valueOf(maxLength)})
                            + " "
                            + navigationActor.getActorLocalizedString("EnterCode", "Digits");
                }
                break;
            case confirm:
                hintText = navigationActor.getActorLocalizedString("RepeatCode");
                break;
        }
        textHint.setText(hintText);
    }

    /**
     * Only check and confirm have a known length up front, so only they get a fixed row of dots;
     * create starts with none.
     */
    private void generatePinDots() {
        switch (pinStep) {
            case check:
                setPinDots(navigationActor.getPinLength());
                break;
            case confirm:
                setPinDots(firstPinCode.length());
                break;
            default:
                break;
        }
    }

    /**
     * Adds dotCount grey dots separated by pinIndicatorMargin. A count of zero shows the wrong-PIN
     * error instead, as happens when no stored PIN length exists.
     */
    private void setPinDots(int dotCount) {
        if (dotCount == 0) {
            showWrongPinError();
            return;
        }

        int indicatorSize = this.getResources().getDimensionPixelSize(R.dimen.pin_keyboard_indicatorSize);
        for (int i = 0; i < dotCount; i++) {
            ImageView dotImageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            // The first dot gets no start margin, so n dots take n sizes plus n - 1 gaps.
            if (i > 0) {
                layoutParams.setMarginStart(pinIndicatorMargin);
            }
            dotImageView.setLayoutParams(layoutParams);

            dotImageView.setBackgroundResource(R.drawable.pin_dot_indicator);
            // The drawable is recoloured in place; getCurrent returns the active layer when the
            // resource is a state-based drawable.
            GradientDrawable dotDrawable = (GradientDrawable) dotImageView.getBackground().getCurrent();
            dotDrawable.setColor(getResources().getColor(R.color.pin_dot_background_color));

            linearDotContainer.addView(dotImageView);
        }
    }

    /**
     * In create the number of dots follows pinCode: accent-coloured dots are added or the last
     * ones removed until the counts match. In the other steps the dot count is fixed and only
     * colours change.
     */
    private void updatePinDots() {
        switch (pinStep) {
            case create:
                // Example: with 3 dots and pinCode "12", one dot is removed; with 1 dot and "123",
                // two accent dots are appended.
                while (linearDotContainer.getChildCount() != pinCode.length()) {
                    int childIndex = linearDotContainer.getChildCount();
                    if (childIndex > pinCode.length()) {
                        linearDotContainer.removeViewAt(childIndex - 1);
                    } else {
                        int indicatorSize = this.getResources().getDimensionPixelSize(R.dimen.pin_keyboard_indicatorSize);
                        ImageView dotImageView = new ImageView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                        if (childIndex > 0)
                            layoutParams.setMarginStart(pinIndicatorMargin);
                        dotImageView.setLayoutParams(layoutParams);

                        dotImageView.setBackgroundResource(R.drawable.pin_dot_indicator);
                        GradientDrawable dotDrawable = (GradientDrawable) dotImageView.getBackground().getCurrent();
                        dotDrawable.setColor(navigationActor.getAccentColor());

                        linearDotContainer.addView(dotImageView);
                    }
                }
                break;
            default:
                for (int i = 0; i < linearDotContainer.getChildCount(); i++) {
                    ImageView dotImageView = (ImageView) linearDotContainer.getChildAt(i);
                    GradientDrawable dotDrawable = (GradientDrawable) dotImageView.getBackground().getCurrent();

                    // Example: with 4 dots and pinCode "12", the first two take the accent colour
                    // and the last two return to grey.
                    if (i < pinCode.length()) {
                        dotDrawable.setColor(navigationActor.getAccentColor());
                    } else {
                        dotDrawable.setColor(getResources().getColor(R.color.pin_dot_background_color));
                    }
                }
                break;
        }
    }

    /**
     * Evaluates pinCode after every key press. Check verifies it against the stored hash, create
     * toggles Next and auto-advances, and confirm compares against the first code and then saves
     * it.
     */
    private void checkPin() {
        // After a deletion empties the code there is nothing to evaluate, so the hint shown
        // earlier stays as it is.
        if (pinCode == null || pinCode.isEmpty()) return;

        switch (pinStep) {
            case check:
                if (pinCode.length() == navigationActor.getPinLength()) {
                    try {
                        // Hashes the typed digits with the actor's hash and compares the result
                        // with the stored hash; an exception from either is only logged.
                        if (navigationActor.getPinHash(pinCode).equals(AuthenticationManager.getInstance().getPinCode())) {
                            // In createFingerprint mode a correct PIN leads to fingerprint
                            // enrollment. The background thread waits on the monitor until the
                            // prompt finishes, and only then dismisses.
                            if (navigationActor.getActorMode() == PinCodeActor.ActorModes.createFingerprint) {
                                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                    @Override
                                    public void run() {
                                        initCreateFingerprint();
                                        synchronized (fingerprintMonitor) {
                                            while (awaitFingerprintMonitor[0]) {
                                                try {
                                                    fingerprintMonitor.wait();
                                                } catch (InterruptedException e) {
                                                    GarnetecLogger.logError(TAG, e);
                                                }
                                            }
                                        }
                                        dismissAllowingStateLoss();
                                    }
                                });
                            } else if (navigationActor.getOnPinValidClosure() != null) {
                                // The valid-PIN closure runs off the UI thread. If there is no
                                // closure and the mode is not createFingerprint, a correct PIN
                                // leaves the screen open.
                                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationActor.getOnPinValidClosure().execute();
                                    }
                                });

                                if (isDialogMode()) {
                                    dismissAllowingStateLoss();
                                }
                            }
                        } else {
                            // The limit is compared before incrementing. Example: with a maximum
                            // of 3, wrong entries one to three only raise the count to 3, and the
                            // fourth triggers logout.
                            if (failedAttempts >= AuthenticationManager.getInstance().getPinMaxFailedAttempts()) {
                                AuthenticationManager.getInstance().logout();
                            }
                            failedAttempts++;
                            showWrongPinError();
                        }
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                } else {
                    setPinHint();
                }
                break;
            case create:
                // Next is offered only while the length is within the configured minimum and
                // maximum; for example, min 4 and max 6 show it at 4, 5 and 6 digits.
                if (pinCode.length() >= AuthenticationManager.getInstance().getPinMinLength() && pinCode.length() <= AuthenticationManager.getInstance().getPinMaxLength()) {
                    textNextButton.setVisibility(View.VISIBLE);
                } else {
                    textNextButton.setVisibility(View.GONE);
                }
                // At the maximum length no more digits fit, so the screen moves to confirm without
                // waiting for Next.
                if (pinCode.length() == AuthenticationManager.getInstance().getPinMaxLength()) {
                    goConfirmStep();
                }
                break;
            case confirm:
                if (pinCode.length() == firstPinCode.length()) {
                    // Both codes are only compared once the lengths match; a mismatch shows
                    // "NotMatch" and the confirm entry is cleared after the delay.
                    if (firstPinCode.equals(pinCode)) {
                        // Saving, enrollment and waiting happen on a background thread because the
                        // wait on fingerprintMonitor would otherwise block the UI thread that
                        // delivers the prompt callbacks.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Stores the hash, not the digits; both the check step and the
                                    // fingerprint comparison read this value back.
                                    AuthenticationManager.getInstance().setPinCode(navigationActor.getPinHash(pinCode));
                                    GarnetecLogger.logInfo(TAG, "PIN confirmed, start bio");
                                    // PIN создан, создаем отпечаток
                                    if (checkFingerprintAllow()) {
                                        initCreateFingerprint();
                                        synchronized (fingerprintMonitor) {
                                            while (awaitFingerprintMonitor[0]) {
                                                try {
                                                    fingerprintMonitor.wait();
                                                } catch (InterruptedException e) {
                                                    GarnetecLogger.logError(TAG, e);
                                                }
                                            }
                                        }
                                    } else {
                                        GarnetecLogger.logInfo(TAG, "Biometric not available");
                                    }
                                    // The flag is set only after saving and any enrollment have
                                    // finished, just before the screen closes.
                                    isAuthByPinCompleted = true;
                                    dismissAllowingStateLoss();
                                } catch (Exception e) {
                                    GarnetecLogger.logError(TAG, e);
                                }
                            }
                        });
                    } else {
                        showWrongPinError();
                    }
                } else {
                    setPinHint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows "WrongCode", or "NotMatch" in the confirm step, and locks the keyboard for
     * INCORRECT_PIN_TIMEOUT_MS. The entry is then cleared on the UI thread.
     */
    private void showWrongPinError() {
        String hint = navigationActor.getActorLocalizedString("WrongCode");
        if (pinStep == PinStep.confirm) {
            hint = navigationActor.getActorLocalizedString("NotMatch");
        }
        textHint.setText(hint);
        // Disabling the grid keeps further digits from reaching checkPin while the error is shown.
        gridPinKeyboard.setEnabled(false);
        gridPinKeyboard.setClickable(false);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the Timer's thread after this single run.
                timer.cancel();
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // a logout after too many wrong PINs may have closed the screen meanwhile
                        if (!isAdded()) return;
                        pinCode = "";
                        pinKeyboardAdapter.notifyDataSetChanged();
                        gridPinKeyboard.setEnabled(true);
                        gridPinKeyboard.setClickable(true);
                        setPinHint();
                        updatePinDots();
                    }
                });
            }
        }, INCORRECT_PIN_TIMEOUT_MS);
    }


    /**
     * Asks BiometricManager whether the given authenticators can be used, logging the reason
     * whenever it is anything other than success. Only BIOMETRIC_SUCCESS, or a successful
     * fallback, returns true.
     */
    private static boolean checkFingerprintAllow(int params) {
        boolean result = false;
        BiometricManager biometricManager = BiometricManager.from(GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity());
        GarnetecLogger.logInfo(TAG, "Bio, start check can auth");
        switch (biometricManager.canAuthenticate(params)) {
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                GarnetecLogger.logError(TAG, "Biometric features are currently unavailable.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                GarnetecLogger.logError(TAG, "Biometric no enrolled.");
                break;
            case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                GarnetecLogger.logError(TAG, "Biometric status unknown.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                GarnetecLogger.logError(TAG, "No biometric features available on this device.");
                break;
            case BiometricManager.BIOMETRIC_SUCCESS:
                GarnetecLogger.logInfo(TAG, "Biometric success.");
                result = true;
                break;
            case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
                GarnetecLogger.logError(TAG, "Biometric unsupported.");
                // The fallback applies only to the combined flags; a call that already passes
                // BIOMETRIC_STRONG alone returns false here.
                if (params == DEFAULT_CHECK_AUTH_PARAMS) {
                    GarnetecLogger.logError(TAG, "Try init with other params");
                    result = checkFingerprintAllow(BiometricManager.Authenticators.BIOMETRIC_STRONG);
                }
                break;
            case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                GarnetecLogger.logError(TAG, "Biometric security update required.");
                break;
            default:
                break;
        }
        // Any failed check removes stored keystore values for fingerprint login when a fingerprint
        // code exists. Because the adapter and key handler also call this check, redrawing the
        // keyboard can remove them too.
        if (result == false && AuthenticationManager.getInstance().getFingerprintCode() != null && !AuthenticationManager.getInstance().getFingerprintCode().isEmpty()) {
            CryptoUtils.clearFingerprintKeystoreValues();
        }
        return result;
    }

    /**
     * Offers to repeat enrollment after a failure. Repeat starts a new prompt, and Close releases
     * the waiting background thread so the screen can dismiss without a fingerprint.
     */
    private void showErrorFingerprintAndRetry() {
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(null,
                navigationActor.getCoreLocalizedString("MiscError.Message"),
                navigationActor.getCoreLocalizedString("OfflineMode.RepeatButton"),
                navigationActor.getCoreLocalizedString("Alert.CloseButton"), new ErrorDialogButtonClosure() {
                    @Override
                    public void onNegative() {
                        synchronized (fingerprintMonitor) {
                            awaitFingerprintMonitor[0] = false;
                            fingerprintMonitor.notifyAll();
                        }
                    }

                    @Override
                    public void onPositive() {
                        initCreateFingerprint();
                    }
                });
    }

    /**
     * Waiting flag shared by the background threads in checkPin and the prompt callbacks, guarded
     * by fingerprintMonitor. It starts true, and only callbacks and the retry dialog's Close
     * button clear it.
     */
    final boolean[] awaitFingerprintMonitor = new boolean[]{true};
    final Object fingerprintMonitor = new Object();

    /**
     * Shows a prompt with an encrypt-mode cipher and, on success, encrypts the stored PIN hash and
     * saves it as the fingerprint code. Errors or a cancelled prompt release the waiting thread;
     * setup and encryption failures offer a retry.
     */
    private void initCreateFingerprint() {
        try {
            Cipher cipher = CryptoUtils.getInstance().initCipher(Cipher.ENCRYPT_MODE);
            // It is called from background threads, so only prompt construction happens here;
            // authenticate itself is posted to the UI thread below.
            final BiometricPrompt biometricPrompt = new BiometricPrompt(getActivity(), ContextCompat.getMainExecutor(getContext()), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @Nonnull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    GarnetecLogger.logInfo(TAG, errString.toString());
                    synchronized (fingerprintMonitor) {
                        awaitFingerprintMonitor[0] = false;
                        fingerprintMonitor.notifyAll();
                    }
                }

                @Override
                public void onAuthenticationSucceeded(@Nonnull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);

                    try {
                        byte[] iv = result.getCryptoObject().getCipher().getIV();
                        // The cipher from the result has been unlocked by the biometric check,
                        // which is what lets it encrypt with the keystore key.
                        String encryptedString = CryptoUtils.getInstance().encrypt(result.getCryptoObject().getCipher(), AuthenticationManager.getInstance().getPinCode());
                        AuthenticationManager.getInstance().setFingerprintCode(encryptedString);
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                        // Offers a retry of enrollment. The monitor stays held until the retry
                        // finishes or the retry dialog is closed.
                        showErrorFingerprintAndRetry();
                        return;
                    }
                    synchronized (fingerprintMonitor) {
                        awaitFingerprintMonitor[0] = false;
                        fingerprintMonitor.notifyAll();
                    }
                }
            });

            final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(navigationActor.getActorLocalizedString("InitFingerprintPrompt"))
                    .setSubtitle("")
                    .setNegativeButtonText(navigationActor.getCoreLocalizedString("Alert.CancelButton"))
                    .build();
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
                }
            });
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
            showErrorFingerprintAndRetry();
        }
    }

    /**
     * Renders the twelve keys from pinKeyboardsButtons and reads pinStep and pinCode when each
     * cell is drawn, so the adapter must be refreshed for step or length changes to appear.
     */
    private class PinKeyboardAdapter
            extends ArrayAdapter<Integer> {
        Context mContext;

        public PinKeyboardAdapter(Context context, int textViewResourceId) {
            // Backed by the shared static array, so the adapter's positions are the same indexes
            // the click handler uses.
            super(context, textViewResourceId, pinKeyboardsButtons);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View result;
            // Recycled cells keep their earlier visibility and text, so every branch below sets
            // the visibility of both the text and the image.
            if (convertView == null) {
                result = View.inflate(mContext, R.layout.partial_pin_code_button, null);
            } else {
                result = convertView;
            }

            TextView textKeyboardButton = result.findViewById(R.id.text_pin_button);
            ImageView imageKeyboardButton = result.findViewById(R.id.image_pin_button);

            if (pinKeyboardsButtons[position] == null) {
                textKeyboardButton.setVisibility(View.GONE);
                imageKeyboardButton.setVisibility(View.GONE);
            } else if (pinKeyboardsButtons[position] == ACTION_KEYBOARD_BUTTON_VALUE) {
                textKeyboardButton.setVisibility(View.INVISIBLE);

                // The fingerprint icon appears only in the check step with nothing typed and
                // biometrics usable; in every other case this key shows delete.
                switch (pinStep) {
                    case check:
                        if (AuthenticationManager.getInstance().getFingerprintCode() != null
                                && !AuthenticationManager.getInstance().getFingerprintCode().isEmpty()
                                && checkFingerprintAllow() && navigationActor.useFingerprint() && pinCode.length() == 0) {
                            imageKeyboardButton.setImageResource(R.drawable.ic_pin_fingerprint);
                        } else {
                            imageKeyboardButton.setImageResource(R.drawable.ic_pin_delete);
                        }
                        imageKeyboardButton.setVisibility(View.VISIBLE);
                        break;

                    default:
                        imageKeyboardButton.setImageResource(R.drawable.ic_pin_delete);
                        imageKeyboardButton.setVisibility(View.VISIBLE);
                        break;
                }
            } else if (pinKeyboardsButtons[position] == ACTION_KEYBOARD_BUTTON_FORGET_CODE_VALUE) {
                // INVISIBLE keeps the cell's space while GONE removes it; the forget text is shown
                // only in the check step, with its own text size.
                textKeyboardButton.setVisibility(View.INVISIBLE);

                switch (pinStep) {
                    case check:
                        textKeyboardButton.setText(navigationActor.getActorLocalizedString("ForgetCodeButton"));
                        textKeyboardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pin_forget_text_size));
                        textKeyboardButton.setVisibility(View.VISIBLE);
                        imageKeyboardButton.setVisibility(View.INVISIBLE);
                        break;

                    default:
                        textKeyboardButton.setVisibility(View.GONE);
                        imageKeyboardButton.setVisibility(View.GONE);
                        break;
                }
            } else {
                // Digit keys show their number as text and keep the image invisible, so each cell
                // still occupies the same space.
                textKeyboardButton.setText(pinKeyboardsButtons[position].toString());
                textKeyboardButton.setVisibility(View.VISIBLE);
                imageKeyboardButton.setVisibility(View.INVISIBLE);
            }

            return result;
        }
    }
}
