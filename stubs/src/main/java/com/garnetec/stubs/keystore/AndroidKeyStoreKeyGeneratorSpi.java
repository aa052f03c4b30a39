// Part of the stand-in for Android's "AndroidKeyStore" provider (see AndroidKeyStoreProvider):
// makes AES keys from a KeyGenParameterSpec and stores them under the spec's alias.
package com.garnetec.stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes random AES keys of the spec's size and records each one under the spec's alias.
 */
public final class AndroidKeyStoreKeyGeneratorSpi extends KeyGeneratorSpi {

    private static final int DEFAULT_AES_KEY_SIZE = 128;

    private KeyGenParameterSpec spec;
    private SecureRandom random;

    @Override
    protected void engineInit(SecureRandom random) {
        throw new UnsupportedOperationException("Cannot initialize without a "
                + KeyGenParameterSpec.class.getName() + " parameter");
    }

    @Override
    protected void engineInit(int keySize, SecureRandom random) {
        throw new UnsupportedOperationException("Cannot initialize without a "
                + KeyGenParameterSpec.class.getName() + " parameter");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Cannot initialize without a "
                    + KeyGenParameterSpec.class.getName() + " parameter");
        }
        KeyGenParameterSpec keySpec = (KeyGenParameterSpec) params;
        int size = keySpec.getKeySize() < 0 ? DEFAULT_AES_KEY_SIZE : keySpec.getKeySize();
        if (size != 128 && size != 192 && size != 256) {
            throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + size);
        }
        if (keySpec.getKeystoreAlias() == null || keySpec.getKeystoreAlias().isEmpty()) {
            throw new InvalidAlgorithmParameterException("The key store alias must be given");
        }
        // Only the size and alias are kept; Android also keeps the spec's purposes, block modes
        // and paddings and enforces them when the key is used.
        this.spec = keySpec;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (spec == null) {
            throw new IllegalStateException("Not initialized");
        }
        int size = spec.getKeySize() < 0 ? DEFAULT_AES_KEY_SIZE : spec.getKeySize();
        byte[] material = new byte[size / 8];
        random.nextBytes(material);
        // The key returned here holds its bytes, unlike Android's key store keys, whose getEncoded
        // gives null.
        SecretKey key = new SecretKeySpec(material, "AES");
        AndroidKeyStoreSpi.putKey(spec.getKeystoreAlias(), key, null);
        return key;
    }
}
