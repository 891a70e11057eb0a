/*
 * Holds one measurement group's fields in a mutable data class whose JSON keys are given to Gson
 * through @SerializedName and match the keys MeasurementGroupModelJsonAdapter reads and writes for
 * Moshi.
 */
package com.bosch.ptmt.measron.model.measurementGroup

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project.AuthorizedUsersBean
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.ui.measurementGroup.settings.MeasurementGroupType
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * Default values are evaluated on each construction, so an instance built without them gets a new
 * random uuid, the four date strings read from DateUtils.currentDateTime at that moment, and an
 * empty references map.
 */
@JsonClass(generateAdapter = true)
data class MeasurementGroupModel(
    @SerializedName("isDefault") var isDefault: Boolean = false,
    @SerializedName("groupType") var groupType: MeasurementGroupType? = null,
    @SerializedName("startDate") var startDate: String = DateUtils.currentDateTime,
    @SerializedName("endDate") var endDate: String = DateUtils.currentDateTime,
    @SerializedName("uuid") var uuid: String = UUID.randomUUID().toString(),
    @SerializedName("createdDate") var createdDate: String = DateUtils.currentDateTime,
    @SerializedName("modifiedDate") var modifiedDate: String = DateUtils.currentDateTime,
    @SerializedName("modelType") var modelType: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("authorizedUsers") var authorizedUsers: AuthorizedUsersBean? = null,
    @SerializedName("references") var references: Map<String, List<String>> = mapOf()
)
