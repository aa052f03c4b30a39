// Part of the stand-in for Android's "AndroidKeyStore" provider (see AndroidKeyStoreProvider):
// the key store itself, its entries held in this process's memory. As on Android, it is loaded
// with load(null) and its entries need no password.
package com.garnetec.stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Entries live in this static map, shared by every instance and kept only while the process runs,
 * whereas Android's key store keeps its entries on the device across app restarts.
 */
public final class AndroidKeyStoreSpi extends KeyStoreSpi {

    private static final class Stored {
        final Key key;
        final Certificate[] chain;
        final Date created = new Date();

        Stored(Key key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    private static final Map<String, Stored> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());

    static void putKey(String alias, Key key, Certificate[] chain) {
        ENTRIES.put(alias, new Stored(key, chain != null ? chain.clone() : null));
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        Stored s = ENTRIES.get(alias);
        return s != null ? s.key : null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        Stored s = ENTRIES.get(alias);
        return s != null && s.chain != null ? s.chain.clone() : null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Stored s = ENTRIES.get(alias);
        return s != null && s.chain != null && s.chain.length > 0 ? s.chain[0] : null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        Stored s = ENTRIES.get(alias);
        return s != null ? new Date(s.created.getTime()) : null;
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
        Stored s = ENTRIES.get(alias);
        if (s == null) {
            return null;
        }
        if (s.key instanceof SecretKey) {
            return new KeyStore.SecretKeyEntry((SecretKey) s.key);
        }
        if (s.key instanceof PrivateKey) {
            return new KeyStore.PrivateKeyEntry((PrivateKey) s.key, s.chain);
        }
        return new KeyStore.TrustedCertificateEntry(s.chain[0]);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        if (key instanceof PrivateKey && (chain == null || chain.length == 0)) {
            throw new KeyStoreException("A private key needs its certificate chain");
        }
        putKey(alias, key, chain);
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Operation not supported because key encoding is unknown");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        if (cert == null) {
            throw new NullPointerException("cert == null");
        }
        Stored s = ENTRIES.get(alias);
        if (s != null && s.key != null) {
            throw new KeyStoreException("Entry exists and is not a trusted certificate");
        }
        putKey(alias, null, new Certificate[]{cert});
    }

    @Override
    public void engineDeleteEntry(String alias) {
        ENTRIES.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        synchronized (ENTRIES) {
            return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return ENTRIES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        Stored s = ENTRIES.get(alias);
        return s != null && s.key != null;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        Stored s = ENTRIES.get(alias);
        return s != null && s.key == null;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        synchronized (ENTRIES) {
            for (Map.Entry<String, Stored> e : ENTRIES.entrySet()) {
                Certificate[] chain = e.getValue().chain;
                if (chain != null && chain.length > 0 && chain[0].equals(cert)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("Can not serialize AndroidKeyStore to OutputStream");
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) {
            throw new IllegalArgumentException("InputStream not supported");
        }
        if (password != null) {
            throw new IllegalArgumentException("password not supported");
        }
    }
}
