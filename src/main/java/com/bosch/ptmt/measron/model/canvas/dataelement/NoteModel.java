/*
 * Note model that stores each note as a JSON file named after its identifier in the Note directory
 * given by PlanStatusProvider, and adds editor state on top of the persisted MMNoteModel. Static
 * helpers read a file back through a lenient Gson parse or write one through a
 * GenericPersistenceLayer. Instance methods create, duplicate, delete and count notes by
 * identifier. Text and origin edits push UndoEntry objects holding the prior value onto an
 * optional UndoManager, and UndoEntry.execute replays that value through the same setters. Note
 * text and the attach flags live in transient fields, which a default Gson leaves out.
 */
package com.bosch.ptmt.measron.model.canvas.dataelement;

import com.bosch.ptmt.measron.utils.GeometryUtil;
import com.bosch.ptmt.measron.utils.NumberUtils;

import android.content.Context;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.MMNoteModel;
import com.bosch.ptmt.measron.model.Attachable;
import com.bosch.ptmt.na.measrOn.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.bosch.ptmt.measron.utils.Constants;
import com.bosch.ptmt.measron.utils.PlanStatusProvider;
import com.bosch.ptmt.measron.utils.UndoManager;

public class NoteModel extends MMNoteModel implements Attachable {

    public static final UCSize DEFAULT_NOTE_UC_SIZE = UCSize.Make(4.0, 2.0);
    /**
     * Transient, so a default Gson neither writes nor reads it; because NoteModel has a no-arg
     * constructor, a note parsed by fromJson starts with the empty initial value here.
     */
    private transient String noteText = "";
    private transient String noteUndoText= "";
    private transient boolean isAttachedToSketch = false;
    private transient boolean isAttachedFromCanvas = false;
    private transient String noteType;


    /**
     * Because the field is transient, a note parsed with a default Gson keeps the random value
     * picked by the no-arg constructor rather than a stored one.
     */
    @SerializedName("noteId")
    public transient int noteId;

    /**
     * Fresh note at the default origin with both dates set to now; noteId is a random value from 0
     * to 999, so two notes may share it.
     */
    public NoteModel() {
        super("", GeometryUtil.defaultOrigin(), Constants.currentDate(), Constants.currentDate(), "");
        noteId = new Random().nextInt(1000);
    }

    /**
     * Passes the identifier and dates to the parent and keeps type and id locally; noteText and
     * the attach flags stay at their initial values.
     */
    public NoteModel(String name, String noteIdentifier, String createdDate, String modifiedDate, String noteType, String description,
                     int noteId) {
        super(name, noteIdentifier, createdDate, modifiedDate, description);
        this.noteType = noteType;
        this.noteId = noteId;
    }
    /**
     * Optional; while it is null or disabled, setNoteText and setOrigin change values without
     * recording undo steps.
     */
    private transient UndoManager undoManager;


    /**
     * Removes the note's companion file by uuid through PlanStatusProvider and reports whether
     * that worked.
     */
    private boolean deleteHTMLFile(String uuid) {
        return PlanStatusProvider.deleteFile(uuid);
    }

    /**
     * The file is deleted first and that result is ignored; the returned value comes only from
     * removing the stored record of type Note.
     */
    private boolean deleteNoteWithUUID(String uuid) {
        deleteHTMLFile(uuid);
        return PlanStatusProvider.deleteRecord("Note", uuid);
    }

    /**
     * Converts json string to NoteModel object
     * @param json - json string
     * @return - NoteModel object
     */
    private static NoteModel fromJson(String json) {
        Gson gson = new Gson();

        // Parse leniently
        JsonReader jsonReader = new JsonReader(new StringReader(json));
        // Lenient mode accepts input that strict parsing would reject, such as unquoted names or
        // single-quoted strings; malformed input still throws, and getNoteModel turns that into
        // null.
        jsonReader.setLenient(true);
        NoteModel noteModel = gson.fromJson(jsonReader, NoteModel.class);
        return noteModel;
    }

    /**
     * For TAG "a1" the path becomes the Note directory plus "/a1.json"; when the built path
     * already contains ".json" anywhere, nothing is appended. The loaded result is left to
     * genericPersistenceLayer, since this method returns nothing.
     */
    public static void getNoteByID(String TAG, GenericPersistenceLayer<NoteModel> genericPersistenceLayer) {
        String notePath = PlanStatusProvider.getDirectory("Note") + "/" + TAG;
        if (!notePath.contains(".json")) {
            notePath += ".json";
        }
        genericPersistenceLayer.loadFromFile(notePath);
    }

    /**
     * Retrieves note using its identifier
     * @param noteIdentifier - note identifier
     * @return NoteModel, or null if it can't be read
     */
    public static NoteModel getNoteModel(String noteIdentifier) {
        // Null or empty identifiers return null before any file access.
        if(noteIdentifier == null || noteIdentifier.isEmpty()) {
            return null;
        }
        File noteFile = PlanStatusProvider.getDirectory("Note");
        // Any failure, whether a missing file or bad JSON, is swallowed and reported as null.
        try {
            return fromJson(PlanStatusProvider.readFile(new File(noteFile, (noteIdentifier +
                    ".json"))));
        } catch (Exception e) {
           return null;
        }
    }

