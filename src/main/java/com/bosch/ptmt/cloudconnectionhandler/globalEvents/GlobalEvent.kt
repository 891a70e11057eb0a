/*
 * The sealed base lets a when over events be checked for exhaustiveness. Objects are signals
 * without data, and data classes carry a payload. Only ProjectSyncEvent and SyncStatusEvent are
 * also recorded by GlobalEventTracker.sendEvent in GlobalEventStatusHolder.
 */
package com.bosch.ptmt.cloudconnectionhandler.globalEvents

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType

/**
 * Events sent across the app through GlobalEventTracker.
 */
sealed class GlobalEvent

object InitiateLogin : GlobalEvent()
object InitiateLogout : GlobalEvent()
object LoginSuccessEvent : GlobalEvent()
object LoginFailureEvent : GlobalEvent()
object LogoutSuccessEvent : GlobalEvent()
object PromptLogin : GlobalEvent()
object ShowBoschDialog : GlobalEvent()
object SyncStartedEvent : GlobalEvent()
object SyncCompletedEvent : GlobalEvent()
object SyncProjectConflictEvent : GlobalEvent()

/**
 * isProject decides whether id is recorded as the project id or the canvas id of the sync status.
 */
data class SyncStatusEvent(
    val id: String?,
    val projectName: String?,
    val status: CanvasSyncStatusType,
    val isProject: Boolean
) : GlobalEvent()

/**
 * Always recorded as a project status, with no canvas id.
 */
data class ProjectSyncEvent(val projectId: String?, val status: CanvasSyncStatusType) : GlobalEvent()

data class GenerateThumbnailEvent(val projectId: String?, val canvasId: String?) : GlobalEvent()

data class PurchaseHistoryResponseEvent(val products: List<String>, val purchaseTime: Long) : GlobalEvent()

data class UpdateBluetoothState(val state: String) : GlobalEvent()

/**
 * A cloud project or canvas was changed on both sides; the conflict dialog is to be shown.
 */
@JvmField
val syncProjectConflict: GlobalEvent = SyncProjectConflictEvent
