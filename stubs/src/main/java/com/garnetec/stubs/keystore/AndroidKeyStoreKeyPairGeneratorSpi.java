// Part of the stand-in for Android's "AndroidKeyStore" provider (see AndroidKeyStoreProvider):
// makes RSA key pairs from a KeyPairGeneratorSpec or KeyGenParameterSpec with the JDK's own
// generator, and stores the private key under the spec's alias with a self-signed X.509
// certificate (subject, serial number and validity from the spec) holding the public key.
package com.garnetec.stubs.keystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;

/**
 * Generates RSA key pairs with another provider's generator, builds a self-signed X.509
 * certificate for the public key in DER by hand, and records the private key with that certificate
 * under the spec's alias.
 */
@SuppressWarnings("deprecation")
public final class AndroidKeyStoreKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

    private static final int DEFAULT_RSA_KEY_SIZE = 2048;
    /** DER of the AlgorithmIdentifier sha256WithRSAEncryption (1.2.840.113549.1.1.11, NULL). */
    private static final byte[] SHA256_WITH_RSA = {
            0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b, 0x05, 0x00};

    private String alias;
    private int keySize;
    private X500Principal subject;
    private BigInteger serialNumber;
    private Date notBefore;
    private Date notAfter;
    private SecureRandom random;

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalArgumentException(KeyGenParameterSpec.class.getName() + " or "
                + KeyPairGeneratorSpec.class.getName() + " required to initialize this KeyPairGenerator");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (params instanceof KeyPairGeneratorSpec) {
            KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
            alias = spec.getKeystoreAlias();
            keySize = spec.getKeySize();
            subject = spec.getSubjectDN();
            serialNumber = spec.getSerialNumber();
            notBefore = spec.getStartDate();
            notAfter = spec.getEndDate();
        } else if (params instanceof KeyGenParameterSpec) {
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // Purposes, digests and paddings in the spec are ignored; Android enforces them
            // whenever the key is used.
            keySize = spec.getKeySize();
            subject = spec.getCertificateSubject();
            serialNumber = spec.getCertificateSerialNumber();
            notBefore = spec.getCertificateNotBefore();
            notAfter = spec.getCertificateNotAfter();
        } else {
            throw new InvalidAlgorithmParameterException(KeyGenParameterSpec.class.getName() + " or "
                    + KeyPairGeneratorSpec.class.getName() + " required to initialize this KeyPairGenerator");
        }
        if (alias == null || alias.isEmpty()) {
            throw new InvalidAlgorithmParameterException("The key store alias must be given");
        }
        if (keySize <= 0) {
            keySize = DEFAULT_RSA_KEY_SIZE;
        }
        // With no subject, serial number or dates in the spec, this falls back to "CN=" plus the
        // alias, serial 1, and one year of validity from now, whereas Android's
        // KeyGenParameterSpec fills in its own fixed defaults (subject "CN=fake").
        if (subject == null) {
            subject = new X500Principal("CN=" + alias);
        }
        if (serialNumber == null) {
            serialNumber = BigInteger.ONE;
        }
        if (notBefore == null) {
            notBefore = new Date();
        }
        if (notAfter == null) {
            Calendar end = Calendar.getInstance();
            end.setTime(notBefore);
            end.add(Calendar.YEAR, 1);
            notAfter = end.getTime();
        }
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    public KeyPair generateKeyPair() {
        if (alias == null) {
            throw new IllegalStateException("Not initialized");
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", otherProvider("KeyPairGenerator.RSA"));
            generator.initialize(keySize, random);
            KeyPair pair = generator.generateKeyPair();
            Certificate certificate = selfSignedCertificate(pair);
            // The private key stored and returned here is a JDK key that holds its bytes, unlike
            // Android's key store keys, whose getEncoded gives null.
            AndroidKeyStoreSpi.putKey(alias, pair.getPrivate(), new Certificate[]{certificate});
            return pair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not generate the key pair", e);
        }
    }

    /** The first installed provider other than this stand-in that offers the service. */
    private static Provider otherProvider(String service) throws GeneralSecurityException {
        Provider[] providers = Security.getProviders(service);
        if (providers != null) {
            for (Provider p : providers) {
                if (!AndroidKeyStoreProvider.PROVIDER_NAME.equals(p.getName())) {
                    return p;
                }
            }
        }
        throw new GeneralSecurityException("No provider offers " + service);
    }

    private Certificate selfSignedCertificate(KeyPair pair) throws GeneralSecurityException {
        byte[] name = subject.getEncoded();
        ByteArrayOutputStream tbs = new ByteArrayOutputStream();
        write(tbs, der(0xa0, der(0x02, new byte[]{2})));             // version v3
        write(tbs, der(0x02, serialNumber.toByteArray()));            // serialNumber
        write(tbs, SHA256_WITH_RSA);                                    // signature
        write(tbs, name);                                               // issuer
        write(tbs, der(0x30, concat(time(notBefore), time(notAfter)))); // validity
        write(tbs, name);                                               // subject
        write(tbs, pair.getPublic().getEncoded());                      // subjectPublicKeyInfo
        byte[] tbsCertificate = der(0x30, tbs.toByteArray());

        Signature signer = Signature.getInstance("SHA256withRSA", otherProvider("Signature.SHA256withRSA"));
        signer.initSign(pair.getPrivate());
        signer.update(tbsCertificate);
        byte[] signature = signer.sign();

        byte[] bitString = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bitString, 1, signature.length);
        byte[] certificate = der(0x30, concat(tbsCertificate, SHA256_WITH_RSA, der(0x03, bitString)));
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));
    }

    /** UTCTime for 1950-2049, GeneralizedTime otherwise (RFC 5280). */
    private static byte[] time(Date date) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        boolean utc = year >= 1950 && year < 2050;
        SimpleDateFormat format = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(utc ? 0x17 : 0x18, format.format(date).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xffffff ? 4 : length > 0xffff ? 3 : length > 0xff ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write((length >>> (8 * i)) & 0xff);
            }
        }
        write(out, content);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            write(out, p);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
