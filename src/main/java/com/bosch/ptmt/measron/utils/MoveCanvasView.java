package com.bosch.ptmt.measron.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.ui.listeners.CanvasMoveListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;

/**
 * The bar shown while a canvas is being moved: it names the canvas and, once the screen shows the
 * project it goes to, moves it there from its project (the home workspace when none is given).
 */
public class MoveCanvasView extends BaseTransientBottomBar<MoveCanvasView> {

    private CanvasMoveListener dragListener;
    private CanvasMoveListener movedListener;

    private MoveCanvasView(@NonNull ViewGroup parent, @NonNull View content) {
        super(parent, content, new ContentViewCallback() {
            @Override
            public void animateContentIn(int delay, int duration) {
            }

            @Override
            public void animateContentOut(int delay, int duration) {
            }
        });
        addCallback(new BaseCallback<MoveCanvasView>() {
            @Override
            public void onShown(MoveCanvasView bar) {
                if (dragListener != null) {
                    dragListener.disableDragListener(true);
                }
            }

            @Override
            public void onDismissed(MoveCanvasView bar, int event) {
                if (dragListener != null) {
                    dragListener.disableDragListener(false);
                }
            }
        });
    }

    /** A bar on {@code view}, shown for {@code duration} (a LENGTH_ value). */
    public static MoveCanvasView make(@NonNull CoordinatorLayout view, int duration) {
        View content = LayoutInflater.from(view.getContext()).inflate(R.layout.view_move_canvas, view, false);
        MoveCanvasView moveCanvasView = new MoveCanvasView(view, content);
        moveCanvasView.setDuration(duration);
        return moveCanvasView;
    }

    /** Names the canvas being moved. */
    public void setDetails(Persistable persistable) {
        TextView name = getView().findViewById(R.id.move_canvas_name);
        name.setText(persistable.getName());
    }

    /**
     * Without a target project the action only ends the move. With one, the canvas leaves the
     * project {@code projectId} (the home workspace when null) for the target, and the moved
     * listener is told ({@code fromProjectList}: it came from a project's list).
     */
    public void setAction(Persistable persistable, ProjectModel targetProject, String projectId,
                          boolean fromProjectList, ProjectRepository projectRepository) {
        TextView action = getView().findViewById(R.id.move_canvas_action);
        action.setText(targetProject == null ? R.string.cancel : R.string.move_here);
        action.setOnClickListener(v -> {
            if (targetProject != null) {
                ProjectModel source = projectId != null
                        ? projectRepository.getLocalProjectWithCanvasReferences(projectId).component1()
                        : projectRepository.getInternalProject().component1();
                if (source != null && !source.getUUID().equals(targetProject.getUUID())) {
                    source.removeCanvasReferenceFromProject(persistable.getUUID());
                    projectRepository.saveLocalProject(source);
                }
                targetProject.addCanvasReferenceToProject(persistable.getUUID());
                projectRepository.saveLocalProject(targetProject);
                if (movedListener != null) {
                    movedListener.onCanvasMoved(persistable, projectId, fromProjectList);
                }
            }
            dismiss();
        });
    }

    /** Told while the bar shows that dragging in the list is off. */
    public void disableDragListener(CanvasMoveListener listener) {
        this.dragListener = listener;
    }

    public void onCanvasMovedListener(CanvasMoveListener listener) {
        this.movedListener = listener;
    }
}
