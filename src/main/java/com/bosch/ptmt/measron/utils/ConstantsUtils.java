/*
 * Gathers the application's fixed values in one holder: string keys for passing and storing
 * values, canvas and export drawing sizes and stroke widths, unit codes and symbols, MIME types,
 * folder and entity type names, timeouts and request codes. It has no methods and no mutable
 * state, so callers only read static fields and there is no call order to respect. Almost every
 * field is a primitive or String set by a constant expression, which Java inlines into the class
 * files of the code that reads it, so a changed value reaches those callers only after they are
 * recompiled. FACTOR and DEFAULT_BASE_UNIT are the exceptions: both are read from this class at
 * run time, after it has been initialised.
 */
package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.measurement.BaseUnit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: ConstantsUtils Class is having collection of constants used in application.
 */

public class ConstantsUtils {


    /**
     * Negative sentinel that no zero-based index can take; NONE further down also holds -1, so the
     * two cannot be told apart by value.
     */
    public static final int OUT_OF_WALL_BOUNDS = -1;
    /**
     * Same magnitude as MAX_SPACE_FOR_TOUCH but typed double, so it can be compared with
     * floating-point distances without a cast.
     */
    public static final double MAX_DISTANCE_FOR_TOUCH = 100;
    public static final int MAX_SPACE_FOR_TOUCH = 100;
    public static final int WALL_ACCEPTABLE_LENGTH = 100;
    public static final String CREATE_CHARACTER = "+";
    public static final int BRACKET_NOTIFICATION_DELAY = 300;
    /**
     * Tool names are exact, case-sensitive strings, so "Rectangle" here and "rectangle" in
     * TYPE_SHAPE_RECTANGLE are different values and do not match with equals.
     */
    public static final String SHAPE_NONE = "None";
    public static final String SHAPE_ROTATE = "RotateImage";
    public static final String SHAPE_SELECT = "Select";
    public static final String SHAPE_RECT = "Rectangle";
    public static final String SHAPE_ANGLE = "Angle";
    public static final String SHAPE_TEXT = "TextBox";
    public static final String SHAPE_LINE = "Line";
    public static final String OBJECT_TYPE = "ObjectType";
    public static final String KEY_HELP_LRF_WARNING = "SHOW_LRF_WARNING";

    public static final String FROM_SUBSCRIPTION_CONFIRMATION_ACTIVITY = "FROM_SUBSCRIPTION_CONFIRMATION_ACTIVITY";
    public static final String ON_BACK_PRESS = "onBackPressed";
    public static final String READ_OUT = "readOut";
    //file names
    public static final String DEVICE_FILE_NAME = "Devices";
    /**
     * Neither file name carries an extension; the extension constants further down are separate
     * values.
     */
    public static final String EXPORT_FILE = "exportSettings";
    // paint field for canvas
    public static final float WALL_STROKE_WIDTH = 1.5f;
    public static final float FONT_OFFSET = 4.5f;
    /**
     * The enabled stroke is about 3.3 times the disabled one (0.05 / 0.015), so an active handle
     * draws visibly thicker at the same scale.
     */
    public static final float WALL_HANDLE_ENABLED_PAINT_STROKE = 0.05f;
    public static final float WALL_HANDLE_DISABLED_PAINT_STROKE = 0.015f;
    public static final float LINE_OFFSET_FACTOR = 0.25f;
    public static final float FONT_HEIGHT_OFFSET = 8f;
    public static final float EXPORT_LINE_PAINT_STROKE = 10;
    public static final int WALL_OFFSET = 5;
    public static final int WALL_SELECTOR_OFFSET = 3;
    /**
     * The expression calls Math.sqrt, so it is not a compile-time constant: it is evaluated when
     * the class initialises and read from the field each time; the result is 1.0f.
     */
    public static final float FACTOR = (float) (1 / Math.sqrt(1));
    public static final int WALL_END_CIRCLE_RADIUS = 16;
    public static final float LEFT_TOP_OFFSET = 6.0f;
    public static final float RIGHT_BOTTOM_OFFSET = 8.5f;
    public static final int RECT_WALL_HANDLER_WIDTH = 56;
    public static final int RECT_WALL_HANDLER_HEIGHT = 30;
    public static final int LINE_THICKNESS = 20;
    /**
     * Declared float so that dividing a byte count by it keeps the fraction: 1536 / KB gives 1.5,
     * where integer division by 1024 would give 1.
     */
    public static final float KB = 1024;
    public static final float RADIUS = 5.0f;
    public static final float DEFAULT_LABEL_WIDTH = 4.0f;
    public static final float DEFAULT_SCREEN_SCALE = 10.0f;
    public static final float VELOCITYX_FACTOR = 0.7f;
    /**
     * Being a float, dividing by it keeps fractions: 250 / CMS_TO_METERS gives 2.5 rather than 2.
     */
    public static final float CMS_TO_METERS = 100.0f;
    public static final String TAG = "tag";
    public static final String NOT = "!";
    public static final int POPUP_WIDTH = 100;
    public static final int POPUP_HEIGHT = 320;
    public static final int POPUP_XOFFSET = 10;
    /**
     * The escape is the almost-equal sign; the symbols below are also written as Unicode escapes,
     * which keeps the source ASCII whatever the file encoding.
     */
    public static final String ALMOST_EQUAL_TO = "\u2248";
    public static final float MEAS_MARKER_WIDTH = 0.5f;
    public static final int FREE_HAND_DRAWING_PAINT_SIZE = 3;
    public static final float HANDLER_STROKE_WIDTH = 4;
    /**
     * These two bound one range, 200 to 2000; if either changes, the minimum must stay below the
     * maximum.
     */
    public static final int MAX_PHOTO_MARKUP_SIZE = 2000;
    public static final int MIN_PHOTO_MARKUP_SIZE = 200;

