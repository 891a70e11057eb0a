package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.datasource.InvalidContentException;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.adapters.SaveDataObserverAdapter;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.measurement.MeasuredElementParams;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTBaseUnit;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTDeviceOperatorMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementType;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.ui.widgets.AdvancedTextPOJO;
import com.bosch.ptmt.measron.ui.widgets.GenericPersistenceWidgetLayer;
import com.bosch.ptmt.measron.wall.WallState;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * This class is responsible for creating a demo project. It includes methods for creating the
 * project, canvases, note, sketch, wall models and photo markup.
 */
public final class DemoProjectCreator {

  private static final String TAG = DemoProjectCreator.class.getSimpleName();
  /**
   * Folder for every thumbnail and image file this class writes, named "<uuid>.png" or a random
   * "<uuid>.jpg".
   */
  private final File thumbImageFolder;
  private final Settings settings;
  private final Context mContext;
  private final PhotoMarkupRepository photoMarkupRepository;
  private final ProjectRepository projectRepository;

  /**
   * Initialize DemoProjectCreator object
   *
   * @param context            : Context of the application
   * @param photoMarkupRepository : PhotoMarkupRepository object
   * @param projectRepository : ProjectRepository object
   */
  public DemoProjectCreator(Context context,
      PhotoMarkupRepository photoMarkupRepository, ProjectRepository projectRepository) {
    this.thumbImageFolder = FileUtils.getProjectFolder("ThumbImages");
    // Shared settings, read only for the base unit given to each sketch wall.
    this.settings = LocalSettings.getInstance();
    this.mContext = context;
    this.photoMarkupRepository = photoMarkupRepository;
    this.projectRepository = projectRepository;
  }

