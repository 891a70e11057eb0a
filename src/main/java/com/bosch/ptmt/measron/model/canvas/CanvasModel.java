package com.bosch.ptmt.measron.model.canvas;

import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.DeleteReason;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.ui.overview.BasePersistableItem;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A canvas ("workspace") as kept on the device: its metadata, the sketches, photo markups and
 * notes on it (by uuid, in its references), its size, its sync state and, once in the trash, when
 * and why it was deleted. The elements of a canvas (sketches...) extend it.
 */
public class CanvasModel extends BasePersistableItem {

    private transient ISketchFragmentCallback sketchCallback;

    @SerializedName("attachableProperties")
    public MMAttachableProperties attachableProperties = new MMAttachableProperties();

    @SerializedName("rawSize")
    public float[] rawSize = new float[2];

    /** The visible part, as [[x, y], [width, height]]. */
    @SerializedName("viewRect")
    public float[][] viewRect;

    @SerializedName("readOnly")
    public boolean readOnly;

    @SerializedName("isOfflineOnly")
    public boolean offlineOnly;

    @SerializedName("syncStatus")
    private CanvasSyncStatusType syncStatus;

    @SerializedName("editModeDate")
    private String editModeDate;

    /** Set when the canvas went to the trash; null while it is active. */
    @SerializedName("deletedDate")
    private String deletedDate;

    @SerializedName("deleteReason")
    private DeleteReason deleteReason;

    /** The photo markups shown on the canvas while it is open (not stored; the references are). */
    protected transient List<MMPhotoMarkup> pictureList = new ArrayList<>();

    public CanvasModel() {
        modelType = MMModelType.CANVAS.value;
    }

    public CanvasModel(String createdDate, String name, String uuid, String imageFilename, String modifiedDate,
                       List<String> sketchReferences, List<String> photoMarkupReferences, List<String> noteReferences) {
        this();
        this.createdDate = createdDate;
        this.name = name;
        this.uuid = uuid;
        this.imageFilename = imageFilename;
        this.modifiedDate = modifiedDate;
        setSketchReferences(sketchReferences);
        setPhotoMarkupReferences(photoMarkupReferences);
        setNoteReferences(noteReferences);
        // A new canvas takes a sketch's default size (80 x 80); copies set their own.
        setRawSize(80f, 80f);
    }

    /** The folder of the canvas files, beside the projects'. */
    private static File canvasFolder() {
        return new File(Measr.getContext().getFilesDir(), ProjectRepository.CANVAS_FOLDER);
    }

