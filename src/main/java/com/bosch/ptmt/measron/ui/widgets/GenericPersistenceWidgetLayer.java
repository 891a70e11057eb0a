package com.bosch.ptmt.measron.ui.widgets;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.datasource.InvalidContentException;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.measron.data.repository.note.NoteRepository;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the text of a widget as the HTML file its view reads; a note is kept in the notes too.
 * The outcome goes to the observer.
 */
public class GenericPersistenceWidgetLayer<T extends AdvancedTextPOJO> {

    private final SaveDataObserver saveDataObserver;

    public GenericPersistenceWidgetLayer(SaveDataObserver saveDataObserver) {
        this.saveDataObserver = saveDataObserver;
    }

    /** Refuses a widget without text. */
    public void saveToFile(String filePath, T content, MMModelType modelType) throws InvalidContentException {
        if (content == null || content.getHtmlText() == null) {
            throw new InvalidContentException("No text to save for the " + modelType);
        }
        try {
            Files.write(new File(filePath).toPath(), content.getHtmlText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            saveDataObserver.onSaveFailure(e);
            return;
        }
        if (modelType == MMModelType.NOTE) {
            new NoteRepository().saveLocalNote(content.getNoteModel());
        }
        saveDataObserver.onSaveSuccess(filePath);
    }
}
