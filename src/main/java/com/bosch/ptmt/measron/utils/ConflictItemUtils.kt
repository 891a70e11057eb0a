package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference

/**
 * Whether a project or canvas is in conflict: both copies were changed after the last sync and
 * they differ. Only a cloud plan syncs, so without one nothing is in conflict.
 * Example: last sync 10:00, local 10:05, cloud 10:07 is a conflict; cloud 09:50 is not.
 */
fun isThereConflictItem(localModifiedDate: String, cloudModifiedDate: String, isProCloudVariant: Boolean = true): Boolean {
    val lastSyncDate = MMPreference.getInstance().cloudlastSyncDate
    return isProCloudVariant &&
        DateUtils.after(localModifiedDate, lastSyncDate) &&
        DateUtils.after(cloudModifiedDate, lastSyncDate) &&
        !DateUtils.isSame(localModifiedDate, cloudModifiedDate)
}
