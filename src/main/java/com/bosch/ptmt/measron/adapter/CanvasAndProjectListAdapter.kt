/*
 * Drives a RecyclerView grid of projects and canvases held in one mutable list of Persistable
 * entries, where a null entry is drawn as an add tile. Binding picks a row layout and fills in
 * names, dates, thumbnails and cloud sync icons, which come from the sync status set. It also
 * attaches click, long-click and drag listeners that read the current position from the view tag.
 * Each tile's more button opens a bottom sheet on phones or a popover on tablets, with delete,
 * rename, duplicate, move and share actions. ActionItemConfig gates each action, and the action is
 * routed to the host activity, cast to CanvasListActivity or ProjectListActivity. Drag state
 * (fromPosition, toPosition) and move-mode state (disableBackgroundElements, viewMoveCanvasShown)
 * live in fields, and every change is followed by a full rebind.
 */
package com.bosch.ptmt.measron.adapter

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bosch.app.lib.widget.BoschLabel
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Reference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.databinding.BottomsheetDialogBinding
import com.bosch.ptmt.measron.databinding.DialogBottomNotificationActionBinding
import com.bosch.ptmt.measron.databinding.ListCanvasRowBinding
import com.bosch.ptmt.measron.databinding.ProjectCanvasRowBinding
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.DataLayerImpl
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.ActionItemConfig
import com.bosch.ptmt.measron.ui.ActionType
import com.bosch.ptmt.measron.ui.CanvasListActivity
import com.bosch.ptmt.measron.ui.ExportPDFSettingsActivity
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity
import com.bosch.ptmt.measron.ui.sketch.SketchActivity
import com.bosch.ptmt.measron.ui.activity.sketch.SketchExportHelper
import com.bosch.ptmt.measron.ui.base.ToProjectListActivity
import com.bosch.ptmt.measron.ui.base.ToSketchActivity
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.fragment.RenameDialogFragment
import com.bosch.ptmt.measron.ui.gridview.GridViewHolder
import com.bosch.ptmt.measron.ui.listeners.CanvasMoveListener
import com.bosch.ptmt.measron.ui.listeners.EditNameListener
import com.bosch.ptmt.measron.ui.projectList.ProjectListActivity
import com.bosch.ptmt.measron.utils.BitmapUtils
import com.bosch.ptmt.measron.utils.DeviceUtils
import com.bosch.ptmt.measron.utils.DialogUtils
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.MoveCanvasView
import com.bosch.ptmt.measron.utils.PaintUtils
import com.bosch.ptmt.measron.utils.PersistablesDiffUtilCallback
import com.bosch.ptmt.measron.utils.SearchUtils
import com.bosch.ptmt.measron.utils.ViewUtils
import com.bosch.ptmt.measron.utils.adjust.AdjustEventTokens
import com.bosch.ptmt.measron.utils.isRunningTest
import com.github.michaelbull.result.get
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar

import java.io.Serializable
import java.util.UUID

/**
 * Adapter for both list screens. Many actions cast context to CanvasListActivity,
 * ProjectListActivity, AppCompatActivity or AbstractBaseActivity, so it must be built with one of
 * those activities. canvasUUID and projectUUID come from the host and feed intents and project id
 * lookups. coordinatorLayout anchors the move popup and receives the tablet overlay.
 */