    /**
     * The list is filled by reading each note file directly. Failed loads are silently left
     * out.
     */
    private List<NoteModel> getNotesRefIDFromCanvas(List<String> notesRefIDList){
        List<NoteModel> noteModelList = new ArrayList<>();

        // Order follows notesRefIDList, and duplicate identifiers produce duplicate entries
        // because each one is loaded separately.
        for (String noteID:notesRefIDList) {
            NoteModel noteModel = getNoteModel(noteID);
            if (noteModel != null) {
                noteModelList.add(noteModel);
            }
        }
        return noteModelList;
    }

    /**
     * Copies name, description, origin, attachable properties and shrink state into a new note
     * with a new random noteId and current dates, saves it, and returns the new note's identifier.
     * If the source can't be read, an empty note is still saved and its identifier returned.
     */
    public String duplicateNote(String noteIdentifier) {
        NoteModel noteModelToCopy = getNoteModel(noteIdentifier);
        NoteModel noteModelToSave = new NoteModel();
        noteModelToSave.setCreatedDate(Constants.currentDate());
        noteModelToSave.setModifiedDate(Constants.currentDate());
        if(noteModelToCopy != null) {
            noteModelToSave.setNoteName(noteModelToCopy.getNoteName());
            noteModelToSave.setNoteDescription(noteModelToCopy.getNoteDescription());
            noteModelToSave.setOrigin(noteModelToCopy.getOrigin());
            noteModelToSave.setAttachableProperties(noteModelToCopy.getAttachableProperties());
            noteModelToSave.setShrinked(noteModelToCopy.isShrinked());
        }

        // Uses a fresh persistence layer typed for NoteModel rather than one supplied by the
        // caller.
        saveNote(noteModelToSave, new GenericPersistenceLayer<>(NoteModel.class));

        return noteModelToSave.getNoteIdentifier();
    }

    /**
     * Saves a note as a JSON file
     * @param noteModel - noteModel
     * @param saveTask - data source that writes the file
     */
    public static void saveNote(NoteModel noteModel, GenericPersistenceLayer<NoteModel> saveTask) {

        // The target is the Note directory plus "<identifier>.json"; identifier "n7" gives
        // n7.json, so saving two notes with the same identifier targets the same path.
        File noteFile = PlanStatusProvider.getDirectory("Note");

        saveTask.saveToFile(new File(noteFile, (noteModel.getNoteIdentifier() + ".json")).getAbsolutePath(), noteModel);
    }


    public static void updateNoteModel(NoteModel noteModel, GenericPersistenceLayer<NoteModel> saveTask) {
        // Stamps the modification date and marks the note offline-only before writing, so each
        // call through here sets both.
        noteModel.setModifiedDate(Constants.currentDate());
        noteModel.setOfflineOnly(true);
        saveNote(noteModel, saveTask);
    }
    /**
     * Creates a note and saves it as a JSON file
     * @param noteName - note title
     * @param noteIdentifier - note identifier, used as file name
     */
    public void createNoteWithName(String noteName, String noteIdentifier, String createdDate,
                                   String modifiedDate, String noteType, String noteDescription, GenericPersistenceLayer<NoteModel> layer, int noteId, boolean isRootPOI) {

        // The new model takes this instance's attachable properties unless isRootPOI is set, in
        // which case it keeps its own.
        NoteModel noteModel = new NoteModel(noteName, noteIdentifier, createdDate, modifiedDate, noteType, noteDescription, noteId);

        if(!isRootPOI) {
            noteModel.setAttachableProperties(getAttachableProperties());
        }

        File noteFile = PlanStatusProvider.getDirectory("Note");

      // Written straight through the given layer at the same "<identifier>.json" path that
      // saveNote uses, without the timestamp step of updateNoteModel.
      layer.saveToFile(new File(noteFile, (noteIdentifier + ".json")).getAbsolutePath(), noteModel);



    }

