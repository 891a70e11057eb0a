package com.bosch.ptmt.measron.data.repository.note

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The notes kept on the device, one JSON file per note, read, written and removed the way
 * [NoteModel] does it.
 */
@Singleton
class NoteRepository @Inject constructor() {

    /** Ok(null) when no note has that uuid or it cannot be read. */
    fun getLocalNote(uuid: String?): Result<NoteModel?, Exception> =
        try {
            Ok(NoteModel.getNoteModel(uuid))
        } catch (e: Exception) {
            Err(e)
        }

    fun saveLocalNote(noteModel: NoteModel) {
        NoteModel.saveNote(noteModel, GenericPersistenceLayer(NoteModel::class.java))
    }

    /** Saves the note with a new modified date, offline-only. */
    fun updateLocalNote(noteModel: NoteModel) {
        NoteModel.updateNoteModel(noteModel, GenericPersistenceLayer(NoteModel::class.java))
    }

    /** Saves a copy of the note under a new uuid and gives that uuid. */
    fun duplicateLocalNote(uuid: String): String? = NoteModel().duplicateNote(uuid)

    /** Removes the note's files. */
    fun deleteLocalNote(uuid: String): Boolean = NoteModel().deleteNoteWithName(uuid)
}
