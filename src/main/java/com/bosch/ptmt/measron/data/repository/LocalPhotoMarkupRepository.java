/*
 * Turns cloud photo-markup wrappers into local MMPhotoMarkup models and persists them.
 * saveCloudModel first copies the markup's own fields, raw size, attachable properties and
 * reference lists from the CloudPhotoMarkup. It then passes the wrapper's MarkupElements through
 * the get* helpers, each of which converts one kind of cloud shape into its local counterpart and
 * adds it to the model. Every save goes through the one GenericPersistenceLayer built in the
 * constructor, and saveCloudModels repeats saveCloudModel for each wrapper in the list.
 */
package com.bosch.ptmt.measron.data.repository;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.AttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.measron.data.factory.AssociatedMeasurementFactory;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.dataobject.MMAngle;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.dataobject.MMRectangle;
import com.bosch.ptmt.measron.model.dataobject.MMTextBox;

import java.util.Collections;
import java.util.List;

import markup.CloudTextBox;
import markup.ConstraintStrength;
import markup.ConstraintType;
import markup.LineConstraint;
import measurement.CloudMeasurement;
import photomarkup.CloudPhotoMarkup;
import photomarkup.MarkupElements;
import photomarkup.MarkupReferences;
import photomarkup.PhotoMarkupWrapper;
import reference.ReferenceType;

public class LocalPhotoMarkupRepository {

    /**
     * Assigned once in the constructor and shared by every saveCloudModel call on this repository.
     */
    public final GenericPersistenceLayer<MMPhotoMarkup> persistenceLayer;

    public LocalPhotoMarkupRepository(){
        persistenceLayer = new GenericPersistenceLayer<>(MMPhotoMarkup.class);
    }

    /**
     * Only the first two entries (x, y) of each point list are read, so each list needs at least
     * two values. For example, a start point of [12.5, 40.0, 3.0] becomes float[]{12.5f, 40.0f},
     * while a one-entry list throws IndexOutOfBoundsException.
     */
    private MMAngle getAngle(ConstraintType wapi){
        MMAngle mmAngle = new MMAngle();
        mmAngle.setUUID(wapi.getUUID());
        mmAngle.setWallColor(wapi.getWallColor());
        mmAngle.setStartPoint(new float[]{wapi.getStartPoint().get(0),wapi.getStartPoint().get(1)});
        mmAngle.setMiddlePoint(new float[]{wapi.getMiddlePoint().get(0),wapi.getMiddlePoint().get(1)});
        mmAngle.setEndPoint(new float[]{wapi.getEndPoint().get(0),wapi.getEndPoint().get(1)});
        mmAngle.setWallStrength(wapi.getWallStrength());
        mmAngle.setCreatedDate(wapi.createdDate);
        mmAngle.setModifiedDate(wapi.modifiedDate);

        // An angle carries at most one cloud measurement, so it is wrapped in a singleton list for
        // the list-based factory. When it is null, the angle's associated measurements are not set
        // at all.
        CloudMeasurement wapiMeasurement = wapi.associatedMeasurement;
        if(wapiMeasurement != null) {
            mmAngle.setAssociatedMeasurements(AssociatedMeasurementFactory
                    .convertListFromCloud(Collections.singletonList(wapiMeasurement)));

        }

        return mmAngle;
    }

    /**
     * A null or empty list adds nothing; otherwise angles are added in list order.
     */
    private void getAngles(MMPhotoMarkup photoMarkup, List<ConstraintType> wapis){
        if(wapis!=null && !wapis.isEmpty()) {
            for(ConstraintType wapi: wapis) {
                MMAngle mmAngle = getAngle(wapi);
                photoMarkup.addWallAngles(mmAngle);
            }
        }
    }

    /**
     * Like getAngle but with two points; at most one measurement is converted, and only when it is
     * present.
     */
    private MMLine getLine(LineConstraint wapi){
        MMLine mmLine = new MMLine();
        mmLine.setUUID(wapi.getUUID());
        mmLine.setWallColor(wapi.getWallColor());
        mmLine.setEndPoint(new float[]{wapi.getEndPoint().get(0),wapi.getEndPoint().get(1)});
        mmLine.setStartPoint(new float[]{wapi.getStartPoint().get(0),wapi.getStartPoint().get(1)});
        mmLine.setWallStrength(wapi.getWallStrength());
        mmLine.setCreatedDate(wapi.createdDate);
        mmLine.setModifiedDate(wapi.modifiedDate);

        CloudMeasurement wapiMeasurement = wapi.associatedMeasurement;
        if(wapiMeasurement  !=null) {
            mmLine.setAssociatedMeasurements(AssociatedMeasurementFactory.convertListFromCloud(Collections.singletonList(wapiMeasurement)));
        }

        return mmLine;
    }

    private void getLines(MMPhotoMarkup photoMarkup, List<LineConstraint> wapis){
        if(wapis!=null && !wapis.isEmpty()) {
            for(LineConstraint wapi: wapis) {
                MMLine mmLine = getLine(wapi);
                photoMarkup.addWallLine(mmLine);
            }
        }
    }

