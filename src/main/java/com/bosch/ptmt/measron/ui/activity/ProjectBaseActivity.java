/*
 * Backs the project and canvas list screens with shared state and actions. These are a common item
 * list handed to both list adapters, a single undo bar for deletions, and helpers that save
 * preferences and open legal documents. A delete first waits on the undo bar in pendingDeletion.
 * It is made final when the bar times out, is swiped or is replaced, when another delete starts,
 * or when the screen pauses. Cloud sync completion comes in through the observed global event
 * flow. Several IHomeAdapter callbacks check the runtime subclass and only act for
 * ProjectListActivity or CanvasListActivity.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import androidx.lifecycle.FlowLiveDataConversions;

import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncCompletedEvent;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.measron.data.error.SyncError;
import com.bosch.ptmt.measron.milestone.data.defaultScreen.MilestoneDefaultScreenData;
import com.bosch.ptmt.measron.milestone.data.defaultScreen.MilestoneScreenType;
import com.bosch.ptmt.measron.milestone.ui.defaultScreen.MilestoneScreenDialog;
import com.bosch.ptmt.measron.data.business.CanvasBusiness;
import com.bosch.ptmt.measron.data.business.ProjectBusiness;
import com.bosch.ptmt.measron.data.providers.IHomeAdapter;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.ui.CanvasListActivity;
import com.bosch.ptmt.measron.ui.LegalDocumentsActivity;
import com.bosch.ptmt.measron.ui.projectList.ProjectListActivity;
import com.bosch.ptmt.na.measrOn.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import com.bosch.ptmt.measron.ui.overview.BasePersistableItem;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import com.bosch.ptmt.measron.utils.AppUtils;
import com.bosch.ptmt.measron.utils.CustomSnackBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Base Activity class for the project and canvas lists. It registers itself on the event bus
 * while started, so subclasses can listen for the subscribed events.
 */
public abstract class ProjectBaseActivity extends AbstractBaseActivity implements ConfirmDialog.Callback, ActionHelper.Callback,IHomeAdapter {
    /**
     * Anchor for the demo-restriction message; onCreate here does not assign it, so a subclass
     * must set it before showDemoRestrictedMessage is called.
     */
    public CoordinatorLayout rootLayout;

    /**
     * The current delete-undo bar; commitPendingDelete uses it to tell whether a deletion is still
     * waiting.
     */
    public CustomSnackBar snackBar;

    /**
     * Built in onCreate over the same items list as listAdapter, so both show the same contents.
     */
    public WorkspaceAdapter workspaceAdapter;
    public static final int DEFAULT_FLAG = 0;

    public Toolbar toolbar;
    public String lastName;

    @Inject
    GlobalEventTracker globalEventTracker;

    /**
     * Deletes by canvas UUID with no project UUID and both flags false, then refreshes the list
     * through updateHomeAdapterOnDelete.
     */
    public void deleteCanvas(Persistable selectedItem) {
        BasePersistableItem.deleteProjectAndCanvas(null, selectedItem.getUUID(), false, false, new ProjectRepository(this));
        updateHomeAdapterOnDelete();
    }

    /**
     * Item hidden behind the undo bar but not yet deleted; showDeleteUndoBar commits any earlier
     * one first, so at most one waits at a time.
     */
    public Persistable pendingDeletion;
    /**
     * Chooses the delete path by runtime type; a null item or any other type matches neither check
     * and is ignored.
     */
    private void deletePersistable(Persistable selectedItem) {
        if (selectedItem instanceof CanvasModel) {
            deleteCanvas(selectedItem);
        }

        if (selectedItem instanceof ProjectModel) {
            // Deletes by project UUID with the first flag true, where deleteCanvas passes it
            // false.
            BasePersistableItem.deleteProjectAndCanvas(selectedItem.getUUID(), null, true, false, new ProjectRepository(this));
            updateHomeAdapterOnDelete();
        }
    }

    public ActionHelper actionHelper;

    public CoordinatorLayout coordinatorLayout;

    public ListAdapter listAdapter;
    /**
     * Shared and final so every adapter keeps seeing the same list when its contents change.
     */
    public final List<Persistable> items = new ArrayList<>();
    /**
     * Created with the activity, so its messages run on the main thread; onDestroy drops anything
     * still queued.
     */
    public Handler handler = new Handler();

    /**
     * Oldest modified date first; a null date on the left item throws NullPointerException.
     */
    public static class ModifiedDateAscComparator implements Comparator<Persistable> {
        public int compare(final Persistable lhs, final Persistable rhs) {
            return lhs.getModifiedDate().compareTo(rhs.getModifiedDate());
        }
    }

