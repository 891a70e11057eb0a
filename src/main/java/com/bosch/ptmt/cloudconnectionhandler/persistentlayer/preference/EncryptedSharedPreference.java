/*
 * Stores each value as Base64 of a random 12-byte IV followed by the AES-GCM ciphertext and tag.
 * The 256-bit key is created on first construction and kept Base64-encoded in a second private
 * preferences file. Writes run encrypt and then apply. Reads run decrypt and fall back to the
 * caller's default on null, bad Base64, data too short or a failed tag check. Booleans are stored
 * as the text true or false, and the licence queries combine those flags with plain boolean logic.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The licence, purchase and account settings. Each value is stored AES-GCM encrypted under a key
 * the app generates once and keeps in its private storage (there is no Android keystore to hold
 * it). A value that does not decrypt reads as its default, so a tampered licence flag reads as
 * unpaid.
 */
@Singleton
public class EncryptedSharedPreference {

    private static final String PREFERENCE_NAME = "encrypted_shared_preference";
    /**
     * The key lives in its own file. If that file is lost, a new key is generated and every stored
     * value stops decrypting, so all values read as their defaults.
     */
    private static final String KEY_PREFERENCE_NAME = "encrypted_shared_preference_key";
    private static final String KEY_SECRET = "secret";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * 12 bytes is the usual GCM nonce length. 128 bits is the full tag, which decrypt must match
     * or the value reads as absent.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    private static final String KEY_PRO_EXPORT_PURCHASE_SKU = "pro_export_purchase_sku";
    private static final String KEY_PRO_CLOUD_PURCHASE_SKU = "pro_cloud_purchase_sku";
    private static final String KEY_PRO_CLOUD_MULTI_LICENSE_SKU = "pro_cloud_multi_license_sku";
    private static final String KEY_CLOUD_PURCHASED = "cloud_purchased";
    private static final String KEY_IN_APP_PURCHASE_SKU = "in_app_purchase_sku";
    private static final String KEY_SUBSCRIPTION_TYPE = "subscription_type";
    private static final String KEY_PRO_CLOUD_PERIOD = "pro_cloud_period";
    private static final String KEY_PRO_EXPORT_PERIOD = "pro_export_period";
    private static final String KEY_TRIAL_PRO_CLOUD = "trial_period_pro_cloud";
    private static final String KEY_TRIAL_PRO_EXPORT = "trial_period_pro_export";
    private static final String KEY_BILLING_ID = "billing_id";
    private static final String KEY_LOCAL_USER_EMAIL = "local_user_email";
    private static final String KEY_REMOTE_USER_EMAIL = "remote_user_email";
    private static final String KEY_PLAY_STORE_PRODUCTS_AVAILABLE = "play_store_products_available";
    private static final String KEY_CONNECTED_DEVICE_MAC = "connected_device_mac_address";
    private static final String KEY_EU_DATA_ACT_URI = "eu_data_act_uri";
    private static final String KEY_EU_DATA_ACT_TOKEN = "eu_data_act_token";

    private final SharedPreferences preferences;
    private final SecretKey secretKey;
    /**
     * One SecureRandom supplies every IV. Because each write gets a fresh IV, storing the same
     * value twice yields different stored text.
     */
    private final SecureRandom random = new SecureRandom();

