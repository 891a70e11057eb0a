package com.bosch.ptmt.measron.model.canvas.dataelement;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Pair;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Exclude;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.data.persistence.Persistence;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.data.persistence.provider.Provider;
import com.bosch.ptmt.measron.model.Attachable;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.dataobject.MMAngle;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.dataobject.MMRectangle;
import com.bosch.ptmt.measron.model.dataobject.MMShape;
import com.bosch.ptmt.measron.model.dataobject.MMTextBox;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo with shapes drawn on it (lines, angles, rectangles and text boxes), placed on a canvas
 * or a sketch. The markup is kept in {@code PhotoMarkup/<uuid>.json} with the uuids of its shapes
 * in its references; each shape is a file of its own ({@code ShapeLine/<uuid>.json}...); the photo
 * is {@code ThumbImages/<imageFilename>}. The shapes are loaded into the markup by
 * {@link #addShapeObjects(MMPhotoMarkup)}.
 */
public class MMPhotoMarkup extends CanvasModel implements Attachable {

    public static final String FOLDER = "PhotoMarkup";
    public static final String IMAGE_FOLDER = "ThumbImages";

    @SerializedName("photoId")
    private int photoId;

    @SerializedName("thumbnailMode")
    private boolean thumbnailMode;

    /** The EXIF orientation of the photo as the camera took it. */
    @SerializedName("capturedImageOrientationAngle")
    private int capturedImageOrientationAngle;

    @SerializedName("imageOrientationTypeLandscape")
    private boolean imageOrientationTypeLandscape;

    @Exclude
    private transient List<MMLine> wallLines = new ArrayList<>();
    @Exclude
    private transient List<MMRectangle> wallRects = new ArrayList<>();
    @Exclude
    private transient List<MMAngle> wallAngles = new ArrayList<>();
    @Exclude
    private transient List<MMTextBox> textBoxes = new ArrayList<>();
    @Exclude
    private transient RectF shapeLimitRect = new RectF();

    /** The zoom the markup was last edited at (1: the whole photo). */
    @SerializedName("zoomScale")
    private float zoomScale = 1f;

    @Exclude
    private final transient CGPoint contentOffset = new CGPoint();

    /** Photo pixels to screen pixels (x, y) of the photo as shown in the editor. */
    @Exclude
    private transient Pair<Float, Float> scaledRatio;

    public MMPhotoMarkup() {
        modelType = MMModelType.PHOTO_MARKUP.value;
    }

    /** A new markup with a new uuid, created and modified now. */
    public static MMPhotoMarkup newInstance() {
        MMPhotoMarkup markup = new MMPhotoMarkup();
        markup.setUUID(JsonUtils.createIdentifier());
        String now = DateUtils.getCurrentDateTime();
        markup.setCreatedDate(now);
        markup.setModifiedDate(now);
        return markup;
    }

    @Override
    protected Persistence<MMPhotoMarkup> getPersistence() {
        return PersistenceKt.getPhotoMarkupPersistence();
    }

    @Override
    protected Provider<MMPhotoMarkup> getProvider() {
        return PersistenceKt.getPhotoMarkupPersistence();
    }

    /** The stored markup (without its shapes loaded), or null when there is none. */
    public static MMPhotoMarkup getPhotoMarkupModel(String uuid) {
        return PersistenceKt.getPhotoMarkupPersistence().provide(uuid);
    }

    /** Loads the markup file {@code id} through the layer, which tells its observers. */
    public static void getPictureByID(String id, GenericPersistenceLayer<MMPhotoMarkup> layer) {
        String path = new File(FileUtils.getProjectFolder(FOLDER), id).getPath();
        if (!path.contains(".json")) {
            path += ".json";
        }
        layer.loadFromFile(path);
    }

    /** Writes a new markup through the layer, which tells its observers. */
    public static void createPicture(MMPhotoMarkup photoMarkup, GenericPersistenceLayer<MMPhotoMarkup> layer) {
        layer.saveToFile(new File(FileUtils.getProjectFolder(FOLDER), photoMarkup.getUUID() + ".json").getPath(), photoMarkup);
    }

    /**
     * Writes the markup through the layer; with {@code saveShapes} its loaded shapes are written
     * too, each to the folder of its kind.
     */
    public void savePicture(MMPhotoMarkup photoMarkup, GenericPersistenceLayer<MMPhotoMarkup> layer, boolean saveShapes) {
        if (saveShapes) {
            photoMarkup.saveShapes();
        }
        createPicture(photoMarkup, layer);
    }

    /** Stamps the modified date and writes the markup through the layer. */
    public void updatePhotoMarkup(MMPhotoMarkup photoMarkup, GenericPersistenceLayer<MMPhotoMarkup> layer) {
        photoMarkup.setModifiedDate(DateUtils.getCurrentDateTime());
        createPicture(photoMarkup, layer);
    }

    /** Writes every loaded shape to its file. */
    public void saveShapes() {
        for (MMLine line : wallLines) {
            PersistenceKt.getLinePersistence().save(line);
        }
        for (MMRectangle rectangle : wallRects) {
            PersistenceKt.getRectanglePersistence().save(rectangle);
        }
        for (MMAngle angle : wallAngles) {
            PersistenceKt.getAnglePersistence().save(angle);
        }
        for (MMTextBox textBox : textBoxes) {
            PersistenceKt.getTextBoxPersistence().save(textBox);
        }
    }

    /**
     * Loads the shapes that {@code source} references into this markup (in place of those loaded
     * before). Shapes whose file is missing are left out.
     */
    public void addShapeObjects(MMPhotoMarkup source) {
        List<MMLine> lines = new ArrayList<>();
        for (String id : source.getReferences(MMModelType.LINE)) {
            MMLine line = PersistenceKt.getLinePersistence().provide(id);
            if (line != null) lines.add(line);
        }
        List<MMRectangle> rectangles = new ArrayList<>();
        for (String id : source.getReferences(MMModelType.RECTANGLE)) {
            MMRectangle rectangle = PersistenceKt.getRectanglePersistence().provide(id);
            if (rectangle != null) rectangles.add(rectangle);
        }
        List<MMAngle> angles = new ArrayList<>();
        for (String id : source.getReferences(MMModelType.ANGLE)) {
            MMAngle angle = PersistenceKt.getAnglePersistence().provide(id);
            if (angle != null) angles.add(angle);
        }
        List<MMTextBox> texts = new ArrayList<>();
        for (String id : source.getReferences(MMModelType.TEXT)) {
            MMTextBox textBox = PersistenceKt.getTextBoxPersistence().provide(id);
            if (textBox != null) texts.add(textBox);
        }
        wallLines = lines;
        wallRects = rectangles;
        wallAngles = angles;
        textBoxes = texts;
    }

    /**
     * Copies the stored markup with {@code uuid}: its shapes and its photo get new names too, so
     * that changing the copy leaves the original as it is. Gives the copy's uuid, or null when no
     * markup has {@code uuid} or its photo cannot be copied.
     */
    public static String duplicatePhotoMarkup(String uuid) {
        MMPhotoMarkup original = getPhotoMarkupModel(uuid);
        if (original == null) {
            return null;
        }
        MMPhotoMarkup copy = getPhotoMarkupModel(uuid);
        copy.addShapeObjects(original);
        copy.setUUID(JsonUtils.createIdentifier());
        copy.setModifiedDate(DateUtils.getCurrentDateTime());
        for (MMShape shape : copy.getAllShapes()) {
            shape.setUUID(JsonUtils.createIdentifier());
        }
        copy.addReference(MMModelType.LINE, idsOf(copy.wallLines));
        copy.addReference(MMModelType.RECTANGLE, idsOf(copy.wallRects));
        copy.addReference(MMModelType.ANGLE, idsOf(copy.wallAngles));
        copy.addReference(MMModelType.TEXT, idsOf(copy.textBoxes));
        String imageCopy = copyImage(original.getImageFilename());
        if (imageCopy == null && original.getImageFilename() != null) {
            return null;
        }
        copy.setImageFilename(imageCopy);
        copy.saveShapes();
        copy.save();
        return copy.getUUID();
    }

    /** Copies the photo under a new name keeping its extension; the same name when there is no file to copy, null when copying fails. */
    private static String copyImage(String imageFilename) {
        if (imageFilename == null || imageFilename.isEmpty()) {
            return imageFilename;
        }
        File folder = FileUtils.getProjectFolder(IMAGE_FOLDER);
        File source = new File(folder, new File(imageFilename).getName());
        if (!source.exists()) {
            return imageFilename;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String copyName = JsonUtils.createIdentifier() + (dot >= 0 ? name.substring(dot) : "");
        try {
            Files.copy(source.toPath(), new File(folder, copyName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copyName;
        } catch (IOException e) {
            new File(folder, copyName).delete();
            return null;
        }
    }

    private static List<String> idsOf(List<? extends MMShape> shapes) {
        List<String> ids = new ArrayList<>();
        for (MMShape shape : shapes) {
            ids.add(shape.getUUID());
        }
        return ids;
    }

    private List<MMShape> getAllShapes() {
        List<MMShape> shapes = new ArrayList<>(wallLines);
        shapes.addAll(wallRects);
        shapes.addAll(wallAngles);
        shapes.addAll(textBoxes);
        return shapes;
    }

    /** True while the markup names a photo that is not on the device yet (still in the cloud). */
    public boolean isImageDownloadFromCloudPending() {
        String imageFilename = getImageFilename();
        if (imageFilename == null || imageFilename.isEmpty()) {
            return false;
        }
        return !new File(FileUtils.getProjectFolder(IMAGE_FOLDER), new File(imageFilename).getName()).exists();
    }

    /** Takes the raw size from the photo's size in pixels; kept as it is while the photo is missing. */
    public void calculateRawSize() {
        String imageFilename = getImageFilename();
        if (imageFilename == null || imageFilename.isEmpty()) {
            return;
        }
        File image = new File(FileUtils.getProjectFolder(IMAGE_FOLDER), new File(imageFilename).getName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            setRawSize(options.outWidth, options.outHeight);
        }
    }

    /** The photo file that the markup is drawn on and edited in ({@code ThumbImages/<imageFilename>}). */
    public File getDraftImageFile() {
        String imageFilename = getImageFilename();
        return new File(FileUtils.getProjectFolder(IMAGE_FOLDER), new File(imageFilename == null ? "" : imageFilename).getName());
    }

    /** Where the photo lies on the screen; shapes are kept inside it. */
    public RectF getShapeLimitRect() {
        return shapeLimitRect;
    }

    public void setShapeLimitRect(RectF shapeLimitRect) {
        this.shapeLimitRect = shapeLimitRect;
    }

    /** Places the markup on a sketch or canvas at {@code origin}. */
    public void setOriginForSketchAttachableElement(UCPoint origin) {
        setOrigin(origin);
    }

    public void addWallLine(MMLine line) {
        wallLines.add(line);
        addReference(MMModelType.LINE, idsOf(wallLines));
        registerUndo(() -> removeWallLine(line));
    }

    public void removeWallLine(MMLine line) {
        if (wallLines.remove(line)) {
            addReference(MMModelType.LINE, idsOf(wallLines));
            registerUndo(() -> addWallLine(line));
        }
    }

    public void addWallRect(MMRectangle rectangle) {
        wallRects.add(rectangle);
        addReference(MMModelType.RECTANGLE, idsOf(wallRects));
        registerUndo(() -> removeWallRect(rectangle));
    }

    public void removeWallRect(MMRectangle rectangle) {
        if (wallRects.remove(rectangle)) {
            addReference(MMModelType.RECTANGLE, idsOf(wallRects));
            registerUndo(() -> addWallRect(rectangle));
        }
    }

    public void addWallAngles(MMAngle angle) {
        wallAngles.add(angle);
        addReference(MMModelType.ANGLE, idsOf(wallAngles));
        registerUndo(() -> removeWallAngle(angle, true));
    }

    public void removeWallAngle(MMAngle angle, boolean undoable) {
        if (wallAngles.remove(angle)) {
            addReference(MMModelType.ANGLE, idsOf(wallAngles));
            if (undoable && undoManager != null && undoManager.isEnabled()) {
                undoManager.add(() -> addWallAngles(angle));
            }
        }
    }

    public void addTextBox(MMTextBox textBox) {
        textBoxes.add(textBox);
        addReference(MMModelType.TEXT, idsOf(textBoxes));
        registerUndo(() -> removeTextBox(textBox, true));
    }

    public void removeTextBox(MMTextBox textBox, boolean undoable) {
        if (textBoxes.remove(textBox)) {
            addReference(MMModelType.TEXT, idsOf(textBoxes));
            if (undoable && undoManager != null && undoManager.isEnabled()) {
                undoManager.add(() -> addTextBox(textBox));
            }
        }
    }

    public List<MMLine> getAllWallLines() {
        return wallLines;
    }

    public List<MMRectangle> getAllWallRects() {
        return wallRects;
    }

    public List<MMAngle> getAllWallAngles() {
        return wallAngles;
    }

    public List<MMTextBox> getAllTextBoxes() {
        return textBoxes;
    }

    public List<String> getAllLineIds() {
        return idsOf(wallLines);
    }

    public List<String> getAllRectangleIds() {
        return idsOf(wallRects);
    }

    public List<String> getAllAngleIds() {
        return idsOf(wallAngles);
    }

    public List<String> getAllTextIds() {
        return idsOf(textBoxes);
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public boolean isThumbnailMode() {
        return thumbnailMode;
    }

    public void setThumbnailMode(boolean thumbnailMode) {
        this.thumbnailMode = thumbnailMode;
    }

    public void setCapturedImageOrientationAngle(int capturedImageOrientationAngle) {
        this.capturedImageOrientationAngle = capturedImageOrientationAngle;
    }

    public void setImageOrientationTypeLandscape(boolean imageOrientationTypeLandscape) {
        this.imageOrientationTypeLandscape = imageOrientationTypeLandscape;
    }

    /** Registers the entry that undoes the change just made, while the markup has an undo manager. */
    private void registerUndo(UndoManager.IUndoEntry entry) {
        if (undoManager != null && undoManager.isEnabled()) {
            undoManager.add(entry);
        }
    }

    public float getZoomScale() {
        return zoomScale;
    }

    /** The offset of the photo in the editor's view (cleared before the editor is recreated). */
    public CGPoint getContentOffset() {
        return contentOffset;
    }

    public void setScaledRatio(Pair<Float, Float> scaledRatio) {
        this.scaledRatio = scaledRatio;
    }

    /** Whether the photo file of the markup is on the device. */
    public boolean hasDraftImage() {
        String imageFilename = getImageFilename();
        return imageFilename != null && !imageFilename.isEmpty() && getDraftImageFile().exists();
    }

    /** Whether the markup holds any shape. */
    public boolean hasAnyReference() {
        return !getReferences(MMModelType.LINE).isEmpty() || !getReferences(MMModelType.RECTANGLE).isEmpty()
                || !getReferences(MMModelType.ANGLE).isEmpty() || !getReferences(MMModelType.TEXT).isEmpty();
    }

    /** The loaded text box with this uuid, or null. */
    public MMTextBox getTextBoxById(String uuid) {
        for (MMTextBox textBox : textBoxes) {
            if (textBox.getUUID() != null && textBox.getUUID().equals(uuid)) {
                return textBox;
            }
        }
        return null;
    }

    /** Moves the text box to the end of the list, so that it is drawn over the others. */
    public void reOrderTextNoteOnTop(MMTextBox textBox) {
        if (textBoxes.remove(textBox)) {
            textBoxes.add(textBox);
            addReference(MMModelType.TEXT, idsOf(textBoxes));
        }
    }
}
