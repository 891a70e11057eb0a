/*
 * Holds one Persistence store per kind of canvas element. Each store is made lazily on first use
 * and then shared, so every call to a getter returns the same instance for its kind. Each store
 * maps its folder name to a subfolder of the app's files, and nothing touches the disk until a
 * store reads, saves or deletes.
 */
package com.bosch.ptmt.measron.data.persistence

import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Opening
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Passage
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window
import com.bosch.ptmt.measron.model.dataobject.MMAngle
import com.bosch.ptmt.measron.model.dataobject.MMLine
import com.bosch.ptmt.measron.model.dataobject.MMRectangle
import com.bosch.ptmt.measron.model.dataobject.MMTextBox

// The stores of the elements of a canvas, one folder of JSON files per kind.

private val sketchStore by lazy { Persistence("Sketch", MMSketch::class.java) }
/**
 * lazy uses its default synchronized mode, so two threads asking at once still get one store.
 */
private val wallModelStore by lazy { Persistence("WallModel", WallModel::class.java) }
private val doorStore by lazy { Persistence("Door", Door::class.java) }
private val windowStore by lazy { Persistence("Window", Window::class.java) }
private val openingStore by lazy { Persistence("Opening", Opening::class.java) }
private val passageStore by lazy { Persistence("Passage", Passage::class.java) }
private val photoMarkupStore by lazy { Persistence("PhotoMarkup", MMPhotoMarkup::class.java) }
/**
 * These four folders come from the FOLDER constants of the model classes rather than literals, so
 * changing a constant changes where those items are looked up and stored.
 */
private val lineStore by lazy { Persistence(MMLine.FOLDER, MMLine::class.java) }
private val angleStore by lazy { Persistence(MMAngle.FOLDER, MMAngle::class.java) }
private val rectangleStore by lazy { Persistence(MMRectangle.FOLDER, MMRectangle::class.java) }
private val textBoxStore by lazy { Persistence(MMTextBox.FOLDER, MMTextBox::class.java) }

/**
 * Each getter hands out the shared store, and Providers exposes several of them as read-only
 * Provider instances.
 */
fun getSketchPersistence(): Persistence<MMSketch> = sketchStore

fun getWallModelPersistence(): Persistence<WallModel> = wallModelStore

fun getDoorPersistence(): Persistence<Door> = doorStore

fun getWindowPersistence(): Persistence<Window> = windowStore

fun getOpeningPersistence(): Persistence<Opening> = openingStore

fun getPassagePersistence(): Persistence<Passage> = passageStore

fun getPhotoMarkupPersistence(): Persistence<MMPhotoMarkup> = photoMarkupStore

fun getLinePersistence(): Persistence<MMLine> = lineStore

fun getAnglePersistence(): Persistence<MMAngle> = angleStore

fun getRectanglePersistence(): Persistence<MMRectangle> = rectangleStore

fun getTextBoxPersistence(): Persistence<MMTextBox> = textBoxStore
