/*
 * Base class for stored items. It handles cascading file deletion and keeps reference lists, and
 * it sends save, delete, load and duplicate through a Persistence and a Provider that subclasses
 * supply. Removing a canvas reads its JSON and deletes its data file. Unless the canvas is being
 * moved, it then deletes the canvas's photo markups (each with its shape files and thumbnail),
 * sketches, notes and thumbnail. save, delete and the instance duplicate need getPersistence or
 * getProvider, which throw IllegalStateException until a subclass overrides them. References are
 * grouped by model type key in the map inherited from MMBaseItem.
 */
package com.bosch.ptmt.measron.ui.overview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Exclude;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Identifiable;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.data.persistence.Persistence;
import com.bosch.ptmt.measron.data.persistence.provider.Provider;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.DeleteReason;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.utils.BitmapUtils;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePersistableItem extends MMBaseItem {
    /**
     * The field is transient and marked Exclude, so the undo state is not stored with the item and
     * has to be supplied again through setUndoManager.
     */
    @Exclude
    protected transient UndoManager undoManager;

    /**
     * @return The current state of this item's undo system.
     */
    public final UndoManager getUndoManager() {
        return undoManager;
    }

    public void setUndoManager(UndoManager undoManager){
        this.undoManager = undoManager;
    }

    protected BasePersistableItem() {
        super(null);
    }

    protected BasePersistableItem(BasePersistableItem other) {
        super(other);
    }

    /**
     * Returns true when the owning project was found and a delete was issued, and false otherwise.
     * With a collection id, the collection manager path soft-deletes the whole project with a
     * user-initiated reason, while other callers only detach the canvas. Without a collection id,
     * the canvas is removed from the internal project.
     */
    public static boolean deleteProjectAndCanvas(String collectionId, String canvasId, boolean isFromCollectionManager, boolean isMoveCanvas, ProjectRepository projectRepository){
        if (collectionId != null) {
            // component1 takes the first element of the repository result. A null there means
            // there is no local project with this id, and the method returns false.
            ProjectModel projectModel = (ProjectModel) projectRepository.getLocalProject(collectionId).component1();
            if (projectModel != null) {
                if (isFromCollectionManager) {
                    projectRepository.softDeleteLocalProject(collectionId, DeleteReason.USER_INITIATED);
                } else {
                    projectRepository.deleteCanvasFromProject(collectionId, canvasId);
                }
                return true;
            }
        } else {
            ProjectModel projectModel = (ProjectModel) projectRepository.getInternalProject().component1();
            if (projectModel != null) {
                projectRepository.deleteCanvasFromProject(projectModel.getUUID(), canvasId);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads Canvas/<dataFileName>.json and parses it with Gson. If parsing yields null, nothing is
     * deleted and false is returned; otherwise the result of deleteCanvas is returned.
     */
    public boolean removeCanvasJson(String dataFileName, boolean isMoveCanvas) {
        Gson gson = new Gson();
        boolean isDataFileDeleted = false;
        File canvasFolder = FileUtils.getProjectFolder("Canvas");
        String jsonString = FileUtils.getStringFromFile(new File(canvasFolder + "/" + dataFileName + ".json"));
        CanvasModel canvasModel = gson.fromJson(jsonString, CanvasModel.class);
        if (canvasModel != null) {
            isDataFileDeleted = deleteCanvas(canvasModel, isMoveCanvas);
        }
        return isDataFileDeleted;
    }

    protected void removePhotoMarkupJson(String photoMarkupId) {
        MMPhotoMarkup photoMarkupModel = MMPhotoMarkup.getPhotoMarkupModel(photoMarkupId);
        // An unknown id returns quietly, so a dangling markup reference does not stop the canvas
        // cascade.
        if (photoMarkupModel == null) {
            return;
        }

        photoMarkupModel.addShapeObjects(photoMarkupModel);
        deletePhoto(photoMarkupModel);
    }

    public boolean deleteCanvas(CanvasModel canvasModel, boolean isMoveCanvas) {
        // The reference lists and the thumbnail name are read before the data file is deleted,
        // because the cascade below needs them.
        List<String> photoMarkupRefs = canvasModel.photoMarkupReferences();
        List<String> sketchRefs = canvasModel.sketchReferences();
        List<String> noteRefs = canvasModel.noteReferences();
        String thumbImageFileName = canvasModel.getImageFilename();
        boolean isSuccess = FileUtils.deleteFile("Canvas", canvasModel.getUUID());

        // Dependent files are removed only when the canvas file itself was deleted and the canvas
        // is not being moved. A move keeps markups, sketches, notes and the thumbnail.
        if (isSuccess && !isMoveCanvas) {
            if (photoMarkupRefs != null) {
                for (String photoMarkupId : photoMarkupRefs) {
                    removePhotoMarkupJson(photoMarkupId);
                }
            }
            if (sketchRefs != null) {
                for (String sketchId : sketchRefs) {
                    MMSketch.delete(sketchId);
                }
            }
            if (noteRefs != null) {
                for (String noteId : noteRefs) {
                    // Each note has both a data file in Note and a separate HTML file, and both
                    // are removed.
                    FileUtils.deleteFile("Note", noteId);
                    FileUtils.deleteHTMLFile(noteId);
                }
            }
            // The stored name only decides whether a thumbnail exists. The file actually deleted
            // is the canvas UUID plus .png.
            if (thumbImageFileName != null && !thumbImageFileName.equals("")) {
                FileUtils.deleteImageFromFolder("ThumbImages", canvasModel.getUUID() + ".png");
            }
        }
        // Reports only whether the canvas data file was deleted; the results of the cascade steps
        // are not included.
        return isSuccess;
    }

    /**
     * Decodes the existing thumbnail as ARGB_8888 and saves it unscaled under the new canvas
     * thumbnail name, returning the path from saveImageWithoutScaling. If the source cannot be
     * decoded, the old name is returned, so the copy points at the same thumbnail.
     */
    protected static String getDuplicatedImageUrlPath(String thumbImageFileName, String canvasThumbImageFileName) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        File destFolder = FileUtils.getProjectFolder("ThumbImages");
        String imagePath = new File(destFolder, thumbImageFileName).getAbsolutePath();
        Bitmap image = BitmapFactory.decodeFile(imagePath, op);
        if (image == null) return thumbImageFileName;
        return BitmapUtils.saveImageWithoutScaling(canvasThumbImageFileName, image, "ThumbImages");
    }

    public boolean deletePhoto(MMPhotoMarkup mmPhotoMarkup) {
        // The four id lists are used without null checks, so these getters must return lists,
        // possibly empty.
        List<String> allLineId = mmPhotoMarkup.getAllLineIds();
        List<String> allRectangleId = mmPhotoMarkup.getAllRectangleIds();
        List<String> allAngleId = mmPhotoMarkup.getAllAngleIds();
        List<String> allTextId = mmPhotoMarkup.getAllTextIds();
        String thumbImageFileName = mmPhotoMarkup.getImageFilename();
        // Only the last path segment is kept, because deleteImageFromFolder takes a name inside
        // ThumbImages. For example, a stored path ending in a/b/x.png deletes x.png.
        String thumbImageFileNameWithoutPath = new File(thumbImageFileName).getName();

        // Each shape kind has its own folder, and its files are named by shape id.
        if (allLineId.size() > 0) {
            for (String lineId : allLineId) {
                FileUtils.deleteFile("ShapeLine", lineId);
            }
        }

        if (allRectangleId.size() > 0) {
            for (String rectangleId : allRectangleId) {
                FileUtils.deleteFile("ShapeRectangle", rectangleId);
            }
        }

        if (allAngleId.size() > 0) {
            for (String angleId : allAngleId) {
                FileUtils.deleteFile("ShapeAngle", angleId);
            }
        }

        if (allTextId.size() > 0) {
            for (String textId : allTextId) {
                FileUtils.deleteFile("ShapeText", textId);
            }
        }

        boolean isPhotoMarkupDataFileDeleted = FileUtils.deleteFile("PhotoMarkup", mmPhotoMarkup.getUUID());
        boolean isThumbImageFileDeleted = FileUtils.deleteImageFromFolder("ThumbImages", thumbImageFileNameWithoutPath);

        // True only if both the markup data file and its thumbnail were deleted; the shape file
        // results are ignored.
        return (isPhotoMarkupDataFileDeleted && isThumbImageFileDeleted);
    }

    /** The uuids referenced under the given type; a live list, empty when there are none. */
    public List<String> getReferences(MMModelType type) {
        // On first access for a type, an empty list is created and stored in the map, so adding to
        // the returned list updates the references.
        List<String> ids = getReferences().get(type.value);
        if (ids == null) {
            ids = new ArrayList<>();
            getReferences().put(type.value, ids);
        }
        return ids;
    }

    /** References {@code item} under its model type, once. */
    public void addReference(MMBaseItem item) {
        List<String> ids = getReferences().get(item.getModelType());
        if (ids == null) {
            ids = new ArrayList<>();
            getReferences().put(item.getModelType(), ids);
        }
        // A null UUID is skipped, and so is a duplicate; adding the same item twice leaves one
        // entry.
        if (item.getUUID() != null && !ids.contains(item.getUUID())) {
            ids.add(item.getUUID());
        }
    }

    public void removeSingleReference(String uuid) {
        removeReference(uuid);
    }

    /**
     * Subclasses that use save, delete or the instance duplicate must override this.
     */
    protected Persistence<? extends BasePersistableItem> getPersistence() {
        throw new IllegalStateException(getClass().getSimpleName() + " does not support getPersistence() yet!");
    }

    /**
     * Subclasses that use the instance duplicate must override this.
     */
    protected Provider<? extends BasePersistableItem> getProvider() {
        throw new IllegalStateException(getClass().getSimpleName() + " does not support getProvider() yet!");
    }

    protected static <T extends Identifiable & DataItem> T load(String uuid, Provider<T> provider) {
        return provider.provide(uuid);
    }

    protected static boolean delete(String uuid, Provider<? extends BasePersistableItem> provider) {
        // A uuid the provider cannot resolve gives false rather than an exception.
        BasePersistableItem model = provider.provide(uuid);
        return model != null && model.delete();
    }

    public boolean delete() {
        // Deletes the record stored under this item's uuid through the subclass persistence.
        return getPersistence().delete(uuid);
    }

    /**
     * Updates the modified date and saves the item.
     *
     */
    @SuppressWarnings("unchecked")
    public boolean save() {
        // The modified date is set before saving so that the stored copy carries it. The raw cast
        // lets this item be passed to a Persistence of any element type.
        setModifiedDate(DateUtils.getCurrentDateTime());
        return ((Persistence) getPersistence()).saveAndFailSilently(this);
    }

    /** Duplicates the item with a new UUID. Alternatively, this can
     *  be done in each subclass by defining a copyconstructor.
     *
     * @param uuid A unique identifier for identifying the data item.
     *
     * @param <T> The subclass that extends the basePersistable class
     * @return A BasePersistableItem if duplication was successful, else null.
     *
     */

    protected static <T extends BasePersistableItem> T duplicate(String uuid, Provider<T> provider) {
        BasePersistableItem item = provider.provide(uuid);
        // Unchecked cast back to T; the result is null when the provider has nothing for uuid.
        return item != null ? (T) item.duplicate() : null;
    }

    /** Duplicates the item with a new UUID. Alternatively, this can
     *  be done in each subclass by defining a copyconstructor.
     *
     * @return A BasePersistableItem if duplication was successful, else null.
     *
     */
    public BasePersistableItem duplicate() {
        // Fetches the item again from the provider by this uuid instead of copying fields. It then
        // gives the fetched object a new identifier and modified date and saves it under that
        // identifier. The result is null if the provider returns nothing.
        BasePersistableItem item = getProvider().provide(uuid);
        if(item != null) {
            item.setUUID(JsonUtils.createIdentifier());
            item.setModifiedDate(DateUtils.getCurrentDateTime());
            item.save();
        }
        return item;
    }
}
