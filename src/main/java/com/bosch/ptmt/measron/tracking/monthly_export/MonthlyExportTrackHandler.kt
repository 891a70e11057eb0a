/*
 * Collects the counts of PDF, CAD, JSON and JPG exports on an IO coroutine, sends them as one
 * analytics event and then clears each count. The month and year of the last report are written
 * only through updateSendExportDataValue, which sendMonthlyData does not call, so the caller
 * decides when a month counts as sent.
 */
package com.bosch.ptmt.measron.tracking.monthly_export

import android.content.Context
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.tracking.TrackingInteractionTypeHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Reports once a month how many exports of each kind were made since the last report, and keeps
 * the month and year of that report.
 */
class MonthlyExportTrackHandler(
    private val interactionTypeHandler: TrackingInteractionTypeHandler,
    context: Context
) {
    private val preferences = context.getSharedPreferences("MONTHLY_EXPORT_TRACKING", Context.MODE_PRIVATE)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun sendMonthlyData() {
        scope.launch {
            // A map from each type to its count, e.g. PDF to 3 and CAD to 0.
            val counts = EXPORT_TYPES.associateWith { interactionTypeHandler.count(it) }
            TealiumHelper.trackEvent("Monthly Export", counts.toMutableMap<String, Any>())
            // Counts are cleared only after the event has been handed over.
            EXPORT_TYPES.forEach { interactionTypeHandler.clear(it) }
        }
    }

    fun updateSendExportDataValue(month: Int, year: Int) {
        // apply writes the preference in the background without waiting.
        preferences.edit().putInt("LAST_MONTH_SEND_DATA", month).putInt("LAST_YEAR_SEND_DATA", year).apply()
    }

    fun release() {
        // After this, sends that are still running are cancelled, and later sends do not run.
        scope.cancel()
    }

    companion object {
        val EXPORT_TYPES = listOf("PDF", "CAD", "JSON", "JPG")
    }
}
