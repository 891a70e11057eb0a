/*
 * Converts each CloudWall with WallFactory and then persists the result in three steps. The wall
 * itself is saved through the persistence layer shared by the repository. The measurements held by
 * its associated measurements are saved next. Its doors and then its windows are saved last, each
 * kind through a new persistence layer of its own type.
 */
package com.bosch.ptmt.measron.data.repository;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.data.factory.WallFactory;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;

import wall.CloudWall;

import java.util.List;

/**
 * Class responsible for storing Wall and Wall related information to file system
 * (doors, windows, associated measurements)
 */

public class LocalWallRepository {

    /**
     * Used only for the wall record itself; doors, windows and measurements each get their own
     * layers.
     */
    private final GenericPersistenceLayer<WallModel> persistenceLayer;

    public LocalWallRepository(){
        persistenceLayer = new GenericPersistenceLayer<>(WallModel.class);
    }

    /**
     * A null door list is skipped, and one Door layer is reused for every door of the wall.
     */
    private void saveDoors(WallModel wallModel) {
        if(wallModel.getAllDoors() != null) {
            GenericPersistenceLayer<Door> pl = new GenericPersistenceLayer<>(Door.class);
            for (Door door : wallModel.getAllDoors()) {
                door.saveDoor(door, pl);
            }
        }
    }

    private void saveWallInformation(WallModel wallModel) {
        // Reads the static Measr.context at the time of the call.
        wallModel.saveWall(wallModel, persistenceLayer, true, false, false, false, Measr.context,false);
    }

    private void saveWallMeasurement(WallModel wallModel) {
        List<AssociatedMeasurement> associatedMeasurements = wallModel.getAssociatedMeasurements();
        if (associatedMeasurements != null) {
            for (AssociatedMeasurement associatedMeasurement : associatedMeasurements) {
                // Entries without element params, or with params but no measurement, are skipped.
                // Each measurement that is saved gets a new MTMeasurement layer.
                if (associatedMeasurement.getMeasuredElementParams() != null
                        && associatedMeasurement.getMeasuredElementParams().getMeasurement() != null) {
                    MTMeasurement.saveMTMeasurement(associatedMeasurement.getMeasuredElementParams().getMeasurement(),
                            new GenericPersistenceLayer<MTMeasurement>(MTMeasurement.class));
                }
            }
        }
    }

    /**
     * Doors are saved before windows.
     */
    private void saveWallReference(WallModel wallModel) {
        saveDoors(wallModel);
        saveWindows(wallModel);
    }

    /**
     * A null window list is skipped, and one Window layer is reused for every window.
     */
    private void saveWindows(WallModel wallModel) {
        // Windows
        if(wallModel.getAllWindows() != null) {
            GenericPersistenceLayer<Window> pl = new GenericPersistenceLayer<>(Window.class);
            for (Window window : wallModel.getAllWindows()) {
                window.saveWindow(window, pl);
            }
        }
    }

    /**
     * The wall record is saved first, then its measurements, then its doors and windows. An
     * exception in one step stops the later ones.
     */
    public void saveWall(CloudWall wllApi){
        WallModel wall = WallFactory.convertFromCloud(wllApi);

        saveWallInformation(wall);
        saveWallMeasurement(wall);
        saveWallReference(wall);

    }

    /**
     * A null list does nothing. Walls are saved in list order, each one through the full saveWall
     * sequence.
     */
    public void saveWalls(List<CloudWall> wallApiList){
        if(wallApiList!=null){

            for (CloudWall wallApi: wallApiList){
                saveWall(wallApi);
            }
        }
    }

}
