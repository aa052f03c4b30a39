// Stand-in for Android's "AndroidKeyStore" JCA provider (the device's hardware-backed key store,
// which Robolectric does not have). Keys live in this process's memory and are made and used with
// the JDK's own crypto: KeyStore "AndroidKeyStore", KeyGenerator "AES" (with a
// KeyGenParameterSpec), KeyPairGenerator "RSA" (with a KeyPairGeneratorSpec or
// KeyGenParameterSpec; self-signed certificate), and, as Android's provider does, the Cipher
// "AES/CBC/PKCS7Padding". The app's host installs it once with AndroidKeyStoreProvider.install().
package com.garnetec.stubs.keystore;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String PROVIDER_NAME = "AndroidKeyStore";

    private AndroidKeyStoreProvider() {
        super(PROVIDER_NAME, "1.0", "In-memory stand-in for Android's key store");
        putService(new StandInService(this, "KeyStore", "AndroidKeyStore", AndroidKeyStoreSpi.class.getName()));
        putService(new StandInService(this, "KeyGenerator", "AES", AndroidKeyStoreKeyGeneratorSpi.class.getName()));
        putService(new StandInService(this, "KeyPairGenerator", "RSA", AndroidKeyStoreKeyPairGeneratorSpi.class.getName()));
        putService(new StandInService(this, "Cipher", "AES/CBC/PKCS7Padding", AesCbcPkcs7CipherSpi.class.getName()));
    }

    /**
     * Registers the provider under the name "AndroidKeyStore", replacing one registered from
     * another class loader (e.g. an earlier Robolectric sandbox). Calling it again does nothing.
     */
    public static synchronized void install() {
        Provider present = Security.getProvider(PROVIDER_NAME);
        if (present != null && present.getClass() == AndroidKeyStoreProvider.class) {
            return;
        }
        if (present != null) {
            Security.removeProvider(PROVIDER_NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** Creates the engines directly, so no class is looked up by name through a class loader. */
    private static final class StandInService extends Service {

        StandInService(Provider provider, String type, String algorithm, String className) {
            super(provider, type, algorithm, className, Collections.emptyList(), null);
        }

        @Override
        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            switch (getType()) {
                case "KeyStore":
                    return new AndroidKeyStoreSpi();
                case "KeyGenerator":
                    return new AndroidKeyStoreKeyGeneratorSpi();
                case "KeyPairGenerator":
                    return new AndroidKeyStoreKeyPairGeneratorSpi();
                case "Cipher":
                    return new AesCbcPkcs7CipherSpi();
                default:
                    throw new NoSuchAlgorithmException(getType() + "." + getAlgorithm());
            }
        }
    }
}