    /** A new, empty canvas, created and modified now, stored at once so that it can be opened by its uuid. */
    public static CanvasModel createCanvasInsideProject(String uuid, String name, String imageFilename) {
        String now = DateUtils.getCurrentDateTime();
        CanvasModel canvasModel = new CanvasModel(now, name, uuid, imageFilename, now,
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        new LocalCanvasRepository(Measr.getContext()).saveLocalCanvas(canvasModel);
        return canvasModel;
    }

    /** The stored canvas with that uuid, or null when there is none or it cannot be read. */
    public static CanvasModel getCanvasModel(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        File file = new File(canvasFolder(), uuid + ".json");
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), CanvasModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Loads the canvas file {@code id} (".json" added when missing) through the layer, which tells its observers. */
    public static void getCanvasByID(String id, GenericPersistenceLayer<CanvasModel> layer) {
        String path = new File(canvasFolder(), id).getPath();
        if (!path.contains(".json")) {
            path += ".json";
        }
        layer.loadFromFile(path);
    }

    /** The canvases stored on the device that are not in the trash. */
    public static List<CanvasModel> getAllMainCanvas() {
        List<CanvasModel> canvases = new LocalCanvasRepository(Measr.getContext()).getAllActiveCanvases().component1();
        return canvases != null ? canvases : new ArrayList<>();
    }

    /** The stored canvases of the project {@code projectUUID}, in its order (missing ones left out). */
    public static List<CanvasModel> getSubCanvasOverView(String projectUUID, ProjectRepository projectRepository) {
        return projectRepository.getProjectCanvases(projectUUID);
    }

    /** As {@link #getSubCanvasOverView}, for the canvas list of a project's screen. */
    public List<CanvasModel> getSubCanvasName(String projectUUID, ProjectRepository projectRepository) {
        return getSubCanvasOverView(projectUUID, projectRepository);
    }

    /** Keeps the sketch, photo markup and note lists in the canvas's references, as they are stored. */
    public void addAttachableElements() {
        setSketchReferences(sketchReferences());
        setPhotoMarkupReferences(photoMarkupReferences());
        setNoteReferences(noteReferences());
    }

    /** Writes the canvas to its file through the layer, which tells its observers. */
    public void saveUpdatedCanvas(GenericPersistenceLayer<CanvasModel> layer) {
        layer.saveToFile(new File(canvasFolder(), uuid + ".json").getPath(), this);
    }

    public List<MMPhotoMarkup> getPictureList() {
        if (pictureList == null) {
            pictureList = new ArrayList<>();
        }
        return pictureList;
    }

    /** Starts the element's placement afresh. */
    public void init() {
        this.attachableProperties = new MMAttachableProperties();
    }

    public MMAttachableProperties getAttachableProperties() {
        return attachableProperties;
    }

    public void setAttachableProperties(MMAttachableProperties attachableProperties) {
        this.attachableProperties = attachableProperties;
    }

    public UCPoint getOrigin() {
        return attachableProperties.getOriginUCPoint();
    }

    public void setOrigin(UCPoint origin) {
        attachableProperties.setOriginUCPoint(origin);
    }

    /** The visible part as a rectangle, or null while none was kept. */
    public UCRect getViewUCRect() {
        if (viewRect == null) {
            return null;
        }
        return UCRect.Make(new UCPoint(viewRect[0][0], viewRect[0][1]), new UCSize(viewRect[1][0], viewRect[1][1]));
    }

    public void setViewUCRect(UCRect rect) {
        viewRect = rect == null ? null : new float[][]{
                {rect.origin.x, rect.origin.y},
                {(float) rect.size.getWidth(), (float) rect.size.getHeight()}};
    }

    public String getId() {
        return uuid;
    }

    public CanvasSyncStatusType getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(CanvasSyncStatusType syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getEditModeDate() {
        return editModeDate;
    }

    public void setEditModeDate(String editModeDate) {
        this.editModeDate = editModeDate;
    }

    public String getDeletedDate() {
        return deletedDate;
    }

    public void setDeletedDate(String deletedDate) {
        this.deletedDate = deletedDate;
    }

    public DeleteReason getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(DeleteReason deleteReason) {
        this.deleteReason = deleteReason;
    }

    /** True while the canvas is in the trash. */
    public boolean getSoftDeleted() {
        return deletedDate != null;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isOfflineOnly() {
        return offlineOnly;
    }

    public void setOfflineOnly(boolean offlineOnly) {
        this.offlineOnly = offlineOnly;
    }

    public CGPoint getRawSize() {
        return CGPoint.Make(rawSize[0], rawSize[1]);
    }

    public void setRawSize(float x, float y) {
        rawSize[0] = x;
        rawSize[1] = y;
    }

    public float[][] getViewRect() {
        return viewRect;
    }

    public void setViewRect(float[][] viewRect) {
        this.viewRect = viewRect;
    }

    public List<String> sketchReferences() {
        return getReferences(MMModelType.SKETCH);
    }

    public List<String> photoMarkupReferences() {
        return getReferences(MMModelType.PHOTO_MARKUP);
    }

    public List<String> noteReferences() {
        return getReferences(MMModelType.NOTE);
    }

    public void setSketchReferences(List<String> sketchReferences) {
        addReference(MMModelType.SKETCH, sketchReferences);
    }

    public void setPhotoMarkupReferences(List<String> photoMarkupReferences) {
        addReference(MMModelType.PHOTO_MARKUP, photoMarkupReferences);
    }

    public void setNoteReferences(List<String> noteReferences) {
        addReference(MMModelType.NOTE, noteReferences);
    }

    /** Sketches, photo markups and notes on the canvas. */
    public int getTotalReferenceCount() {
        return sketchReferences().size() + photoMarkupReferences().size() + noteReferences().size();
    }

    public void addPhotoMarkupReferenceToCanvas(String photoMarkupUUID) {
        addOnce(photoMarkupReferences(), photoMarkupUUID);
    }

    /** Adds the note to the canvas once; {@code undoable} is kept for the callers that record undo steps. */
    public void addNoteReferencesID(String noteUUID, boolean undoable) {
        addOnce(noteReferences(), noteUUID);
        if (sketchCallback != null && noteUUID != null) {
            sketchCallback.onNoteAdded(noteUUID);
        }
    }

    /** The screen showing this canvas, told when sketches and notes come onto it or leave it. */
    public void setSketchCallback(ISketchFragmentCallback sketchCallback) {
        this.sketchCallback = sketchCallback;
    }

    /** Puts the sketch on the canvas once. */
    public void addSketchReferenceId(MMSketch sketch) {
        addOnce(sketchReferences(), sketch.getUUID());
        if (sketchCallback != null) {
            sketchCallback.onSketchAdded(sketch);
        }
    }

    /** Takes the sketch off the canvas. */
    public void removeSketchReferenceId(MMSketch sketch) {
        sketchReferences().remove(sketch.getUUID());
        if (sketchCallback != null) {
            sketchCallback.onSketchDeleted(sketch);
        }
    }

    public void removeNoteReferenceId(String noteUUID) {
        noteReferences().remove(noteUUID);
    }

    public void deleteNoteReferenceId(String noteUUID) {
        removeNoteReferenceId(noteUUID);
        if (sketchCallback != null && noteUUID != null) {
            sketchCallback.onNoteDeleted(noteUUID);
        }
    }

    /** Removes the uuid from every reference list of the canvas. */
    private static void addOnce(List<String> ids, String uuid) {
        if (uuid != null && !ids.contains(uuid)) {
            ids.add(uuid);
        }
    }
}
