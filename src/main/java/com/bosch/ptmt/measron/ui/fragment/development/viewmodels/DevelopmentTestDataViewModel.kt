/*
 * Drives a development screen that fills local storage with generated projects, workspaces and
 * measurement groups. The screen writes its chosen options through range-checked setters and
 * toggles into private MutableStateFlows and reads them back as read-only StateFlows. The generate
 * functions read those values when they run, call the test-data creators or the repositories on a
 * background dispatcher, and report progress through uiState. The dataset generators move uiState
 * from Loading to Success or Error, depending on whether every creator returned a non-empty
 * string. generateMeasurementGroups sets Loading without the early-return check and ends in
 * Success once its three group creators return.
 */
package com.bosch.ptmt.measron.ui.fragment.development.viewmodels

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.bosch.ptmt.measron.mtmeasurement.enums.MTBaseUnit
import com.bosch.ptmt.measron.mtmeasurement.enums.MTDeviceOperatorMode
import com.bosch.ptmt.measron.mtmeasurement.enums.MTDeviceReference
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementType
import com.bosch.ptmt.measron.mtmeasurement.enums.MTSubMeasurementType
import com.bosch.ptmt.measron.testdata.createProject
import com.bosch.ptmt.measron.testdata.createProjectWithWorkspaces
import com.bosch.ptmt.measron.testdata.createWorkspace
import com.bosch.ptmt.measron.testdata.objectsonsketch.model.TestAttachableElementsCountData
import com.bosch.ptmt.measron.testdata.objectsonsketch.photomarkup.TestPhotoMarkupObjectCount
import com.bosch.ptmt.measron.testdata.objectsonsketch.room.model.TestRoom
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds both the option state and the generation logic. dispatchers supplies the IO dispatcher for
 * the dataset generators, and measurementGroupRepository stores the groups built by
 * generateMeasurementGroups.
 */