    public static final String START_POINT = "Start Point";
    public static final String END_POINT = "End Point";
    public static final String EXISTING_ORIGIN_X = "X";
    public static final String EXISTING_ORIGIN_Y = "Y";
    /**
     * Superscript three, superscript two and the degree sign; concatenating METRE with
     * UNICODE_AREA, for example, gives m².
     */
    public static final String UNICODE_VOLUME = "\u00B3";
    public static final String UNICODE_AREA = "\u00B2";
    public static final String UNICODE_DEGREE = "\u00B0";
    /**
     * Package-private, unlike most fields here: this string and the three factors after it are
     * visible only to classes in the utils package. The leading space is part of the value.
     */
    static final String UNICODE_PERCENT = " %";
    /**
     * Float factors of 100, 1000 and 12; with float arithmetic a product such as 0.0175f *
     * DEGREE_TO_PERCENT stays 1.75 instead of being truncated.
     */
    static final float DEGREE_TO_PERCENT = 100.0f;
    static final float DEGREE_TO_MILLIMETER_PER_METER = 1000.0f;
    static final float DEGREE_TO_INCHES_PER_FEET = 12.0f;
    /**
     * A single dash, distinct from VALUE_ZERO, so an absent value and a measured zero stay
     * distinguishable as text.
     */
    public static final String NO_MEASUREMENT = "-";
    public static final String LEFT_BRACKET = "[";
    public static final String RIGHT_BRACKET = "]";
    public static final String SEPERATOR = "/";
    public static final int MEASUREMENT_SEPARATOR_INDEX = 7;
    public static final int MEASUREMENT_MAX_SIZE = 11;
    public static final int PADDING_THUMBNAIL = 200;
    public static final int MINOR_OFFSET_VALUE = 20;
    public static final int SNAPPING_OFFSET_VALUE = 50;
    public static final String IS_FROM_SETTINGS_SCREEN = "isFromSettingsScreen";
    public static final String SELECT_SOURCE = "Select source";
    public static final String XLS_FILE_EXTENSION = ".xls";
    /**
     * Standard MIME type for PDF documents.
     */
    public static final String PDF_EXPORT_TYPE = "application/pdf";
    public static final String HTML_EXPORT_TYPE = "text/plain";
    public static final String JSON_EXPORT_TYPE = "text/json";
    /**
     * Holds the MIME type of an email message, not a pattern for addresses.
     */
    public static final String EMAIL_ADDRESS_FORMAT = "message/rfc822";
    //Bluetooth address
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static final String EXTRAS_FIRMWARE_VERSION = "FIRMWARE_VERSION";
    /**
     * The key text for the last connected device differs from the current-device key on the next
     * line; a value stored under one is not found under the other.
     */
    public static final String BLUETOOTH_DEVICE = "BT_LAST_CONNECTED_DEVICE";
    public static final String CURRENT_CONNECTED_BLUETOOTH_DEVICE = "current_device";
    public static final String BLUETOOTH_DEFAULT_STATE = "Bluetooth_default";
    /**
     * Three distinct states for the location permission, each its own string so a stored value
     * maps back to exactly one of them.
     */
    public static final String BLUETOOTH_LOCATION_PERMISSION_ENABLE =
            "Bluetooth_Location_Permission_Enable";
    public static final String BLUETOOTH_LOCATION_PERMISSION_DISABLE =
            "Bluetooth_Location_Permission_Disable";
    public static final String BLUETOOTH_LOCATION_PERMISSION_DENY =
            "Bluetooth_Location_Permission_Deny";
    public static final String CONNECTED_DEVICE_DISPLAY_MINI = "connected_device_display_mini";
    public static final String CONNECTED_DEVICE_DISPLAY_LARGE = "connected_device_display_large";
    public static final String SYSTEM = "system";
    public static final String ENTITY_TO_TRASH_WITH_NAME = "entity_to_trash_with_name";
    /**
     * Key strings mix lowercase and upper-case styles; keys are matched case-sensitively, so
     * callers must use the constant rather than retyping its text.
     */
    public static final String PROJECT_NAME = "project_name";
    public static final String KEY_ACCOUNT_DELETION = "ACCOUNT_DELETION";
    public static final String CANVAS_NAME = "canvas_name";
    public static final String IS_NEW_NOTE = "IS_NEW_NOTE";
    public static final String IS_NEW_PHOTOMARKUP = "IS_NEW_PHOTOMARKUP";
    public static final String IS_SKETCH_MODIFIED = "IS_SKETCH_MODIFIED";
    public static final String SHOULD_NOTE_BE_DELETED = "SHOULD_NOTE_BE_DELETED";
    public static final String SHOULD_PHOTO_MARKUP_BE_DELETED = "SHOULD_PHOTO_MARKUP_BE_DELETED";
    public static final String SHOULD_PHOTO_MARKUP_BE_ROTATED = "SHOULD_PHOTO_MARKUP_BE_ROTATED";
    public static final String SHOULD_SKETCH_BE_DELETED = "SHOULD_SKETCH_BE_DELETED";
    public static final String PROJECT_UUID = "project_uuid";
    public static final String CANVAS_UUID = "canvas_uuid";
    public static final String NOTE_UUID = "note_uuid";
    public static final String CANVAS_MODEL_POSITION = "canvas_position";
    public static final String MEASUREMENT_GROUP_UUID = "measurement_group_uuid";
    /**
     * These values differ from CANVAS_UUID and PROJECT_UUID ("canvasuuid" against "canvas_uuid"),
     * so an extra put under one key is not read back under the other.
     */
    public static final String MOVING_CANVAS_UUID = "canvasuuid";
    public static final String MOVING_PROJECT_UUID = "projectId";
    public static final String MOVING_CANVAS_VIEW = "view";
    public static final int TEXT_PADDING_HORIZONTAL = 15;
    public static final int TEXT_PADDING_VERTICAL = 10;
    /**
     * Both sizes are 70 but are independent fields, so changing one leaves the other as it is.
     */
    public static final int THUMBNAIL_SIZE = 70;
    public static final int ATTACHED_VIEW_SIZE = 70;
    /**
     * The thousand-range codes (KEY_SKETCH 1001, WALL 1002, PDF_EXPORT 1003) stay clear of the
     * small type codes -1 to 4 below.
     */
    public static final int WALL = 1002;
    public static final int PDF_EXPORT = 1003;
    public static final int NONE = -1;
    public static final int LINE = 0;
    public static final int RECTANGLE = 1;
    public static final int REFRESH_ADAPTER = 116;
    public static final int ANGLE = 2;
    public static final int NOTE = 3;
    public static final int PANORAMA = 4;
    public static final int KEY_SKETCH = 1001;
    /**
     * Shares the value 1 with RECTANGLE, so a single int switch or comparison cannot tell the two
     * apart.
     */
    public static final int PHOTO_MARKUP = 1;
    public static final String NOTE_TYPE = "note";
    public static final String NOTE_ID = "note_id";
    public static final String SKETCH_ID = "SKETCH_ID";