    /**
     * Deletes note using name
     * @param noteName - note title
     * @return true if delete is successful else false
     */
    public boolean deleteNoteWithName(String noteName) {
        // The name is passed on as the uuid, so it must match the file and record key, not merely
        // a display title.
        return deleteNoteWithUUID(noteName);
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    /**
     * Retrieves HTML text from current note
     * @return HTML text
     */
    public String getNoteText() {
        return noteText;
    }

    public String getNoteType() { return  noteType; }

    /**
     * Retrieves HTML text for the Undo Stack
     * @return HTML text updated in Text Editor
     */
    public String getNoteUndoText() {
        return noteUndoText;
    }

    /**
     * Returns the notes count.
     * @param context context used to resolve the note label
     * @param notesRefIDList identifiers of the notes to load
     * @return Returns the notes count
     */
    public int getNotesCount(Context context, List<String> notesRefIDList) {
        // Reads every listed note from disk; unreadable ones drop out before counting.
        List<NoteModel> noteModels = getNotesRefIDFromCanvas(notesRefIDList);

        ArrayList<Integer> array = new ArrayList<Integer>();
        if (!noteModels.isEmpty()) {
            for (NoteModel pojo : noteModels
            ) {
                String noteName = pojo.getNoteName();
                // Only names containing the localized note label take part; all other names are
                // ignored.
                if (noteName.contains(context.getString(R.string.note))) {
                    String noteNo = NumberUtils.extractNumber(noteName);
                    Integer no = null;
                    try {
                        // When the extracted text is not an integer, the empty catch leaves no as
                        // null and the name is skipped.
                        no = Integer.valueOf(noteNo);
                    } catch (Exception e) {

                    }
                    if (no != null) {
                        array.add(no);
                    }
                }
            }
        }
        // The collected numbers, possibly none, go to NumberUtils.nextNumber, which decides the
        // result.
        return NumberUtils.nextNumber(array.toArray(new Integer[array.size()]));
    }

    /** The note's placement, made when the note has none yet. */
    public MMAttachableProperties attachableProps() {
        // Creates empty properties on first access, so callers always receive a non-null object.
        if (attachableProperties == null) {
            attachableProperties = new MMAttachableProperties();
        }
        return attachableProperties;
    }

    public String getUuid() {
        return getUUID();
    }

    public String getId() {
        return getUUID();
    }

    public String getName() {
        return getNoteName();
    }

    public void setName(String name) {
        setNoteName(name);
    }

    public UCPoint getOrigin() {
        // Reads the field directly, so the attachable properties must already exist;
        // attachableProps is the accessor that creates them.
        return attachableProperties.getOriginUCPoint();
    }

    /**
     * Checks whether the current note is attached to any of the sketch
     * @return true if attached else false
     */
    public boolean isAttachedToSketch() {
        return isAttachedToSketch;
    }

    public void setAttachedToSketch(boolean attachedToSketch) {
        isAttachedToSketch = attachedToSketch;
    }

    /** Whether the note came onto its sketch from the canvas (and goes back there when it leaves). */
    public boolean isAttachedFromCanvas() {
        return isAttachedFromCanvas;
    }

    public void setAttachedFromCanvas(boolean attachedFromCanvas) {
        isAttachedFromCanvas = attachedFromCanvas;
    }

    public void setNoteText(String noteText, boolean ignoreWithoutUndo) {
        // A null current text blocks every update, and identical text returns without recording an
        // undo step.
        if(this.noteText == null || this.noteText.equals(noteText)){
            // The content is already set, do nothing
            return;
        }

        // The first fill of an empty note can skip undo, for example when saved text is loaded
        // with ignoreWithoutUndo true; replacing non-empty text goes on to the undo check.
        if(ignoreWithoutUndo && this.noteText.equals("")){
            this.noteText = noteText;
            return;
        }

        if(undoManager != null && undoManager.isEnabled()){
            // The entry stores the old text, so executing it writes that text back.
            UndoEntry entry = new UndoEntry(this, "add note text", UndoEntry.ADD_TEXT, this.noteText);
            undoManager.add(entry);
        }
        this.noteText = noteText;
    }

    public void setNoteType( String noteType) {
        this.noteType = noteType;
    }

    public void setNoteUndoText(String noteUndoText) {
        this.noteUndoText = noteUndoText;
    }

    public void setOrigin(UCPoint origin) {
        if(undoManager != null && undoManager.isEnabled()){
            // The old origin is stored as its copy() rather than the live point, so later changes
            // to that point don't alter what undo restores; attachable properties must exist here
            // too.
            UndoEntry entry = new UndoEntry(this, "Set note Origin", UndoEntry.SET_ORIGIN, attachableProperties.getOriginUCPoint().copy());
            undoManager.add(entry);
        }
        attachableProperties.setOriginUCPoint(origin);
    }

    public void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /**
     * Non-static inner class, so each entry also holds the NoteModel that created it, in addition
     * to target.
     */
    public class UndoEntry implements UndoManager.UndoAction {
        private final NoteModel target;
        private final String actionName;
        private final Object[] data;
        private final int action;

        private static final int ADD_TEXT = 1;
        private static final int SET_ORIGIN = 2;

        /**
         * data holds the previous value in slot 0, and execute casts it to the type its action
         * code expects.
         */
        public UndoEntry(NoteModel target, String actionName, int action, Object... data){
            this.target = target;
            this.actionName = actionName;
            this.action = action;
            this.data = data;
        }

        @Override
        public void execute() {
            // Replays through the public setters, so if the manager is still enabled at that
            // point, the value being replaced is recorded as a new entry; an unknown action code
            // does nothing.
            switch (action) {
                case ADD_TEXT:
                    target.setNoteText((String)data[0], false);
                    break;
                case SET_ORIGIN:
                    target.setOrigin((UCPoint) data[0]);
                    break;
            }
        }

        public String getActionName() {
            return actionName;
        }
    }
}
