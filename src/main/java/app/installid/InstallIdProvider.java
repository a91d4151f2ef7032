/*
 * Derives a sender id from the Firebase options and an install id from a public key kept in shared
 * preferences. The install id is the first 8 bytes of a SHA-1 digest of the stored RSA key, with
 * the first byte's top bits fixed, encoded as URL-safe Base64. A missing or malformed key yields
 * null.
 */
package app.installid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import com.google.firebase.FirebaseApp;

public final class InstallIdProvider {

    public static final String[] AUTH_TYPES = {"*", "FCM", "GCM", ""};

    public final SharedPreferences prefs;

    public final String senderId;

    public InstallIdProvider(FirebaseApp firebaseApp) {
        Context context = firebaseApp.getApplicationContext();
        this.prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String senderId = firebaseApp.getOptions().getGcmSenderId();
        // An explicit sender id from the options wins; the application id is consulted only when
        // it is null.
        if (senderId == null) {
            String appId = firebaseApp.getOptions().getApplicationId();
            // Ids starting with "1:" or "2:" carry the sender id as the second of four parts
            if (appId.startsWith("1:") || appId.startsWith("2:")) {
                String[] split = appId.split(":");
                // A prefixed id with any other part count gives null. String.split drops trailing
                // empty parts, so "1::a:b" has four parts, but its empty second part also gives
                // null.
                if (split.length != 4) {
                    senderId = null;
                } else {
                    senderId = split[1];
                    if (senderId.isEmpty()) {
                        senderId = null;
                    }
                }
            } else {
                senderId = appId;
            }
        }
        this.senderId = senderId;
    }

    public final String getInstallId() {
        synchronized (this.prefs) {
            String storedKey = this.prefs.getString("|S||P|", null);
            Key publicKey = null;
            if (storedKey == null) {
                return null;
            }
            try {
                byte[] decode = Base64.decode(storedKey, 8);
                publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode));
            } catch (IllegalArgumentException e) {
                e.toString();
            } catch (InvalidKeySpecException e) {
                e.toString();
            } catch (NoSuchAlgorithmException e) {
                e.toString();
            }
            // Each of the three catches leaves publicKey null, so an undecodable or non-RSA value
            // returns null just like a missing one.
            if (publicKey == null) {
                return null;
            }
            byte[] encoded = publicKey.getEncoded();
            // The id is built from the first 8 bytes of the key's SHA-1 digest
            try {
                byte[] digest = MessageDigest.getInstance("SHA1").digest(encoded);
                // Keeps the low four bits and adds 112, so the first byte is always between 0x70
                // and 0x7F; for example 0xAB becomes 0x0B + 0x70 = 0x7B.
                digest[0] = (byte) ((digest[0] & 15) + 112);
                // Flags 11 combine URL-safe, no-wrap and no-padding, so the 8 bytes encode to
                // exactly 11 characters.
                return Base64.encodeToString(digest, 0, 8, 11);
            } catch (NoSuchAlgorithmException ignored) {
                return null;
            }
        }
    }
}
