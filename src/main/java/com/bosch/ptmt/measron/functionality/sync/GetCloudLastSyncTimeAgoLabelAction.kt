/*
 * Builds the cloud sync time text: a started or last-sync prefix followed by a relative time. Both
 * timestamps are read from persisted preferences. The status comes from the caller or is fetched
 * here. DateUtils turns the relevant timestamp into the relative part.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.measron.utils.getOrNull
import javax.inject.Inject

class GetCloudLastSyncTimeAgoLabelAction @Inject constructor(
    private val getCloudSyncStatusAction: GetCloudSyncStatusAction,
    private val textResolver: TextResolver,
    private val appSharedPreference: AppSharedPreference
) : SuspendAction<CloudSyncStatusType?, String> {

    override suspend operator fun invoke(input: CloudSyncStatusType?): String {
        return try {
            // Parse persisted timestamps
            val startTs = DateUtils.toInstantFromOffsetDateTime(appSharedPreference.startSyncDate)
            val completedTs = DateUtils.toInstantFromOffsetDateTime(MMPreference.getInstance().cloudSyncCompleted)

            // Resolve current status (either provided by caller or fetched here)
            val status = input ?: getCloudSyncStatusAction.invoke().getOrNull()
            // A null or failed status lookup counts as not running, which selects the last-sync
            // prefix and the completion timestamp.
            val isCloudSyncRunning = status == CloudSyncStatusType.Syncing

            val prefix = if (isCloudSyncRunning) {
                textResolver.getString(R.string.cloud_started)
            } else {
                textResolver.getString(R.string.cloud_lastSync)
            }

            // Only one timestamp is passed: the start time while syncing, the completion time
            // otherwise. Only the second element of the returned pair is used, and an empty value
            // is shown as the now text.
            val timeAgo = DateUtils.getCloudLastSyncTimeAgoLabel(
                syncStart = if (isCloudSyncRunning) startTs else null,
                syncEnd = if (!isCloudSyncRunning) completedTs else null,
                isSyncRunning = isCloudSyncRunning
            ).second

            "$prefix ${timeAgo.ifEmpty { textResolver.getString(R.string.now) }}"
        } catch (t: Throwable) {
            // Any error while parsing, fetching or resolving text is logged and yields an empty
            // label instead of propagating.
            Logger.i("Failed to build cloud sync label: ${t.message}")
            ""
        }
    }
}
