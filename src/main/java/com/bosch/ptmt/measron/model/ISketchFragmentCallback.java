package com.bosch.ptmt.measron.model;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;

/**
 * Told by a sketch when photo markups and notes are added to it, attached to it or detached from
 * it, so the screen can show or remove them.
 */
public interface ISketchFragmentCallback {

    void onPictureAdded(MMPhotoMarkup photoMarkup);

    void onPictureAttached(MMPhotoMarkup photoMarkup, boolean shouldUpdatePosition);

    void onPictureDetached(MMPhotoMarkup photoMarkup);

    void onNoteAttached(NoteModel noteModel, boolean shouldUpdateAttachablePosition);

    void onNoteDetached(NoteModel noteModel, boolean isTriggeredBySketchDeletion, boolean isManualNoteDeletion);

    void onPictureDeleted(MMPhotoMarkup photoMarkup);

    void onSketchAdded(MMSketch mmSketch);

    void onSketchDeleted(MMSketch mmSketch);

    void onNoteAdded(String uuid);

    void onNoteDeleted(String uuid);
}