    public static final int PICK_IMAGE_ID = 100;
    public static final String FRAGMENT_DEVICE_PAGE_BUNDLE = "devicepage_bundle";
    public static final String FIRST_TIME = "FIRST_TIME";
    /**
     * Same number as WAIT_DURATION further down, but the two are separate fields.
     */
    public static final int SPLASH_FRAGMENT_DELAY = 3000;
    /**
     * Multiplying by 1.0 leaves a value unchanged, so this default scale applies no zoom.
     */
    public static final float DEFAULT_SCALE = 1.0f;
    public static final String DEVICE = "Device";
    public static final int CONST_TRIANGLE_WIDTH = 10;
    public static final int CONST_TOP_OFFSET_RECT = 85;
    public static final int CONST_LEFT_OFFSET_RECT = 15;
    /**
     * Text, not a number: equals matches only the exact string "0.0", not "0" or "0.00".
     */
    public static final String VALUE_ZERO = "0.0";
    public static final String MEASUREMENT = "Measurement";
    /**
     * Sizes come in pairs of normal and low-resolution values: 14 with 6 on screen, 65 with 12 for
     * PDF numbers.
     */
    public static final int SHAPE_MEASUREMENT_SIZE = 14;
    public static final int SHAPE_MEASUREMENT_PREVIEW = 30;
    public static final int SHAPE_MEASUREMENT_SIZE_LOW_RES = 6;
    public static final int SHAPE_MEASUREMENT_PDF_NUMBERS_LOW_RES = 12;
    public static final int SHAPE_MEASUREMENT_PDF_NUMBERS = 65;
    public static final String STORAGE_BANNER = "Storage_banner";
    public static final String STORAGE_BANNER_CLOSE = "banner_close";
    public static final String ERROR = "Error";
    /**
     * A default extent of 3000 with a boundary margin of 100.
     */
    public static final int ENDLESS_CANVAS_DEFAULT_SIZE = 3000;
    public static final int MERGING_OFFSET = 5;
    public static final int STRAIGHTENING_OFFSET = 52;
    public static final int ENDLESS_CANVAS_BOUNDARY = 100;
    /**
     * The width-to-height ratio is 57720 / 40800, about 1.415.
     */
    public static final double CONST_PLAN_WIDTH_MM = 57720;
    public static final double CONST_PLAN_HEIGHT_MM = 40800;
    public static final String SPEAKER_STATE = "speaker_state";
    public static final String SPEAKER_MUTED = "speaker_muted";
    public static final float LABEL_OFFSET = 1.5f;
    public static final String LEGAL_DOCUMENT_TYPE = "legalDocumentType";

    //PDF GENERATOR Final Vars
    public static final double DECIMAL_PLACES_DEFAULT = 0;
    /**
     * Decimal place counts 0 to 4 as ints; DECIMAL_PLACES_DEFAULT above holds the same zero but as
     * a double.
     */
    public static final int ZERO_DECIMEL_VALUE = 0;
    public static final int ONE_DECIMEL_VALUE = 1;
    public static final int TWO_DECIMEL_VALUE = 2;
    public static final int THREE_DECIMEL_VALUE = 3;
    public static final int FOUR_DECIMEL_VALUE = 4;
    /**
     * Mode names contain spaces and capitals and are matched as exact strings.
     */
    public static final String DIAGONALS_MODE = "Diagonals Mode";
    public static final String DRAWING_MODE = "Drawing Mode";
    public static final String MEASURE_MODE = "Measure Mode";
    public static final String THUMBNAIL_MODE = "Thumbnail Mode";
    /**
     * The name already includes its extension, the same text as JPEG_FILE_EXTENSION.
     */
    public static final String PHOTO_MARKUP_FILE_NAME = "Photomarkup.jpeg";
    public static final String EXPORT_MODE = "Export Mode";

