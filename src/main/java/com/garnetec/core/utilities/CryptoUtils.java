/*
 * Protects a PIN and a stored RSA key string with keys held in the Android KeyStore, and removes
 * them on request. initCipher prepares a cipher for the PIN: from API 23 an AES/CBC key that
 * requires user authentication, below that an RSA key pair. encrypt and decrypt then convert
 * between plain strings and Base64 ciphertext with that cipher. saveRsaKey and getRsaKey use a
 * second AES key with no authentication requirement, storing the ciphertext in
 * AppConfigurationManager and the IV in AuthenticationManager. Keys are created on first use and
 * reused while their alias exists; the clear methods delete the aliases together with the stored
 * IVs.
 */
package com.garnetec.core.utilities;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class CryptoUtils {

    private static final String TAG = CryptoUtils.class.getSimpleName();

    private static CryptoUtils instance = null;

    /**
     * The instance holds no fields; all lasting state lives in the KeyStore and in the two
     * managers.
     */
    public static CryptoUtils getInstance() {
        if (instance == null) {
            instance = new CryptoUtils();
        }
        return instance;
    }

    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";

    private static final int RSA_KEY_SIZE = 2048;
    private static final int RSA_KEYSTORE_KEY_SIZE = 2048;

    /**
     * Deleting one of these aliases makes anything encrypted under it unrecoverable, and the next
     * use generates a fresh key because generation runs only when the alias is absent.
     */
    private static final String ANDROID_KEYSTORE_SYMMETRIC_ALIAS = "SymmetricPinKey";
    private static final String ANDROID_KEYSTORE_ASYMMETRIC_ALIAS = "AsymmetricPinKey";
    private static final String ANDROID_KEYSTORE_SYMMETRIC_RCA_ALIAS = "SymmetricRcaKey";

    /**
     * Clear stored pin, fingerprint and rsa values
     */
    public static void clearStoredValues() {
        // Each step catches and logs its own KeyStore errors, so a failure in one still lets the
        // later ones run.
        clearSavedPinValues();
        clearFingerprintKeystoreValues();
        clearSavedRSAKeystoreValues();
    }

    /**
     * Clear stored pin code in encrypted form
     */
    public static void clearSavedPinValues() {
        AuthenticationManager.getInstance().setPinCode(null);
    }

    /**
     * Clear symmetric RSA android key for RSA encoding/decoding
     */
    public static void clearSavedRSAKeystoreValues() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
            keyStore.load(null);
            // A KeyStore failure is logged, and the IV and saved key below are still cleared.
            keyStore.deleteEntry(ANDROID_KEYSTORE_SYMMETRIC_RCA_ALIAS);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        // The IV and ciphertext are cleared together with the key, so getRsaKey afterward returns
        // null instead of trying to decrypt with a new key.
        AuthenticationManager.getInstance().setRsaIV(null);
        AppConfigurationManager.getInstance().setSavedRSAKey(null);
    }

    /**
     * Clear fingerprint android keys for pin encoding
     */
    public static void clearFingerprintKeystoreValues() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
            keyStore.load(null);
            // Both the AES alias and the RSA alias are deleted regardless of API level.
            keyStore.deleteEntry(ANDROID_KEYSTORE_SYMMETRIC_ALIAS);
            keyStore.deleteEntry(ANDROID_KEYSTORE_ASYMMETRIC_ALIAS);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        AuthenticationManager.getInstance().setPinKeyIV(null);
        AuthenticationManager.getInstance().setFingerprintCode(null);
    }

    // region base methods

    // region encrypt/decrypt

    public String encrypt(Cipher cipher, String decrypted) throws Exception {
        // Uses the platform default charset and single-line Base64; the cipher must already be in
        // encrypt mode.
        return Base64.encodeToString(cipher.doFinal(decrypted.getBytes(Charset.defaultCharset())), Base64.NO_WRAP);
    }

    public String decrypt(Cipher cipher, String encrypted) throws Exception {
        // Reverses encrypt, so it must run under the same default charset for the text to come
        // back unchanged.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), Charset.defaultCharset());
    }

    /**
     * Initialize cipher for specified mode for encryption or decryption
     *
     * @param mode The cipher mode (Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE) in which the cipher will be initialized
     * @return The new cipher
     * @throws Exception Cipher can't be created
     */
    public Cipher initCipher(int mode) throws Exception {
        Cipher cipher;

        // Keystore AES keys built with KeyGenParameterSpec need API 23, so older devices use the
        // RSA pair instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            generateSymmetricKey();
            // In encrypt mode this stores the new cipher's IV, and decrypt mode reads the stored
            // IV, so only ciphertext from the most recent encrypt-mode cipher can be decrypted.
            cipher = initSymmetricCipher(mode);
        } else {
            generateAsymmetricKey();
            cipher = initAsymmetricCipher(mode);
        }

        return cipher;
    }

    /**
     * Encrypts and saves rsa key for future decryption
     *
     * @param rsaKey Key to store
     */
    public void saveRsaKey(String rsaKey) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // false means this key works without user authentication, so the RSA string can be
                // read back at any time.
                generateSymmetricKey(ANDROID_KEYSTORE_SYMMETRIC_RCA_ALIAS, false);
                Cipher cipher = initSymmetricCipher(Cipher.ENCRYPT_MODE, ANDROID_KEYSTORE_SYMMETRIC_RCA_ALIAS, null);
                String encryptedRsaKey = encrypt(cipher, rsaKey);
                // CBC decryption needs the same IV, so the IV generated by the cipher is saved in
                // Base64 next to the ciphertext.
                AuthenticationManager.getInstance().setRsaIV(Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
                // The RSA key is saved only after encryption and IV capture succeed; any failure
                // is logged and nothing is saved.
                AppConfigurationManager.getInstance().setSavedRSAKey(encryptedRsaKey);
            } else {
                // NOTE: Do not support rsa key encryption on API below 23
                AppConfigurationManager.getInstance().setSavedRSAKey(rsaKey);
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    /**
     * Get RSA key if it exists
     *
     * @return Decrypted RSA key, or null if it not exists or cant be decrypted
     */
    public String getRsaKey() {
        String rsaKey = AppConfigurationManager.getInstance().getSavedRSAKey();

        // A missing or empty saved value returns null on every API level.
        if (rsaKey == null || rsaKey.isEmpty()) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String rsaIV = AuthenticationManager.getInstance().getRsaIV();
            // Without the stored IV the CBC ciphertext cannot be decrypted, so null is returned.
            if (rsaIV == null || rsaIV.isEmpty()) {
                return null;
            } else {
                try {
                    // If the key was deleted or the data does not match, the exception is logged
                    // and null is returned.
                    Cipher cipherRCA = initSymmetricCipher(Cipher.DECRYPT_MODE, ANDROID_KEYSTORE_SYMMETRIC_RCA_ALIAS, new IvParameterSpec(Base64.decode(rsaIV, Base64.NO_WRAP)));
                    String decryptedRsaKey = decrypt(cipherRCA, rsaKey);

                    return decryptedRsaKey;
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                    return null;
                }
            }
        } else {
            // Below API 23 the value was stored unencrypted by saveRsaKey, so it is returned as
            // is.
            return rsaKey;
        }
    }

    private Cipher initAsymmetricCipher(int mode) throws Exception {
        Cipher asymmetricCipher;

        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        keyStore.load(null);

        // initCipher has already run generateAsymmetricKey, so the alias is expected to exist
        // here.
        KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(ANDROID_KEYSTORE_ASYMMETRIC_ALIAS, null);
        RSAPublicKey publicKeyAsymmetric = (RSAPublicKey) keyEntry.getCertificate().getPublicKey();
        PrivateKey privateKeyAsymmetric = keyEntry.getPrivateKey();

        if (privateKeyAsymmetric == null || publicKeyAsymmetric == null) {
            generateAsymmetricKey();
        }

        // Encrypts with the public key and decrypts with the private key; PKCS1 padding with a
        // 2048-bit key limits plaintext to 256 - 11 = 245 bytes.
        asymmetricCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        if (mode == Cipher.ENCRYPT_MODE) {
            asymmetricCipher.init(Cipher.ENCRYPT_MODE, publicKeyAsymmetric);
        } else {
            asymmetricCipher.init(Cipher.DECRYPT_MODE, privateKeyAsymmetric);
        }
        return asymmetricCipher;
    }

    private Cipher initSymmetricCipher(int mode) throws Exception {
        Cipher symmetricCipher;

        if (mode == Cipher.ENCRYPT_MODE) {
            symmetricCipher = initSymmetricCipher(mode, ANDROID_KEYSTORE_SYMMETRIC_ALIAS, null);
            // The AES cipher generates a fresh IV, and it is stored for the later decrypt-mode
            // call.
            AuthenticationManager.getInstance().setPinKeyIV(Base64.encodeToString(symmetricCipher.getIV(), Base64.NO_WRAP));
        } else {
            byte[] encryptionIV = Base64.decode(AuthenticationManager.getInstance().getPinKeyIV(), Base64.NO_WRAP);
            symmetricCipher = initSymmetricCipher(mode, ANDROID_KEYSTORE_SYMMETRIC_ALIAS, new IvParameterSpec(encryptionIV));
        }

        return symmetricCipher;
    }

    /**
     * Shared by the PIN and RSA-string paths; encrypt mode passes no IV so the cipher generates
     * one, and callers read it with getIV.
     */
    private Cipher initSymmetricCipher(int mode, String alias, IvParameterSpec ivParam) throws Exception {
        Cipher symmetricCipher;

        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        keyStore.load(null);

        SecretKey keySymmetric = (SecretKey) keyStore.getKey(alias, null);
        // The transformation must match the block mode and padding the key was generated with in
        // generateSymmetricKey, or init fails.
        symmetricCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

        if (mode == Cipher.ENCRYPT_MODE) {
            symmetricCipher.init(Cipher.ENCRYPT_MODE, keySymmetric);
        } else {
            symmetricCipher.init(Cipher.DECRYPT_MODE, keySymmetric, ivParam);
        }

        return symmetricCipher;
    }

    private void generateAsymmetricKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        keyStore.load(null);

        if (!keyStore.containsAlias(ANDROID_KEYSTORE_ASYMMETRIC_ALIAS)) {
            // The spec builder needs a Context, taken from the current activity through the IoC
            // container.
            ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
            // Create new key if needed
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The self-signed certificate is valid for one year from now.
            end.add(Calendar.YEAR, 1);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(applicationLifecycleManager.getActivity())
                    .setAlias(ANDROID_KEYSTORE_ASYMMETRIC_ALIAS)
                    .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .setKeySize(RSA_KEYSTORE_KEY_SIZE)
                    .build();

            KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            kpGenerator.initialize(spec);
            kpGenerator.generateKeyPair();
        }
    }

    private void generateSymmetricKey() throws Exception {
        generateSymmetricKey(ANDROID_KEYSTORE_SYMMETRIC_ALIAS, true);
    }

    /**
     * isAuthRequired takes effect only when the key is first created; an existing alias keeps the
     * setting it was made with.
     */
    private void generateSymmetricKey(String alias, boolean isAuthRequired) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        keyStore.load(null);

        if (!keyStore.containsAlias(alias)) {
            // Create new key if needed
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE);
            // The key is restricted to encrypt and decrypt with CBC and PKCS7, which
            // initSymmetricCipher's transformation must match.
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(alias,
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .setUserAuthenticationRequired(isAuthRequired)
                            .build());
            keyGenerator.generateKey();
        }
    }

    // endregion

    // endregion
}
