/*
 * Builds the cloud form of one photo markup in a single call, reading only the markup and its
 * loaded shape lists and keeping no state. The result has two parts: content carries the markup's
 * own fields and, for each shape kind, the ids it references, while referencedObjects carries each
 * loaded line, angle, rectangle and text box in full. Point and size values become lists, and a
 * missing point stays null.
 */
package com.bosch.ptmt.measron.data.factory

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.CloudPhotoMarkupModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.CloudPhotoMarkupReferencedObjects
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.CloudPhotoMarkupReferences
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.CloudRecursivePhotoMarkupModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.AngleModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.LineModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.RectangleModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.TextBoxModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.AttachableProperties
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup

/**
 * Turns a photo markup kept on the device, with its loaded shapes, into the cloud's form: the
 * fields that MapCloudToLocalPhotoMarkupAction reads back. Only thumbnail mode has a display style
 * the app names ("compact").
 */
object PhotoMarkupModelFactory {

    @JvmStatic
    fun toCloudRecursivePhotoMarkupModel(markup: MMPhotoMarkup): CloudRecursivePhotoMarkupModel =
        CloudRecursivePhotoMarkupModel().apply {
            content = CloudPhotoMarkupModel().apply {
                uuid = markup.uuid
                name = markup.name
                imageFilename = markup.imageFilename
                createdDate = markup.createdDate
                modifiedDate = markup.modifiedDate
                // toList makes a new list, so later changes to the markup's stored values do not
                // reach the cloud model.
                rawSize = markup.rawSize.toList()
                photoModelIndex = markup.photoId
                attachableProperties = AttachableProperties().apply {
                    origin = markup.attachableProperties.origin.toList()
                    size = markup.attachableProperties.size.toList()
                    // Any other mode is sent as an empty string rather than null.
                    displayStyle = if (markup.isThumbnailMode) "compact" else ""
                }
                references = CloudPhotoMarkupReferences().apply {
                    // These id lists are read from the markup's references, apart from the loaded
                    // shapes below, so the two parts agree only as far as the markup keeps them in
                    // step.
                    line = markup.getReferences(MMModelType.LINE)
                    rectangle = markup.getReferences(MMModelType.RECTANGLE)
                    angle = markup.getReferences(MMModelType.ANGLE)
                    text = markup.getReferences(MMModelType.TEXT)
                }
            }
            referencedObjects = CloudPhotoMarkupReferencedObjects().apply {
                referencedLines = markup.allWallLines.map {
                    LineModel().apply {
                        uuid = it.uuid; color = it.wallColor; strength = it.wallStrength
                        createdDate = it.createdDate; modifiedDate = it.modifiedDate
                        startPoint = it.startPoint?.toList(); endPoint = it.endPoint?.toList()
                        // A line carries only its first associated measurement, or null when it
                        // has none.
                        associatedMeasurement = it.associatedMeasurements.firstOrNull()
                    }
                }
                referencedAngles = markup.allWallAngles.map {
                    AngleModel().apply {
                        uuid = it.uuid; color = it.wallColor; strength = it.wallStrength
                        createdDate = it.createdDate; modifiedDate = it.modifiedDate
                        // The angle's middle point is sent as endPoint1 and its end point as
                        // endPoint2, so the cloud order is start, middle, end.
                        startPoint = it.startPoint?.toList(); endPoint1 = it.middlePoint?.toList()
                        endPoint2 = it.endPoint?.toList()
                        associatedMeasurement = it.associatedMeasurements.firstOrNull()
                    }
                }
                referencedRectangles = markup.allWallRects.map {
                    RectangleModel().apply {
                        uuid = it.uuid; color = it.wallColor; strength = it.wallStrength
                        createdDate = it.createdDate; modifiedDate = it.modifiedDate
                        // Corners A to D map in order to point0 to point3.
                        point0 = it.pointA?.toList(); point1 = it.pointB?.toList()
                        point2 = it.pointC?.toList(); point3 = it.pointD?.toList()
                        // Unlike lines and angles, a rectangle passes on its whole list of
                        // associated measurements.
                        associatedMeasurements = it.associatedMeasurements
                    }
                }
                referencedTextLabels = markup.allTextBoxes.map {
                    TextBoxModel().apply {
                        // Text boxes carry no color or strength, only their text, centre point and
                        // dates.
                        uuid = it.uuid; content = it.text; centerPoint = it.centerPoint?.toList()
                        createdDate = it.createdDate; modifiedDate = it.modifiedDate
                    }
                }
            }
        }
}