class DevelopmentTestDataViewModel @Inject constructor(
    private val dispatchers: DispatcherProvider,
    private val measurementGroupRepository: MeasurementGroupRepository
) :
    BaseViewModel() {

    /**
     * Null until the first generation starts, and Loading, Success or Error afterwards. The
     * dataset generators also read it as a guard: while it is Loading, a new dataset run returns
     * at once.
     */
    private val _uiState: MutableStateFlow<UiState?> = MutableStateFlow(null)
    val uiState: StateFlow<UiState?> get() = _uiState

    /**
     * Holds a string resource id rather than an enum. generateTestData compares it with
     * R.string.workspace and R.string.project. Null or any other id makes that run end in Error.
     */
    private val _type: MutableStateFlow<Int?> = MutableStateFlow(null)
    val type: StateFlow<Int?> get() = _type

    /**
     * Every counter below is changed only through its setter. A setter stores a value only if it
     * lies inside a fixed inclusive range; any other value is dropped and the previous one stays.
     */
    private val _noteCount = MutableStateFlow(0)
    val noteCount: StateFlow<Int> = _noteCount

    private val _noteLines = MutableStateFlow(0)
    val noteLines: StateFlow<Int> = _noteLines

    /**
     * Projects and workspaces start at 1, so a generation with untouched options still creates
     * something. Projects are limited to PROJECT_COUNT (1..5), while workspaces may be set to
     * 0..25.
     */
    private val _projectCount: MutableStateFlow<Int> = MutableStateFlow(1)
    val projectCount: StateFlow<Int> = _projectCount

    private val _workspaceCount: MutableStateFlow<Int> = MutableStateFlow(1)
    val workspaceCount: StateFlow<Int> = _workspaceCount

    /**
     * Number of photo markups. It also decides in each generator whether the photo shape counts
     * below are passed on at all.
     */
    private val _photoMarkupCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val photoMarkupCount: StateFlow<Int> = _photoMarkupCount

    /**
     * The four photo shape counters and their attached counterparts accept only 0..5. Their
     * setters check this with a literal range rather than a named constant.
     */
    private val _photoArrowsCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val photoArrowsCount: StateFlow<Int> = _photoArrowsCount

    private val _photoRectanglesCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val photoRectanglesCount: StateFlow<Int> = _photoRectanglesCount

    private val _photoAnglesCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val photoAnglesCount: StateFlow<Int> = _photoAnglesCount

    private val _photoTextsCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val photoTextsCount: StateFlow<Int> = _photoTextsCount

    /**
     * Checked against RANGE_COUNT. generateWorkspace and generateProject read it when they build
     * the attachable element counts.
     */
    private val _roomCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val roomCount: StateFlow<Int> = _roomCount

    /**
     * Doors and windows are limited to OBJECT_COUNT, which is 0..4. Each room built by a generator
     * receives both values.
     */
    private val _doorCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val doorCount: StateFlow<Int> = _doorCount

    private val _windowCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val windowCount: StateFlow<Int> = _windowCount

    /**
     * Counts of notes and photos attached to the generated room. They are passed into TestRoom,
     * and a non-zero attached photo count also enables the markup shape counts.
     */
    private val _attachedNoteCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val attachedNoteCount: StateFlow<Int> = _attachedNoteCount

    private val _attachedNoteLinesCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val attachedNoteLinesCount: StateFlow<Int> = _attachedNoteLinesCount

    private val _attachedPhotoCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val attachedPhotoCount: StateFlow<Int> = _attachedPhotoCount

    private val _attachedPhotoArrowsCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val attachedPhotoArrowsCount: StateFlow<Int> = _attachedPhotoArrowsCount

    private val _attachedPhotoRectanglesCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val attachedPhotoRectanglesCount: StateFlow<Int> = _attachedPhotoRectanglesCount

    private val _attachedPhotoAnglesCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val attachedPhotoAnglesCount: StateFlow<Int> = _attachedPhotoAnglesCount

    private val _attachedPhotoTextsCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val attachedPhotoTextsCount: StateFlow<Int> = _attachedPhotoTextsCount

    /**
     * Defaults to true, so rooms get ROOM_HEIGHT (3.0) until this is toggled off. After that they
     * get 0.0.
     */
    private val _shouldMeasureRoomHeight: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val shouldMeasureRoomHeight: StateFlow<Boolean> = _shouldMeasureRoomHeight

    /**
     * The client-info and project-image flags both start false. Only generateProject and
     * generateEmptyProjects read them; the fixed regular and extended datasets pass true directly.
     */
    private val _addClientInfo: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val addClientInfo: StateFlow<Boolean> = _addClientInfo

    private val _addProjectImage: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val addProjectImage: StateFlow<Boolean> = _addProjectImage

    /**
     * No validation is done here. An id that is neither workspace nor project is only rejected
     * when generateTestData runs.
     */
    fun setType(resId: Int) {
        _type.value = resId
    }

    /**
     * Example: setNoteCount(25) is stored, while setNoteCount(26) or setNoteCount(-1) leaves the
     * old value untouched. The call gives no signal that the value was dropped.
     */
    fun setNoteCount(count: Int) {
        if (count in RANGE_COUNT) {
            _noteCount.value = count
        }
    }

    fun setNoteLines(count: Int) {
        if (count in RANGE_COUNT) {
            _noteLines.value = count
        }
    }

    fun setWorkspaceCount(count: Int) {
        if (count in RANGE_COUNT) {
            _workspaceCount.value = count
        }
    }

    /**
     * PROJECT_COUNT starts at 1, so zero projects cannot be chosen. setProjectCount(0) or
     * setProjectCount(6) keeps the current value.
     */
    fun setProjectCount(count: Int) {
        if (count in PROJECT_COUNT) {
            _projectCount.value = count
        }
    }

    fun setPhotoMarkupCount(count: Int) {
        if (count in RANGE_COUNT) {
            _photoMarkupCount.value = count
        }
    }

    /**
     * Example: setPhotoArrowsCount(5) is stored and setPhotoArrowsCount(6) is ignored. The next
     * three setters follow the same 0..5 rule.
     */
    fun setPhotoArrowsCount(count: Int) {
        if (count in 0..5) {
            _photoArrowsCount.value = count
        }
    }

    fun setPhotoRectanglesCount(count: Int) {
        if (count in 0..5) {
            _photoRectanglesCount.value = count
        }
    }

    fun setPhotoAnglesCount(count: Int) {
        if (count in 0..5) {
            _photoAnglesCount.value = count
        }
    }

    fun setPhotoTextsCount(count: Int) {
        if (count in 0..5) {
            _photoTextsCount.value = count
        }
    }

    fun setRoomCount(count: Int) {
        if (count in RANGE_COUNT) {
            _roomCount.value = count
        }
    }

    /**
     * OBJECT_COUNT is 0..4, so setDoorCount(5) keeps the previous door count. The window setter
     * below uses the same range.
     */
    fun setDoorCount(count: Int) {
        if (count in OBJECT_COUNT) {
            _doorCount.value = count
        }
    }

    fun setWindowCount(count: Int) {
        if (count in OBJECT_COUNT) {
            _windowCount.value = count
        }
    }

    /**
     * Attached note, note line and photo counts use RANGE_COUNT, 0..25. The attached shape
     * counters after them use 0..5.
     */
    fun setAttachedNoteCount(count: Int) {
        if (count in RANGE_COUNT) {
            _attachedNoteCount.value = count
        }
    }

    fun setAttachedNoteLinesCount(count: Int) {
        if (count in RANGE_COUNT) {
            _attachedNoteLinesCount.value = count
        }
    }

    fun setAttachedPhotoCount(count: Int) {
        if (count in RANGE_COUNT) {
            _attachedPhotoCount.value = count
        }
    }

    fun setAttachedPhotoArrowsCount(count: Int) {
        if (count in 0..5) {
            _attachedPhotoArrowsCount.value = count
        }
    }

    fun setAttachedPhotoRectanglesCount(count: Int) {
        if (count in 0..5) {
            _attachedPhotoRectanglesCount.value = count
        }
    }

    fun setAttachedPhotoAnglesCount(count: Int) {
        if (count in 0..5) {
            _attachedPhotoAnglesCount.value = count
        }
    }

    fun setAttachedPhotoTextsCount(count: Int) {
        if (count in 0..5) {
            _attachedPhotoTextsCount.value = count
        }
    }

    /**
     * This flips the flag instead of setting it, so two calls restore the starting value. The
     * screen therefore has to call it once per user toggle.
     */
    fun setMeasureRoomHeight() {
        _shouldMeasureRoomHeight.value = !shouldMeasureRoomHeight.value
    }

    /**
     * Toggles like setMeasureRoomHeight. It shares its name with the StateFlow it flips, and the
     * property is read here as addClientInfo.value.
     */
    fun addClientInfo() {
        _addClientInfo.value = !addClientInfo.value
    }

    fun addProjectImage() {
        _addProjectImage.value = !addProjectImage.value
    }

    /**
     * Runs the kind of generation chosen through setType on the IO dispatcher. It maps the boolean
     * from the helper to Success or Error.
     */
    fun generateTestData(context: Context) {
        viewModelScope.launch(dispatchers.io) {
            // If a previous dataset run is still Loading, this call returns without changing
            // anything.
            if (uiState.value == UiState.Loading) return@launch
            setUiState(UiState.Loading)
            // Any type other than the two known ids, including null, gives false and so ends in
            // Error.
            val success = when (type.value) {
                R.string.workspace -> generateWorkspace(context)
                R.string.project -> generateProject(context)
                else -> false
            }
            setUiState(if (success) UiState.Success else UiState.Error)
        }
    }

    /**
     * Creates one project and one workspace with default creator settings and an empty
     * TestAttachableElementsCountData. None of the option flows are read.
     */
    fun generateEmptyDataSet(context: Context) {
        viewModelScope.launch(dispatchers.io) {
            if (uiState.value == UiState.Loading) return@launch

            setUiState(UiState.Loading)

            // Both creators run before the check. An empty string from either one, or from either
            // half of the workspace pair, turns the state into Error.
            setDataSetsState(
                projectResult = createProject(context),
                workspaceResult = createWorkspace(
                    context,
                    attachableElementsCount = TestAttachableElementsCountData(),
                    sharedPreference = appSharedPreference
                )
            )
        }
    }

    /**
     * Builds a fixed small dataset: one workspace with a single photo markup, and one project with
     * workspaces, a project image and client info. No option flows are read here either.
     */
    fun generateRegularDataSet(context: Context) {
        viewModelScope.launch(dispatchers.io) {
            if (uiState.value == UiState.Loading) return@launch
            setUiState(UiState.Loading)

            val workspaceResult = createWorkspace(
                context,
                attachableElementsCount = TestAttachableElementsCountData(photoMarkupCount = 1),
                sharedPreference = appSharedPreference
            )

            val projectResult = createProjectWithWorkspaces(
                context,
                projectImage = true,
                clientInfo = true,
                attachableElementsCount = TestAttachableElementsCountData()
            )

            // Applies the same rule as setDataSetsState, written out inline. An empty project
            // string or either empty string of the workspace pair means Error.
            if (
                projectResult.isEmpty() ||
                workspaceResult.first.isEmpty() ||
                workspaceResult.second.isEmpty()
            ) {
                setUiState(UiState.Error)
            } else {
                setUiState(UiState.Success)
            }
        }
    }

    /**
     * Builds one project and one standalone workspace with identical room settings. It uses
     * extendedRoomOptions and the current height flag, door, window, attachment and photo shape
     * counts.
     */
    fun generateExtendedDataSet(context: Context) {
        viewModelScope.launch(dispatchers.io) {
            if (uiState.value == UiState.Loading) return@launch

            setUiState(UiState.Loading)

            // shouldMeasure is passed as true here, while generateWorkspace and generateProject do
            // not pass it. The attached photo shape counts are not passed at all in this dataset.
            val projectResult = createProjectWithWorkspaces(
                context,
                room = TestRoom(
                    roomHeight = if (shouldMeasureRoomHeight.value) ROOM_HEIGHT else 0.0,
                    doorCount = doorCount.value,
                    windowCount = windowCount.value,
                    shouldMeasure = true,
                    attachedNoteCount = attachedNoteCount.value,
                    attachedPhotoCount = attachedPhotoCount.value,
                    roomOptions = extendedRoomOptions
                ),
                projectImage = true,
                clientInfo = true,
                photoMarkupCount = if (photoMarkupCount.value > 0) {
                    // The shape counts are used only when at least one photo markup is selected.
                    // With photoMarkupCount at 0, null is passed and the four shape counters are
                    // ignored.
                    TestPhotoMarkupObjectCount(
                        photoArrowsCount = photoArrowsCount.value,
                        photoRectanglesCount = photoRectanglesCount.value,
                        photoAnglesCount = photoAnglesCount.value,
                        photoTextsCount = photoTextsCount.value
                    )
                } else {
                    null
                },
                attachableElementsCount = TestAttachableElementsCountData(
                    photoMarkupCount = 1,
                    photoCount = 1,
                    noteCount = 1
                )
            )

            // The workspace receives the same room and markup arguments as the project above, plus
            // appSharedPreference, which the project call does not take.
            val workspaceResult = createWorkspace(
                context,
                room = TestRoom(
                    roomHeight = if (shouldMeasureRoomHeight.value) ROOM_HEIGHT else 0.0,
                    doorCount = doorCount.value,
                    windowCount = windowCount.value,
                    shouldMeasure = true,
                    attachedNoteCount = attachedNoteCount.value,
                    attachedPhotoCount = attachedPhotoCount.value,
                    roomOptions = extendedRoomOptions
                ),
                photoMarkupCount = if (photoMarkupCount.value > 0) {
                    TestPhotoMarkupObjectCount(
                        photoArrowsCount = photoArrowsCount.value,
                        photoRectanglesCount = photoRectanglesCount.value,
                        photoAnglesCount = photoAnglesCount.value,
                        photoTextsCount = photoTextsCount.value
                    )
                } else {
                    null
                },
                attachableElementsCount = TestAttachableElementsCountData(
                    photoMarkupCount = 1,
                    photoCount = 1,
                    noteCount = 1
                ),
                sharedPreference = appSharedPreference
            )

            // The project is created before the workspace. setDataSetsState then checks both
            // results together.
            setDataSetsState(
                projectResult = projectResult,
                workspaceResult = workspaceResult
            )
        }
    }

    /**
     * The groups are created in a fixed order: the sub-measurement group first, then the
     * date-range groups, then the random groups. The final Success is posted after switching to
     * the main dispatcher.
     */
    fun generateMeasurementGroups() {
        // Loading is set on the calling thread before the coroutine starts. There is no Loading
        // guard, so every call starts its own run.
        setUiState(UiState.Loading)
        viewModelScope.launch(dispatcherProvider.io) {
            createGroupSubMeasurements()
            createDateRangeGroups()
            createRandomGroups()

            withContext(dispatcherProvider.main.immediate) {
                setUiState(UiState.Success)
            }
        }
    }

    private fun createRandomGroups() {
        // Creates between 10 and 50 groups, both ends included. (count + 1) / 3 uses integer
        // division: count 0 and 1 give 0 days, 2 to 4 give 1 day, and 5 gives 2, so the last
        // possible group (count 49) is dated 16 days back.
        repeat(
            IntRange(10, 50).random()
        ) { count ->
            val createdDaysAgo = ((count + 1) / 3).toLong()

            // Names start at Random 1 because count is zero-based. The group's measurements are
            // dated relative to the same createdDaysAgo as the group.
            createMeasurementGroup(
                name = "Test Group - Random ${count + 1}",
                references = createRandomMeasurements(
                    groupCreateDate = createdDaysAgo
                ),
                minusDays = createdDaysAgo
            )
        }
    }

    /**
     * Builds 1 to 50 measurements in random modes and returns their uuids in creation order. These
     * become the group's references.
     */
    private fun createRandomMeasurements(groupCreateDate: Long): List<String> {
        val measurements = mutableListOf<String>()
        // The mode value below is drawn from 1 up to entries.size - 1, so fromValue is never asked
        // for 0.
        val measurementsCount = IntRange(1, 50).random()
        (1..measurementsCount).forEach { count ->
            val measurementKey =
                MTMeasurementMode.fromValue((1..<MTMeasurementMode.entries.size).random())
            // The first measurement gets no hour or minute offset. Later ones use count mod 59
            // minutes and count mod 23 hours; for example, count 30 gives 30 minutes and 7 hours
            // back.
            val minusMinutes = if (count <= 1) 0L else count.mod(59).toLong()
            val minusHours = if (count <= 1) 0L else count.mod(23).toLong()
            // The first measurement falls exactly on the group's day. Each later one picks a
            // random day from that day to five days before it, both ends included.
            val createDate = if (count <= 1) groupCreateDate else
                LongRange(groupCreateDate, 5 + groupCreateDate).random()
            // Area and volume modes get sub-measurements through their helpers, which also save
            // the parent. Those helpers take no minute offset, so minusMinutes is used only in the
            // else branch.
            when (measurementKey) {
                MTMeasurementMode.area,
                MTMeasurementMode.wallArea,
                MTMeasurementMode.calculatedAreaPlus,
                MTMeasurementMode.calculatedAreaMinus -> {
                    measurements.add(
                        createAreaMeasurement(
                            measurementKey,
                            minusDays = createDate,
                            minusHours = minusHours
                        ).uuid
                    )
                }

                MTMeasurementMode.volume,
                MTMeasurementMode.trapezoid,
                MTMeasurementMode.calculatedVolumePlus,
                MTMeasurementMode.calculatedVolumeMinus -> {
                    measurements.add(
                        createVolumeMeasurement(
                            measurementKey,
                            minusDays = createDate,
                            minusHours = minusHours
                        ).uuid
                    )
                }

                else -> {
                    // All other modes are built with shouldSave = false, so createMeasurement does
                    // not call saveMeasurement for them. Only the uuid is added to the list.
                    measurements.add(
                        createMeasurement(
                            measurementKey,
                            minusMinutes = minusMinutes,
                            minusHours = minusHours,
                            minusDays = createDate,
                            shouldSave = false
                        ).uuid
                    )
                }
            }
        }
        return measurements
    }

    /**
     * Builds four groups of two distance measurements each, saved by createMeasurement's default.
     * The second timestamp is set back by nothing, 15 minutes, 1 day or 2 days; the pair without
     * an offset comes from two separate now() calls.
     */
    private fun createDateRangeGroups() {
        createMeasurementGroup(
            name = "Test Group - Same Day & Time",
            references = listOf(
                createMeasurement().uuid,
                createMeasurement().uuid
            )
        )

        createMeasurementGroup(
            name = "Test Group - 15 Minutes",
            references = listOf(
                createMeasurement().uuid,
                createMeasurement(minusMinutes = 15L).uuid
            )
        )

        (1..2).forEach {
            // it takes the values 1 and 2, giving the "1 Days" and "2 Days" groups.
            createMeasurementGroup(
                name = "Test Group - $it Days",
                references = listOf(
                    createMeasurement().uuid,
                    createMeasurement(minusDays = it.toLong()).uuid
                )
            )
        }
    }

    /**
     * Builds one group of four parent measurements. Two area modes carry two sub-measurements each
     * and two volume modes carry three each, dated 1 or 2 days and 1 to 4 hours back.
     */
    private fun createGroupSubMeasurements() = createMeasurementGroup(
        name = "Test Group - SubMeasurements",
        references = listOf(
            createAreaMeasurement(
                MTMeasurementMode.area,
                minusDays = 1L,
                minusHours = 1L
            ).uuid,
            createAreaMeasurement(
                MTMeasurementMode.wallArea,
                minusDays = 1L,
                minusHours = 2L
            ).uuid,
            createVolumeMeasurement(
                MTMeasurementMode.volume,
                minusDays = 2L,
                minusHours = 3L
            ).uuid,
            createVolumeMeasurement(
                MTMeasurementMode.trapezoid,
                minusDays = 2L,
                minusHours = 4L
            ).uuid
        )
    )

    /**
     * Dates the group minusDays before now at millisecond precision in ISO offset form. All uuids
     * go into a single list under the MEASUREMENT model-type key of the references map, and the
     * result of saveMeasurementGroup is returned unchanged.
     */
    private fun createMeasurementGroup(
        name: String,
        references: List<String>,
        minusDays: Long = 0L
    ) =
        measurementGroupRepository.saveMeasurementGroup(
            MeasurementGroupModel(
                createdDate = ZonedDateTime.now()
                    .truncatedTo(ChronoUnit.MILLIS)
                    .minusDays(minusDays)
                    // Returns e.g. 2023-04-19T14:36:29.342+02:00
                    .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                modelType = MM_GROUP_MEASUREMENT_MODEL_TYPE,
                name = name,
                references = mapOf(
                    Pair(MMModelType.MEASUREMENT.value, references)
                )
            )
        )

    /**
     * Builds an unsaved parent, attaches the first and second sub-measurements, and then saves the
     * parent once. The saved parent is returned so callers can take its uuid.
     */
    private fun createAreaMeasurement(
        measurementMode: MTMeasurementMode,
        minusDays: Long,
        minusHours: Long
    ): MTMeasurement {
        val measurement = createMeasurement(
            measurementMode = measurementMode,
            minusDays = minusDays,
            minusHours = minusHours,
            shouldSave = false
        )

        // Sub-measurements use createMeasurement defaults (distance mode, current time) and are
        // not saved on their own. They exist only inside the parent's map, keyed by the sub-type's
        // toString.
        measurement.subMeasurements = mapOf(
            Pair(
                MTSubMeasurementType.first.toString(),
                createMeasurement(shouldSave = false)
            ),
            Pair(
                MTSubMeasurementType.second.toString(),
                createMeasurement(shouldSave = false)
            )
        )

        // The save happens only after subMeasurements is assigned, so the parent passed to
        // saveMeasurement already holds them.
        measurementRepository.saveMeasurement(measurement, false)

        return measurement
    }

    /**
     * Follows the same pattern as createAreaMeasurement, with a third sub-measurement added under
     * the third sub-type key.
     */
    private fun createVolumeMeasurement(
        measurementMode: MTMeasurementMode,
        minusDays: Long,
        minusHours: Long
    ): MTMeasurement {
        val measurement = createMeasurement(
            measurementMode = measurementMode,
            minusDays = minusDays,
            minusHours = minusHours,
            shouldSave = false
        )

        measurement.subMeasurements = mapOf(
            Pair(
                MTSubMeasurementType.first.toString(),
                createMeasurement(shouldSave = false)
            ),
            Pair(
                MTSubMeasurementType.second.toString(),
                createMeasurement(shouldSave = false)
            ),
            Pair(
                MTSubMeasurementType.third.toString(),
                createMeasurement(shouldSave = false)
            )
        )

        measurementRepository.saveMeasurement(measurement, false)

        return measurement
    }

    /**
     * Subtracts days, then hours, then minutes from the current time truncated to milliseconds.
     * For example, minusDays 1 and minusMinutes 15 gives yesterday's time less 15 minutes. The
     * created and modified dates get the same string.
     */
    private fun createMeasurement(
        measurementMode: MTMeasurementMode = MTMeasurementMode.distance,
        minusMinutes: Long = 0L,
        minusHours: Long = 0L,
        minusDays: Long = 0L,
        shouldSave: Boolean = true
    ) =
        ZonedDateTime.now()
            .truncatedTo(ChronoUnit.MILLIS)
            .minusDays(minusDays)
            .minusHours(minusHours)
            .minusMinutes(minusMinutes)
            // Returns e.g. 2023-04-19T14:36:29.342+02:00
            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            .let {
                val measurement = MTMeasurement()
                measurement.measurementMode = measurementMode
                measurement.createdDate = it
                measurement.modifiedDate = it
                // The value is a random whole number from 1 to 100, stored as a Double and tagged
                // as meters.
                measurement.value = IntRange(1, 100).random().toDouble()
                measurement.unit = MTBaseUnit.meters
                measurement.measurementType = MTMeasurementType.device
                measurement.deviceOperatorMode = MTDeviceOperatorMode.none
                measurement.deviceReference = MTDeviceReference.rear
                measurement.modelType = MMModelType.MEASUREMENT.value
                // Callers that add sub-measurements, or that only need a uuid, pass false, and
                // then nothing is saved here.
                if (shouldSave) {
                    measurementRepository.saveMeasurement(measurement, false)
                }
                measurement
            }

    /**
     * Gives Error when any of the three strings is empty and Success otherwise. There is no
     * partial outcome.
     */
    private fun setDataSetsState(
        projectResult: String,
        workspaceResult: Pair<String, String>
    ) {
        if (
            projectResult.isEmpty() ||
            workspaceResult.first.isEmpty() ||
            workspaceResult.second.isEmpty()
        ) {
            setUiState(UiState.Error)
        } else {
            setUiState(UiState.Success)
        }
    }

    /**
     * Public, so the screen can reset or set the state itself. StateFlow skips a value equal to
     * the current one, so repeating a state does not notify collectors again.
     */
    fun setUiState(uiState: UiState) {
        _uiState.value = uiState
    }

    /**
     * Creates workspaceCount workspaces with identical settings. An empty result flips the return
     * value to false, but the loop still creates the rest. With a count of 0 the body never runs
     * and true is returned.
     */
    private fun generateWorkspace(context: Context): Boolean {
        var isWorkspaceOperationComplete = true
        for (workspace in 1..workspaceCount.value) {
            val result = createWorkspace(
                context,
                room = TestRoom(
                    roomHeight = if (shouldMeasureRoomHeight.value) ROOM_HEIGHT else 0.0,
                    doorCount = doorCount.value,
                    windowCount = windowCount.value,
                    attachedNoteCount = attachedNoteCount.value,
                    attachedPhotoCount = attachedPhotoCount.value,
                    roomOptions = roomOptions
                ),
                noteCount = noteLines.value,
                photoMarkupCount = if (
                    attachedPhotoCount.value > 0 ||
                    photoMarkupCount.value > 0
                ) {
                    // The markup shape counts, including the attached-photo ones, are passed when
                    // there is a photo markup or an attached photo. Otherwise null is passed.
                    TestPhotoMarkupObjectCount(
                        photoArrowsCount = photoArrowsCount.value,
                        photoRectanglesCount = photoRectanglesCount.value,
                        photoAnglesCount = photoAnglesCount.value,
                        photoTextsCount = photoTextsCount.value,
                        attachedPhotoArrowsCount = attachedPhotoArrowsCount.value,
                        attachedPhotoRectanglesCount = attachedPhotoRectanglesCount.value,
                        attachedPhotoAnglesCount = attachedPhotoAnglesCount.value,
                        attachedPhotoTextsCount = attachedPhotoTextsCount.value
                    )
                } else {
                    null
                },
                attachableElementsCount = TestAttachableElementsCountData(
                    photoMarkupCount = photoMarkupCount.value,
                    photoCount = roomCount.value,
                    noteCount = noteCount.value
                ),
                sharedPreference = appSharedPreference
            )
            // An empty string in either half of the returned pair counts as a failed workspace.
            if (result.first.isEmpty() || result.second.isEmpty()) {
                isWorkspaceOperationComplete = false
            }
        }
        return isWorkspaceOperationComplete
    }

    /**
     * With at least one workspace chosen, builds projectCount projects, each carrying
     * workspaceCount workspaces. With 0 workspaces it builds empty projects instead. projectCount
     * is at least 1, so at least one project is always attempted.
     */
    private fun generateProject(context: Context): Boolean {
        var isProjectOperationComplete = true
        when {
            workspaceCount.value > 0 -> {
                // create at least one workspace
                for (project in 1..projectCount.value) {
                    val projectWithWorkspacesResult =
                        createProjectWithWorkspaces(
                            context,
                            workspaceCount = workspaceCount.value,
                            room = TestRoom(
                                roomHeight = if (shouldMeasureRoomHeight.value) ROOM_HEIGHT else 0.0,
                                doorCount = doorCount.value,
                                windowCount = windowCount.value,
                                attachedNoteCount = attachedNoteCount.value,
                                attachedPhotoCount = attachedPhotoCount.value,
                                roomOptions = roomOptions
                            ),
                            noteCount = noteLines.value,
                            photoMarkupCount = if (
                                attachedPhotoCount.value > 0 ||
                                photoMarkupCount.value > 0
                            ) {
                                TestPhotoMarkupObjectCount(
                                    photoArrowsCount = photoArrowsCount.value,
                                    photoRectanglesCount = photoRectanglesCount.value,
                                    photoAnglesCount = photoAnglesCount.value,
                                    photoTextsCount = photoTextsCount.value,
                                    attachedPhotoArrowsCount = attachedPhotoArrowsCount.value,
                                    attachedPhotoRectanglesCount = attachedPhotoRectanglesCount.value,
                                    attachedPhotoAnglesCount = attachedPhotoAnglesCount.value,
                                    attachedPhotoTextsCount = attachedPhotoTextsCount.value
                                )
                            } else {
                                null
                            },
                            projectImage = addProjectImage.value,
                            clientInfo = addClientInfo.value,
                            attachableElementsCount = TestAttachableElementsCountData(
                                photoMarkupCount = photoMarkupCount.value,
                                photoCount = roomCount.value,
                                noteCount = noteCount.value
                            )
                        )
                    // The failure is recorded, but the loop still creates the remaining projects.
                    if (projectWithWorkspacesResult.isEmpty())
                        isProjectOperationComplete = false
                }
            }

            else -> {
                // The return value of generateEmptyProjects replaces the flag directly, because
                // this branch creates nothing else.
                isProjectOperationComplete = generateEmptyProjects(context, projectCount.value)
            }
        }
        return isProjectOperationComplete
    }

    /**
     * Creates projectsCount projects with only the image and client-info options applied. It
     * returns false if any one of them came back empty.
     */
    private fun generateEmptyProjects(context: Context, projectsCount: Int): Boolean {
        var isEmptyProjectOperationComplete = true
        for (item in 1..projectsCount) {
            val projectResult = createProject(
                context,
                imageMarkups = addProjectImage.value,
                clientInfo = addClientInfo.value
            )
            if (projectResult.isEmpty()) isEmptyProjectOperationComplete = false
        }
        return isEmptyProjectOperationComplete
    }

    /**
     * Shared by every generator. Each state is a singleton object, so the == checks against
     * Loading compare the same instance.
     */
    sealed class UiState {
        object Loading : UiState()
        object Success : UiState()
        object Error : UiState()
    }

    companion object {
        /**
         * Room height used while shouldMeasureRoomHeight is true; otherwise rooms get 0.0.
         */
        private const val ROOM_HEIGHT = 3.0
        private const val ROOM_WALL_WIDTH = 4f
        /**
         * Four equal pairs of ROOM_WALL_WIDTH and true, used by generateWorkspace and
         * generateProject.
         */
        private val roomOptions = listOf(
            Pair(first = ROOM_WALL_WIDTH, second = true),
            Pair(first = ROOM_WALL_WIDTH, second = true),
            Pair(first = ROOM_WALL_WIDTH, second = true),
            Pair(first = ROOM_WALL_WIDTH, second = true)
        )
        /**
         * RANGE_COUNT bounds most counters, PROJECT_COUNT bounds projects and OBJECT_COUNT bounds
         * doors and windows. All three ranges are inclusive at both ends.
         */
        private val RANGE_COUNT = 0..25
        private val PROJECT_COUNT = 1..5
        private val OBJECT_COUNT = 0..4
        /**
         * Six pairs with differing first values, used only by generateExtendedDataSet for both its
         * project and its workspace room.
         */
        private val extendedRoomOptions: List<Pair<Float, Boolean>> = listOf(
            Pair(first = ROOM_WALL_WIDTH, second = true),
            Pair(first = 1f, second = true),
            Pair(first = 1f, second = true),
            Pair(first = 5f, second = true),
            Pair(first = 2f, second = true),
            Pair(first = 5f, second = true)
        )
        /**
         * Written as modelType on every group that createMeasurementGroup saves.
         */
        private const val MM_GROUP_MEASUREMENT_MODEL_TYPE: String = "measurementGroup"
    }
}