    /*utils*/
    public static final String THUMBNAIL_FOLDER_PATH = "/data/user/0/com.bosch.ptmt.measrOn/files/ThumbImages";
    /**
     * This and the previous path are absolute and differ in one directory segment; both end in the
     * same folder name as FOLDER_THUMB_IMAGES.
     */
    public static final String THUMBNAIL_NA_FOLDER_PATH = "/data/user/0/com.bosch.ptmt.na.measrOn/files/ThumbImages";
    public static final String DEFAULT_TRANSITION_NAME = "transition";
    public static final String DEFAULT_EVENT_NAME = "event";
    public static final String KEY_PICTURE_ID = "KEY_PICTURE_ID";
    public static final String KEY_CANVAS_ID = "KEY_CANVAS_ID";
    /**
     * A double width of 20, separate from the int WALL_ACCEPTABLE_LENGTH of 100 near the top.
     */
    public static final double ACCEPTABLE_WALL_WIDTH = 20;
    public static final double DEFAULT_WINDOW_SIZE_HEIGHT_WIDTH = 1;

    /*Property*/
    public static final double DEFAULT_DOOR_SIZE_HEIGHT = 2.032;
    public static final double DEFAULT_DOOR_SIZE_WIDTH = 0.9;
    /**
     * One depth value serves both doors and windows, so changing it alters both defaults.
     */
    public static final double DEFAULT_DOOR_WINDOW_DEPTH = 0.2;

    /**
     * Short metric unit codes; the imperial codes and symbol strings are further down.
     */
    public static final String METRE = "m";
    public static final String CENTIMETRE = "cm";
    public static final String MILLIMETRE = "mm";

    /**
     * Each of these paths begins with the ASSET_PATH text, Android's URL prefix for files packaged
     * in the app's assets directory; the _NA fields point at separate documents.
     */
    public static final String TPS_INFO_FILE_PATH = "file:///android_asset/html/tps/App_License_Android.html";
    public static final String LICENSE_INFO_FILE_PATH = "file:///android_asset/html/licenseAgreement/MeasureOnApp_GooglePlay_EN.html";
    public static final String LICENSE_INFO_FILE_PATH_NA = "file:///android_asset/html/licenseAgreement/terms_and_conditions_na_EN.html";
    public static final String OSS_INFO_FILE_PATH = "file:///android_asset/html/oss/App_License_Android.html";
    public static final String IMPRINT_INFO_FILE_PATH = "file:///android_asset/html/imprints/Imprint_en.html";
    /**
     * Its text equals ASSET_PATH plus DATA_PROTECTION_NOTICE_FOLDER plus a file name, so renaming
     * that asset folder means changing both fields.
     */
    public static final String DATA_PROTECTION_NOTICE_PATH = "file:///android_asset/html/DataProtectionNotice/MeasureOn_DPN_EN.html";
    public static final String DATA_PROTECTION_NOTICE_PATH_NA = "file:///android_asset/html/DataProtectionNotice/MeasureOn_DPN_na_EN.html";
    public static final String ASSET_PATH = "file:///android_asset/";
    /**
     * URI scheme prefixes that are followed directly by a value, such as the digits of a telephone
     * number after "tel:".
     */
    public static final String PROJECT_DETAILS_TEL = "tel:";
    public static final String PROJECT_DETAILS_MAILTO = "mailto:";
    /**
     * A String.format pattern: the %s is replaced by the query text, which then follows
     * "geo:0,0?q=".
     */
    public static final String PROJECT_DETAILS_GEO = "geo:0,0?q=%s";
    /* Intent constants*/
    public static final String EXTRA_PDF_FILE_PATH = "PDF_FILE_PATH";
    public static final String EXTRA_EDIT_INFO = "EXTRA_EDIT_INFO";
    /**
     * A cap of 50 measurements and a table size of 14; they are separate limits and neither is
     * derived from the other.
     */
    public static final int MAXIMUM_MEASUREMENTS = 50;
    public static final int MAXIMUM_MEASUREMENTS_PER_TABLE_WITHOUT_RESIZE = 14;
    /**
     * Extensions include the leading dot, so "plan" + PDF_FILE_EXTENSION gives "plan.pdf".
     */
    public static final String PDF_FILE_EXTENSION = ".pdf";
    public static final String JSON_FILE_EXTENSION = ".json";
    public static final String JPG_FILE_EXTENSION = ".jpg";
    public static final String JPEG_FILE_EXTENSION = ".jpeg";
    public static final String PNG_FILE_EXTENSION = ".png";
    /**
     * These two are key names; the numeric quality levels are the three fields after them.
     */
    public static final String JPEG_IMAGE_QUALITY = "JPEG_IMAGE_QUALITY";
    public static final String JPEG_IMAGE_QUALITY_VALUE = "JPEG_IMAGE_QUALITY_VALUE";
    /**
     * Three quality steps, 20, 60 and 100, all inside the 0 to 100 range that Android's
     * Bitmap.compress quality argument takes.
     */
    public static final int JPEG_IMAGE_QUALITY_1 = 20;
    public static final int JPEG_IMAGE_QUALITY_2 = 60;
    public static final int JPEG_IMAGE_QUALITY_3 = 100;
    public static final float PHOTO_MARKUP_TEXT_LETTER_SPACING = 0.05f;
    public static final String DISMISS_BLUETOOTH_BOTTOM_SHEET = "Dismiss_bluetooth_bottom_sheet";