  /**
   * Function Name : createDemoProject Description : It is used to create the demo project and
   * return the observable to the caller, who can update on the UI.
   *
   * @return Observable<Boolean> : Return the true if the project is created. Else return false
   */
  public Observable<Boolean> createDemoProject() {

    // Nothing runs until subscription. Any exception thrown by prepareProject is logged and mapped
    // to false, so the stream emits one value instead of an error.
    return Observable.fromCallable(
        () -> {
          try {
            prepareProject();
            return true;
          } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
          }
        });
  }

  /**
   * Function Name : prepareProject Description : It is used to create the new demo project. Also
   * create the thumbnail at the thumb image folder.
   */
  private void prepareProject() {

    // This model only supplies the UUID for the thumbnail name; the saved project is built below
    // with the same UUID.
    ProjectModel projectModel = new ProjectModel();
    String projectUUID = JsonUtils.createIdentifier();
    projectModel.setUUID(projectUUID);
    projectModel.setOfflineOnly(true);
    // A failed thumbnail copy is only logged; the project is still saved with image name
    // "<projectUUID>.png".
    try {
      copyAssetFile("demo_project/bg_demo_project.png", new File(thumbImageFolder,
          projectModel.getUUID() + ".png").getPath());
    } catch (IOException e) {
      Logger.e(TAG, e);
    }
    ProjectModel tempProjectModel =
        new ProjectModel(
            mContext.getString(R.string.demo_project_name),
            DateUtils.getCurrentDateTime(),
            DateUtils.getCurrentDateTime(),
            projectUUID + ".png",
            projectUUID,
            new ArrayList<>(),
            null,
            true
        );
    // Set before saving so the stored project carries the flag.
    tempProjectModel.setIsHomeWorkspaces(false);
    tempProjectModel.setIsDemo(true);
    projectRepository.saveLocalProject(tempProjectModel);
    // Canvases are attached only after the project is saved locally, because prepareCanvases
    // updates that saved project.
    prepareCanvases(tempProjectModel);
  }

  /**
   * Function Name : prepareCanvases Description : It is used to create the canvases of the demo
   * project. Also create their thumbnails at the thumb image folder.
   *
   * @param projectModel : Project model the canvases belong to.
   */
  @SuppressWarnings("squid:S1192")
  private void prepareCanvases(ProjectModel projectModel) {

    String workSpaceUUID1 = JsonUtils.createIdentifier();
    String wspName1 = mContext.getString(R.string.workspace) + " 1";
    String workSpaceUUID2 = JsonUtils.createIdentifier();
    String wspName2 = mContext.getString(R.string.workspace) + " 2";

    // Creation order does not matter; the reference list below fixes the order demo, workspace 1,
    // workspace 2.
    CanvasModel canvasModel2 =
        CanvasModel.createCanvasInsideProject(workSpaceUUID2, wspName2, workSpaceUUID2 + ".png");
    CanvasModel canvasModel1 =
        CanvasModel.createCanvasInsideProject(workSpaceUUID1, wspName1, workSpaceUUID1 + ".png");
    // The demo canvas is built field by field, offline only like the project, with modified date
    // equal to created date.
    CanvasModel demoCanvasModel = new CanvasModel();
    demoCanvasModel.setOfflineOnly(true);
    demoCanvasModel.setName(mContext.getString(R.string.demo_workspace));
    demoCanvasModel.setUUID(JsonUtils.createIdentifier());
    demoCanvasModel.setCreatedDate(DateUtils.getCurrentDateTime());
    demoCanvasModel.setModifiedDate(demoCanvasModel.getCreatedDate());
    demoCanvasModel.setImageFilename(demoCanvasModel.getUUID() + ".png");
    List<String> canvasIds = new ArrayList<>();
    canvasIds.add(demoCanvasModel.getUUID());
    canvasIds.add(canvasModel1.getUUID());
    canvasIds.add(canvasModel2.getUUID());
    projectModel.setCanvasReferencesIds(canvasIds);

    GenericPersistenceLayer<ProjectModel> projectPersistenceLayer =
        new GenericPersistenceLayer<>(ProjectModel.class);

    // The thumbnails and the demo canvas content are produced only when this layer reports a
    // successful save.
    projectPersistenceLayer.addSaveDataObserver(
        new SaveDataObserverAdapter() {
          @Override
          public void onSaveSuccess(String path) {

            File wspFile1 = new File(thumbImageFolder, canvasModel1.getUUID() + ".png");
            File wspFile2 = new File(thumbImageFolder, canvasModel2.getUUID() + ".png");

            // Both copies share one try, so if the first fails the second thumbnail is not written
            // either; the error is only logged.
            try {
              copyAssetFile(
                  "demo_project/default_background_canvas.png",
                  wspFile1.getPath());
              copyAssetFile(
                  "demo_project/default_background_canvas.png",
                  wspFile2.getPath());
            } catch (IOException e) {
              Logger.e(TAG, e);
            }
            prepareDemoWorkspaceCanvas(demoCanvasModel, projectModel);
            new CanvasThumbnailHelper() {
              @Override
              public void onThumbnailSuccess() {
                Logger.d("method= Generate Thumbnail Success");
              }
            };
          }
        });
    // References are added and the project flagged modified before the update, so the stored
    // project lists all three canvases. The update goes through the layer, whose observer waits
    // for it.
    projectModel.addReference(MMModelType.CANVAS, projectModel.getCanvasReferencesIds());
    projectModel.setModified(true);
    projectPersistenceLayer.saveToFile(new File(FileUtils.getProjectFolder(ProjectRepository.PROJECT_FOLDER),
        projectModel.getUUID() + ".json").getPath(), projectModel);
  }

  /**
   * Function Name : prepareDemoWorkspaceCanvas Description : It is used to fill the demo workspace
   * with its view rect, a note, a sketch and a photo markup, and to save it.
   *
   * @param demoCanvas : Canvas model for creating the particular canvas.
   * @param projectModel : Project model the canvas belongs to.
   */
  @SuppressWarnings("java:S3358")
  private void prepareDemoWorkspaceCanvas(CanvasModel demoCanvas, ProjectModel projectModel) {
    // Same name as set in prepareCanvases: "<canvas UUID>.png".
    demoCanvas.setImageFilename(demoCanvas.getUUID() + ".png");
    // viewRect[0] holds origin X and Y, viewRect[1] width and height; it feeds the UCRect below.
    float viewRect[][] = new float[2][2];
    // The view is square in every case. Tablet landscape shows about 10.85 units, tablet portrait
    // and phones about 23.85. Phones move the origin by +3 on both axes, e.g. X -21.77 becomes
    // -18.77.
    if (DeviceUtils.isTabletDevice(mContext)) {
      boolean isLandscape = DeviceUtils.isLandscape(mContext);
      if (isLandscape) {
        demoCanvas.setViewRect(new float[][]{new float[]{-21.769842f, -21.484127f}, new float[]
            {10.849207f, 10.849207f}});

        viewRect[0][0] = -21.769842f;    //X
        viewRect[0][1] = -21.484127f;    //Y

        viewRect[1][0] = 10.849206f; //Width
        viewRect[1][1] = 10.849206f; //Height
      } else {
        demoCanvas.setViewRect(new float[][]{new float[]{-21.769842f, -21.484127f}, new float[]
            {23.849207f, 23.849207f}});

        viewRect[0][0] = -21.769842f;   //X
        viewRect[0][1] = -21.484127f;   //Y

        viewRect[1][0] = 23.849207f; //Width
        viewRect[1][1] = 23.849207f; //Height
      }
    } else {
      demoCanvas.setViewRect(new float[][]{new float[]{-18.769842f, -18.484127f}, new float[]
          {23.849207f, 23.849207f}});

      viewRect[0][0] = -18.769842f;  //X
      viewRect[0][1] = -18.484127f;  //Y

      viewRect[1][0] = 23.849207f; //Width
      viewRect[1][1] = 23.849207f; //Height
    }
    demoCanvas.setRawSize(51f, 51f);
    demoCanvas.setViewUCRect(UCRect.Make(new UCPoint(viewRect[0][0], viewRect[0][1]),
        new UCSize(viewRect[1][0], viewRect[1][1])));

    // The note is written to its file first; the canvas keeps only its UUID.
    String noteUUID = addNoteToDemoWorkspace().getUuid();
    List<String> noteRefList = Collections.singletonList(noteUUID);
    demoCanvas.setNoteReferences(noteRefList);

    // The sketch is saved with the canvas and project UUIDs before the canvas itself is saved.
    String sketchUUID = addSketchToDemoWorkspace(demoCanvas.getUUID(), projectModel.getUUID());
    List<String> sketchReferList = Collections.singletonList(sketchUUID);
    demoCanvas.setSketchReferences(sketchReferList);
    GenericPersistenceLayer<CanvasModel> mCanvasPersistenceLayer
        = new GenericPersistenceLayer<>(CanvasModel.class);
    // The markup gets its UUID now so the canvas can reference it, but it is saved only from the
    // canvas save callback below.
    MMPhotoMarkup mmPhotoMarkup = new MMPhotoMarkup();
    mmPhotoMarkup.setCreatedDate(DateUtils.getCurrentDateTime());
    mmPhotoMarkup.setModifiedDate(DateUtils.getCurrentDateTime());
    mmPhotoMarkup.setName(mContext.getResources().getString(R.string.entrance));

    mmPhotoMarkup.setUUID(JsonUtils.createIdentifier());
    MMAttachableProperties properties = new MMAttachableProperties();
    // The tablet origin differs from the phone origin by -0.4 in X and -2.0 in Y.
    if (DeviceUtils.isTabletDevice(mContext)) {
      properties.setOrigin(new float[]{-5.526984f, -9.896825f});
    } else {
      properties.setOrigin(new float[]{-5.126984f, -7.8968253f});
    }
    properties.setSize(new float[]{2f, 1.5f});
    mmPhotoMarkup.setAttachableProperties(properties);

    MMLine mmLine = new MMLine();
    // The line carries one length measurement of 2.2 meters, saved before it is attached.
    List<AssociatedMeasurement> LineassociatedMeasurements = new ArrayList<>();

    AssociatedMeasurement measurement = new AssociatedMeasurement();
    measurement.setMeasuredElement(MeasuredType.length);

    MeasuredElementParams measuredElementParams = new MeasuredElementParams();

    MTMeasurement mtMeasurement = new MTMeasurement();
    mtMeasurement.setDeviceOperatorMode(MTDeviceOperatorMode.none);
    mtMeasurement.setMeasurementMode(MTMeasurementMode.distance);
    mtMeasurement.setMeasurementType(MTMeasurementType.manual);
    mtMeasurement.setUnit(MTBaseUnit.meters);
    mtMeasurement.setValue(2.2);
    mtMeasurement.save();
    measuredElementParams.setMeasurement(mtMeasurement);
    measuredElementParams.setState(MeasuredElementState.measured);
    measurement.setMeasuredElementParams(measuredElementParams);
    LineassociatedMeasurements.add(measurement);
    mmLine.setAssociatedMeasurements(LineassociatedMeasurements);
    mmLine.setWallColor("#ffd800");
    mmLine.setMeasurementType(MTMeasurementMode.distance);
    mmLine.setCreatedDate(DateUtils.getCurrentDateTime());
    mmLine.setModifiedDate(DateUtils.getCurrentDateTime());
    mmLine.setWallStrength(2);
    // The value 2.2 is set directly, not derived from these points, which span about 53.6 in X and
    // 2215.7 in Y.
    mmLine.setStartPoint(new float[]{1368.3478f, 533.2174f});
    mmLine.setEndPoint(new float[]{1421.9131f, 2748.8696f});
    // Saved against the markup before being added to it as a wall line.
    PhotoMarkupShapeUtils.saveShape(mmLine,
        new GenericPersistenceLayer<>(MMLine.class), mmPhotoMarkup, false);
    mmPhotoMarkup.addWallLine(mmLine);
    SaveDataObserver saveDataObserver = new SaveDataObserver() {
      @Override
      public void onSaveSuccess(String saveLocalUri) {
        // The background image gets a fresh random name, unrelated to the markup UUID.
        String imageFilename = UUID.randomUUID().toString();
        String backgroundImage = imageFilename + ".jpg";
        File imageFile = new File(thumbImageFolder, imageFilename + ".jpg");

        // A copy failure is only logged; the markup is still saved with this filename.
        try {
          copyAssetFile("demo_project/demo_photo_markup.webp", imageFile.getPath());
        } catch (IOException e) {
          Logger.e(TAG, e);
        }
        mmPhotoMarkup.setImageFilename(backgroundImage);
        photoMarkupRepository.saveLocalPhotoMarkup(mmPhotoMarkup, false);
      }

      @Override
      public void onSaveFailure(Throwable throwable) {
        Logger.e(throwable.getMessage());
      }
    };

    // Registered before saveCanvas so its success callback can save the photo markup.
    mCanvasPersistenceLayer.addSaveDataObserver(saveDataObserver);
    // Referenced before the markup exists in storage; it is saved only after the canvas save
    // succeeds.
    demoCanvas.setPhotoMarkupReferences(Collections.singletonList(mmPhotoMarkup.getUUID()));

    demoCanvas.saveUpdatedCanvas(mCanvasPersistenceLayer);
  }

  /**
   * Function Name : addSketchToDemoWorkspace Description : It is used to create the sketch of the
   * demo workspace with its walls and to save it.
   *
   * @param canvasModelUUID : Identifier of the canvas the sketch belongs to.
   * @param projectModelUUID : Identifier of the project the sketch belongs to.
   * @return String : Return the identifier of the sketch
   */
  private String addSketchToDemoWorkspace(String canvasModelUUID, String projectModelUUID) {

    // The six walls below form a closed L-shaped outline: each starts where the previous one ends,
    // and the last returns to (-2.336638, 0.9987983). The wall lengths are 3.87, 5.00, 1.56, 2.61,
    // 2.31 and 7.61, and the outline spans 3.87 in X and 7.61 in Y.
    MMSketch mSketch = new MMSketch();
    mSketch.setName(mContext.getResources().getString(R.string.living_room));
    mSketch.setCreatedDate(DateUtils.getCurrentDateTime());
    mSketch.setModifiedDate(DateUtils.getCurrentDateTime());
    MMAttachableProperties properties = new MMAttachableProperties();
    if (DeviceUtils.isTabletDevice(mContext)) {
      properties.setOrigin(new float[]{-6.685185f, 0.2883598f});
    } else {
      properties.setOrigin(new float[]{-5.685185f, 0.2883598f});
    }
    properties.setSize(new float[]{5.745f, 9.485f});
    mSketch.setAttachableProperties(properties);

    // Create multiple WallModels
    List<WallModel> wallModels = new ArrayList<>();

    // Create and add wallModel1
    WallModel wallModel1 =
        createWallModel(
            -2.336638f, 0.9987983f,
            1.5333619f, 0.9987983f);
    wallModels.add(wallModel1);

    // Create and add wallModel2
    WallModel wallModel2 =
        createWallModel(
            1.5333619f, 0.9987983f,
            1.5333619f, -4.0012016f);
    wallModels.add(wallModel2);

    // Create and add wallModel3
    WallModel wallModel3 =
        createWallModel(
            1.5333619f, -4.0012016f,
            -0.026638051f, -4.0012016f);
    wallModels.add(wallModel3);

    // Create and add wallModel4
    WallModel wallModel4 =
        createWallModel(
            -0.026638051f, -4.0012016f,
            -0.026638051f, -6.611202f);
    wallModels.add(wallModel4);

    // Create and add wallModel5
    WallModel wallModel5 =
        createWallModel(
            -0.026638051f, -6.611202f,
            -2.336638f, -6.611202f);
    wallModels.add(wallModel5);

    // Create and add wallModel6
    WallModel wallModel6 =
        createWallModel(
            -2.336638f, -6.611202f,
            -2.336638f, 0.9987983f);
    wallModels.add(wallModel6);

    // Set the wallModels to the sketchModel
    mSketch.setWallIds(wallModels);

    // IDs are collected in the same order as the walls.
    List<String> uuids = new ArrayList<>();
    for (WallModel wallModel : wallModels) {
      uuids.add(wallModel.getUUID());
    }
    mSketch.setAllWallReferenceIds(uuids);
    mSketch.updateWallPointsOnLoad();
    // Wall direction may be reversed here if the outline runs anticlockwise.
    mSketch.revereWallsIfAntiClockWise();

    // Points are recomputed after the orientation step so they match any reversed walls.
    mSketch.updateWallPointsOnLoad();
    mSketch.applyUndoManagerToAllChildren();

    mSketch.setImageFilename(mSketch.getUUID() + ".png");
    mSketch.saveSketch(canvasModelUUID, projectModelUUID, false, false, false,
        projectRepository, new LocalCanvasRepository(mContext));
    return mSketch.getUUID();

  }


  /**
   * Function Name : createWallModel Description : It is used to create the wall model and measured
   * and also calculate the length and height. Also set the wall properties like identifier,
   * created and modified date, state and unit.
   *
   * @param startPointX : Wall X location
   * @param startPointY : Wall Y location
   * @param endPointX : Wall endpoint X location
   * @param endPointY : Wall endpoint Y Location
   * @return wallModel : Return the wall model object
   */
  private WallModel createWallModel(float startPointX, float startPointY, float endPointX,
      float endPointY) {

    // The wall unit follows the user's base unit, but both measurements are stored in meters.
    WallModel currentWallModel =
        new WallModel(new float[]{startPointX, startPointY},
            new float[]{endPointX, endPointY});
    currentWallModel.setUUID(JsonUtils.createIdentifier());
    currentWallModel.setCreatedDate(DateUtils.getCurrentDateTime());
    currentWallModel.setModifiedDate(DateUtils.getCurrentDateTime());
    currentWallModel.setWallState(WallState.MEASURED);
    currentWallModel.setUnit(settings.getBaseUnit());

    List<AssociatedMeasurement> associatedMeasurements = new ArrayList<>();
    AssociatedMeasurement lengthMeasurement = new AssociatedMeasurement();
    AssociatedMeasurement heightMeasurement = new AssociatedMeasurement();

    lengthMeasurement.setMeasuredElement(MeasuredType.length);
    heightMeasurement.setMeasuredElement(MeasuredType.height);

    MeasuredElementParams measuredElementParams = new MeasuredElementParams();
    MTMeasurement mtMeasurement = new MTMeasurement();
    mtMeasurement.setDeviceOperatorMode(MTDeviceOperatorMode.none);
    mtMeasurement.setMeasurementMode(MTMeasurementMode.distance);
    mtMeasurement.setMeasurementType(MTMeasurementType.manual);
    mtMeasurement.setUnit(MTBaseUnit.meters);
    // Length is derived from the end points; e.g. the first wall, X from -2.336638 to 1.5333619 at
    // constant Y, gives about 3.87.
    mtMeasurement.setValue(currentWallModel
            .getWallLengthFromUCP(startPointX, startPointY, endPointX, endPointY));
    mtMeasurement.save();
    measuredElementParams.setMeasurement(mtMeasurement);
    measuredElementParams.setState(MeasuredElementState.measured);

    MeasuredElementParams measuredElementParams1 = new MeasuredElementParams();
    MTMeasurement mtMeasurement1 = new MTMeasurement();
    mtMeasurement1.setUnit(MTBaseUnit.meters);
    mtMeasurement1.setDeviceOperatorMode(MTDeviceOperatorMode.none);
    mtMeasurement1.setMeasurementMode(MTMeasurementMode.distance);
    mtMeasurement1.setMeasurementType(MTMeasurementType.manual);
    // Every wall gets the same fixed height of 3.5 meters.
    mtMeasurement1.setValue(3.5);
    mtMeasurement1.save();
    measuredElementParams1.setMeasurement(mtMeasurement1);
    measuredElementParams1.setState(MeasuredElementState.measured);

    lengthMeasurement.setMeasuredElementParams(measuredElementParams);
    heightMeasurement.setMeasuredElementParams(measuredElementParams1);

    associatedMeasurements.add(lengthMeasurement);
    associatedMeasurements.add(heightMeasurement);
    currentWallModel.setAssociatedMeasurements(associatedMeasurements);

    // A zero-length wall gets no measured length; the height of 3.5 always passes its check.
    if (currentWallModel.getMtMeasurementLength() != null
        && currentWallModel.getMtMeasurementLength().getValue() > 0) {
      currentWallModel.setMeasureLength(
          currentWallModel.getMtMeasurementLength().getValue(),
          true, WallState.MEASURED);
    }

    if (currentWallModel.getMtMeasurementHeight() != null
        && currentWallModel.getMtMeasurementHeight().getValue() > 0) {
      currentWallModel.setMeasureHeight(
          currentWallModel.getMtMeasurementHeight().getValue());
    }

    return currentWallModel;
  }

  /**
   * Function Name : addNoteToDemoWorkspace Description : It is used to create the note of the demo
   * workspace and save it to its file. Also use the note properties like identifier, created
   * modified , name, notetext , notetype.
   *
   * @return noteModel : Return the note model object
   */
  private NoteModel addNoteToDemoWorkspace() {
    // Title plus five text rows joined by newlines.
    NoteModel noteModel =
        new NoteModel(
            mContext.getString(R.string.to_do),
            JsonUtils.createIdentifier(),
            DateUtils.getCurrentDateTime(),
            DateUtils.getCurrentDateTime(),
            "note",
            mContext.getString(R.string.demo_note_row_1)
                + "\n" + mContext.getString(R.string.demo_note_row_2)
                + "\n" + mContext.getString(R.string.demo_note_row_3)
                + "\n" + mContext.getString(R.string.demo_note_row_4)
                + "\n" + mContext.getString(R.string.demo_note_row_5),
            0);
    noteModel.setNoteType("note");
    MMAttachableProperties properties = new MMAttachableProperties();
    if (DeviceUtils.isTabletDevice(mContext)) {
      properties.setOrigin(new float[]{-0.003809524f, -3.079365f});
    } else {
      properties.setOrigin(new float[]{-0.023809524f, -3.079365f});
    }
    properties.setSizeUCSize(NoteModel.DEFAULT_NOTE_UC_SIZE);
    noteModel.setAttachableProperties(properties);
    // Converted after the attachable properties are set, from the note as it stands now.
    AdvancedTextPOJO pojo = NoteUtils.convertContentToHTML(noteModel);

    SaveDataObserver saveDataObserver = new SaveDataObserver() {

      @Override
      public void onSaveSuccess(String path) {

        Log.d(TAG, "onSaveSuccess: " + path);
      }

      @Override
      public void onSaveFailure(Throwable throwable) {

        Logger.e(throwable.getMessage());
      }
    };

    GenericPersistenceWidgetLayer<AdvancedTextPOJO>
        genericPersistenceLayerDynamicWidget = new GenericPersistenceWidgetLayer<>(saveDataObserver);

    try {
      // Looper.prepare throws if the thread already has a looper, so it runs only when this thread
      // has none. The looper is never started here.
      if (Looper.myLooper() == null) {
        Looper.prepare();
      }
      genericPersistenceLayerDynamicWidget.saveToFile(
          FileUtils.getNoteFilePath(noteModel.getUuid()),
          pojo,
          MMModelType.NOTE);
    } catch (InvalidContentException e) {
      // A failed save is only logged; the note is still returned and referenced by the canvas.
      Logger.e(e.getMessage());
    }

    return noteModel;
  }

  /**
   * Function Name : copyAssetFile Description : It is used to copy the particular file to the
   * filestream location.
   *
   * @param assetFilePath : This is the Assets file location.
   * @param destinationFilePath : Destination file path.
   */
  public void copyAssetFile(String assetFilePath, String destinationFilePath) throws IOException {

    // Both streams are closed even if opening or copying fails; an existing destination file is
    // overwritten.
    try (InputStream inputStream = mContext.getAssets().open(assetFilePath);
        OutputStream outputStream = new FileOutputStream(destinationFilePath)) {
      byte[] buffer = new byte[1024];
      int read;
      // read returns -1 at the end of the asset; only the bytes actually read are written, at most
      // 1024 at a time.
      while ((read = inputStream.read(buffer)) > 0) {
        outputStream.write(buffer, 0, read);
      }
    }
  }
}
