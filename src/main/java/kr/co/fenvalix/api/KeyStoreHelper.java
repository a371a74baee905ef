/*
 * Keeps one RSA key pair per app install in the app's private preferences and hands out its public
 * half as Base64 text. initialize builds the single instance the first time it runs, and
 * getInstance gives null until then.
 */
package kr.co.fenvalix.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * 단말 RSA 키 쌍 관리
 */

public final class KeyStoreHelper
{
    private static KeyStoreHelper sKeyStoreHelper;

    /**
     * Loads the key pair kept in the app's preferences, or makes it on the first call and keeps it.
     */
    public static void initialize(Context context)
    {
        // Later calls keep the first instance and ignore their context.
        if (null == sKeyStoreHelper)
        {
            sKeyStoreHelper = new KeyStoreHelper(context.getSharedPreferences("kr.co.fenvalix.api.KeyStore", Context.MODE_PRIVATE));
        }
    }

    public static KeyStoreHelper getInstance()
    {
        return sKeyStoreHelper;
    }

    private final String publicKey;

    private KeyStoreHelper(SharedPreferences preferences)
    {
        String key = preferences.getString("public", null);
        // No stored public key means this is the first run, so a 2048-bit pair is made and both
        // halves are stored, and later processes reuse the same key.
        if (null == key)
        {
            KeyPair pair;
            try
            {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                pair = generator.generateKeyPair();
            }
            catch (GeneralSecurityException e)
            {
                // The checked exception becomes an unchecked one, so initialize throws and the
                // instance stays unset.
                throw new IllegalStateException(e);
            }
            // NO_WRAP keeps each Base64 text on a single line.
            key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
            preferences.edit()
                    .putString("public", key)
                    .putString("private", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                    .apply();
        }
        publicKey = key;
    }

    /**
     * The public key, X.509 encoded, as Base64 text.
     */
    public String getPublicKey()
    {
        return publicKey;
    }
}