    /* Folder paths*/
    public static final String FOLDER_PROJECT = "Project";
    /**
     * Folder names are capitalised and differ from the lowercase TYPE_ values further down
     * (FOLDER_CANVAS "Canvas" against TYPE_CANVAS "canvas"), so the two sets are not
     * interchangeable.
     */
    public static final String FOLDER_CANVAS = "Canvas";
    public static final String FOLDER_OPENING = "Opening";
    public static final String FOLDER_THUMB_IMAGES = "ThumbImages";
    public static final String FOLDER_WALL = "Wall";
    public static final String FOLDER_SHAPE_TEXT = "ShapeText";
    public static final String FOLDER_SHAPE_LINE = "ShapeLine";
    public static final String FOLDER_SHAPE_ANGLE = "ShapeAngle";
    public static final String FOLDER_SHAPE_RECTANGLE = "ShapeRectangle";
    /**
     * FOLDER_PHOTO reads "PhotoMarkup" while TYPE_PHOTO_MARKUP reads "photoMarkup", differing only
     * in case.
     */
    public static final String FOLDER_PHOTO="PhotoMarkup";
    public static final String FOLDER_PASSAGE = "Passage";
    public static final String FOLDER_DOOR = "Door";
    public static final String FOLDER_WINDOW = "Window";
    public static final String FOLDER_EXPORT_SETTINGS = "ExportSettings";
    public static final String FOLDER_MEASUREMENT_LIST = "MeasurementList";
    public static final String FOLDER_NOTES = "Note";
    public static final String FOLDER_MEASUREMENTS_SHARE = "SharedMeasurements";
    public static final String FOLDER_SKETCH = "Sketch";

    //declaring cloud constant file paths
    public static final String CLOUD_TYPE_SHAPE_ANGLE = "shapeAngle";
    /**
     * The cloud shape types are camel-case ("shapeLine") and differ from TYPE_SHAPE_LINE ("line").
     */
    public static final String CLOUD_TYPE_SHAPE_LINE = "shapeLine";
    public static final String CLOUD_TYPE_SHAPE_RECTANGLE = "shapeRectangle";

    public static final String SHOW_NAVIGATION_CONTROLLER = "Show navigation bar";
    public static final float DEFAULT_PREPEND_ICON_MARGIN = 8;
    public static final float DEFAULT_PREPEND_ICON_TOP_PADDING = 8f;
    /**
     * Door angles in degrees: 0, 45, 90, 135, 180 and 270.
     */
    public static final int DOOR_ROTATION_ANGLE_45 = 45;
    public static final int DOOR_ROTATION_ANGLE_90 = 90;
    public static final int DOOR_ROTATION_ANGLE_0 = 0;
    public static final int DOOR_ROTATION_ANGLE_135 = 135;
    public static final int DOOR_ROTATION_ANGLE_180 = 180;
    public static final int DOOR_ROTATION_ANGLE_270 = 270;
    public static final int ORIENTATION_ROTATE_ANGLE_0 = 0;
    public static final int ORIENTATION_ROTATE_ANGLE_180 = 180;
    public static final int ORIENTATION_ROTATE_ANGLE_270 = 270;
    public static final int ORIENTATION_ROTATE_ANGLE_90 = 90;
    /**
     * -90 points the same way as 270 (-90 + 360 = 270), yet the two values are unequal, so an
     * equality check treats them as different cases.
     */
    public static final int ORIENTATION_ROTATE_ANGLE_MINUS_90 = -90;

    // BLE connectivity
    public static final int SCROLL_SPEED = 70;
    /**
     * The not-found timeout (20000) is shorter than the connecting timeout (30000).
     */
    public static final int DEVICE_NOT_FOUND_TIME_OUT = 20000;
    public static final int CONNECTING_TIMEOUT_PERIOD = 30000;
    /**
     * Request codes 1, 2 and 1111 are distinct, so a result callback can tell which request
     * answered.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS_LOCATION = 1;
    public static final int REQUEST_CODE_ASK_PERMISSIONS_STORAGE = 2;
    public static final int BLUETOOTH_PERMISSION_API_31_REQUEST_CODE = 1111;
    /**
     * Label offsets: bottom 125, top 105, left 5.
     */
    public static final int CONST_BOTTOM_OFFSET_MEASUREMENT_LABEL = 125;
    public static final int CONST_TOP_OFFSET_MEASUREMENT_LABEL = 105;
    public static final int CONST_LEFT_OFFSET_MEASUREMENT_LABEL = 5;
    /**
     * On the 0 to 255 scale of MAX_ALPHA, 50 is about 20 percent opacity (50 / 255 is roughly
     * 0.196).
     */
    public static final int DOOR_ALPHA = 50;
    public static final String LOGIN_STATUS_KEY = "login_status";

    public static final String IS_ATTACHED_TO_CANVAS = "IS_ATTACHED_TO_CANVAS";
    public static final String MEASUREMENT_GROUPS = "MeasurementGroups";
    /**
     * Short unit codes, separate from the symbol strings UNIT_INCH and UNIT_FOOT below.
     */
    public static final String INCH = "in";
    public static final String FOOT = "ft";
    public static final String FOOT_INCH = "ftin";
    public static final String FOOT_INCH_FRACTION = "ftfractin";
    public static final String INCH_FRACTION = "fractin";
    public static final String YARD = "yd";
    public static final String TAIWANESE = "\u5C3A";
    public static final String TAIWANESE_AREA = "\u576A";
    /**
     * The double prime and the prime, typographic symbols distinct from the ASCII quote and
     * apostrophe characters.
     */
    public static final String UNIT_INCH = "\u2033";
    public static final String UNIT_FOOT = "\u2032";
    public static final float SCREEN_OVERLAY_Z_VALUE = 10f;