    /**
     * Newest first, done by swapping the operands rather than negating the result.
     */
    public static class ModifiedDateDescComparator implements Comparator<Persistable> {
        public int compare(final Persistable lhs, final Persistable rhs) {
            return rhs.getModifiedDate().compareTo(lhs.getModifiedDate());
        }
    }

    /**
     * Natural order of getName(); a null name on the left item throws NullPointerException.
     */
    public static class NameAscComparator implements Comparator<Persistable> {
        public int compare(final Persistable lhs, final Persistable rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    /**
     * Reverse name order, again by swapping the operands.
     */
    public static class NameDescComparator implements Comparator<Persistable> {
        public int compare(final Persistable lhs, final Persistable rhs) {
            return rhs.getName().compareTo(lhs.getName());
        }
    }

    /**
     * Only acts when a snackbar has been shown and it is still shown. Clearing pendingDeletion
     * afterwards means a second call deletes nothing, since deletePersistable ignores null.
     */
    public void commitPendingDelete() {
        if (snackBar != null && snackBar.isShown()) {
            deletePersistable(pendingDeletion);
            pendingDeletion = null;
            snackBar.dismiss();
        }
    }

    /**
     * Each call returns a new instance that is given only this activity as context.
     */
    public final ProjectBusiness createProjectBusiness() {
        return new ProjectBusiness(this, null, null, null, null);
    }

    /**
     * Like createProjectBusiness: a new instance with only the context set.
     */
    public final CanvasBusiness createCanvasBusiness() {
        return new CanvasBusiness(this, null, null, null, null);
    }

    @Override
    public void updateProjectWorkspaces() {
        // Only the project list rebuilds its workspace data; on other subclasses this does
        // nothing.
        if (this instanceof ProjectListActivity) {
            final ProjectListActivity projectListActivity = (ProjectListActivity) this;
            projectListActivity.prepareCanvasElementModel();
        }
    }

    @Override
    public void updateHomeAdapterOnMove() {
    }

    /**
     * Only canvas lists redraw here; the work is posted with runOnUiThread, so callers may be on
     * any thread.
     */
    @Override
    public void refreshAdapter() {
        if (this instanceof CanvasListActivity) {
            final CanvasListActivity canvasListActivity = (CanvasListActivity) this;
            runOnUiThread(new InvalidateRunnable(canvasListActivity));
        }
    }

    @Override
    public void updateHomeAdapterOnMerge(Persistable selectedItem) {
        // Forwards to the canvas list; on other subclasses the merge causes no update here.
        if (this instanceof CanvasListActivity) {
            final CanvasListActivity canvasListActivity = (CanvasListActivity) this;
            canvasListActivity.updateHomeAdapterOnMerge(selectedItem);
        }
    }

    @Override
    public void updateHomeAdapterOnDelete() {
        // A delete updates the list the same way as a refresh, so project lists get no redraw from
        // this path.
        refreshAdapter();
    }

    @Override
    public void onRefreshComplete() {
    }

    /**
     * Uses the same request code 787 as openDataPrivacyDocument, so the result is told apart only
     * by what the opened screen returns.
     */
    public void openTermsDocument() {
        Intent intent = new Intent(this, LegalDocumentsActivity.class);
        intent.putExtra("legalDocumentType", "terms");
        intent.putExtra("FROM_WELCOME_TO_CLOUD", true);
        startActivityForResult(intent, 787);
    }

    public void openDataPrivacyDocument() {
        Intent intent = new Intent(this, LegalDocumentsActivity.class);
        intent.putExtra("legalDocumentType", "dataPrivacy");
        intent.putExtra("FROM_WELCOME_TO_CLOUD", true);
        startActivityForResult(intent, 787);
    }

    /**
     * Writes to its own "PREF_LOGIN_MESSAGE" file, not "MY_DATA"; apply() saves in the background,
     * and a null flag throws when it is unboxed.
     */
    public void saveLoginMessageFlag(Boolean flag) {
        SharedPreferences pref = getSharedPreferences("PREF_LOGIN_MESSAGE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("PREF_SHOW_MESSAGE", flag);
        editor.apply();
    }

    public void showDemoRestrictedMessage() {
        // A local bar that shadows the snackBar field, so this message never disturbs the
        // pending-delete checks.
        CustomSnackBar snackBar = CustomSnackBar.make(rootLayout, BaseTransientBottomBar.LENGTH_SHORT);
        snackBar.setBackgroundColor(ContextCompat.getColor(this, R.color.snack_bar_background));
        String message = getString(R.string.demo_project_restricted_action_message);
        snackBar.setText(message);
        snackBar.setTextSize(15);
        snackBar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackBar.show();
    }

    public void saveBooleanPreference(String key, Boolean flag) {
        // "MY_DATA" is the same file StorageSelectionActivity reads "Storage_Capacity" from.
        SharedPreferences pref = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    public void saveStringPreference(String key, String flag) {
        SharedPreferences pref = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, flag);
        editor.apply();
    }

    public void showDeleteUndoBar(final CoordinatorLayout coordinatorLayout, final Persistable item, int menuPosition, String object, String name
    ) {
        // Makes the earlier pending item final before replacing it. The old bar's callback then
        // sees a different pendingDeletion and does not delete again.
        commitPendingDelete();

        pendingDeletion = item;

            // Shown for 5000 ms; the undo action gets the item and its menu position so it can be
            // put back.
            snackBar = CustomSnackBar.make(coordinatorLayout, 5000);
            snackBar.setBackgroundColor(getResources().getColor(R.color.snack_bar_background));
            snackBar.setText(getString(R.string.x_deleted, name));
            snackBar.setTextSize(15);
            snackBar.setTextColor(getResources().getColor(R.color.white));
            snackBar.setMaxLines(2);
            snackBar.setAction(getString(R.string.undo), getResources().getColor(R.color.white),
                    new UndoClickListener(this, item, menuPosition));

            // The item is only deleted for good once the bar goes away without an undo.
            snackBar.addCallback(new BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {
                @Override
                public void onDismissed(CustomSnackBar transientBottomBar, int event) {

                    // Undo and manual dismissal are not handled. Undo means no delete, and
                    // commitPendingDelete has already deleted and cleared the item before it
                    // dismisses the bar manually.
                    switch (event) {
                        case BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT:
                        case BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE:
                        case BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE:
                            // The identity check stops a second delete once the item was
                            // committed, undone or replaced by a newer pending item.
                            if (pendingDeletion == item) {
                                deletePersistable(item);
                                pendingDeletion = null;
                            }
                            break;
                    }
                }
            });
            snackBar.show();
        }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_project);
        AppUtils.applyTheme(this);
        getSharedPreferences("MY_DATA", Context.MODE_PRIVATE);
        coordinatorLayout = findViewById(R.id.project_base_coordinator_layout);
        // Both adapters get the same items list and coordinator layout; the trailing arguments are
        // passed as null.
        listAdapter = new ListAdapter(
                items, this,
                coordinatorLayout, null, null, null, null);

        workspaceAdapter = new WorkspaceAdapter(items, this, coordinatorLayout, null);
        // The helper posts through this activity's handler and calls back into it; onDestroy
        // clears the callback.
        actionHelper = new ActionHelper(handler);
        actionHelper.callback = this;
        // Observation is tied to this activity's lifecycle. Only the SyncCompletedEvent singleton,
        // compared by identity, triggers the hook, always with a null error.
        FlowLiveDataConversions.asLiveData(globalEventTracker.getEvents()).observe(this, event -> {
            if (event == SyncCompletedEvent.INSTANCE) {
                onSynchronizationComplete(null);
            }
        });
    }

