/*
 * Picks the cloud status icon resource for a canvas or project entry. Both methods apply the same
 * rules in the same order. A read-only item gets the locked icon first. Otherwise a sync-status
 * icon is shown only when the user is logged in and either has a pro-cloud subscription or the
 * item is a demo. In every other case the result is 0, which means no icon.
 */
package com.bosch.ptmt.measron.utils.sync

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import javax.inject.Inject

class StatusUtils @Inject constructor(
    private val authRepository: AuthRepository,
    private val appSharedPreference: AppSharedPreference
) {

    companion object {
        /**
         * A return value of 0 tells the caller not to show a drawable.
         */
        private const val NO_ICON = 0
        private val LOCKED_ICON = R.drawable.ic_cloud_locked
        private val DEFAULT_ICON = R.drawable.ic_cloud_syncing
        /**
         * A status not listed here falls back to DEFAULT_ICON, the syncing icon.
         */
        private val syncStatusIcons = mapOf<CanvasSyncStatusType, Int>(
            CanvasSyncStatusType.ERROR to R.drawable.ic_cloud_not_synced,
            CanvasSyncStatusType.SYNCED to R.drawable.ic_cloud_synced,
            CanvasSyncStatusType.SYNCING to R.drawable.ic_cloud_syncing,
            CanvasSyncStatusType.WARNING to R.drawable.ic_cloud_pending,
            CanvasSyncStatusType.LOCKED to R.drawable.ic_cloud_locked,
        )
    }

    /**
     * Here the caller passes the demo flag. getProjectIcon reads it from the model instead.
     */
    fun getCanvasIcon(canvasModel: CanvasModel, isDemo: Boolean = false): Int {
        val isUserLoggedIn = authRepository.isUserLoggedIn()
        val isUserInPtmtCloud = SubscriptionType.from(appSharedPreference.subscriptionType).isProCloudVariant
        return when {
            // This check comes first, so a read-only canvas shows the locked icon even when the
            // user is logged out.
            canvasModel.isReadOnly -> LOCKED_ICON
            // For example, a logged-in user without a pro-cloud subscription still gets an icon
            // for a demo canvas with status SYNCED, namely ic_cloud_synced.
            isUserLoggedIn && (isUserInPtmtCloud || isDemo) -> syncStatusIcons[canvasModel.syncStatus] ?: DEFAULT_ICON
            else -> NO_ICON
        }
    }

    /**
     * Applies the same rules as getCanvasIcon, but takes the demo flag from projectModel.isDemo.
     */
    fun getProjectIcon(projectModel: ProjectModel): Int {
        val isUserLoggedIn = authRepository.isUserLoggedIn()
        val isUserInPtmtCloud = SubscriptionType.from(appSharedPreference.subscriptionType).isProCloudVariant
        val isDemo = projectModel.isDemo
        return when {
            projectModel.isReadOnly -> LOCKED_ICON
            isUserLoggedIn && (isUserInPtmtCloud || isDemo) -> syncStatusIcons[projectModel.syncStatus] ?: DEFAULT_ICON
            else -> NO_ICON
        }
    }
}
