/*
 * Exercises the device-side project store under Robolectric, with a fresh repository built over
 * the test application's context before each test. Tests create projects through the project
 * helper, which also saves them. They then read the projects back, move them to the trash and
 * back, delete them with their canvas files, or rename them through the rename action. setUp must
 * run first, because the helper and every test use its repository and context. The last test
 * checks the name validator alone, without the repository.
 */
package com.bosch.ptmt.measron.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.functionality.home.project.UpdateLocalProjectNameAction;
import com.bosch.ptmt.measron.model.DeleteReason;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.ui.base.RenameActionInput;
import com.bosch.ptmt.measron.utils.TextValidationUtils;
import com.github.michaelbull.result.Err;
import com.github.michaelbull.result.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * The Robolectric runner supplies an Android application, so the repository can reach a files
 * directory and preferences without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectRepositoryTest {

    private Context context;
    private ProjectRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        repository = new ProjectRepository(context);
    }

    /**
     * Builds and saves in one step. The returned object is the one that was saved, so a caller
     * that changes it must save again before storage sees the change. The first test expects the
     * two canvas references and the last argument to load back as the canvas list and
     * offline-only.
     */
    private ProjectModel project(String uuid, String name) {
        ProjectModel model = new ProjectModel(name, "2024-01-01T10:00:00Z", "2024-01-01T10:00:00Z", "",
                uuid, Arrays.asList("c1", "c2"), null, true);
        repository.saveLocalProject(model);
        return model;
    }

    @Test
    public void savedProjectLoadsBackWithItsCanvases() {
        project("p1", "Kitchen");
        // component1 yields the success value of the Result, or null when there is none, so the
        // missing-id check below passes whether an unknown id gives an error or an empty success.
        ProjectModel loaded = repository.getLocalProject("p1").component1();
        assertEquals("Kitchen", loaded.getName());
        assertEquals(Arrays.asList("c1", "c2"), loaded.canvasReferences());
        assertTrue(loaded.isOfflineOnly());
        assertNull(repository.getLocalProject("missing").component1());
    }

    @Test
    public void softDeletedProjectGoesToTrashAndComesBack() {
        project("p1", "Kitchen");
        // After the soft delete, the active list is expected to be empty and the trash count to be
        // one; restoring reverses both.
        repository.softDeleteLocalProject("p1", DeleteReason.USER_INITIATED);
        assertTrue(repository.getAllActiveProjects(true, true).isEmpty());
        assertEquals(1, repository.getSoftDeletedProjectsCount());

        repository.restoreLocalProject("p1");
        assertEquals(1, repository.getAllActiveProjects(true, true).size());
        assertTrue(repository.getAllDeletedProjects().isEmpty());
    }

    @Test
    public void homeWorkspaceIsNotMovedToTrash() {
        ProjectModel home = project("home", "Home");
        // The flag is set on the model after the helper already saved it, so it needs the second
        // save below to be stored.
        home.setIsHomeWorkspaces(true);
        repository.saveLocalProject(home);
        // Refusing the home workspace comes back as an Err value, not an exception, and the
        // project must still be found as the internal project.
        assertTrue(repository.softDeleteLocalProject("home", DeleteReason.USER_INITIATED) instanceof Err);
        assertEquals("home", repository.getInternalProject().component1().getUUID());
    }

    @Test
    public void hardDeleteRemovesProjectAndItsCanvases() throws Exception {
        project("p1", "Kitchen");
        // Places a canvas file where the hard delete looks: the canvas folder under filesDir,
        // named after a referenced canvas id plus ".json". mkdirs' result is ignored because the
        // folder may already exist.
        File canvasFolder = new File(context.getFilesDir(), ProjectRepository.CANVAS_FOLDER);
        canvasFolder.mkdirs();
        File canvas = new File(canvasFolder, "c1.json");
        assertTrue(canvas.createNewFile());

        repository.hardDeleteLocalProjectWithReferences("p1");
        assertFalse(canvas.exists());
        assertNull(repository.getLocalProject("p1").component1());
    }

    @Test
    public void renameMarksProjectForSyncAndRefusesUnknownProject() {
        project("p1", "Kitchen");
        // invoke returns a Result. On success, the stored name changes and the project is expected
        // to be marked SYNCING so that a later sync picks it up.
        UpdateLocalProjectNameAction rename = new UpdateLocalProjectNameAction(repository);
        rename.invoke(new RenameActionInput("p1", "Bathroom"));
        ProjectModel loaded = repository.getLocalProject("p1").component1();
        assertEquals("Bathroom", loaded.getName());
        assertEquals(CanvasSyncStatusType.SYNCING, loaded.getSyncStatus());

        // An unknown id is reported as an Err from invoke rather than by throwing.
        Result<ProjectModel, Exception> missing = rename.invoke(new RenameActionInput("nope", "X"));
        assertTrue(missing instanceof Err);
    }

    @Test
    public void namesWithFileCharactersOrBlankAreRefused() {
        // A space inside a name is accepted, but a slash or a name of only whitespace is refused.
        assertTrue(TextValidationUtils.isValidName("Kitchen 2"));
        assertFalse(TextValidationUtils.isValidName("Kitchen/2"));
        assertFalse(TextValidationUtils.isValidName("   "));
    }
}