    //shape
    public static final float OBJECT_INSET = 4;
    /**
     * Object insets and strokes are floats; OBJECT_SELECT_INSET is twice OBJECT_INSET (8 against
     * 4).
     */
    public static final float OBJECT_STROKE_WIDTH = 0.8f;
    public static final float OBJECT_BOTTOM_OFFSET = 4;
    public static final float OBJECT_SELECT_INSET = 8;
    public static final float MEASUREMENT_LABEL_SELECT_WIDTH = 3;
    public static final int OBJECT_SELECT_LIMIT = 50;
    public static final String CHECKMARK_CHARACTER = "\u2713";
    /**
     * The trailing space is part of the value.
     */
    public static final String SHOW_SLM_ERROR = "Show slm error ";
    public static final String SLM_FAILED_KEY = "measurement_failed_dialog_checkbox_status";
    /**
     * A selected wall strokes at 16, twice the 8 of WALL_LINE_PAINT_STROKE.
     */
    public static final float SHADOW_LINE_PAINT_STROKE = 8f;
    public static final float MEASURED_LINE_PAINT_STROKE = 7f;
    public static final String CANVAS_ONLY_DIALOG = "CANVAS_ONLY_DIALOG";
    public static final float PICTURE_MAX_DISTANCE = 18f;
    public static final float WALL_LINE_PAINT_STROKE = 8f;
    public static final float SELECTED_WALL_LINE_PAINT_STROKE = 16f;
    public static final float THUMBNAIL_LINE_PAINT_STROKE = 8f;
    public static final float WALL_CIRCLE_PAINT_STROKE = 10f;
    public static final float WALL_LABEL_PAINT_SIZE = 14f;
    public static final float WALL_LABEL_GUIDE_PAINT_SIZE = 36f;
    public static final float DIAGONAL_LABEL_PAINT_SIZE = 13f;
    public static final float GUIDING_LINE_PAINT_STROKE = 4f;
    /**
     * An int threshold of 10, while the guiding line stroke just above is a float of 4.
     */
    public static final int GUIDING_LINE_THRESHOLD = 10;

    public static final int DP_SHAPE_BOUND_DISTANCE = 15;
    public static final int DP_RADIUS = 40;
    public static final int VIEW_PAGER_INDICATOR_LOAD_DELAY = 25;
    /**
     * 100 is the top of the 0 to 100 quality range, the same as JPEG_IMAGE_QUALITY_3.
     */
    public static final int THUMBNAIL_COMPRESSION_QUALITY = 100;

    /**
     * The three html folders end in a slash, so a file name appends directly; EULA_FOLDER has
     * neither the trailing slash nor the "html/" prefix.
     */
    public static final String EULA_FOLDER = "eula";
    public static final String DATA_PROTECTION_NOTICE_FOLDER = "html/DataProtectionNotice/";
    public static final String LICENSE_AGREEMENT_FOLDER = "html/licenseAgreement/";
    public static final String IMPRINT_FOLDER = "html/imprints/";
    public static final int MAGNIFIER_MARGIN = 8;

    /* SHAPE DETECTOR CONSTANTS*/
    public static final float CURVED_LINES_TO_WALL_TOLERANCE = 60f;
    /**
     * A debounce interval of 1500, half of SPLASH_FRAGMENT_DELAY.
     */
    public static final int SKETCH_DRAWING_DEBOUND = 1500;

    /*SKETCH LINE*/
    public static final String SKETCH_EMPTY = "Sketch Empty";
    /**
     * Three sketch states, each a distinct string containing a space.
     */
    public static final String SKETCH_OPENED = "Sketch Opened";
    public static final String SKETCH_CLOSED = "Sketch Closed";
    /**
     * Half of one unit (0.5), so doubling it gives a full unit.
     */
    public static final float SKETCH_ATTACHABLE_ELEMENT_HALF_UCSIZE = 0.5f;
    /**
     * The door circle paint (8) is twice the door paint (4).
     */
    public static final float SKETCH_DOOR_PAINT_SIZE = 4f;
    public static final float SKETCH_DOOR_CIRCLE_PAINT_SIZE = 8f;

    public static final int DROP_HELPER_ICON_SIZE = 40;

    public static final int SKETCH_LABEL_TEXT_SIZE = 14;


    public static final int ANGLE_TEXT_SIZE = 30;
    /**
     * The middle circle radius (36) is smaller than the outer one (60), so the middle circle fits
     * inside the outer.
     */
    public static final int FREE_END_MIDDLE_CIRCLE_RADIUS = 36;
    public static final int FREE_END_OUTER_CIRCLE_RADIUS = 60;


    /*WALL*/
    public static final int WALL_LEFT_OFFSET = 30;

    /*EULA COMPOSE SCREEN*/
    public static final String KEY_TERMS_CHECKBOX_STATUS = "TERMS_CHECKBOX_STATUS";
    /**
     * Checkbox status keys; each value is its field name without the KEY_ prefix.
     */
    public static final String KEY_DATA_PRIVACY_CHECKBOX_STATUS = "DATA_PRIVACY_CHECKBOX_STATUS";
    public static final String KEY_PRIVACY_STMT_CHECKBOX_STATUS = "PRIVACY_STMT_CHECKBOX_STATUS";
    public static final String KEY_DONT_SHOW_EULA_POPUP = "DONT_SHOW_EULA_POPUP";
    public static final String KEY_EULA_CHECKBOX_STATUS = "EULA_CHECKBOX_STATUS";