    /**
     * Unlike angles and lines, the rectangle's whole measurement list is handed to the factory as
     * is, without a null check.
     */
    private MMRectangle getRectangle(ConstraintStrength wapi){
        MMRectangle mmRectangle = new MMRectangle();
        mmRectangle.setUUID(wapi.getUUID());
        mmRectangle.setWallColor(wapi.getWallColor());
        mmRectangle.setPointA(new float[]{wapi.getPointA().get(0),wapi.getPointA().get(1)});
        mmRectangle.setPointB(new float[]{wapi.getPointB().get(0),wapi.getPointB().get(1)});
        mmRectangle.setPointC(new float[]{wapi.getPointC().get(0),wapi.getPointC().get(1)});
        mmRectangle.setPointD(new float[]{wapi.getPointD().get(0),wapi.getPointD().get(1)});
        mmRectangle.setWallStrength(wapi.getWallStrength());
        mmRectangle.setCreatedDate(wapi.createdDate);
        mmRectangle.setModifiedDate(wapi.modifiedDate);
        mmRectangle.setAssociatedMeasurements(AssociatedMeasurementFactory.convertListFromCloud(wapi.associatedMeasurements));

        return mmRectangle;
    }


    private void getRectangles(MMPhotoMarkup photoMarkup, List<ConstraintStrength> wapis){
        if(wapis!=null && !wapis.isEmpty()) {
            for(ConstraintStrength wapi: wapis) {
                MMRectangle mmRectangle = getRectangle(wapi);
                photoMarkup.addWallRect(mmRectangle);
            }
        }
    }



    /**
     * Text boxes carry only text, a centre point and dates: no colour, strength or measurements.
     */
    private MMTextBox getTextBox(CloudTextBox wapi){
        MMTextBox mmTextBox = new MMTextBox();
        mmTextBox.setUUID(wapi.getUUID());
        mmTextBox.setText(wapi.getText());
        mmTextBox.setCenterPoint(new float[]{wapi.getCenterPoint().get(0),wapi.getCenterPoint().get(1)});
        mmTextBox.setCreatedDate(wapi.createdDate);
        mmTextBox.setModifiedDate(wapi.modifiedDate);

        return mmTextBox;
    }

    private void getTextBoxes(MMPhotoMarkup photoMarkup, List<CloudTextBox> wapis){
        if(wapis!=null && !wapis.isEmpty()) {
            for(CloudTextBox wapi: wapis) {
                MMTextBox mmTextBox = getTextBox(wapi);
                photoMarkup.addTextBox(mmTextBox);
            }
        }
    }

    /**
     * The markup fields, raw size, properties and references are filled in before the shapes, and
     * savePicture runs last, so everything must be set on the model before that call.
     */
    public void saveCloudModel(PhotoMarkupWrapper photoMarkupWrapper){
        CloudPhotoMarkup wapi = photoMarkupWrapper.getPhotoMarkup();
        MMPhotoMarkup  photoMarkupModel = new MMPhotoMarkup();

        photoMarkupModel.setName(wapi.name);
        photoMarkupModel.setUUID(wapi.getUUID());
        photoMarkupModel.setImageFilename(wapi.imageFilename);
        photoMarkupModel.setModifiedDate(wapi.modifiedDate);
        photoMarkupModel.setCreatedDate(wapi.createdDate);
        // Always false here: every model built by this method is stored with offline-only turned
        // off.
        photoMarkupModel.setOfflineOnly(false);

        // The photo id is copied only inside this branch, so a cloud markup without a raw size is
        // saved without its photo id as well.
        if(wapi.getRawSize() != null) {
            photoMarkupModel.setRawSize(wapi.getRawSize().get(0), wapi.getRawSize().get(1));
            photoMarkupModel.setPhotoId(wapi.getPhotoId());
        }
        AttachableProperties wapiProps = wapi.getAttachableProperties();

        if(wapiProps != null) {
            // Case-sensitive exact match: "compact" gives thumbnail mode true, while a null style
            // or any other value gives false. When the properties are null, neither the thumbnail
            // mode nor the properties are set.
            photoMarkupModel.setThumbnailMode(wapiProps.getDisplayStyle() != null && wapiProps.getDisplayStyle().equals("compact"));
            photoMarkupModel.setAttachableProperties(new MMAttachableProperties(wapiProps));
        }

        // The references are cast to MarkupReferences, so any other subtype throws
        // ClassCastException. Each of the four lists is registered under its own ReferenceType.
        if(wapi.getReferences() != null){
            photoMarkupModel.addReference(ReferenceType.LINE, ((MarkupReferences)wapi.getReferences()).getLines());
            photoMarkupModel.addReference(ReferenceType.RECTANGLE, ((MarkupReferences)wapi.getReferences()).getRectangles());
            photoMarkupModel.addReference(ReferenceType.ANGLE, ((MarkupReferences)wapi.getReferences()).getAngles());
            photoMarkupModel.addReference(ReferenceType.TEXT, ((MarkupReferences)wapi.getReferences()).getTexts());
        }

        // The shapes come from the wrapper, not from the CloudPhotoMarkup. When they are null, the
        // markup is saved with no lines, angles, rectangles or text boxes.
        MarkupElements wapiElem = photoMarkupWrapper.getElements();
        if(wapiElem  != null) {
            getLines(photoMarkupModel, wapiElem.getLines());
            getAngles(photoMarkupModel, wapiElem.angles);
            getRectangles(photoMarkupModel, wapiElem.rectangles);
            getTextBoxes(photoMarkupModel, wapiElem.getTextBoxes());
        }

        photoMarkupModel.savePicture(photoMarkupModel, persistenceLayer,true);
    }

    /**
     * A null list does nothing. Wrappers are saved one by one in order, and an exception from one
     * of them stops the rest.
     */
    public void saveCloudModels(List<PhotoMarkupWrapper> wapiList){
        if(wapiList!=null){
            for (PhotoMarkupWrapper wapi : wapiList) {
                saveCloudModel(wapi);
            }
        }

    }

}
