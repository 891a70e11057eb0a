/*
 * Connects to the Play Store install referrer service and copies the referrer string and its two
 * timestamps into the data sources of registered Tealium instances. Instance names are registered
 * in one of two static sets, volatile or persistent, and each registration calls
 * connectReferrerClient. That method creates a new client, checks that the store's referrer
 * service resolves and is recent enough, then binds to it. Every outcome reaches one listener, and
 * only response code 0 reads the details, passes them to storeReferrerDetails and closes the
 * connection.
 */
package com.tealium.installreferrer;

import util.GeometryUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import referrer.InstallReferrerClient;
import referrer.InstallReferrerClientImpl;
import referrer.InstallReferrerStateListener;
import referrer.ReferrerDetails;

import com.tealium.library.Tealium;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * A utility class that will assist with the merging of the Google Play Install Referrer (if
 * necessary), into your Tealium profile.
 * </p>
 */
public final class InstallReferrerReceiver {

	/**
	 * Replaced on every connectReferrerClient call. The listener reads the local client, not this
	 * field, so each callback uses the client it was created with.
	 */
	public static InstallReferrerClient client;

	/**
	 * A name added twice is stored once, but each add still starts a new connection. A name may
	 * also be in both sets, and then it receives both kinds of write.
	 */
	public static final Set<String> volatileInstances = new HashSet<>();
	public static final Set<String> persistentInstances = new HashSet<>();

	/**
	 * The same keys are used for volatile and persistent writes.
	 */
	public final static String KEY_INSTALL_REFERRER = "install_referrer";
	public final static String KEY_INSTALL_REFERRER_BEGIN_TIMESTAMP = "install_referrer_begin_timestamp";
	public final static String KEY_INSTALL_REFERRER_CLICK_TIMESTAMP = "install_referrer_click_timestamp";


	/**
	 * <p>Enables the use of the Install Referrer module functionality (per instance) using volatile
	 * data sources (to be active for the given instance for the duration of the current app session).</p>
	 * @param context An Android context.
	 * @param instanceName The name of the instance for which the referrer details should be merged.
	 */
	public static void setReferrerVolatile(Context context, String instanceName) {
		// The name must be added first, because the listener can run inside connectReferrerClient
		// and reads the set to choose targets.
		volatileInstances.add(instanceName);
		connectReferrerClient(context);
	}

	/**
	 * <p>
	 * Enables the use of the Install Referrer module functionality (per instance) using persistent
	 * data sources.
	 * </p>
	 * @param context An Android context.
	 * @param instanceName The name of the instance for which the referrer details should be merged.
	 */
	public static void setReferrerPersistent(Context context, String instanceName) {
		persistentInstances.add(instanceName);
		connectReferrerClient(context);
	}

	/**
	 * A null context is rejected before any client exists. Every other path makes exactly one
	 * listener call from this method, except a successful bind, which passes the listener to the
	 * connection instead.
	 */
	public static void connectReferrerClient(final Context context) {

		if (context == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}

		final InstallReferrerClientImpl clientImpl = new InstallReferrerClientImpl(context);
		client = clientImpl;

		InstallReferrerStateListener listener = new InstallReferrerStateListener() {

			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				// Codes 3 and 4, which this method sends for client states 1 and 3 and for a
				// SecurityException, reach the default branch and are only logged.
				switch (responseCode) {
					case 0:
						// Connection established
						try {
							ReferrerDetails response = clientImpl.getReferrerDetails();

							storeReferrerDetails(response);

						} catch (RemoteException e) {
							Log.e("Tealium-InstallReferrer","InstallReferrer Remote Exception");
						} finally {
							// Runs whether storing succeeds, fails with RemoteException or throws,
							// so the connection is ended after every read attempt.
							clientImpl.endConnection();
						}
						break;
					case 2:
						Log.d("Tealium-InstallReferrer","InstallReferrer API not supported");
						break;

					case 1:
						// No connection
						Log.d("Tealium-InstallReferrer","InstallReferrer connection could not be established");
						break;
					default:
						Log.d("Tealium-InstallReferrer","InstallReferrer response code not found");
						break;
				}
			}
		};

		// A client that reports ready is read at once, on the calling thread.
		if (clientImpl.isReady()) {
			GeometryUtil.logVerbose("InstallReferrerClient", "Service connection is valid. No need to re-initialize.");
			listener.onInstallReferrerSetupFinished(0);
			return;
		}

		int clientState = clientImpl.clientState;
		if (clientState == 1) {
			GeometryUtil.logWarn("InstallReferrerClient", "Client is already in the process of connecting to the service.");
			listener.onInstallReferrerSetupFinished(3);
			return;
		}
		if (clientState == 3) {
			GeometryUtil.logWarn("InstallReferrerClient",
					"Client was already closed and can't be reused. Please create another instance.");
			listener.onInstallReferrerSetupFinished(3);
			return;
		}