    /**
     * Float alpha on a 0 to 1 scale, unlike the int 0 to 255 scale of MAX_ALPHA: a selected item
     * is fully opaque and a deselected one half.
     */
    public static final float ALPHA_SELECTED = 1.0f;
    public static final float ALPHA_DESELECTED = 0.5f;

    /*BLUETOOTH LOCATION DEVICE PAGE*/
    public static final String BLE_LAYOUT_VIEW_TYPE_KEY = "App_Setting_ble_layout_view_key";
    /**
     * The key and value strings differ only by the "_key" suffix.
     */
    public static final String BLE_LAYOUT_VIEW_TYPE = "App_Setting_ble_layout_view";

    public static final String BLE_POPUP_LIST_TRIGGER_SOURCE_KEY = "ble_popup_list_trigger";

    /**
     * The FAB animation duration (20000) is ten times the height icon one (2000).
     */
    public static final int BLE_FAB_ICON_ANIMATION_DURATION = 20000;
    public static final int HEIGHT_ICON_ANIMATION_DURATION = 2000;
    public static final String TYPE_MEASUREMENT_GROUP = "measurementGroup";

    /**
     * A marker value for deletion, lowercase like the TYPE_ strings after it.
     */
    public static final String VALUE_DELETED = "deleted";
    /**
     * Lowercase entity type names, matched exactly; their folders use the capitalised FOLDER_
     * values.
     */
    public static final String TYPE_CANVAS = "canvas";
    public static final String TYPE_PROJECT = "project";
    public static final String TYPE_WORKSPACE = "workspace";
    public static final String TYPE_DOOR = "door";
    public static final String TYPE_WALL = "wall";
    public static final String TYPE_WINDOW = "window";
    public static final String TYPE_OPENING = "opening";
    public static final String TYPE_PASSAGE = "passage";
    public static final String TYPE_PHOTO_MARKUP="photoMarkup";
    public static final String TYPE_SKETCH = "sketch";
    public static final String TYPE_SHAPE_ANGLE = "angle";
    public static final String TYPE_SHAPE_TEXT = "text";
    public static final String TYPE_SHAPE_RECTANGLE = "rectangle";
    public static final String TYPE_SHAPE_LINE = "line";
    /**
     * Same number as SPLASH_FRAGMENT_DELAY but a separate field.
     */
    public static final int WAIT_DURATION = 3000;

    /**
     * Legal document type names, each a distinct lowercase or camel-case string.
     */
    public static final String TYPE_OSS = "oss";
    public static final String TYPE_LICENSE_INFO = "license";
    public static final String TYPE_PRIVACY_INFO = "privacy";
    public static final String TYPE_TERMS_INFO = "terms";
    public static final String TYPE_IMPRINT = "imprint";
    public static final String TYPE_DATA_PRIVACY = "dataPrivacy";
    public static final String TYPE_THIRD_PARTY_SOFTWARE_INFORMATION = "thirdPartySoftwareNotice";

    // URL
    public static final String DEVICE_WARRANTY_URL = "https://www.tools-vendor.example/pro360/";

    /**
     * Includes the leading dot, like the other extension constants.
     */
    public static final String HTML_FILE_EXTENSION = ".html";
    public static final float ANIMATION_FADEOUT = 0.1f;
    public static final float ALPHA_FADEIN = 1.5f;
    /**
     * Tablet margins: 50 in portrait and 150 in landscape, plus 16 extra in landscape.
     */
    public static final int SUBSCRIPTION_TABLET_PORTRAIT_MARGIN = 50;
    public static final int SUBSCRIPTION_TABLET_LANDSCAPE_MARGIN = 150;
    public static final int SUBSCRIPTION_TABLET_LANDSCAPE_ADDITIONAL_MARGIN = 16;
    /**
     * Float alpha on a 0 to 1 scale: fully opaque when enabled, 0.3 when disabled.
     */
    public static final float MOVE_CANVAS_ENABLE_ALPHA = 1;
    public static final float MOVE_CANVAS_DISABLE_ALPHA = 0.3f;
    /**
     * Bottom sheet tags; the value of PROJECT_BOTTOM_DIALOG ends in "_ITEMS", not "_DIALOG".
     */
    public static final String PROJECT_BOTTOM_DIALOG = "PROJECT_BOTTOM_ITEMS";
    public static final String CANVAS_BOTTOM_DIALOG = "CANVAS_BOTTOM_ITEMS";
    public static final String CANVAS_BOTTOM_NOTES = "CANVAS_BOTTOM_NOTES";
    /**
     * Matched exactly as written, so callers must use this constant rather than retyping its text.
     */
    public static final String REFRESH_BOTTOM_MEASUREMENT_LIST = "Refresh_bottom_measyrement_list";
    /**
     * The diagonal label minimum (270) is far larger than the general one (8).
     */
    public static final int MIN_LABEL_WIDTH = 8;
    public static final int MIN_DIAGONAL_LABEL_WIDTH = 270;
    public static final String ARG_BLUETOOTH_PERMISSION_STATUS = "Permission_Status";
    /**
     * A full turn in degrees; ANGLE_REFERENCE_BACK (4) and ANGLE_REFERENCE_SIDE (5) continue the
     * small codes of ANGLE (2) and NOTE (3).
     */
    public static final int ANGLE_360 = 360;
    public static final int ANGLE_REFERENCE_BACK = 4;
    public static final int ANGLE_REFERENCE_SIDE = 5;

