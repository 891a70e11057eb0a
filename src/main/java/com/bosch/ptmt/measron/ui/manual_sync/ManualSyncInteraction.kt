/*
 * Declares four click callbacks; only the text-link one receives a value, its URL.
 */
package com.bosch.ptmt.measron.ui.manual_sync

interface ManualSyncInteraction {

    fun onTextLinkClick(url: String)

    fun onManualSyncClick()

    fun onManageInWebClick()

    fun onReportIssueClick()
}
