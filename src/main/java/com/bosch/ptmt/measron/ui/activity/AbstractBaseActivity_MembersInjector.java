/*
 * Supplies the five dependencies of an AbstractBaseActivity by writing its fields directly.
 * injectMembers takes one value from each Provider in a fixed order and hands it to a static
 * setter for that field. Each setter can also be called alone to set a single field. create is a
 * static factory equivalent to the constructor, and because Providers are kept rather than values,
 * every injectMembers call asks each provider again.
 */
package com.bosch.ptmt.measron.ui.activity;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.measron.data.CloudSyncScheduler;
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository;
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AbstractBaseActivity_MembersInjector implements MembersInjector<AbstractBaseActivity> {
    // Holding providers defers each lookup to injectMembers time instead of construction time.
    private final Provider<CloudSyncScheduler> cloudSyncSchedulerProvider;

    private final Provider<InteractionRepository> interactionRepositoryProvider;

    private final Provider<IMeasurementManager> measurementMgrProvider;

    private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

    private final Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider;

    public AbstractBaseActivity_MembersInjector(Provider<CloudSyncScheduler> cloudSyncSchedulerProvider,
            Provider<InteractionRepository> interactionRepositoryProvider,
            Provider<IMeasurementManager> measurementMgrProvider,
            Provider<BluetoothDeviceRepository> deviceRepositoryProvider,
            Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider) {
        // No null checks are made; a null provider only fails, with a NullPointerException, when
        // injectMembers calls get on it.
        this.cloudSyncSchedulerProvider = cloudSyncSchedulerProvider;
        this.interactionRepositoryProvider = interactionRepositoryProvider;
        this.measurementMgrProvider = measurementMgrProvider;
        this.deviceRepositoryProvider = deviceRepositoryProvider;
        this.encryptedSharedPreferenceProvider = encryptedSharedPreferenceProvider;
    }

    public static MembersInjector<AbstractBaseActivity> create(
            Provider<CloudSyncScheduler> cloudSyncSchedulerProvider,
            Provider<InteractionRepository> interactionRepositoryProvider,
            Provider<IMeasurementManager> measurementMgrProvider,
            Provider<BluetoothDeviceRepository> deviceRepositoryProvider,
            Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider) {
        // Builds a new injector around the same five providers, in the same argument order as the
        // constructor.
        return new AbstractBaseActivity_MembersInjector(cloudSyncSchedulerProvider, interactionRepositoryProvider, measurementMgrProvider, deviceRepositoryProvider, encryptedSharedPreferenceProvider);
    }

    @Override
    public void injectMembers(AbstractBaseActivity instance) {
        // Fields are set in this order: cloud sync, interaction, measurement, device, then
        // preferences. If a provider throws, the fields before it are already set and the later
        // ones keep their previous values.
        injectCloudSyncScheduler(instance, cloudSyncSchedulerProvider.get());
        injectInteractionRepository(instance, interactionRepositoryProvider.get());
        injectMeasurementMgr(instance, measurementMgrProvider.get());
        injectDeviceRepository(instance, deviceRepositoryProvider.get());
        injectEncryptedSharedPreference(instance, encryptedSharedPreferenceProvider.get());
    }

    public static void injectCloudSyncScheduler(AbstractBaseActivity instance,
            CloudSyncScheduler cloudSyncScheduler) {
        // Direct assignment needs the target field visible from this package; making it private or
        // renaming it breaks every setter of this kind.
        instance.cloudSyncScheduler = cloudSyncScheduler;
    }

    public static void injectInteractionRepository(AbstractBaseActivity instance,
            InteractionRepository interactionRepository) {
        instance.interactionRepository = interactionRepository;
    }

    public static void injectMeasurementMgr(AbstractBaseActivity instance,
            IMeasurementManager measurementMgr) {
        instance.measurementMgr = measurementMgr;
    }

    public static void injectDeviceRepository(AbstractBaseActivity instance,
            BluetoothDeviceRepository deviceRepository) {
        instance.deviceRepository = deviceRepository;
    }

    public static void injectEncryptedSharedPreference(AbstractBaseActivity instance,
            EncryptedSharedPreference encryptedSharedPreference) {
        // Like the other setters, this replaces whatever value the field held before, so calling
        // it twice keeps only the second value.
        instance.encryptedSharedPreference = encryptedSharedPreference;
    }
}