    /** Told when a sync with the cloud is done, with its error if the screen was given one. */
    protected void onSynchronizationComplete(SyncError error) {
    }

    /**
     * Shows a milestone notice once (a notice of that type already shown stays); the listener is
     * told of its actions.
     */
    public void showMilestoneScreen(MilestoneDefaultScreenData data, MilestoneScreenType type,
                                    MilestoneScreenDialog.MilestoneCTAListener listener) {
        // The dialog tag is the enum name, so each milestone type is shown at most once while its
        // fragment exists.
        if (getSupportFragmentManager().findFragmentByTag(type.name()) == null) {
            MilestoneScreenDialog dialog = MilestoneScreenDialog.newInstance(data);
            dialog.setListener(listener);
            dialog.show(getSupportFragmentManager(), type.name());
        }
    }

    /** The new-feature notice, whose listener the screen attaches when it resumes. */
    public void showMilestoneNewFeatureScreen(MilestoneDefaultScreenData data) {
        showMilestoneScreen(data, MilestoneScreenType.CLOUD_FEATURE_INTRO, null);
    }

    /** A notice kept across a restart of the screen is given the screen's listener again. */
    public void reAttachMilestoneCtaListener(MilestoneScreenType type, MilestoneScreenDialog.MilestoneCTAListener listener) {
        MilestoneScreenDialog dialog = (MilestoneScreenDialog) getSupportFragmentManager().findFragmentByTag(type.name());
        if (dialog != null) {
            dialog.setListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued callback and message, so nothing posted runs on a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (actionHelper != null) {
            actionHelper.callback = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen makes a waiting deletion final instead of relying on the bar's
        // timeout.
        commitPendingDelete();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the call in onStop on the same EventBus.getDefault() instance; the base class
        // may have registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The confirm dialog's dismissal needs no handling here.
     */
    @Override
    public void onDismissed() {
    }
}
