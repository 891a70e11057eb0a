package com.bosch.ptmt.measron.data.business;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.bosch.ptmt.measron.data.DataInspector;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.iap.PurchaseInfo;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.ui.base.BaseViewModel;
import com.bosch.ptmt.measron.ui.user.account.SessionManager;

/**
 * Decides whether a read-only item may become an editable item on the device, which it may when
 * it is stored there, and hands the answer to {@link #callback}. A screen's request comes through
 * {@link #launcher}, the session's through {@link #executor}.
 */
public class ConvertAction {

    public interface Launcher {
        void launch(ConvertRequest request);
    }

    public interface Executor {
        void execute(ConvertRequest request);
    }

    public Consumer<Boolean> callback;
    public final Launcher launcher = this::decide;
    public final Executor executor = this::decide;

    private final DataInspector inspector;

    /** For the requests of a screen ({@code host}, with its view model). */
    public ConvertAction(AppCompatActivity host, BaseViewModel viewModel, PurchaseInfo purchaseInfo, DataInspector inspector) {
        this.inspector = inspector;
    }

    /** For the requests of the session, on the projects of {@code repository}. */
    public ConvertAction(SessionManager session, ProjectRepository repository, PurchaseInfo purchaseInfo, DataInspector inspector) {
        this.inspector = inspector;
    }

    private void decide(ConvertRequest request) {
        if (inspector != null) {
            inspector.inspect("ConvertAction", request);
        }
        boolean stored = request.canvasUUID != null
                ? CanvasModel.getCanvasModel(request.canvasUUID) != null
                : ProjectModel.getProjectModel(request.projectUUID) != null;
        if (callback != null) {
            callback.accept(stored);
        }
    }
}
