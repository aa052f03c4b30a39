/*
 * Holds the settings for a PIN code screen and the hashing it uses. After the base class accepts
 * the parameters, initParams reads the mode (create, request or createFingerprint), an optional
 * user id, and the fingerprint and allow-close flags from jsonDictionary. getPinHash turns an
 * entered PIN into a hex string salted with a user id, and getPinLength reads the expected length
 * back from the stored PIN code. A closure stored with setOnPinValidClosure is kept for callers to
 * fetch.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PinCodeActor extends BaseNavigationActor {

    private static final String TAG = PinCodeActor.class.getSimpleName();
    /**
     * Null when the parameters carry no actorMode.
     */
    private ActorModes actorMode;
    public static final String JSON_ACTOR_MODE_KEY = "actorMode";
    public static final String JSON_USER_ID_KEY = "userId";
    public static final String JSON_ACTOR_USE_FINGERPRINT_KEY = "useFingerprint";
    public static final String LOCALIZATION_MIN_MESSAGE_KEY = "Min";
    public static final String LOCALIZATION_MAX_MESSAGE_KEY = "Max";
    public static final String LOCALIZATION_DIGITS_MESSAGE_KEY = "Digits";
    public static final String LOCALIZATION_ENTER_CODE_MESSAGE_KEY = "EnterCode";
    public static final String LOCALIZATION_INIT_FINGERPRINT_MESSAGE_KEY = "InitFingerprintPrompt";
    public static final String LOCALIZATION_REPEATED_DIGITS_WARNING_KEY = "RepeatedDigitsWarning";
    public static final String LOCALIZATION_EXACT_MESSAGE_KEY = "Exact";
    public static final String LOCALIZATION_REPEAT_MESSAGE_KEY = "RepeatCode";
    public static final String LOCALIZATION_NOT_MATCH_MESSAGE_KEY = "NotMatch";
    public static final String LOCALIZATION_WRONG_CODE_MESSAGE_KEY = "WrongCode";
    public static final String LOCALIZATION_USE_FINGERPRINT_MESSAGE_KEY = "UseFingerprintPrompt";
    public static final String LOCALIZATION_SETUP_TITLE_MESSAGE_KEY = "SetupTitle";
    public static final String LOCALIZATION_BACK_BUTTON_KEY = "BackButton";
    public static final String LOCALIZATION_NEXT_BUTTON_KEY = "NextButton";
    public static final String LOCALIZATION_FORGET_CODE_BUTTON_KEY = "ForgetCodeButton";
    public static final String LOCALIZATION_FORGET_CODE_CONFIRM_MESSAGE_KEY = "ForgetCodeConfirmMessage";
    public static final String LOCALIZATION_YES_BUTTON_KEY = "Alert.YesButton";
    public static final String LOCALIZATION_NO_BUTTON_KEY = "Alert.NoButton";
    public static final String LOCALIZATION_CANCEL_BUTTON_KEY = "Alert.CancelButton";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "Alert.CloseButton";
    public static final String LOCALIZATION_REPEAT_BUTTON_KEY = "OfflineMode.RepeatButton";
    public static final String LOCALIZATION_MISC_ERROR_MESSAGE_KEY = "MiscError.Message";
    public static final String JSON_ALLOW_CLOSE_KEY = "allowClose";

    private String userId;

    private ExecuteOnViewClosure onPinValidClosure;

    /**
     * By default the fingerprint is offered and closing is not allowed, unless the parameters say
     * otherwise.
     */
    private boolean useFingerprint = true;
    private boolean allowClose = false;

    public enum ActorModes {
        create,
        request,
        createFingerprint
    }

    @Override
    protected boolean initParams() {
        boolean isValid = super.initParams();

        if (isValid) {
            if (jsonDictionary.containsKey(JSON_ACTOR_MODE_KEY)) {
                // valueOf needs the exact constant name, such as "request"; any other text throws
                // IllegalArgumentException.
                actorMode = ActorModes.valueOf(jsonDictionary.get(JSON_ACTOR_MODE_KEY));
            }
            if (jsonDictionary.containsKey(JSON_USER_ID_KEY)) {
                userId = jsonDictionary.get(JSON_USER_ID_KEY);
            }
            if (jsonDictionary.containsKey(JSON_ACTOR_USE_FINGERPRINT_KEY)) {
                // parseBoolean gives true only for "true" in any letter case, so any other value
                // turns this default off.
                useFingerprint = Boolean.parseBoolean(jsonDictionary.get(JSON_ACTOR_USE_FINGERPRINT_KEY));
            }
            if (jsonDictionary.containsKey(JSON_ALLOW_CLOSE_KEY)) {
                // Any value other than "true" in any letter case leaves closing disallowed.
                allowClose = Boolean.parseBoolean(jsonDictionary.get(JSON_ALLOW_CLOSE_KEY));
            }
        }
        return isValid;
    }

    public ActorModes getActorMode() {
        return actorMode;
    }

    public String getPinHash(String pinCode) throws Exception {
        String mUserId;
        // Without a user id in the parameters, the signed-in user's id is used as the salt, so a
        // hash only matches for that same user.
        if (userId == null || userId.isEmpty()) {
            mUserId = AuthenticationManager.getInstance().getUserId().toString();
        } else {
            mUserId = userId;
        }
        // SHA-512 over the user id bytes followed by the PIN bytes, both encoded as UTF-8.
        MessageDigest digest = MessageDigest.getInstance("SHA-512");
        digest.update(mUserId.getBytes(StandardCharsets.UTF_8));
        byte[] hash = digest.digest(pinCode.getBytes(StandardCharsets.UTF_8));
        StringBuilder hexString = new StringBuilder();
        // The output starts with the PIN length in decimal, followed by 128 hex characters for the
        // 64 hash bytes. Adding 0x100 and dropping the first digit pads each byte to two digits:
        // 0x0a gives 266, which is hex "10a", kept as "0a". Example: PIN 1234 yields "4" followed
        // by 128 hex characters.
        hexString.append(pinCode.length());
        for (int i = 0; i < hash.length; i++) {
            hexString.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    /**
     * Filled on the first call to getPinLength and never reset afterwards.
     */
    private Integer pinLength;

    public int getPinLength() {
        if (pinLength == null) {
            if (AuthenticationManager.getInstance().getPinCode() != null && !AuthenticationManager.getInstance().getPinCode().isEmpty()) {
                // Reads the first character of the stored PIN code as the length, which matches
                // the decimal prefix format that getPinHash writes; with no stored code the length
                // is 0.
                pinLength = Integer.parseInt(String.valueOf(AuthenticationManager.getInstance().getPinCode().charAt(0)));
            } else {
                pinLength = 0;
            }
        }
        return pinLength;
    }

    public void setOnPinValidClosure(ExecuteOnViewClosure onPinValidClosure) {
        this.onPinValidClosure = onPinValidClosure;
    }

    public ExecuteOnViewClosure getOnPinValidClosure() {
        return onPinValidClosure;
    }

    public boolean useFingerprint() {
        return useFingerprint;
    }

    public boolean isAllowClose() {
        return allowClose;
    }
}