    @Inject
    public EncryptedSharedPreference(@ApplicationContext Context context) {
        Context appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The key is loaded or created during construction, so the first injection may write to
        // disk synchronously through commit.
        secretKey = loadOrCreateKey(appContext.getSharedPreferences(KEY_PREFERENCE_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Static synchronized, so concurrent first constructions cannot each generate and store a
     * different key. The second caller waits and then finds the stored one.
     */
    private static synchronized SecretKey loadOrCreateKey(SharedPreferences keyPreferences) {
        String stored = keyPreferences.getString(KEY_SECRET, null);
        if (stored != null) {
            // Rebuilds the key from its raw bytes. Text that is not valid Base64 makes decode
            // throw IllegalArgumentException out of the constructor.
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey key = generator.generateKey();
            keyPreferences.edit()
                    .putString(KEY_SECRET, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP))
                    .commit();
            return key;
        } catch (GeneralSecurityException e) {
            // Thrown during construction when the platform has no AES generator, so injection of
            // this class fails.
            throw new IllegalStateException("No AES key generator", e);
        }
    }

    private String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV, then the ciphertext with GCM's 16-byte tag appended. For
            // example, "true" (4 bytes) becomes 12 + 4 + 16 = 32 bytes, or 44 Base64 characters.
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            // NO_WRAP emits a single line with no newlines, and decrypt decodes with the same
            // flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /** Null when nothing is stored or the stored text does not decrypt under the app's key. */
    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            // Data no longer than the IV holds no ciphertext. An empty value with its full tag
            // still takes 28 bytes, and anything shorter than that fails the tag check below.
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Takes the IV from the first 12 bytes of the buffer and decrypts the rest in place,
            // without splitting the array.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAG_LENGTH_BITS, in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private String getString(String key, String defaultValue) {
        // An absent key and a value that will not decrypt both yield defaultValue, which may
        // itself be null, as it is for the EU data act getters.
        String value = decrypt(preferences.getString(key, null));
        return value != null ? value : defaultValue;
    }

    private void putString(String key, String value) {
        // A null value removes the key rather than reaching encrypt, so the getter returns its
        // default afterwards.
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, encrypt(value)).apply();
        }
    }

    private boolean getBoolean(String key) {
        // Any text other than true, ignoring case, parses as false, so a missing or undecryptable
        // flag reads as false.
        return Boolean.parseBoolean(getString(key, "false"));
    }

    private void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    // Licence flags, set from acknowledged purchases.

    public boolean isProExportPurchaseSku() {
        return getBoolean(KEY_PRO_EXPORT_PURCHASE_SKU);
    }

    public void setProExportPurchaseSku(boolean purchased) {
        putBoolean(KEY_PRO_EXPORT_PURCHASE_SKU, purchased);
    }

    public boolean isProCloudPurchaseSku() {
        return getBoolean(KEY_PRO_CLOUD_PURCHASE_SKU);
    }

    public void setProCloudPurchaseSku(boolean purchased) {
        putBoolean(KEY_PRO_CLOUD_PURCHASE_SKU, purchased);
    }

    public boolean isProCloudMultiLicenseSku() {
        return getBoolean(KEY_PRO_CLOUD_MULTI_LICENSE_SKU);
    }

    public void setProCloudMultiLicenseSku(boolean purchased) {
        putBoolean(KEY_PRO_CLOUD_MULTI_LICENSE_SKU, purchased);
    }

    public boolean isCloudPurchased() {
        return getBoolean(KEY_CLOUD_PURCHASED);
    }

    public void setCloudPurchased(boolean purchased) {
        putBoolean(KEY_CLOUD_PURCHASED, purchased);
    }

    /** Any of the paid products is held. */
    public boolean isProSku() {
        return isProExportPurchaseSku() || isProCloudPurchaseSku() || isProCloudMultiLicenseSku();
    }

    public boolean isProAccount() {
        // Adds the cloud-purchased flag to isProSku. With only setCloudPurchased(true), isProSku
        // is false but isProAccount is true.
        return isProSku() || isCloudPurchased();
    }

    /** A pro cloud product (single or multi licence) is held. */
    public boolean isProCloud() {
        // Also true when only the cloud-purchased flag is set, with neither product flag held.
        return isProCloudPurchaseSku() || isProCloudMultiLicenseSku() || isCloudPurchased();
    }

    public boolean isProExport() {
        return isProExportPurchaseSku();
    }

    /** Pro cloud keeps data in the cloud and on the device. */
    public boolean isCloudOrLocalAccess() {
        return isProCloud();
    }

    public boolean isCloudAndLocalAccess() {
        // Returns the same as isCloudOrLocalAccess, which in turn returns isProCloud.
        return isCloudOrLocalAccess();
    }

    public boolean isSingleLicenseProCloud() {
        // True only when the single pro cloud flag is set without the multi-licence flag; with
        // both set it is false.
        return isProCloudPurchaseSku() && !isProCloudMultiLicenseSku();
    }

    public boolean isSingleLicenseProExport() {
        // Tests the cloud multi-licence flag, not an export one. An export purchase together with
        // the cloud multi licence gives false.
        return isProExportPurchaseSku() && !isProCloudMultiLicenseSku();
    }

    public String getInAppPurchaseSku() {
        return getString(KEY_IN_APP_PURCHASE_SKU, "");
    }

    public void setInAppPurchaseSku(String sku) {
        putString(KEY_IN_APP_PURCHASE_SKU, sku);
    }

    public String getSubscriptionType() {
        return getString(KEY_SUBSCRIPTION_TYPE, "");
    }

    public void setSubscriptionType(String subscriptionType) {
        putString(KEY_SUBSCRIPTION_TYPE, subscriptionType);
    }

    public String getProCloudPeriod() {
        return getString(KEY_PRO_CLOUD_PERIOD, "");
    }

    public void setProCloudPeriod(String period) {
        putString(KEY_PRO_CLOUD_PERIOD, period);
    }

    public String getProExportPeriod() {
        return getString(KEY_PRO_EXPORT_PERIOD, "");
    }

    public void setProExportPeriod(String period) {
        putString(KEY_PRO_EXPORT_PERIOD, period);
    }

    /** The date-time the pro cloud trial started; empty when no trial runs. */
    public String isTrialPeriodForProCloud() {
        return getString(KEY_TRIAL_PRO_CLOUD, "");
    }

    public void setTrialPeriodForProCloud(String startDate) {
        putString(KEY_TRIAL_PRO_CLOUD, startDate);
    }

    /** The date-time the pro export trial started; empty when no trial runs. */
    public String isTrialPeriodForProExport() {
        return getString(KEY_TRIAL_PRO_EXPORT, "");
    }

    public void setTrialPeriodForProExport(String startDate) {
        putString(KEY_TRIAL_PRO_EXPORT, startDate);
    }

    public String getBillingId() {
        return getString(KEY_BILLING_ID, "");
    }

    public void setBillingId(String billingId) {
        putString(KEY_BILLING_ID, billingId);
    }

    public String getLocalUserEmail() {
        return getString(KEY_LOCAL_USER_EMAIL, "");
    }

    public void setLocalUserEmail(String email) {
        putString(KEY_LOCAL_USER_EMAIL, email);
    }

    public String getRemoteUserEmail() {
        return getString(KEY_REMOTE_USER_EMAIL, "");
    }

    public void setRemoteUserEmail(String email) {
        putString(KEY_REMOTE_USER_EMAIL, email);
    }

    public boolean getArePlayStoreProductsAvailable() {
        return getBoolean(KEY_PLAY_STORE_PRODUCTS_AVAILABLE);
    }

    public void setArePlayStoreProductsAvailable(boolean available) {
        putBoolean(KEY_PLAY_STORE_PRODUCTS_AVAILABLE, available);
    }

    public String getConnectedDeviceMacAddress() {
        return getString(KEY_CONNECTED_DEVICE_MAC, "");
    }

    public void setConnectedDeviceMacAddress(String macAddress) {
        putString(KEY_CONNECTED_DEVICE_MAC, macAddress);
    }

    public String getEuDataActURI() {
        // Defaults to null, unlike the other string getters, so nothing stored is distinguishable
        // from empty. Storing null removes the key.
        return getString(KEY_EU_DATA_ACT_URI, null);
    }

    public void setEuDataActURI(String uri) {
        putString(KEY_EU_DATA_ACT_URI, uri);
    }

    public String getEuDataActToken() {
        return getString(KEY_EU_DATA_ACT_TOKEN, null);
    }

    public void setEuDataActToken(String token) {
        putString(KEY_EU_DATA_ACT_TOKEN, token);
    }
}