class CanvasAndProjectListAdapter(
    private var listOfPersistable: MutableList<Persistable?>?,
    private var canvasSyncStatuses: Set<CanvasSyncStatus>? = emptySet(),
    private val context: Context,
    private val coordinatorLayout: CoordinatorLayout,
    private val canvasMoveListener: CanvasMoveListener?,
    private val canvasUUID: String?,
    private val projectUUID: String?,
    private val prefs: EncryptedSharedPreference,
    private val featureManager: FeatureManager,
    private val appPrefs: AppSharedPreference,
    private val dialogListener: DialogListener,
    private val noteRepository: NoteRepository,
    private val projectRepository: ProjectRepository,
    private val authRepository: AuthRepository
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, EditNameListener {

    /**
     * SCROLLING_DISTANCE feeds the drag auto-scroll in actionDragEntered, where it is passed to
     * smoothScrollBy as dx and doubled as dy (1500 and 3000 pixels), negated for upward scrolling.
     */
    companion object {
        private const val TAG = "CanvasAndProjectListAdapter"
        private const val SCROLLING_DISTANCE = 1500
    }

    /**
     * True while the move-canvas popup is on screen. toProjectModel reads it to tag the launched
     * intent with the canvas being moved.
     */
    private var viewMoveCanvasShown = false
    /**
     * Phone-only bottom sheet for the current item. It is kept so dismissDialog can close it from
     * any action listener.
     */
    private var mBottomListDialog: BottomSheetDialog? = null
    /**
     * Same list object the adapter was constructed with, not a copy. The filter always searches
     * this object, so reassigning listOfPersistable does not change it, while the in-place clear
     * and addAll in updatePersistableItems does if both still refer to the same list.
     */
    private val fullPersistableList = listOfPersistable
    /**
     * Popup shown during a canvas move inside CanvasListActivity; only set by
     * displayMoveCanvasPopUp.
     */
    private var moveCanvasView: MoveCanvasView? = null
    /**
     * UUID of the canvas being moved, set when the move popup reports it has been shown.
     */
    private var movingCanvasUUID: String? = null
    /**
     * Adapter positions of the drag source and the current drop target, or -1 when no drag is
     * active. Binding hides the tile at fromPosition and borders the tile at toPosition, and
     * actionDragEnded resets both.
     */
    private var fromPosition = -1
    private var toPosition = -1
    /**
     * Last trimmed search query. It stays null until the filter first runs with a non-null
     * constraint, and refreshFilter and deletions reapply it.
     */
    private var searchCharString: String? = null
    /**
     * Move-mode flag. While true, binding dims canvases, demo and read-only items, removes their
     * click listeners and disables dragging through canvasMoveListener.
     */
    private var disableBackgroundElements = false
    /**
     * Tablet popover for the current item's actions; dismissDialog and setOnDismissListener act on
     * it.
     */
    private var popupWindow: PopupWindow? = null
    private var newCanvasListener: NewCanvasListener? = null
    private var newProjectListener: NewProjectQueryChangedListener? = null
    /**
     * UUID that drag-and-drop may never use as a drop target.
     */
    private var demoProjectUuid: String? = null
    /**
     * When true, project-style rows are dimmed to 0.3 alpha and lose their click listeners.
     */
    private var isCanvasMoved = false
    /**
     * When false and the list ends with a null, getItemCount hides that trailing add tile.
     */
    private var showAddMoreTile: Boolean = true

    fun setNewCanvasListener(newCanvasListener: NewCanvasListener?) {
        this.newCanvasListener = newCanvasListener
    }

    /**
     * Every entry counts as a row, including a trailing null that renders the add tile, unless the
     * add tile is turned off. A null list gives 0 rows.
     */
    override fun getItemCount(): Int {
        // Example: [A, B, null] with showAddMoreTile false gives 2 rows, so position 2 is never
        // bound. With it true, all 3 rows show. [A, B] gives 2 either way.
        if (listOfPersistable != null) {
            val isAddTileEnabled = !showAddMoreTile && listOfPersistable?.isNotEmpty()!! &&
                    listOfPersistable!![listOfPersistable!!.size - 1] == null
            return if (isAddTileEnabled) listOfPersistable!!.size - 1 else listOfPersistable!!.size
        }
        return 0
    }

    /**
     * Replaces the list reference and rebinds everything. fullPersistableList is untouched, so a
     * later filter still searches the original list.
     */
    fun updateListOfPersistable(persistable: MutableList<Persistable?>?) {
        this.listOfPersistable = persistable
        notifyDataSetChanged()
    }

    /**
     * Takes effect on the next bind, where getCloudStatusImageResourceId looks up each item's
     * status in this set.
     */
    fun updateCanvasSyncStatusList(canvasSyncStatuses: Set<CanvasSyncStatus>) {
        this.canvasSyncStatuses = canvasSyncStatuses
        notifyDataSetChanged()
    }

    /**
     * View type 0 inflates the canvas row and every other value inflates the project row. This
     * class does not override getItemViewType, so RecyclerView's default of 0 applies to each
     * position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CanvasItemViewHolder(
                ListCanvasRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> {
                ProjectItemViewHolder(
                    ProjectCanvasRowBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Dispatch uses the holder's own view type. Any value other than 0 or 1 leaves the holder
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        when (viewType) {
            0 -> onBindViewHolderForCanvas(holder, position)
            1 -> onBindViewHolderForProject(holder, position)
        }
    }

    /**
     * Binds a project-style row. A non-null entry gets texts, cloud icon, thumbnail and then
     * listeners. A null entry becomes the add tile through initHolderViewsForNonPersistable.
     */
    private fun onBindViewHolderForProject(holder: RecyclerView.ViewHolder, position: Int) {
        val projectItemViewHolder: ProjectItemViewHolder = holder as ProjectItemViewHolder
        val binding: ProjectCanvasRowBinding = projectItemViewHolder.binding
        val persistable = listOfPersistable?.get(position)
        binding.projectCardView.requestLayout()
        if (persistable != null) {
            initHolderViewsForPersistable(binding, persistable)
            // initWorkspaceCloudIcon casts to CanvasModel, so any non-null entry bound here must
            // be a CanvasModel or a ClassCastException is thrown.
            initWorkspaceCloudIcon(binding, persistable)
            initWorkspaceCanvasImage(binding, persistable)
            initHolderListeners(binding, position, persistable)

            // This must run after initHolderListeners, because isCanvasMoved clears the listeners
            // that were just attached.
            if (isCanvasMoved) {
                isCanvasMoved(binding)
            } else {
                binding.projectCardView.alpha = 1f
            }

        } else {
            initHolderViewsForNonPersistable(binding)
        }
    }

    /**
     * Binds a canvas-list row: content first, then move-mode dimming, then drag setup.
     */
    private fun onBindViewHolderForCanvas(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: CanvasItemViewHolder = holder as CanvasItemViewHolder

        val persistable: Persistable? = listOfPersistable?.get(position)
        // Recycled views may have been left INVISIBLE as a drag source, so visibility is reset
        // before fromPosition is checked again.
        viewHolder.binding.canvasListCard.visibility = View.VISIBLE

        if (persistable != null) {
            onBindViewHolderPersistableNotNull(viewHolder, persistable, position)
        } else {
            onBindViewHolderPersistableNull(viewHolder)
        }

        // Dims and disables canvases, demo and read-only items while background elements are disabled
        handleVisualDifferenceBetweenDemoAndNormalProjects(position, viewHolder)

        val view = viewHolder.itemView
        // Drag setup runs last so the view tag holds this bind's position before any long-click or
        // drag event reads it.
        setUpDragNDrop(position, view, viewHolder)
    }

    /**
     * Runs after the content binding and overrides its listeners. Example in move mode: a normal
     * ProjectModel stays at alpha 1 and clickable as a move target, while a CanvasModel, demo or
     * read-only item drops to 0.3 alpha and loses its card click. The more button's listener is
     * removed for every row. Each bind also tells canvasMoveListener whether dragging is disabled.
     */
    private fun handleVisualDifferenceBetweenDemoAndNormalProjects(
        position: Int,
        viewHolder: CanvasItemViewHolder

    ) {
        val persistable: Persistable? = listOfPersistable?.get(position)
        if (disableBackgroundElements) {
            if (persistable is ProjectModel) {
                viewHolder.binding.canvasListCard.alpha = 1f
            }
            val item = ActionItemConfig.of(persistable, projectRepository)
            if (persistable is CanvasModel ||
                item.isDemo || item.isReadOnly
            ) {
                viewHolder.binding.canvasListCard.alpha = 0.3f
                viewHolder.binding.canvasListCard.setOnClickListener(null)
            }

            canvasMoveListener?.disableDragListener(true)

            viewHolder.binding.projectLayout.canvasIvMore.setOnClickListener(null)
        } else {
            viewHolder.binding.canvasListCard.alpha = 1f
            canvasMoveListener?.disableDragListener(false)
        }
    }

    /**
     * Builds the add tile, but only when the list is non-empty. Both content layouts are hidden,
     * the new-item layout is shown and the card gets a dotted border. In move mode the tile is
     * dimmed and unclickable.
     */
    private fun onBindViewHolderPersistableNull(viewHolder: CanvasItemViewHolder) {
        if (listOfPersistable?.isNotEmpty() == true) {
            val binding = viewHolder.binding

            binding.projectLayout.root.visibility = View.GONE
            binding.workspaceLayout.root.visibility = View.GONE

            binding.newworkspaceLayout.visibility = View.VISIBLE
            binding.canvasListCard.foreground =
                ContextCompat.getDrawable(context, R.drawable.dotted_shape)
            if (!disableBackgroundElements) {
                // A tap increments the stored canvas count by one and then asks newCanvasListener
                // to create the element. If no listener is set, only the count changes.
                binding.canvasListCard.setOnClickListener {
                    binding.canvasListCard.alpha = 1f
                    appPrefs.setCanvasCount(appPrefs.canvasCount + 1)
                    this.newCanvasListener?.createNewCanvasElement()
                }
            } else {
                binding.canvasListCard.alpha = 0.3f
                binding.canvasListCard.setOnClickListener(null)
            }
        }
    }

    /**
     * Binds a real project or canvas in the canvas-list row. Both cloud icons show only for
     * logged-in users, and the foreground is reset to the default border each time because views
     * are recycled.
     */
    private fun onBindViewHolderPersistableNotNull(
        viewHolder: CanvasItemViewHolder,
        persistable: Persistable,
        position: Int
    ) {
        val binding = viewHolder.binding

        //Show workspace cloud status icon
        binding.projectLayout.cloudIcon.visibility = if (authRepository.isUserLoggedIn()) View.VISIBLE else View.GONE
        binding.workspaceLayout.workspaceCloudIcon.visibility = if (!authRepository.isUserLoggedIn()) View.GONE else View.VISIBLE
        binding.canvasListCard.foreground =
            ContextCompat.getDrawable(context, R.drawable.home_tile_border)

        if (persistable is ProjectModel) {
            // The drop-target border is skipped for projects whose isDemo is not false, so demo
            // projects never look like valid targets. Canvases get it whenever they are at
            // toPosition.
            if (persistable.isDemo == false && toPosition == position
            ) {
                binding.canvasListCard.foreground =
                    ContextCompat.getDrawable(context, R.drawable.rectangle_border)
            }
        } else {
            if (toPosition == position) {
                binding.canvasListCard.foreground =
                    ContextCompat.getDrawable(context, R.drawable.rectangle_border)
            }
        }
        // Keeps the dragged tile hidden on every rebind during a drag, including the rebinds
        // triggered by drag-entered events.
        if (fromPosition == position) {
            binding.canvasListCard.visibility = View.INVISIBLE
        }
        binding.newworkspaceLayout.visibility = View.GONE

        // Clears lock-icon listeners left from a previous item. The type-specific binders add them
        // back only for read-only items.
        binding.projectLayout.cloudIcon.setOnClickListener(null)
        binding.workspaceLayout.workspaceCloudIcon.setOnClickListener(null)

        val isProjectTile = persistable is ProjectModel
        if (isProjectTile) {
            onBindViewHolderPersistableProjectModel(viewHolder, persistable as ProjectModel, position)
        } else {
            onBindViewHolderPersistableNotProjectModel(viewHolder, persistable, position)
        }

        // The card click listener is set after the type-specific binding, but
        // handleVisualDifferenceBetweenDemoAndNormalProjects may still remove it in move mode.
        setCanvasListCardListener(viewHolder, position, persistable)
    }

    private fun setCanvasListCardListener(
        viewHolder: CanvasItemViewHolder,
        position: Int,
        persistable: Persistable
    ) {
        // The entry is re-read at tap time through the position captured at bind, and its type
        // decides the destination. The bind-time persistable supplies the intent values. Read-only
        // canvases ignore taps.
        viewHolder.binding.canvasListCard.setOnClickListener {

            val item: Persistable? = listOfPersistable?.get(position)
            if (item is ProjectModel) {
                toProjectModel(it, persistable)
            } else if (item is CanvasModel) {
                if (!item.isReadOnly) {
                    toCanvasModel(it, persistable, position)
                }
            }
        }
    }

    /**
     * Opens the sketch screen with the canvas name, uuid, its resolved project id from
     * getProjectId and its adapter position as extras.
     */
    private fun toCanvasModel(it: View, persistable: Persistable, position: Int) {
        val intent = Intent(it.context, SketchActivity::class.java)
        intent.putExtra("canvas_name", persistable.name)
        intent.putExtra("canvas_uuid", persistable.uuid)
        intent.putExtra("project_uuid", getProjectId(persistable))
        intent.putExtra("canvas_position", position)
        it.context.startActivity(intent)
    }

    /**
     * Opens a project. If the move popup is showing, it is dismissed and the intent carries view =
     * true plus the moving canvas uuid. Otherwise, if the adapter was given a canvasUUID, that
     * uuid is passed along with the host CanvasListActivity's projectId, and view = true is added
     * only in move mode.
     */
    private fun toProjectModel(it: View, persistable: Persistable) {

        if (viewMoveCanvasShown) {
            moveCanvasView?.dismiss()
        }

        val intent = Intent(it.context, ProjectListActivity::class.java)
        intent.putExtra("project_name", persistable.name)
        intent.putExtra("project_uuid", persistable.uuid)
        intent.putExtra("project_thumb_url", persistable.imageFilename)
        if (viewMoveCanvasShown) {
            intent.putExtra("view", true)
            intent.putExtra("canvasuuid", movingCanvasUUID)
        } else if (canvasUUID != null) {
            if (disableBackgroundElements) {
                intent.putExtra("view", true)
            }
            intent.putExtra("canvasuuid", canvasUUID)
            intent.putExtra("projectId", (context as CanvasListActivity).projectId)
        }
        // The sync status set is copied into an ArrayList so it can travel as a Serializable
        // extra. A null set sends a null extra.
        intent.putExtra(
            "canvassynclist", canvasSyncStatuses?.let { statuses -> ArrayList(statuses) } as Serializable?
        )
        it.context.startActivity(intent)
    }

    /**
     * Fills the project layout of a canvas-list row: name, date, canvas count, thumbnail, more
     * button and a cloud icon chosen by read-only, demo, subscription and sync state.
     */
    private fun onBindViewHolderPersistableProjectModel(
        viewHolder: CanvasItemViewHolder,
        persistable: ProjectModel,
        position: Int
    ) {
        viewHolder.binding.workspaceLayout.root.visibility = View.GONE
        viewHolder.binding.projectLayout.root.visibility = View.VISIBLE

        val binding = viewHolder.binding.projectLayout

        ViewUtils.setMultiLineTextWithEllipsizeEnd(viewHolder.binding.projectLayout.canvasProjectName,persistable.name)
        binding.canvasDate.text = DateUtils.getRefinedDate(context, persistable.modifiedDate)
        // Reads the project from local storage on every bind to show how many canvas references it
        // has.
        persistable.uuid.run {
            refreshProjectCount(this, viewHolder)
        }
        // Projects whose modelType is not "canvas" and that have no image get a placeholder and
        // background color. Otherwise the stored image filename is loaded.
        if (persistable.modelType != "canvas") {
            if (persistable.imageFilename.isNullOrEmpty()) {
                binding.canvasImage.setImageResource(R.drawable.project_no_image)
                binding.canvasImage.setBackgroundColor(context.getColor(R.color.project_background_color))
            } else {
                BitmapUtils.loadIntoImageView(
                    persistable.imageFilename,
                    binding.canvasImage
                )
            }
        } else {
            BitmapUtils.loadIntoImageView(persistable.imageFilename, binding.canvasImage)
        }
        // Re-reads the entry at tap time. A position now holding null opens nothing.
        binding.canvasIvMore.setOnClickListener {
            listOfPersistable?.get(position)?.let { item ->
                showDialog(item, position, it)
            }

        }

        // The first matching branch wins. Read-only shows a lock, and demo projects always show
        // sync status. Logged-in users without a pro-cloud subscription, or anyone with pro
        // export, get a transparent image. Example: a logged-in non-pro-cloud user with a normal
        // project sees no sync icon, while the same user's demo project shows its status.
        val cloudImage = when {

            persistable.isReadOnly -> R.drawable.ic_white_lock

            persistable.isDemo -> {
                getCloudStatusImageResourceId(canvasSyncStatuses, persistable.uuid, context, true)
            }

            (authRepository.isUserLoggedIn()
                    && !SubscriptionType.from(appPrefs.subscriptionType).isProCloudVariant)
                    || prefs.isProExport -> {
                android.R.color.transparent
            }

            else -> {
                getCloudStatusImageResourceId(canvasSyncStatuses, persistable.uuid, context, true)
            }

        }
        binding.cloudIcon.setImageResource(cloudImage)


        // Only read-only projects make the lock icon tappable, and the tap asks dialogListener to
        // explain the lock for type "project".
        if (persistable.isReadOnly) {
            binding.cloudIcon.setOnClickListener {
                dialogListener.showDialogLockAction(
                    "project",
                    persistable.uuid
                )
            }
        }

    }

    /**
     * Fills the workspace layout for a non-project entry. The entry must be a CanvasModel, because
     * it is cast before the cloud icon is chosen.
     */
    private fun onBindViewHolderPersistableNotProjectModel(
        viewHolder: CanvasItemViewHolder,
        persistable: Persistable,
        position: Int
    ) {
        viewHolder.binding.projectLayout.root.visibility = View.GONE
        viewHolder.binding.workspaceLayout.root.visibility = View.VISIBLE

        val binding = viewHolder.binding.workspaceLayout
        ViewUtils.setMultiLineTextWithEllipsizeEnd(binding.canvasWorkspaceName,persistable.name)
        binding.canvasWorkspaceDate.text =
            DateUtils.getRefinedDate(context, persistable.modifiedDate)

        // Entries with modelType "canvas" and no image get the sample placeholder with a
        // background color. Every other case loads imageFilename directly.
        if (persistable.modelType == "canvas") {
            if (persistable.imageFilename.isNullOrEmpty()) {
                binding.workspaceCanvasImage.setImageResource(R.drawable.sample_project_img)
                binding.workspaceCanvasImage.setBackgroundColor(ContextCompat.getColor(context, R.color.project_background_color))
            } else {
                BitmapUtils.loadIntoImageView(
                    persistable.imageFilename,
                    binding.workspaceCanvasImage
                )
            }
        } else {
            BitmapUtils.loadIntoImageView(persistable.imageFilename, binding.workspaceCanvasImage)
        }

        binding.workspaceCanvasIvMore.setOnClickListener {
            listOfPersistable?.get(position)?.let { item ->
                showDialog(item, position, it)
            }
        }

        //Show workspace/canvas cloud status image
        val canvasModel = (persistable as CanvasModel)
        // Same order as for projects but without a demo branch: lock first, then hidden for
        // logged-in non-pro-cloud or pro-export users, otherwise the synced status icon.
        val cloudImage = when {

            canvasModel.isReadOnly -> R.drawable.ic_workspace_locked

            (authRepository.isUserLoggedIn()
                    && !SubscriptionType.from(appPrefs.subscriptionType).isProCloudVariant)
                    || prefs.isProExport -> {
                android.R.color.transparent
            }

            else -> {
                getCloudStatusImageResourceId(canvasSyncStatuses, canvasModel.uuid, context, false)
            }

        }
        binding.workspaceCloudIcon.setImageResource(cloudImage)


        // A read-only canvas's lock icon reports type "workspace" to dialogListener.
        if (canvasModel.isReadOnly) {
            binding.workspaceCloudIcon.setOnClickListener {
                dialogListener.showDialogLockAction(
                    "workspace",
                    canvasModel.uuid
                )
            }
        }

    }

    /**
     * The diff is computed against the current list before that list is cleared. Clearing first
     * would leave DiffUtil comparing against the new contents. The list is then refilled in place,
     * so if it is still the constructor's list, fullPersistableList changes too. If
     * listOfPersistable is null, nothing is stored but the diff is still dispatched.
     */
    fun updatePersistableItems(listOfPersistable: List<Persistable?>) {
        val diffResult = DiffUtil.calculateDiff(
            PersistablesDiffUtilCallback(
                this.listOfPersistable,
                listOfPersistable
            )
        )
        this.listOfPersistable?.clear()
        this.listOfPersistable?.addAll(listOfPersistable)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Reapplies the last query. A null query leaves searchCharString unchanged inside
     * performFiltering.
     */
    fun refreshFilter() {
        this.filter.filter(searchCharString)
    }

    /**
     * Per android.widget.Filter, performFiltering runs on a worker thread and publishResults on
     * the UI thread, so searchCharString is written off the main thread.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                if (constraint != null) {
                    // Trims characters up to and including space at both ends, so "  hall "
                    // becomes "hall". An empty constraint stores "", and a null constraint keeps
                    // the previous query.
                    searchCharString = if (constraint.isNotEmpty()) constraint.toString().trim { it <= ' ' } else ""
                }
                var filteredList: MutableList<Persistable?>? = SearchUtils.searchFilteredList(
                    searchCharString,
                    fullPersistableList
                )
                // An empty query returns fullPersistableList itself instead of the search result,
                // so the adapter shows the original list object again.
                if (searchCharString != null && searchCharString!!.isEmpty()) {
                    filteredList = fullPersistableList
                }
                val results = FilterResults()
                results.values = filteredList
                return results
            }

            override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults
            ) {

                // The adapter adopts the result list, which can be fullPersistableList itself. It
                // reports whether the result is empty and then rebinds. A null result is stored
                // but neither reported nor rebound.
                @Suppress("UNCHECKED_CAST")
                listOfPersistable = results.values as MutableList<Persistable?>?
                if (listOfPersistable != null) {
                    newCanvasListener?.onSearchQueryResult(listOfPersistable?.isNullOrEmpty() == true)
                    updateListOfPersistable(listOfPersistable)
                }
            }
        }
    }

    /**
     * Builds and shows the action sheet first, then fills its texts, colors and listeners. The
     * ActionItemConfig returned while coloring is reused by every listener, so colors and click
     * behavior agree.
     */
    private fun showDialog(persistable: Persistable, position: Int, it: View) {

        val dialogBinding = BottomsheetDialogBinding
            .inflate(LayoutInflater.from(context), null, false)
        initDialog(dialogBinding, it)
        val name = persistable.name

        setTextForFields(dialogBinding, name)

        //handling drawables and assigning color to them
        val actionItem = setColorOfDrawableAndText(persistable, dialogBinding)


        //set click listener and actions for options
        val isProject = persistable is ProjectModel
        // "project" or "workspace" is passed as the second argument of the duplicate listener.
        // isOfflineOnly picks the delete warning text, and entries that are neither project nor
        // canvas count as false.
        val fileName = (if (isProject) "project" else "workspace")
        val isOfflineOnly: Boolean = if (isProject) {
            (persistable as ProjectModel).isOfflineOnly
        } else {
            (persistable as? CanvasModel)?.isOfflineOnly ?: false
        }
        layoutDeleteListener(dialogBinding, actionItem, persistable, position, isOfflineOnly)

        layoutRenameListener(dialogBinding, actionItem, persistable, position, isProject)

        layoutDuplicateListener(dialogBinding, actionItem, persistable.uuid, fileName)

        layoutMoveListener(dialogBinding, actionItem, persistable, isProject)

        layoutShareListener(dialogBinding, actionItem, isProject, persistable)

        //Show/Hide Share options depending upon FeatureManager
        featureManager.updateConditions()
        if (featureManager.exportProFeature.isEnabled
            && (isAllowShare(persistable, isProject) || isRunningTest())
        ) {
            dialogBinding.lytShare.visibility = View.VISIBLE
            if (isProAccount().not()) {
                val appConfiguration = AppConfiguration.load(context)
                if (appConfiguration?.configType != null && appConfiguration.configType != "type0") {
                    dialogBinding.root.findViewById<LinearLayout>(R.id.pro_share)?.visibility = View.VISIBLE
                    dialogBinding.root.findViewById<ImageView>(R.id.img_share)?.visibility = View.GONE
                }
            }
        } else if (featureManager.exportProFeature.isRestricted
            && (isAllowShare(
                persistable,
                isProject
            ) || isRunningTest())
        ) {
            dialogBinding.root.findViewById<LinearLayout>(R.id.pro_share)?.visibility = View.VISIBLE
            dialogBinding.root.findViewById<ImageView>(R.id.img_share)?.visibility = View.GONE
        } else {
            dialogBinding.lytShare.visibility = View.GONE
        }
    }

    /**
     * Tablets get a popover anchored at the tapped view. Phones get a bottom sheet that is shown
     * immediately and remembered for dismissDialog.
     */
    private fun initDialog(
        dialogBinding: BottomsheetDialogBinding,
        it: View
    ) {
        val deviceType = DeviceUtils.isTabletDevice(context)
        if (deviceType) {
            initDialogForTablet(dialogBinding, it)
        } else {
            val bottomSheetDialog = BottomSheetDialog(context)
            bottomSheetDialog.setContentView(dialogBinding.root)
            bottomSheetDialog.show()
            mBottomListDialog = bottomSheetDialog
        }
    }

    private fun setTextForFields(
        dialogBinding: BottomsheetDialogBinding,
        name: String
    ) {
        dialogBinding.bottomSheetTitle.text = String.format("%s ", name)
        dialogBinding.bottomSheetDelete.text = String.format(" %s", context.getString(R.string.delete))
        dialogBinding.bottomSheetDuplicate.text = String.format("%s ", context.getString(R.string.make_copy))
        dialogBinding.bottomSheetRename.text = String.format("%s ", context.getString(R.string.rename))
        dialogBinding.bottomSheetMoveCanvas.text = String.format("%s ", context.getString(R.string.move))
        dialogBinding.bottomSheetShareCanvas.text = String.format("%s ", context.getString(R.string.share))
    }

    /**
     * Each action's icon and label are tinted with the disabled color when that action is disabled
     * and blue otherwise. The config is returned so the caller's listeners use the same rules.
     */
    fun setColorOfDrawableAndText(
        persistable: Persistable,
        dialogBinding: BottomsheetDialogBinding
    ): ActionItemConfig {
        val actionItem = ActionItemConfig.of(persistable, projectRepository)
        PaintUtils.setColorOfDrawableAndText(
            dialogBinding.imgDuplicate, dialogBinding.bottomSheetDuplicate,
            if (actionItem.isDisabled(ActionType.DUPLICATE))
                ContextCompat.getColor(context, R.color.draw_mode_wall_color)
            else ContextCompat.getColor(context, R.color.drawables_blue)
        )
        PaintUtils.setColorOfDrawableAndText(
            dialogBinding.imgDelete, dialogBinding.bottomSheetDelete,
            if (actionItem.isDisabled(ActionType.DELETE))
                ContextCompat.getColor(context, R.color.draw_mode_wall_color)
            else ContextCompat.getColor(context, R.color.drawables_blue)
        )
        PaintUtils.setColorOfDrawableAndText(
            dialogBinding.imgMove, dialogBinding.bottomSheetMoveCanvas,
            if (actionItem.isDisabled(ActionType.MOVE)
            ) ContextCompat.getColor(context, R.color.draw_mode_wall_color)
            else ContextCompat.getColor(context, R.color.drawables_blue)
        )
        PaintUtils.setColorOfDrawableAndText(
            dialogBinding.imgRename, dialogBinding.bottomSheetRename,
            if (actionItem.isDisabled(ActionType.RENAME)
            ) ContextCompat.getColor(context, R.color.draw_mode_wall_color)
            else ContextCompat.getColor(context, R.color.drawables_blue)
        )
        PaintUtils.setColorOfDrawableAndText(
            dialogBinding.imgShare, dialogBinding.bottomSheetShareCanvas,
            if (actionItem.isDisabled(ActionType.SHARE)
            ) ContextCompat.getColor(context, R.color.draw_mode_wall_color)
            else ContextCompat.getColor(context, R.color.drawables_blue)
        )
        return actionItem
    }

    private fun layoutDeleteListener(
        dialogBinding: BottomsheetDialogBinding,
        actionItem: ActionItemConfig,
        persistable: Persistable,
        position: Int,
        isOfflineOnly: Boolean
    ) {
        // An enabled delete closes the sheet and opens a confirmation. A disabled delete on a demo
        // item shows the demo snackbar. Any other disabled tap does nothing, which matches the
        // rename, duplicate, move and share listeners.
        dialogBinding.lytDelete.setOnClickListener {
            when {
                actionItem.isEnabled(ActionType.DELETE) -> {
                    dismissDialog()
                    showDialogNotificationAction(persistable, position, isOfflineOnly)
                }
                actionItem.isDemo -> {
                    showDemoProjectRestrictionSnackBar()
                }
            }
        }
    }

    /**
     * [isProject]
     *
     * true -> Project
     * false -> Workspace
     * */
    private fun layoutRenameListener(
        dialogBinding: BottomsheetDialogBinding,
        actionItem: ActionItemConfig,
        persistable: Persistable,
        position: Int,
        isProject: Boolean
    ) {
        dialogBinding.lytRename.setOnClickListener {
            when {
                // Projects use RenameDialogFragment and workspaces use the host's
                // showRenameDialog. Both receive this adapter as the listener and the row
                // position, so the new name comes back through updateOnEditName.
                actionItem.isEnabled(ActionType.RENAME) -> {
                    dismissDialog()
                    if (isProject) {
                        val renameDialog = RenameDialogFragment(persistable, position, this, projectUUID)
                        val transaction = (context as AppCompatActivity).supportFragmentManager
                            .beginTransaction()
                        notifyDataSetChanged()
                        renameDialog.show(
                            transaction,
                            "dialog"
                        )
                    } else {
                        (context as AbstractBaseActivity).showRenameDialog(
                            context,
                            persistable,
                            position,
                            this@CanvasAndProjectListAdapter,
                            getProjectId(persistable)
                        )
                    }
                }
                actionItem.isDemo -> {
                    showDemoProjectRestrictionSnackBar()
                }
            }
        }
    }

    /**
     * The parameters named fileName and message receive the item uuid and the
     * "project"/"workspace" label from showDialog. CanvasListActivity gets both, and
     * ProjectListActivity gets the uuid plus this adapter's projectUUID. Any other host closes the
     * sheet and does nothing more.
     */
    private fun layoutDuplicateListener(
        dialogBinding: BottomsheetDialogBinding,
        actionItem: ActionItemConfig,
        fileName: String,
        message: String
    ) {
        dialogBinding.lytDuplicate.setOnClickListener {
            when {
                actionItem.isEnabled(ActionType.DUPLICATE) -> {
                    dismissDialog()
                    when (context) {
                        is CanvasListActivity -> {
                            (context as CanvasListActivity)
                                .duplicate(context, fileName, message)
                        }
                        is ProjectListActivity -> {
                            (context as ProjectListActivity)
                                .duplicateWorkspaceInsideProject(context, fileName, projectUUID)
                        }
                    }
                }
                actionItem.isDemo -> {
                    showDemoProjectRestrictionSnackBar()
                }
            }
        }
    }

    private fun layoutShareListener(
        dialogBinding: BottomsheetDialogBinding,
        actionItem: ActionItemConfig,
        isProject: Boolean,
        persistable: Persistable
    ) {
        dialogBinding.lytShare.setOnClickListener {
            projectShareAction(actionItem, isProject, persistable)
        }
    }

    /**
     * Three-way gate. Pro accounts share directly when allowed. Hosts whose configuration type is
     * "type0" and whose store products are unavailable also share directly. Everyone else is sent
     * to the subscription path, and both direct paths log an analytics event before exporting.
     */
    fun projectShareAction(actionItem: ActionItemConfig, isProject: Boolean, persistable: Persistable) {
        when {
            isProAccount() -> {
                when {
                    actionItem.isEnabled(ActionType.SHARE) -> {
                        TealiumHelper.trackEvent(
                            "IAP",
                            DataLayerImpl(
                                "Restricted Action",
                                if (isProject) ("Project Export") else ("Workspace Export"), 0
                            ).data
                        )
                        executeShareAction(persistable)
                    }
                    actionItem.isDemo -> {
                        showDemoProjectRestrictionSnackBar()
                    }
                    else -> {}
                }
            }
            // The app configuration is loaded again on every share tap.
            AppConfiguration.load(context)?.configType == "type0" && !prefs.arePlayStoreProductsAvailable -> {
                when {
                    actionItem.isEnabled(ActionType.SHARE) -> {
                        TealiumHelper.trackEvent(
                            "IAP",
                            DataLayerImpl(
                                "Restricted Action",
                                if (isProject) ("Project Export") else ("Workspace Export"), 0
                            ).data
                        )
                        executeShareAction(persistable)
                    }
                    actionItem.isDemo -> {
                        showDemoProjectRestrictionSnackBar()
                    }
                    else -> {}
                }
            }
            else -> {
                handleNAShareClickEvent(actionItem, isProject)
            }
        }
    }

    /**
     * [isProject]
     *
     * true -> Project
     * false -> Workspace
     * */
    private fun layoutMoveListener(
        binding: BottomsheetDialogBinding,
        actionItem: ActionItemConfig,
        persistable: Persistable,
        isProject: Boolean
    ) {
        // The move row is shown only for workspaces.
        binding.lytMove.visibility = if (isProject) View.GONE else View.VISIBLE
        binding.lytMove.setOnClickListener {

            when {
                actionItem.isEnabled(ActionType.MOVE) -> {
                    if (isProject) {
                        dismissDialog()
                    } else {
                        // The move-mode flags are set before the popup is displayed, so the
                        // rebinds it triggers already dim background items. onMoveCanvasPopUpShown
                        // sets them again once the popup is on screen.
                        disableBackgroundElements = true
                        viewMoveCanvasShown = true
                    }
                    displayMoveCanvasPopUp(persistable)
                }
                actionItem.isDemo -> {
                    showDemoProjectRestrictionSnackBar()
                }
            }
        }
    }


    /**
     * Shown when the user lacks share rights: an enabled share opens the subscription screen and
     * logs a restricted-action event. The host must be ProjectListActivity or CanvasListActivity,
     * otherwise the cast throws.
     */
    private fun handleNAShareClickEvent(actionItem: ActionItemConfig, isProject: Boolean) {
        when {
            actionItem.isEnabled(ActionType.SHARE) -> {
                //Show Subscription screen
                dismissDialog()
                ToSubscriptionActivity().goTo(
                    if (context is ProjectListActivity) context as ProjectListActivity
                    else context as CanvasListActivity
                )
                TealiumHelper.trackEvent(
                    AdjustEventTokens.RESTRICTED_ACTION,
                    if (isProject) ("Project Export") else ("Workspace Export")
                )
            }

            actionItem.isDemo -> {
                showDemoProjectRestrictionSnackBar()
            }
        }
    }

    /**
     * [Persistable] can be Project or Canvas
     * */
    private fun executeShareAction(persistable: Persistable) {
        // A canvas with sketch references first goes through SketchExportHelper, whose export
        // options can start the PDF settings screen through the callback. Projects and canvases
        // without sketches go straight to the PDF settings screen.
        dismissDialog()
        if (persistable is CanvasModel && persistable.sketchReferences().isNotEmpty()) {
            val helper = SketchExportHelper(
                if (context is ProjectListActivity) context as ProjectListActivity
                else context as CanvasListActivity, persistable
            ) {
                context.startActivity(
                    ExportPDFSettingsActivity.createExportIntent(
                        context,
                        persistable, getProjectId(persistable)
                    )
                )
            }
            helper.showExportOptions(featureManager)
        } else {
            context.startActivity(
                ExportPDFSettingsActivity.createExportIntent(
                    context,
                    persistable, getProjectId(persistable)
                )
            )
        }
    }

    /**
     * Projects are always shareable. Other items must be a non-empty Reference. Example: a canvas
     * whose references are empty returns false, so its share row is hidden outside tests.
     */
    fun isAllowShare(persistable: Persistable, isProject: Boolean): Boolean {
        return isProject || (persistable is Reference && !persistable.isEmpty())
    }


    /**
     * Opens the delete confirmation in its own bottom sheet, expanded on tablets. Any exception
     * while building it is logged and swallowed, so the delete simply does not happen.
     */
    private fun showDialogNotificationAction(
        persistable: Persistable,
        position: Int,
        isOfflineOnly: Boolean
    ) {
        try {
            val bindingBottomSheetNotification = DialogBottomNotificationActionBinding
                .inflate(LayoutInflater.from(context), null, false)
            val mBottomDialogNotificationAction = BottomSheetDialog(
                context,
                R.style.BottomSheetDialog
            )
            val deviceType = DeviceUtils.isTabletDevice(mBottomDialogNotificationAction.context)
            if (deviceType) {
                mBottomDialogNotificationAction.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            mBottomDialogNotificationAction.setContentView(bindingBottomSheetNotification.root)
            mBottomDialogNotificationAction.show()

            setNotificationDialogAttrs(
                bindingBottomSheetNotification, persistable, isOfflineOnly,
                mBottomDialogNotificationAction, position
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun setNotificationDialogAttrs(
        binding: DialogBottomNotificationActionBinding,
        persistable: Persistable,
        isOfflineOnly: Boolean,
        mBottomDialogNotificationAction: BottomSheetDialog,
        position: Int
    ) {
        binding.deleteItemName.text = persistable.name

        //set proper warning message depending on Online/Offline mode.
        binding.deleteItemWarningMeassage.text = if (isOfflineOnly) {
            context.getString(R.string.ensure_deletion_of_x, persistable.name)
        } else {
            context.getString(R.string.delete_msg_cloudsync, persistable.name)
        }
        binding.bottomCancel.setOnClickListener {
            mBottomDialogNotificationAction.dismiss()
        }
        binding.bottomDelete.apply {
            text = context.getString(R.string.delete)
            setTextColor(context.getColor(R.color.red))
            // Order of steps: close the confirmation, remove the row, close the action sheet, then
            // let the host show its snackbar with the removed item and its old position.
            setOnClickListener {
                mBottomDialogNotificationAction.dismiss()
                removeItemDependingOnContext(this, position)
                dismissDialog()
                showAppropriateSnackBarDependingOnContext(
                    this,
                    persistable,
                    position
                )

            }
        }
    }

    /**
     * Removes the row according to the host. In ProjectListActivity, if exactly one entry is left
     * after removal, it is removed too. Example: [W1, null] with W1 deleted becomes [null] and
     * then []. In CanvasListActivity the row is removed, then the filter runs again with "" when
     * one entry is left, which resets the query, or with the last query otherwise.
     */
    private fun removeItemDependingOnContext(context: BoschLabel, position: Int) {
        if (this@CanvasAndProjectListAdapter.context is ProjectListActivity) {
            listOfPersistable?.run {
                removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, size)
                if (size == 1) {
                    removeAt(0)
                    notifyItemRemoved(0)
                    notifyItemRangeChanged(0, size)
                    notifyDataSetChanged()
                }

            }
        }
        if (this@CanvasAndProjectListAdapter.context is CanvasListActivity) {
            listOfPersistable?.removeAt(position)
            notifyDataSetChanged()
            if(listOfPersistable?.size==1){
                getFilter().filter("")
            }else{
                filter.filter(searchCharString)
            }
        }
    }

    /**
     * Lets the host show the post-delete snackbar. For ProjectListActivity an empty list first
     * updates the host message with size 0.
     */
    private fun showAppropriateSnackBarDependingOnContext(
        context: BoschLabel,
        persistable: Persistable,
        position: Int
    ) {
        when (this@CanvasAndProjectListAdapter.context) {
            is CanvasListActivity -> {
                (this@CanvasAndProjectListAdapter.context as CanvasListActivity).showSnackbarToDeleteProject(
                    persistable,
                    position
                )
            }
            is ProjectListActivity -> {
                listOfPersistable?.run {
                    if (this.isEmpty()) {
                        (this@CanvasAndProjectListAdapter.context as ProjectListActivity).updateMessage(this.size)
                    }
                }
                (this@CanvasAndProjectListAdapter.context as ProjectListActivity).showSnackbarToDeleteCanvas(
                    persistable,
                    position
                )

            }
        }
    }

    /**
     * Closes any open sheet or popover, then asks whichever host is present to show the demo
     * restriction snackbar.
     */
    private fun showDemoProjectRestrictionSnackBar() {
        dismissDialog()
        if (context is ProjectListActivity) {
            (context as ProjectListActivity).showSnackBarForDemoProject()
        }
        if (context is CanvasListActivity) {
            (context as CanvasListActivity).showSnackBarForDemoProject()
        }
    }


    private fun setUpDragNDrop(
        position: Int,
        view: View,
        holder: CanvasItemViewHolder
    ) {
        // Items whose MOVE action is disabled get no drag setup on this bind.
        if (isReadOnlyItem(position)) return
        with(view) {

            // The tag object is reused and only its position is updated, so listeners attached on
            // earlier binds read the current position at event time.
            if (this.tag == null) {
                this.tag = GridViewHolder(position)
            } else {
                val gridViewHolder = this.tag as GridViewHolder
                gridViewHolder.position = position
            }

            initOnLongClickListener(holder, this)
            initDragListener(this, holder)
        }
    }


    private fun initOnLongClickListener(holder: CanvasItemViewHolder, view: View) {
        // Only CanvasModel entries start a drag. The source position travels in an Intent inside
        // the ClipData, and the local state is the pressed view. The tile is hidden once the drag
        // starts. For other entries fromPosition is reset and false is returned, so the long click
        // is not consumed.
        holder.binding.canvasListCard.setOnLongClickListener { longClickView ->

            fromPosition = (view.tag as GridViewHolder).position

            return@setOnLongClickListener if (listOfPersistable?.get(fromPosition) is CanvasModel) {
                holder.binding.canvasListCard.foreground =
                    ContextCompat.getDrawable(context, R.drawable.rectangle_border)
                val dragData = ClipData.newIntent("data", Intent().apply {
                    putExtra("position", (view.tag as GridViewHolder).position)
                })
                val myShadow = View.DragShadowBuilder(longClickView)
                view.startDragAndDrop(dragData, myShadow, longClickView, 0)
                holder.binding.canvasListCard.visibility = View.INVISIBLE
                true
            } else {
                fromPosition = -1
                false
            }
        }
    }

    private fun initDragListener(view: View, holder: CanvasItemViewHolder) {
        // Returning true for every event, including drag started, keeps this view receiving the
        // later drag events from the platform.
        view.setOnDragListener { v, event ->

            when (event.action) {
                DragEvent.ACTION_DRAG_ENTERED -> actionDragEntered(
                    v
                )
                DragEvent.ACTION_DRAG_ENDED -> actionDragEnded()
                DragEvent.ACTION_DROP -> actionDrop(event, v, holder)
            }
            return@setOnDragListener true
        }
    }


    /**
     * Despite its name, this checks whether the MOVE action is disabled for the entry at that
     * position.
     */
    private fun isReadOnlyItem(position: Int) =
        ActionItemConfig.of(listOfPersistable?.get(position), projectRepository).isDisabled(ActionType.MOVE)

    /**
     * The item view's parent must be the RecyclerView. toPosition is stored before the MOVE check,
     * so a disabled tile still becomes the target but triggers no scroll or rebind.
     */
    private fun actionDragEntered(
        v: View
    ): Boolean {
        val recyclerView = v.parent as RecyclerView
        val layoutManager =
            recyclerView.layoutManager as GridLayoutManager?
        toPosition = (v.tag as GridViewHolder).position

        if (isReadOnlyItem(toPosition)) return false

        if (layoutManager != null) {
            val pastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
            // Auto-scroll near the edges. Example with spanCount 3: if the last visible position
            // is 11, entering position 9 or later scrolls down, and if the first visible is 0,
            // entering positions 0 to 2 scrolls up.
            if (toPosition > pastVisibleItem - layoutManager.spanCount) {
                recyclerView.smoothScrollBy(
                    SCROLLING_DISTANCE,
                    (SCROLLING_DISTANCE * 2)
                )
            }
            if (toPosition
                < layoutManager.findFirstVisibleItemPosition() + layoutManager.spanCount
            ) {
                recyclerView.smoothScrollBy(
                    -SCROLLING_DISTANCE,
                    -(SCROLLING_DISTANCE * 2)
                )
            }
        }
        // A full rebind moves the target border to the newly entered tile.
        notifyDataSetChanged()
        return true
    }


    private fun actionDrop(
        event: DragEvent,
        v: View,
        holder: CanvasItemViewHolder
    ): Boolean {
        // Reads the source position from the ClipData item's Intent, defaulting to -1 when the
        // extra is missing.
        val item: ClipData.Item = event.clipData.getItemAt(0)
        val dragData: Intent = item.intent

        val dPos = dragData.getIntExtra("position", -1)

        // A drop onto a different tile asks for a merge. A drop back onto the source only restores
        // its default border. Either way the grid is rebound and true is returned, while invalid
        // drops return false.
        if (dPos >= 0 && !isReadOnlyItem(toPosition)) { // The Item was dropped in a valid location
            if (fromPosition != (v.tag as GridViewHolder).position) {
                dragAndDropToMoveCanvas(
                    dPos,
                    (v.tag as GridViewHolder).position
                )
            } else {
                holder.binding.canvasListCard.foreground =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.home_tile_border
                    )
            }
            notifyDataSetChanged()
            return true
        } else {
            return false
        }
    }

    /**
     * Clearing both positions and rebinding makes the hidden source tile visible again and removes
     * the target border, whether or not a drop happened.
     */
    private fun actionDragEnded() {
        fromPosition = -1
        toPosition = -1
        notifyDataSetChanged()
    }

    private fun dragAndDropToMoveCanvas(origin: Int, destination: Int) {
        try {
            val oPosition: Int = origin
            val dPosition: Int = destination
            // Missing or identical positions only refresh the grid.
            if (oPosition == -1 || dPosition == -1 || oPosition == dPosition) {
                notifyDataSetChanged()
                return
            }
            val oldPersistable = listOfPersistable?.get(oPosition)
            val newPersistable = listOfPersistable?.get(dPosition)
            // The condition reads as (demo uuid set and target is the demo) or source is not a
            // CanvasModel. Either case only logs. Otherwise CanvasListActivity merges the source
            // canvas with the target.
            if (demoProjectUuid != null && demoProjectUuid == newPersistable?.uuid ||
                oldPersistable !is CanvasModel
            ) {
                Logger.i(
                    TAG, "dragAndDropToMoveCanvas: " +
                            "drag and drop is not possible for project"
                )
            } else {
                (context as CanvasListActivity).merge(
                    this.context,
                    oldPersistable,
                    newPersistable
                )
            }
        } catch (ex: Exception) {
            // Any exception here, including a host that is not CanvasListActivity or a stale
            // index, is logged at info level and the drop is dropped.
            Logger.i(TAG, ex.message)
        }
    }

    private fun refreshProjectCount(
        projectUUID: String,
        canvasItemViewHolder: CanvasItemViewHolder
    ) {
        try {
            // get() yields null for a failed lookup, so a missing project leaves the count view as
            // it was. The count is the size of canvasReferencesIds after addCanvasReferences runs.
            projectRepository.getLocalProject(projectUUID).get()?.run {
                addCanvasReferences()
                with(canvasItemViewHolder.binding.projectLayout) {
                    canvasCount.visibility = View.VISIBLE
                    canvasCount.text = "${this@run.canvasReferencesIds.size}"
                }
            }
        } catch (e: RuntimeException) {
            Log.e(TAG, "unable to get the file ", e)
            e.printStackTrace()
        }
    }

    /**
     * In CanvasListActivity this shows an indefinite move popup whose shown and dismissed
     * callbacks toggle move mode. The callback is added right after show() and receives the shown
     * event. In ProjectListActivity it instead opens CanvasListActivity with the canvas uuid, view
     * = true and this adapter's projectUUID.
     */
    private fun displayMoveCanvasPopUp(persistable: Persistable) {
        if (context is CanvasListActivity) {
            dismissDialog()
            moveCanvasView =
                MoveCanvasView.make(coordinatorLayout, BaseTransientBottomBar.LENGTH_INDEFINITE)
            moveCanvasView?.apply {
                setDetails(persistable)
                setAction(persistable, null, null, false, projectRepository)
                show()
                addCallback(object :
                    BaseTransientBottomBar.BaseCallback<MoveCanvasView>() {
                    override fun onDismissed(transientBottomBar: MoveCanvasView?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        onMoveCanvasPopUpDismissed()
                    }

                    override fun onShown(transientBottomBar: MoveCanvasView?) {
                        super.onShown(transientBottomBar)
                        onMoveCanvasPopUpShown(persistable)
                    }
                })
            }
        }
        if (context is ProjectListActivity) {
            val intent = Intent(context, CanvasListActivity::class.java).apply {
                putExtra("canvas_uuid", persistable.uuid)
                putExtra("view", true)
                putExtra("projectId", projectUUID)
            }
            (context as ProjectListActivity).startActivity(intent)
        }
    }

    /**
     * Leaving move mode clears both flags, rebinds so tiles regain alpha and listeners, and shows
     * the host toolbar again.
     */
    private fun onMoveCanvasPopUpDismissed() {
        viewMoveCanvasShown = false
        disableBackgroundElements = false
        notifyDataSetChanged()
        if (context is CanvasListActivity) {
            (context as CanvasListActivity).updateToolbarElementsVisibility(true)
        }
    }

    /**
     * Entering move mode records the moving canvas, dims the grid through a rebind and hides the
     * host toolbar elements.
     */
    private fun onMoveCanvasPopUpShown(
        clickedItem: Persistable
    ) {
        viewMoveCanvasShown = true
        this.movingCanvasUUID = clickedItem.uuid
        disableBackgroundElements = true
        notifyDataSetChanged()
        if (context is CanvasListActivity) {
            (context as CanvasListActivity).updateToolbarElementsVisibility(false)
        }
    }

    /**
     * Only sets the flag. The change shows on the next bind.
     */
    fun disableTouch(disableTouch: Boolean) {
        disableBackgroundElements = disableTouch
    }

    fun setDemoProjectUuid(demoProjectUuid: String?) {
        this.demoProjectUuid = demoProjectUuid
    }

    /**
     * Closes whichever of the bottom sheet or popover exists and is showing. Both can be null.
     */
    private fun dismissDialog() {
        mBottomListDialog?.run { if (isShowing) dismiss() }
        popupWindow?.run { if (this.isShowing) this.dismiss() }
    }

    /**
     * When the tablet popover closes, the dimming overlay is removed and the anchor icon's tint
     * goes back to black. The anchor must be an ImageView.
     */
    private fun setOnDismissListener(it: View) {
        popupWindow?.setOnDismissListener {
            coordinatorLayout.foreground = null
            (it as ImageView).setColorFilter(
                ContextCompat.getColor(
                    Measr.getContext(),
                    R.color.black
                )
            )
        }
    }

    /**
     * Logged-in users count as pro when their subscription is a pro-cloud variant or the pro
     * export purchase flag is set. Logged-out users depend only on that flag. Example: a logged-in
     * free account with the purchase flag returns true.
     */
    fun isProAccount(): Boolean {
        return when {
            authRepository.isUserLoggedIn() -> {
                with(appPrefs) {
                    (SubscriptionType.from(subscriptionType).isFreeAccount && prefs.isProExportPurchaseSku) ||
                            SubscriptionType.from(subscriptionType).isProCloudVariant || prefs.isProExportPurchaseSku
                }
            }
            else -> {
                prefs.isProExportPurchaseSku
            }
        }
    }

    fun setNewProjectListener(newProjectListener: NewProjectQueryChangedListener?) {
        this.newProjectListener = newProjectListener
    }

    /**
     * Changes the row count through getItemCount and rebinds.
     */
    fun showAddMoreTile(show: Boolean) {
        this.showAddMoreTile = show
        notifyDataSetChanged()
    }

    /**
     * Add tile for the project-style row. It updates the ProjectListActivity message with the list
     * size, which counts the null tile, and a tap increments the canvas count before calling
     * newProjectListener. Nothing is set up for an empty or null list.
     */
    private fun initHolderViewsForNonPersistable(binding: ProjectCanvasRowBinding) {
        val list = listOfPersistable
        if (list != null && list.isNotEmpty()) {
            (context as ProjectListActivity).updateMessage(list.size)
            binding.workspaceLayout.root.visibility = View.GONE
            binding.newworkspaceLayout.visibility = View.VISIBLE
            binding.projectCardView.foreground =
                ContextCompat.getDrawable(context, R.drawable.dotted_shape)
            binding.projectCardView.setOnClickListener {
                appPrefs.setCanvasCount(appPrefs.canvasCount + 1)
                newProjectListener?.createNewCanvasElement()
            }

            if (isCanvasMoved) {
                isCanvasMoved(binding)
            } else {
                binding.projectCardView.alpha = 1f
            }
        }
    }

    private fun initHolderListeners(
        binding: ProjectCanvasRowBinding,
        position: Int,
        persistable: Persistable

    ) {
        // Re-reads the entry on tap. Projects open through ToProjectListActivity, canvases that
        // are not read-only open through ToSketchActivity, and values come from the bind-time
        // persistable.
        binding.projectCardView.setOnClickListener {
            val item = listOfPersistable?.get(position)
            item?.run {
                when (item) {
                    is ProjectModel -> ToProjectListActivity(
                        persistable.name,
                        persistable.uuid,
                        persistable.imageFilename
                    ).goTo(it.context as AppCompatActivity)
                    is CanvasModel -> if (!item.isReadOnly) {
                        ToSketchActivity(
                            persistable.name,
                            persistable.uuid,
                            getProjectId(persistable)
                        ).goTo(it.context as AppCompatActivity)
                    }
                }
            }
        }

        // Only canvases open the action sheet. On tablets the host first gets the row's bottom
        // edge, and the sheet is posted to the main looper 300 ms after the tap.
        binding.workspaceLayout.workspaceCanvasIvMore.setOnClickListener {
            val item = listOfPersistable?.get(position) ?: return@setOnClickListener
            if (item is CanvasModel) {

                if (DeviceUtils.isTabletDevice(context)) {
                    (context as ProjectListActivity).updatePos(binding.root.bottom)
                }

                Handler(Looper.getMainLooper()).postDelayed({ showDialog(item, position, it) }, 300)
            }

        }
    }

    /**
     * Shows the workspace layout with name, date and default border. The cloud icon is visible
     * only when logged in.
     */
    private fun initHolderViewsForPersistable(
        binding: ProjectCanvasRowBinding,
        persistable: Persistable
    ) {
        ViewUtils.setMultiLineTextWithEllipsizeEnd(binding.workspaceLayout.canvasWorkspaceName,persistable.name)
        val refinedDate = DateUtils.getRefinedDate(context, persistable.modifiedDate)
        binding.workspaceLayout.workspaceCloudIcon.visibility = if (authRepository.isUserLoggedIn()) View.VISIBLE else View.GONE
        binding.workspaceLayout.canvasWorkspaceDate.text = refinedDate
        binding.workspaceLayout.root.visibility = View.VISIBLE
        binding.newworkspaceLayout.visibility = View.GONE
        binding.projectCardView.foreground =
            ContextCompat.getDrawable(context, R.drawable.home_tile_border)

    }

    private fun initWorkspaceCanvasImage(
        binding: ProjectCanvasRowBinding,
        persistable: Persistable
    ) {
        // A null or empty image name gets the sample placeholder. Any other name is loaded from
        // storage.
        if (persistable.imageFilename == null || persistable.imageFilename == "") {
            binding.workspaceLayout.workspaceCanvasImage.setImageResource(R.drawable.sample_project_img)
        } else {
            BitmapUtils.loadIntoImageView(
                persistable.imageFilename,
                binding.workspaceLayout.workspaceCanvasImage
            )
        }
    }

    /**
     * Unlike the canvas-list binding, the hidden-icon branch here uses isProAccount: logged in and
     * not pro, or pro export, gives a transparent image. Read-only still wins first with a blue
     * lock, and the entry must be a CanvasModel.
     */
    private fun initWorkspaceCloudIcon(binding: ProjectCanvasRowBinding, persistable: Persistable) {
        //Show workspace/canvas cloud status image
        val canvasModel = (persistable as CanvasModel)
        val cloudImage = when {

            canvasModel.isReadOnly -> R.drawable.ic_blue_lock

            (authRepository.isUserLoggedIn()
                    && !isProAccount()) || prefs.isProExport -> {
                android.R.color.transparent
            }

            else -> {
                getCloudStatusImageResourceId(canvasSyncStatuses, canvasModel.uuid, context, false)
            }

        }
        binding.workspaceLayout.workspaceCloudIcon.setImageResource(cloudImage)


        // Only read-only workspaces get a tappable lock that reports type "workspace".
        if (canvasModel.isReadOnly) {
            binding.workspaceLayout.workspaceCloudIcon.setOnClickListener {
                dialogListener.showDialogLockAction(
                    "workspace",
                    canvasModel.uuid
                )
            }
        }

    }

    fun getCloudStatusImageResourceId(
        canvasSyncStatus: Set<CanvasSyncStatus>?,
        uuid: String,
        context: Context,
        isProject: Boolean
    ): Int {
        // The first status with a matching uuid wins. With no match or a null set, the status is
        // SYNCING when the device is online and WARNING when offline. Example: an unknown uuid
        // offline with isProject false maps to the workspace warning icon.
        val canvasSyncStatusType = canvasSyncStatus?.filter {
            it.uuid == uuid
        }?.firstOrNull()?.canvasSyncStatusType ?: run {
            if (DeviceUtils.isDeviceConnectedToInternet(context)) {
                CanvasSyncStatusType.SYNCING
            } else {
                CanvasSyncStatusType.WARNING
            }
        }
        return if (isProject) {
            getProjectCloudStatusResourceId(canvasSyncStatusType)
        } else {
            getCanvasCloudStatusResourceId(canvasSyncStatusType)
        }
    }

    /**
     * Maps a status to the project icon. Statuses not listed fall back to the workspace syncing
     * icon.
     */
    private fun getProjectCloudStatusResourceId(canvasSyncStatusType: CanvasSyncStatusType) =
        when (canvasSyncStatusType) {
            CanvasSyncStatusType.ERROR -> R.drawable.ic_project_error
            CanvasSyncStatusType.SYNCED -> R.drawable.ic_project_synched
            CanvasSyncStatusType.SYNCING -> R.drawable.ic_project_synching
            CanvasSyncStatusType.WARNING -> R.drawable.ic_project_warning
            CanvasSyncStatusType.LOCKED -> R.drawable.ic_project_locked
            else -> R.drawable.ic_workspace_syncing
        }

    /**
     * Canvas equivalent of the project mapping, with the same fallback to the syncing icon.
     */
    private fun getCanvasCloudStatusResourceId(canvasSyncStatusType: CanvasSyncStatusType) =
        when (canvasSyncStatusType) {
            CanvasSyncStatusType.ERROR -> R.drawable.ic_workspace_error
            CanvasSyncStatusType.SYNCED -> R.drawable.ic_workspace_synced
            CanvasSyncStatusType.SYNCING -> R.drawable.ic_workspace_syncing
            CanvasSyncStatusType.WARNING -> R.drawable.ic_workspace_warning
            CanvasSyncStatusType.LOCKED -> R.drawable.ic_workspace_locked
            else -> R.drawable.ic_workspace_syncing
        }

    /**
     * Disables a project-style row during a canvas move by removing its tap and more-button
     * listeners and dimming it.
     */
    private fun isCanvasMoved(binding: ProjectCanvasRowBinding) {
        binding.projectCardView.setOnClickListener(null)
        binding.workspaceLayout.workspaceCanvasIvMore.setOnClickListener(null)
        binding.projectCardView.alpha = 0.3f
    }

    /**
     * Only sets the flag that project-style binding reads. Callers must rebind for it to show.
     */
    fun isCanvasMoving(canvasMoving: Boolean) {
        isCanvasMoved = canvasMoving
    }

    /**
     * Reads from the currently shown list, which may be filtered. It returns null for the add tile
     * or a null list and throws for an out-of-range position.
     */
    fun getItem(position: Int): Persistable? {
        return listOfPersistable?.get(position)
    }

    private fun initDialogForTablet(
        dialogBinding: BottomsheetDialogBinding,
        it: View
    ) {
        popupWindow = DialogUtils.getPopoverDialog(context)
        popupWindow?.contentView = dialogBinding.root
        dialogBinding.root.measure(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        coordinatorLayout.foreground =
            ContextCompat.getDrawable(
                context,
                R.color.colorOverlay
            )
        // Right-aligns the popover with its anchor. Example: a 48 px anchor and a 300 px wide
        // sheet give an offset of -252.
        val xOffset = it.width - dialogBinding.root.measuredWidth
        popupWindow?.showAsDropDown(
            it,
            xOffset,
            0
        )
        (it as ImageView).setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        setOnDismissListener(it)
    }

    /**
     * Renames the entry at adopterPos in place, lets the host refresh (CanvasListActivity scrolls
     * to it and refreshes, ProjectListActivity rebuilds its element model) and then rebinds. A
     * null list skips all of it.
     */
    override fun updateOnEditName(model: DataItem, editedName: String, adopterPos: Int) {

        listOfPersistable?.run {
            this[adopterPos]?.apply {
                name = editedName
            }
            if (context is CanvasListActivity) {
                (context as CanvasListActivity).scrollToUpdatedPosition(this[adopterPos])
                (context as CanvasListActivity).refreshAdapter()
            }

            if (context is ProjectListActivity) {
                (context as ProjectListActivity).prepareCanvasElementModel()
            }

            notifyDataSetChanged()
        }
    }

    /**
     * Loads the project named by fileName together with its canvas references and saves it back
     * without subProjectUUID. Nothing happens when the lookup fails.
     */
    fun updateReferenceID(fileName: String, subProjectUUID:String) {
        projectRepository.getLocalProjectWithCanvasReferences(fileName).get()?.run {
            updateFileCredentials(this,subProjectUUID)
        }
    }


    /**
     * Removes every occurrence of subProjectUUID from the project's canvasReferencesIds, which
     * must not be null. It then rebuilds and saves a ProjectModel with the same fields, marked
     * offline-only unless the pro-cloud flag is set.
     */
    private fun updateFileCredentials(projectModel: ProjectModel, subProjectUUID:String) {
        val list  = projectModel.canvasReferencesIds!!
        // Iterate over a snapshot so removing from the list is safe
        list.toTypedArray().forEach {
            if(it == subProjectUUID){
                list.remove(it)
            }
        }
        // Parsing and reformatting gives the canonical lowercase UUID text. A uuid that is not
        // valid UUID text throws IllegalArgumentException.
        val uuid = UUID.fromString(projectModel.uuid).toString()
        val isOfflineOnly = !prefs.isProCloud
        val projectModel = ProjectModel(
            projectModel.name, projectModel.createdDate, projectModel.modifiedDate,
            projectModel.imageFilename, uuid, list, projectModel.projectCustomerModel, isOfflineOnly)
        // The remaining ids are also registered as canvas references on the new model before it is
        // saved.
        projectModel.addReference(MMModelType.CANVAS, list)

        projectRepository.saveLocalProject(projectModel)
    }

    /**
     * Projects resolve to this adapter's projectUUID. Canvases resolve to the internal project's
     * uuid when projectUUID names the home workspace and that uuid exists, and otherwise to
     * projectUUID. Anything else gives "". Example: a null projectUUID gives null for a canvas.
     */
    private fun getProjectId(persistable: Persistable): String? {
        var isInternalProject = false
        if(projectUUID != null){
            isInternalProject = if (projectRepository.getLocalProject(projectUUID).get()?.isHomeWorkspace() == true) {
                true
            } else {
                false
            }
        }

        val projectId = when (persistable) {
            is ProjectModel -> {
                projectUUID
            }
            is CanvasModel -> {
                if(projectRepository.getInternalProject().get()?.uuid != null && isInternalProject)
                    projectRepository.getInternalProject().get()?.uuid
                else
                    projectUUID
            }
            else -> {
                ""
            }
        }
        return projectId
    }

    /**
     * Holder for the canvas-list row, which contains both the project and workspace layouts plus
     * the add tile.
     */
    inner class CanvasItemViewHolder(val binding: ListCanvasRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holder for the project-style row used by onBindViewHolderForProject.
     */
    inner class ProjectItemViewHolder(val binding: ProjectCanvasRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * createNewCanvasElement is called from the add tile in canvas-list rows. onSearchQueryResult
     * gets true when a published filter result is empty.
     */
    interface NewCanvasListener {
        fun createNewCanvasElement()
        fun onSearchQueryResult(isEmpty: Boolean)
    }

    /**
     * Called when the add tile in a project-style row is tapped.
     */
    interface NewProjectQueryChangedListener {
        fun createNewCanvasElement()
    }

    /**
     * Called when a read-only lock icon is tapped, with type "project" or "workspace" and the item
     * uuid.
     */
    interface DialogListener {
        fun showDialogLockAction(type: String, uuid: String)
    }

}
