/*
 * Converts one cloud photo markup, together with its shape references and referenced shape
 * objects, into a local MMPhotoMarkup and saves it through the repository. invoke copies the
 * top-level fields, optional raw size, attachable properties and references, then passes each
 * referenced shape list to a per-type helper. Each helper maps every cloud shape to a local object
 * and attaches it to the same markup instance. The markup is built fully in memory before the
 * single save at the end, so every shape the helpers add is part of what gets saved.
 */
package com.bosch.ptmt.measron.functionality.photoMarkup

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.CloudRecursivePhotoMarkupModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.AngleModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.LineModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.RectangleModel
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.TextBoxModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties
import com.bosch.ptmt.measron.data.factory.AssociatedMeasurementFactory
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.dataobject.MMAngle
import com.bosch.ptmt.measron.model.dataobject.MMLine
import com.bosch.ptmt.measron.model.dataobject.MMRectangle
import com.bosch.ptmt.measron.model.dataobject.MMTextBox

import javax.inject.Inject

/**
 * The action takes the cloud model and returns nothing, and its only dependency is the repository
 * that receives the finished markup.
 */
class MapCloudToLocalPhotoMarkupAction @Inject constructor(
    private val photoMarkupRepository: PhotoMarkupRepository
) : SuspendAction<CloudRecursivePhotoMarkupModel, Unit> {

    override suspend fun invoke(recursivePhotoMarkupModel: CloudRecursivePhotoMarkupModel) {

        val localPhotoMarkup = MMPhotoMarkup()

        localPhotoMarkup.name = recursivePhotoMarkupModel.content.name
        localPhotoMarkup.uuid = recursivePhotoMarkupModel.content.uuid
        localPhotoMarkup.imageFilename = recursivePhotoMarkupModel.content.imageFilename
        localPhotoMarkup.modifiedDate = recursivePhotoMarkupModel.content.modifiedDate
        localPhotoMarkup.createdDate = recursivePhotoMarkupModel.content.createdDate

        // Only the first two entries of rawSize are used. For example, [4032, 3024] becomes
        // setRawSize(4032, 3024). photoId is copied only when rawSize is present, so a markup
        // without a size keeps its default photoId.
        recursivePhotoMarkupModel.content.rawSize?.let { rawSize ->
            localPhotoMarkup.setRawSize(rawSize[0], rawSize[1])
            localPhotoMarkup.photoId = recursivePhotoMarkupModel.content.photoModelIndex
        }


        recursivePhotoMarkupModel.content.attachableProperties?.let {
            // Thumbnail mode is true only for an exact, case-sensitive match with "compact". Any
            // other display style gives false.
            localPhotoMarkup.isThumbnailMode =
                    it.displayStyle.equals("compact")

            // The local markup gets a new MMAttachableProperties built from the cloud properties
            // rather than the cloud object itself.
            localPhotoMarkup.attachableProperties = MMAttachableProperties(it)
        }


        // References are registered under their model type for each of the four kinds: line,
        // rectangle, angle and text.
        recursivePhotoMarkupModel.content.references?.let {
            localPhotoMarkup.addReference(MMModelType.LINE, it.line)
            localPhotoMarkup.addReference(MMModelType.RECTANGLE, it.rectangle)
            localPhotoMarkup.addReference(MMModelType.ANGLE, it.angle)
            localPhotoMarkup.addReference(MMModelType.TEXT, it.text)
        }

        // Shapes are attached in this order: lines, angles, rectangles, then text boxes. Each
        // helper handles a null or empty list on its own.
        recursivePhotoMarkupModel.referencedObjects?.let {
            getLines(localPhotoMarkup, it.referencedLines)
            getAngles(localPhotoMarkup, it.referencedAngles)
            getRectangles(localPhotoMarkup, it.referencedRectangles)
            getTextBoxes(localPhotoMarkup, it.referencedTextLabels)
        }
        // The repository is called once, after all shapes are attached, with true as its second
        // argument.
        photoMarkupRepository.saveLocalPhotoMarkup(localPhotoMarkup, true)
    }

    /**
     * A null or empty list adds nothing. Otherwise every line is converted in list order, and map
     * finishes all conversions before the first addWallLine call.
     */
    private suspend fun getLines(
        localPhotoMarkup: MMPhotoMarkup,
        cloudPhotoMarkupLineModel: List<LineModel>?
    ) {

        cloudPhotoMarkupLineModel?.let { safeCloudPhotoMarkupLineModelList ->
            if (safeCloudPhotoMarkupLineModelList.isEmpty()) {
                // This only leaves the let block, but nothing follows it, so the function ends
                // here as well.
                return@let
            }

            safeCloudPhotoMarkupLineModelList.map { getLocalLineModel(it) }.forEach {
                localPhotoMarkup.addWallLine(it)
            }
        } ?: run {
            return
        }
    }

    private suspend fun getLocalLineModel(cloudLineModel: LineModel): MMLine {

        val localLine = MMLine()

        localLine.uuid = cloudLineModel.uuid
        localLine.wallColor = cloudLineModel.color
        // Strength is assigned only when the cloud value is present, so a missing value leaves
        // MMLine's default in place.
        cloudLineModel.strength?.let { localLine.wallStrength = it }
        localLine.createdDate = cloudLineModel.createdDate
        localLine.modifiedDate = cloudLineModel.modifiedDate

        // Only the first two coordinates are copied. For example, an end point of [120.5, 80.0]
        // becomes floatArrayOf(120.5f, 80.0f), and any further entries are ignored.
        cloudLineModel.endPoint?.let {
            localLine.endPoint = floatArrayOf(it[0], it[1])
        }

        cloudLineModel.startPoint?.let {
            localLine.startPoint = floatArrayOf(it[0], it[1])
        }

        // The single cloud measurement is wrapped in a one-element list because the factory
        // converts lists. The result replaces the line's associatedMeasurements.
        cloudLineModel.associatedMeasurement?.let {
            val cloudMeasurements = listOf(it)
            val localMeasurements = AssociatedMeasurementFactory.convertListFromCloud(cloudMeasurements)
            localLine.associatedMeasurements = localMeasurements
        }

        return localLine
    }

    private suspend fun getRectangles(
        localPhotoMarkup: MMPhotoMarkup,
        cloudPhotoMarkupRectModel: List<RectangleModel>?
    ) {
        cloudPhotoMarkupRectModel?.let { safeCloudPhotoMarkupRectModelList ->
            if (safeCloudPhotoMarkupRectModelList.isEmpty()) {
                // Because let is inline, this return exits getRectangles itself, so an empty list
                // adds no rectangles.
                return
            }

            safeCloudPhotoMarkupRectModelList.map { getLocalRectangleModel(it) }.forEach {
                localPhotoMarkup.addWallRect(it)
            }
        } ?: run {
            return
        }
    }

    private suspend fun getLocalRectangleModel(cloudRectangleModel: RectangleModel): MMRectangle {

        val localRectangle = MMRectangle()

        localRectangle.uuid = cloudRectangleModel.uuid
        localRectangle.wallColor = cloudRectangleModel.color
        // Unlike lines and angles, the rectangle's strength and measurement list are passed
        // through as they are, with no null check here.
        localRectangle.wallStrength = cloudRectangleModel.strength
        localRectangle.createdDate = cloudRectangleModel.createdDate
        localRectangle.modifiedDate = cloudRectangleModel.modifiedDate

        localRectangle.associatedMeasurements =
            AssociatedMeasurementFactory.convertListFromCloud(cloudRectangleModel.associatedMeasurements)

        val point0 = cloudRectangleModel.point0
        val point1 = cloudRectangleModel.point1
        val point2 = cloudRectangleModel.point2
        val point3 = cloudRectangleModel.point3

        // All four corners must be present. If any one is null, none of pointA to pointD is set
        // and all keep their defaults. point0 through point3 map to A through D in that order.
        if (point0 != null &&
            point1 != null &&
            point2 != null &&
            point3 != null
        ) {
            localRectangle.pointA = floatArrayOf(point0[0], point0[1])
            localRectangle.pointB = floatArrayOf(point1[0], point1[1])
            localRectangle.pointC = floatArrayOf(point2[0], point2[1])
            localRectangle.pointD = floatArrayOf(point3[0], point3[1])
        }
        return localRectangle
    }

    private suspend fun getTextBoxes(
        localPhotoMarkup: MMPhotoMarkup,
        cloudPhotoMarkupTextBoxModel: List<TextBoxModel>?
    ) {
        // Text boxes follow the same pattern: a null or empty list adds nothing, and otherwise
        // each box is converted and then added in list order.
        cloudPhotoMarkupTextBoxModel?.let { safecloudPhotoMarkupTextBoxModelList ->
            if (safecloudPhotoMarkupTextBoxModelList.isEmpty()) {
                return
            }

            safecloudPhotoMarkupTextBoxModelList.map { getLocalTextBoxModel(it) }.forEach {
                localPhotoMarkup.addTextBox(it)
            }

        } ?: run {
            return
        }
    }

    private suspend fun getLocalTextBoxModel(cloudTextBoxModel: TextBoxModel): MMTextBox {

        val localTextBox = MMTextBox()

        localTextBox.uuid = cloudTextBoxModel.uuid
        // The cloud content field becomes the box's text.
        localTextBox.text = (cloudTextBoxModel.content)
        localTextBox.createdDate = cloudTextBoxModel.createdDate
        localTextBox.modifiedDate = cloudTextBoxModel.modifiedDate


        // The center point is copied only when present, using just its first two coordinates.
        cloudTextBoxModel.centerPoint?.let {
            localTextBox.centerPoint = floatArrayOf(it[0], it[1])
        }

        return localTextBox
    }

    private suspend fun getAngles(
        localPhotoMarkup: MMPhotoMarkup,
        cloudPhotoMarkupAnglesModel: List<AngleModel>?
    ) {
        // Angles follow the same null or empty check, and each converted angle is passed to
        // addWallAngles in list order.
        cloudPhotoMarkupAnglesModel?.let { safeCloudPhotoMarkupAnglesModelList ->
            if (safeCloudPhotoMarkupAnglesModelList.isEmpty()) {
                return
            }

            safeCloudPhotoMarkupAnglesModelList.map {
                getLocalAngleModel(it)
            }.forEach {
                localPhotoMarkup.addWallAngles(it)
            }
        } ?: run {
            return
        }
    }

    private suspend fun getLocalAngleModel(cloudAngleModel: AngleModel): MMAngle {

        val localAngle = MMAngle()

        localAngle.uuid = cloudAngleModel.uuid
        localAngle.wallColor = cloudAngleModel.color
        cloudAngleModel.strength?.let { localAngle.wallStrength = it }
        localAngle.createdDate = cloudAngleModel.createdDate
        localAngle.modifiedDate = cloudAngleModel.modifiedDate

        // When startPoint is present, endPoint1 becomes the middle point and endPoint2 becomes the
        // end point. Both are dereferenced with !!, so either one being null throws here.
        cloudAngleModel.startPoint?.let {

            localAngle.startPoint = floatArrayOf(it[0], it[1])


            localAngle.middlePoint =
                floatArrayOf(
                    cloudAngleModel.endPoint1!![0],
                    cloudAngleModel.endPoint1!![1]
                )

            localAngle.endPoint = floatArrayOf(
                cloudAngleModel.endPoint2!![0],
                cloudAngleModel.endPoint2!![1]
            )

        } ?: run {
            // Without a start point, all three angle points are set to the origin (0, 0), so the
            // local angle always has its three points assigned.
            localAngle.startPoint = floatArrayOf(0f, 0f)
            localAngle.middlePoint = floatArrayOf(0f, 0f)
            localAngle.endPoint = floatArrayOf(0f, 0f)
        }

        // As with lines, the one cloud measurement is converted through a one-element list and
        // replaces the angle's measurements.
        cloudAngleModel.associatedMeasurement?.let {
            val cloudMeasurements = listOf(it)
            val localMeasurements = AssociatedMeasurementFactory.convertListFromCloud(cloudMeasurements)
            localAngle.associatedMeasurements = localMeasurements
        }

        return localAngle
    }
}