		GeometryUtil.logVerbose("InstallReferrerClient", "Starting install referrer service setup.");
		// Names the store's referrer service explicitly; the query below only checks that it
		// resolves, and it looks at the first match only.
		Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
		intent.setComponent(new ComponentName("com.android.vending",
				"com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
		List<ResolveInfo> services = clientImpl.context.getPackageManager().queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty()) {
			ServiceInfo serviceInfo = services.get(0).serviceInfo;
			if (serviceInfo != null) {
				String packageName = serviceInfo.packageName;
				String serviceName = serviceInfo.name;
				// Any other package, or a missing service name, falls through to the incompatible
				// branch and reports code 2.
				if ("com.android.vending".equals(packageName) && serviceName != null) {
					PackageManager packageManager = clientImpl.context.getPackageManager();
					boolean playStoreCompatible;
					try {
						// Play Store 8.3.73 or later is required
						playStoreCompatible = packageManager.getPackageInfo("com.android.vending", 128).versionCode >= 80837300;
					} catch (PackageManager.NameNotFoundException e) {
						// A missing store package counts as incompatible instead of failing the
						// call.
						playStoreCompatible = false;
					}
					if (playStoreCompatible) {
						Intent bindIntent = new Intent(intent);
						// The connection is set on the client before binding, so the client holds
						// it whatever the bind result.
						InstallReferrerClientImpl.InstallReferrerServiceConnection connection =
								clientImpl.new InstallReferrerServiceConnection(listener, null);
						clientImpl.serviceConnection = connection;
						boolean bound;
						try {
							// If binding throws a SecurityException, the client state is reset to
							// 0 and code 4 is reported.
							bound = clientImpl.context.bindService(bindIntent, connection, 1);
						} catch (SecurityException e) {
							GeometryUtil.logWarn("InstallReferrerClient", "No permission to connect to service.");
							clientImpl.clientState = 0;
							listener.onInstallReferrerSetupFinished(4);
							return;
						}
						// After a successful bind the result arrives later through the connection,
						// so nothing is reported here.
						if (bound) {
							GeometryUtil.logVerbose("InstallReferrerClient", "Service was bonded successfully.");
							return;
						}
						GeometryUtil.logWarn("InstallReferrerClient", "Connection to service is blocked.");
						clientImpl.clientState = 0;
						listener.onInstallReferrerSetupFinished(1);
						return;
					}
				}
				GeometryUtil.logWarn("InstallReferrerClient",
						"Play Store missing or incompatible. Version 8.3.73 or later required.");
				clientImpl.clientState = 0;
				listener.onInstallReferrerSetupFinished(2);
				return;
			}
		}
		// Reached when no service resolves or the first match has no service info. It is reported
		// as code 2, the same as an incompatible store.
		clientImpl.clientState = 0;
		GeometryUtil.logVerbose("InstallReferrerClient", "Install Referrer service unavailable on device.");
		listener.onInstallReferrerSetupFinished(2);
	}

	/**
	 * Writes to every registered name that has a live instance right now. Names without one are
	 * skipped, not removed, so a later call can still reach them.
	 */
	public static void storeReferrerDetails(ReferrerDetails details) {
		// A null or empty referrer stops the method here, so no timestamps are written either.
		if (TextUtils.isEmpty(details.getInstallReferrer())) {
			return;
		}

		for(String account : persistentInstances) {
			Tealium instance = Tealium.getInstance(account);
			if (instance == null) {
				continue;
			}

			// Each key gets its own edit and apply, so the three values are saved as separate
			// commits.
			instance.getDataSources().getPersistentDataSources()
					.edit()
					.putString(KEY_INSTALL_REFERRER, details.getInstallReferrer())
					.apply();

			// Bundle.getLong returns 0 for a missing key, so a bundle without
			// install_begin_timestamp_seconds stores 0 here.
			instance.getDataSources().getPersistentDataSources()
				.edit()
					.putLong(KEY_INSTALL_REFERRER_BEGIN_TIMESTAMP,
							((Bundle) details.bundle).getLong("install_begin_timestamp_seconds"))
					.apply();

			instance.getDataSources().getPersistentDataSources()
					.edit()
					.putLong(KEY_INSTALL_REFERRER_CLICK_TIMESTAMP,
							((Bundle) details.bundle).getLong("referrer_click_timestamp_seconds"))
					.apply();
		}


		// Volatile data sources receive the same three values, after all persistent writes are
		// done.
		for (String account : volatileInstances) {
			Tealium instance = Tealium.getInstance(account);
			if (instance == null) {
				continue;
			}

			instance.getDataSources().getVolatileDataSources()
					.put(KEY_INSTALL_REFERRER, details.getInstallReferrer());

			instance.getDataSources().getVolatileDataSources()
					.put(KEY_INSTALL_REFERRER_BEGIN_TIMESTAMP,
							((Bundle) details.bundle).getLong("install_begin_timestamp_seconds"));

			instance.getDataSources().getVolatileDataSources()
					.put(KEY_INSTALL_REFERRER_CLICK_TIMESTAMP,
							((Bundle) details.bundle).getLong("referrer_click_timestamp_seconds"));
		}

	}
}
