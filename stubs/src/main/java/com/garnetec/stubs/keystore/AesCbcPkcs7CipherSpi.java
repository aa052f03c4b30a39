// Part of the stand-in for Android's "AndroidKeyStore" provider (see AndroidKeyStoreProvider):
// Android's provider offers the cipher "AES/CBC/PKCS7Padding" for its AES keys; here it is the
// JDK's "AES/CBC/PKCS5Padding" (the same padding for 16-byte blocks) of another provider.
package com.garnetec.stubs.keystore;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class AesCbcPkcs7CipherSpi extends CipherSpi {

    private static final String DELEGATE_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final Cipher delegate;

    public AesCbcPkcs7CipherSpi() throws NoSuchAlgorithmException {
        delegate = createDelegate();
    }

    private static Cipher createDelegate() throws NoSuchAlgorithmException {
        for (Provider p : Security.getProviders()) {
            if (AndroidKeyStoreProvider.PROVIDER_NAME.equals(p.getName())) {
                continue;
            }
            try {
                return Cipher.getInstance(DELEGATE_TRANSFORMATION, p);
            } catch (GeneralSecurityException ignored) {
                // this provider has no such cipher; try the next one
            }
        }
        throw new NoSuchAlgorithmException("No provider offers " + DELEGATE_TRANSFORMATION);
    }

    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        if (!"CBC".equalsIgnoreCase(mode)) {
            throw new NoSuchAlgorithmException("Unsupported mode: " + mode);
        }
    }

    @Override
    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        if (!"PKCS7Padding".equalsIgnoreCase(padding)) {
            throw new NoSuchPaddingException("Unsupported padding: " + padding);
        }
    }

    @Override
    protected int engineGetBlockSize() {
        return delegate.getBlockSize();
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
        return delegate.getOutputSize(inputLen);
    }

    @Override
    protected byte[] engineGetIV() {
        return delegate.getIV();
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return delegate.getParameters();
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        delegate.init(opmode, key, random);
    }

    /**
     * Any key and any IV are passed through unchecked, unlike Android's provider, which takes only
     * keys from its key store and, by default, rejects an IV given for encryption.
     */
    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        delegate.init(opmode, key, params, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        delegate.init(opmode, key, params, random);
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        return delegate.update(input, inputOffset, inputLen);
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException {
        return delegate.update(input, inputOffset, inputLen, output, outputOffset);
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException {
        return delegate.doFinal(input, inputOffset, inputLen);
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return delegate.doFinal(input, inputOffset, inputLen, output, outputOffset);
    }
}
