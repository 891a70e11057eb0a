package com.bosch.ptmt.measron.data.persistence

import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Opening
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Passage
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window

// The stores of the elements of a canvas, one folder of JSON files per kind.

private val sketchPersistence by lazy { Persistence("Sketch", MMSketch::class.java) }
private val wallModelPersistence by lazy { Persistence("WallModel", WallModel::class.java) }
private val doorPersistence by lazy { Persistence("Door", Door::class.java) }
private val windowPersistence by lazy { Persistence("Window", Window::class.java) }
private val openingPersistence by lazy { Persistence("Opening", Opening::class.java) }
private val passagePersistence by lazy { Persistence("Passage", Passage::class.java) }

fun getSketchPersistence(): Persistence<MMSketch> = sketchPersistence

fun getWallModelPersistence(): Persistence<WallModel> = wallModelPersistence

fun getDoorPersistence(): Persistence<Door> = doorPersistence

fun getWindowPersistence(): Persistence<Window> = windowPersistence

fun getOpeningPersistence(): Persistence<Opening> = openingPersistence

fun getPassagePersistence(): Persistence<Passage> = passagePersistence
