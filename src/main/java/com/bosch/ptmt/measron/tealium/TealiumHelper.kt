/*
 * Wraps one shared Tealium analytics instance for the app. init builds it with collectors,
 * dispatchers, lifecycle and crash modules under a GDPR consent policy. Most tracking, consent and
 * data-layer methods then read the lateinit field, so init must run before them. The trackEvent
 * overloads all end in one call that wraps a name and a map in a TealiumEvent, with DataLayerImpl
 * building the category/action/label maps. Export interactions and conflict decisions are also
 * written to local storage, and merge-conflict results become events whose label compares two
 * modification dates.
 */
package com.bosch.ptmt.measron.tealium

import android.app.Application
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog
import com.bosch.ptmt.measron.utils.ConstantsUtils
import com.bosch.ptmt.measron.utils.DeviceUtils
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.github.michaelbull.result.get
import com.tealium.collectdispatcher.collect
import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors
import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers
import com.tealium.core.Environment
import com.tealium.core.LogLevel
import com.tealium.core.ModuleFactory
import com.tealium.core.Modules
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.core.collection.app
import com.tealium.core.collection.connectivity
import com.tealium.core.collection.device
import com.tealium.core.collection.tealium
import com.tealium.core.collection.time
import com.tealium.core.consent.ConsentCategory
import com.tealium.core.consent.ConsentPolicy
import com.tealium.core.consent.ConsentStatus
import com.tealium.core.consent.setConsentManagerPolicy
import com.tealium.core.persistence.Expiry
import com.tealium.crashreporter.crashReporter
import com.tealium.dispatcher.TealiumEvent
import com.tealium.dispatcher.TealiumView
import com.tealium.lifecycle.lifecycle
import com.tealium.tagmanagementdispatcher.tagManagement
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object TealiumHelper {
    /**
     * Assigned only by init; reading it before that throws UninitializedPropertyAccessException,
     * which is why joinTrace and leaveTrace look the instance up by name instead.
     */
    private lateinit var tealium: Tealium
    /**
     * The same name is used to create the instance and to fetch it in joinTrace and leaveTrace, so
     * both sides must stay equal.
     */
    private const val TEALIUM_MAIN = "main"

    @JvmStatic
    fun init(application: Application) {
        // Debug builds and the QA flavor report to the QA environment; every other build reports
        // to PROD.
        val environment = if (ConstantsUtils.IS_DEBUG_BUILD_OR_QA_FLAVOR) Environment.QA else Environment.PROD

        val modules = mutableSetOf<ModuleFactory>()
        modules.add(Modules.lifecycle)
        modules.add(Modules.crashReporter)

        val collectors = mutableSetOf<CollectorFactory>()
        collectors.add(Collectors.tealium)
        collectors.add(Collectors.time)
        collectors.add(Collectors.app)
        collectors.add(Collectors.device)
        collectors.add(Collectors.connectivity)

        val dispatchers = mutableSetOf<DispatcherFactory>()
        dispatchers.add(Dispatchers.collect)
        dispatchers.add(Dispatchers.tagManagement)

        val config = TealiumConfig(
            application = application,
            accountName = "ACCOUNT_NAME_PLACEHOLDER",
            profileName = "PROFILE_NAME_PLACEHOLDER",
            environment = environment,
            collectors = collectors,
            dispatchers = dispatchers,
            modules = modules,
        ).apply {
            // Under this policy, dispatch depends on the consent manager state that setUserConsent
            // writes and the isUserConsent checks read.
            setConsentManagerPolicy(ConsentPolicy.GDPR)
            logLevel = LogLevel.DEV
        }

        // A second call to init builds a new instance and reassigns the field.
        tealium = Tealium.create(TEALIUM_MAIN, config)
    }

    /**
     * @param viewName   The name of the current view.
     */
    @JvmStatic
    fun trackView(viewName: String?, data: Map<String, Any>? = null) {
        // A null view name is dropped without an event, so Java callers can pass null unchecked.
        if (viewName != null) {
            tealium.track(TealiumView(viewName, data))
        }
    }

    @JvmStatic
    fun trackEvent(eventName: String, data: Map<String, Any>? = null) {
        tealium.track(TealiumEvent(eventName, data))
    }

    /**
     * This function is used to track events with an action only, without categories, like Error Dialogs.
     */
    @JvmStatic
    fun trackEvent(eventName: String, eventAction: String) {
        // Sends a map with only the action key; for example trackEvent("Error", "Retry") sends
        // event "Error" with the ACTION key mapped to "Retry".
        trackEvent(eventName, mutableMapOf<String, Any>().apply {
            put(
                DataLayerEventKey.ACTION.event,
                eventAction
            )
        })
    }

    /**
     * This fun is used to track errors with category, action, label and error
     */
    @JvmStatic
    fun trackError(
        category: String,
        action: String,
        label: String,
        error: String?
    ) {
        // The error may be null and goes to DataLayerImpl unchanged; the log line is written after
        // the event is handed to Tealium.
        trackEvent(category, DataLayerImpl(action, label, error).data)
        Logger.d("track error log: category : $category action: $action label: $label error: $error")
    }

    /**
     * This fun is used to track events with categories action and label
     */
    @JvmStatic
    fun trackEvent(category: String, action: String, label: String) {
        // Passes an empty error string here, whereas trackData and the conflict events pass null.
        trackEvent(category, DataLayerImpl(action, label, "").data)
        Logger.d("track event log: category : $category action: $action label: $label")
    }

    /**
     * Joins the main Tealium instance to the trace session with the given id, if the instance exists.
     *
     * @param traceId The id of the trace session to join.
     */
    @JvmStatic
    fun joinTrace(traceId: String) {
        // Uses the name lookup, so before init this does nothing instead of throwing.
        Tealium.get(TEALIUM_MAIN)?.joinTrace(traceId)
    }

    /**
     * Leaves the current trace session of the main Tealium instance, if the instance exists.
     */
    @JvmStatic
    fun leaveTrace() {
        Tealium.get(TEALIUM_MAIN)?.leaveTrace()
    }
    /**
     * Only CONSENTED gives true; UNKNOWN and any other status give false.
     */
    @JvmStatic
    fun isUserConsented() = ConsentStatus.CONSENTED == tealium.consentManager.userConsentStatus
    @JvmStatic
    fun setUserConsent(userConsent: ConsentStatus) {
        tealium.consentManager.userConsentStatus = userConsent
        // On CONSENTED the categories are set to ANALYTICS alone; for other statuses the
        // previously stored categories are left as they were.
        if (userConsent == ConsentStatus.CONSENTED) {
            tealium.consentManager.setUserConsentCategories(setOf(ConsentCategory.ANALYTICS));
        }
    }
    @JvmStatic
    fun isUserConsentUnknown() = ConsentStatus.UNKNOWN == tealium.consentManager.userConsentStatus
    @JvmStatic
    fun addConfigTypeToDataLayer() {
        val context = Measr.getContext()
        val configuration = AppConfiguration.load(context)
        // When no configuration loads, nothing is written and any value stored earlier with
        // Expiry.FOREVER stays in the data layer.
        configuration?.let {
            tealium.dataLayer.putString("measureon_config_type", it.configType, Expiry.FOREVER)
        }
    }
    @JvmStatic
    fun addSubscriptionTypeToDataLayer(userRepository: UserRepository) {
        // The cloud subscription type of the stored user configuration, when there is one.
        userRepository.getLocalUserConfiguration().get()?.userSubscriptionData?.subscription?.type?.let {
            tealium.dataLayer.putString("measureon_subscription_type", it, Expiry.FOREVER)
        }
    }
    @JvmStatic
    fun addSoftwareInformationToDataLayer() {
        tealium.dataLayer.putString("app_name", "MeasureOn", Expiry.FOREVER)
        // The category is worked out on each call from the current context and overwrites the
        // stored value.
        val deviceCategory = if (DeviceUtils.isTabletDevice(Measr.getContext())) "tablet" else "phone"
        tealium.dataLayer.putString("device_category", deviceCategory, Expiry.FOREVER)
    }
    fun trackExportType(type: String,extension: String,insertInteractionRepository: InteractionRepository) {
        val calendar = (Calendar.getInstance(TimeZone.getDefault()))
        // Calendar.MONTH is zero-based, hence the +1 and padding: month index 2 becomes "03",
        // giving a label like "type - extension - year-03" that groups exports by month.
        val label = "$type - $extension - ${calendar.get(Calendar.YEAR)}-${(calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')}"
        try {
            // Stores the monthly export interaction in the local database
            runBlocking {
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    insertInteractionRepository.insertType(Interaction(label, date = Date()))

                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
    fun trackData(count: Int, actionType: String) {
        // The count becomes the label text; for example trackData(5, "PDF") sends "Export Monthly"
        // with action "PDF" and label "5".
        trackEvent("Export Monthly", DataLayerImpl(actionType, count.toString(), null).data)
    }

    fun logConflictDecision(
        saveLogToLocalDbAction: SaveLogToLocalDbAction,
        decision: String,
        uuid: String,
        projectName: String
    ) {

        // The message is a brace-wrapped string built by interpolation, not encoded JSON, so
        // commas or quotes inside the values pass through unchanged.
        GlobalAppEvents.logEventsWrapper(
            saveLogToLocalDbAction,
            kotlinx.coroutines.Dispatchers.IO,
            com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment.CLOUD_DATA_SYNC.environment,
            Action.CONFLICT_DECISION.action,
            "{ decision: $decision, uuid: $uuid , projectName: $projectName }"
        )
    }

    fun trackTealiumConflictEvent(cloudModelModifiedDate: String, localModelModifiedDate: String, result: CloudMergeConflictResolutionDialog.MergeConflictResolution) {
        // Only the two keep results are tracked and other results send nothing. The argument order
        // is swapped between branches so the kept side's date is always the first one handed to
        // trackConflict.
        when(result) {
            CloudMergeConflictResolutionDialog.MergeConflictResolution.KEEP_APP ->{
                trackConflict("Keep - App", localModelModifiedDate, cloudModelModifiedDate)
            }
            CloudMergeConflictResolutionDialog.MergeConflictResolution.KEEP_CLOUD ->{
                trackConflict("Keep - Cloud", cloudModelModifiedDate, localModelModifiedDate)
            }
            else->{}
        }
    }

    private fun trackConflict(resolutionType: String, newerDate: String, olderDate: String) {
        // The label tells whether the kept version was later than the discarded one. For example,
        // a kept date later than the other, with a reported difference of 30, gives "Latest-30
        // minutes".
        val label = if (DateUtils.after(newerDate, olderDate)) "Latest" else "Oldest"
        val minutesDifference = DateUtils.getMinutesDifference(newerDate, olderDate)
        val data = "%s-%s minutes"
        trackConflictProjectResolution(resolutionType, String.format(data, label, minutesDifference))
    }

    private fun trackConflictProjectResolution(resolution: String, label: String) {
        // The event name is fixed; the resolution fills the action and the date comparison fills
        // the label, with a null error.
        trackEvent("Screen - Sync Resolution", DataLayerImpl(resolution, label, null).data)
    }

    fun trackProjectDetail(detail: String) {
        // Sends a "Project Detail" event with action "Open" and the given detail as label.
        trackEvent("Project Detail", "Open", detail)
    }

    fun trackProjectImage() {
        // All three values are fixed, so every call sends the same event.
        trackEvent("Item - Project", "Item - Project Details", "Project - Image")
    }

}
