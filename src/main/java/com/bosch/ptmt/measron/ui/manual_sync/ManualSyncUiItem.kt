/*
 * Holds the display state for manual sync as Android resource IDs, plus a date-time label, two
 * flags and a list of project names. Every field has a default, so a bare constructor gives the
 * synced cloud icon, an empty last-sync label and an enabled sync-now button. Being a data class,
 * copy() replaces chosen fields and keeps the rest.
 */
package com.bosch.ptmt.measron.ui.manual_sync

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.InfoBannerData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData

/**
 * Only the toolbar and banner fields are var, so they can change on an existing instance. Since
 * they are constructor properties, equals and hashCode still include them.
 */
data class ManualSyncUiItem(
    val cloudStatusIconResId: Int = R.drawable.ic_cloud_synced,
    val cloudStatusLabelResId: Int = R.string.cloud_workspacesAndProjectsAreUploaded,
    val lastSyncDateTimeLabel: String = "",
    val cloudTextInfoResId: Int = R.string.cloud_yourDataSyncedToCloud,
    val syncNowButtonResId: Int = R.string.sync_now,
    val nowResId: Int = R.string.now,
    val cloudSyncCurrentProjectResId: Int = R.string.cloud_wantToSyncCurrentProject,
    val isSyncNowButtonEnabled: Boolean = true,
    val showSyncCurrentProjectInfoDialog: Boolean = false,
    val manageInWebResId: Int = R.string.button_manageInWeb,
    val reportIssueResId: Int = R.string.report_issue,
    val collapseArrowResId: Int = R.drawable.ic_arrow_up,
    val projectNamesWithCloudSyncFailure: List<String> = emptyList(),
    var meonToolbarData: MeonToolbarData = MeonToolbarData(),
    var infoBannerData: InfoBannerData = InfoBannerData(
        backgroundColorRes = R.color.home_info_warning_backgroud,
        iconRes = R.drawable.ic_warning,
        messageColorRes = R.color.home_info_warning_text,
        messageRes = R.string.notification_dataConnectionLost
    )
) : BaseUiItem()