    public static final float DEFAULT_GRADIENT = 0;
    //language constants
    public static final String KEY_LANGUAGE = "LANGUAGE";
    /**
     * Capitalised "System", a different string from SYSTEM ("system") near the top.
     */
    public static final String SYSTEM_LANGUAGE = "System";

    /**
     * All three are 255, the top of the 0 to 255 channel range; at full strength together they
     * make white in RGB.
     */
    public static final int BLUE = (int) 255;
    public static final int GREEN = (int) 255;
    public static final int RED = (int) 255;

    /**
     * The top of the 0 to 255 alpha range, fully opaque.
     */
    public static final int MAX_ALPHA = 255;

    /**
     * Export option keys; each value is identical to its field name.
     */
    public static final String KEY_USE_MEASUREMENT_LIST = "KEY_USE_MEASUREMENT_LIST";
    public static final String KEY_INCLUDE_WALL_DETAILS = "KEY_INCLUDE_WALL_DETAILS";
    public static final String KEY_USE_COMPANY_LOGO = "KEY_USE_COMPANY_LOGO";
    public static final String KEY_INCLUDE_CLIENT = "KEY_INCLUDE_CLIENT";
    public static final String KEY_INCLUDE_NOTES = "KEY_INCLUDE_NOTES";
    public static final String KEY_COMPANY_LOGO = "KEY_COMPANY_LOGO";
    public static final String KEY_INCLUDE_COVER = "KEY_INCLUDE_COVER";
    public static final String KEY_INCLUDE_PHOTOS = "KEY_INCLUDE_PHOTOS";
    public static final String LOGO_IMAGE_OUT_URI = "LOGO_IMAGE_OUT_URI";
    /**
     * A period of 30 days, separate from EXPIRY_DAY_COUNT (14).
     */
    public static final int APP_RATING_DIALOG_DAYS_PERIOD = 30;
    public static final String PDF_LOCALE = "PDF_LOCALE";
    /**
     * Denominators 32, 16, 8, 4 and 2, each half of the previous size; the finest step is 1/32, or
     * 0.03125.
     */
    public static final int FRACTIONAL_UNIT_DENOMINATOR = 32;
    public static final int FRACTIONAL_UNIT_DENOMINATOR_16 = 16;
    public static final int FRACTIONAL_UNIT_DENOMINATOR_8 = 8;
    public static final int FRACTIONAL_UNIT_DENOMINATOR_2 = 2;
    public static final int FRACTIONAL_UNIT_DENOMINATOR_4 = 4;

    /*Sub canvas*/
    public static final String SUB_CANVAS="sub_canvas";
    /**
     * A wall thickness of 50, separate from WALL_OBJECT (10).
     */
    public static final int WALL_THICKNESS = 50;

    public static final int WALL_OBJECT = 10;

    /*READ ONLY*/
    public static final String READ_ONLY = "r";
    /**
     * 14 days, about half of APP_RATING_DIALOG_DAYS_PERIOD (30).
     */
    public static final int EXPIRY_DAY_COUNT=14;
    public static final String FROM_WELCOME_TO_CLOUD = "FROM_WELCOME_TO_CLOUD";
    /**
     * Both fields hold the same lowercase string, so either matches the same manufacturer name in
     * a case-sensitive comparison.
     */
    public static final String MANUFACTURE_SAMSUNG = "samsung";
    public static final String SAMSUNG_DEVICE = "samsung";

    public static final String LOGIN_ERROR = "Login Failure";
    /**
     * The request and response codes differ by one (1233 and 1234) and must stay distinct from
     * each other.
     */
    public static final int SETTINGS_LANGUAGE_MODIFIED_REQUEST = 1233;
    public static final int SETTINGS_LANGUAGE_MODIFIED_RESPONSE = 1234;

    /**
     * A delay of 200 and a drawer offset of 40.
     */
    public static final int WALL_BOTTOM_DRAWER_DELAY = 200;
    public static final int OFFSET_BOTTOM_DRAWER_TO_WALL = 40;

    public static final int MEASUREMENT_RECT_WIDTH = 40;

    public static final String FROM_USER_AGREEMENT_POP_UP = "fromEULAPopUp";
    /**
     * A compile-time false constant, so the compiler may leave out code guarded by an if on it;
     * changing it needs a rebuild of every reader.
     */
    public static final boolean IS_DEBUG_BUILD_OR_QA_FLAVOR = false;
    /**
     * An enum reference rather than a constant expression, so it is read at run time and reading
     * it initialises both this class and BaseUnit.
     */
    public static final BaseUnit DEFAULT_BASE_UNIT = BaseUnit.m;
    public static final String NEW_PROJECT="new_project";
    public static final String NEW_CANVAS="new_canvas";

    /**
     * Named small integers; ZERO_PADDING holds the same 0 as ZERO.
     */
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int ZERO_PADDING = 0;

    /**
     * An annotation with no elements and SOURCE retention, so the compiler discards it and it is
     * never present in class files or visible through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FolderType {
    }

    /**
     * Two action names that differ only in their final word, CREATED or ERROR.
     */
    public static final String ACTION_PROJECT_PDF_CREATED = "PROJECT_PDF_CREATED";
    public static final String ACTION_PROJECT_PDF_ERROR = "PROJECT_PDF_ERROR";

}
