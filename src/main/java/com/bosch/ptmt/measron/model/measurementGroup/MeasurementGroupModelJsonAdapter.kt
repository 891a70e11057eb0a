/*
 * Converts MeasurementGroupModel to and from JSON for Moshi. fromJson matches each key against a
 * fixed options table, keeps the decoded values in locals, and clears one bit of a mask per key
 * seen. If all eleven keys were present it calls the primary constructor; otherwise it calls the
 * Kotlin defaults-aware constructor, found once by reflection and cached, so that the class's own
 * defaults fill the missing fields. toJson writes every property under the same keys.
 */
package com.bosch.ptmt.measron.model.measurementGroup

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project.AuthorizedUsersBean
import com.bosch.ptmt.measron.ui.measurementGroup.settings.MeasurementGroupType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ArrayInDataClass")
public class MeasurementGroupModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MeasurementGroupModel>() {
  /**
   * The position of each name here is the index selectName returns and the mask bit fromJson
   * clears, so reordering these names breaks both the when branches and the mask values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isDefault",
      "groupType",
      "startDate",
      "endDate",
      "uuid",
      "createdDate",
      "modifiedDate",
      "modelType",
      "name",
      "authorizedUsers",
      "references")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isDefault")

  private val nullableMeasurementGroupTypeAdapter: JsonAdapter<MeasurementGroupType?> =
      moshi.adapter(MeasurementGroupType::class.java, emptySet(), "groupType")

  /**
   * One adapter serves all five non-null string properties; the null checks in fromJson are what
   * enforce non-null, because this adapter can still return null for a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "startDate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "modelType")

  private val nullableAuthorizedUsersBeanAdapter: JsonAdapter<AuthorizedUsersBean?> =
      moshi.adapter(AuthorizedUsersBean::class.java, emptySet(), "authorizedUsers")

  private val mapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "references")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MeasurementGroupModel").append(')')
    }

  public override fun fromJson(reader: JsonReader): MeasurementGroupModel {
    // These starting values are only placeholders: for any key that never appears, its mask bit
    // stays set and the defaults-aware constructor replaces the argument with the class default.
    var isDefault: Boolean? = false
    var groupType: MeasurementGroupType? = null
    var startDate: String? = null
    var endDate: String? = null
    var uuid: String? = null
    var createdDate: String? = null
    var modifiedDate: String? = null
    var modelType: String? = null
    var name: String? = null
    var authorizedUsers: AuthorizedUsersBean? = null
    var references: Map<String, List<String>>? = null
    // All bits start set; option i clears bit i. Example: when all eleven keys appear, bits 0 to
    // 10 are cleared, giving -1 minus 2047, which is -2048.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isDefault = booleanAdapter.fromJson(reader)
          if (isDefault == null) {
              // A JSON null for a non-null property throws immediately instead of falling back to
              // the default.
              throw Util.unexpectedNull("isDefault", "isDefault", reader)
          }
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // An explicit null is accepted for nullable properties and still clears the bit, so the
          // null is used as given.
          groupType = nullableMeasurementGroupTypeAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          startDate = stringAdapter.fromJson(reader)
          if (startDate == null) {
              throw Util.unexpectedNull("startDate", "startDate", reader)
          }
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          endDate = stringAdapter.fromJson(reader)
          if (endDate == null) {
              throw Util.unexpectedNull("endDate", "endDate", reader)
          }
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          uuid = stringAdapter.fromJson(reader)
          if (uuid == null) {
              throw Util.unexpectedNull("uuid", "uuid", reader)
          }
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          createdDate = stringAdapter.fromJson(reader)
          if (createdDate == null) {
              throw Util.unexpectedNull("createdDate", "createdDate", reader)
          }
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          modifiedDate = stringAdapter.fromJson(reader)
          if (modifiedDate == null) {
              throw Util.unexpectedNull("modifiedDate", "modifiedDate", reader)
          }
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          modelType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          authorizedUsers = nullableAuthorizedUsersBeanAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv())
        }
        10 -> {
          references = mapOfStringListOfStringAdapter.fromJson(reader)
          // references has a default, but an explicit JSON null still throws here; only a missing
          // key yields the empty map.
          if (references == null) {
              throw Util.unexpectedNull("references", "references", reader)
          }
          mask0 = mask0 and (1024.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals -2048 only when every key was read, and every non-null branch has already
    // thrown on null, so the !! assertions below cannot fail.
    @Suppress("UNCHECKED_CAST")
    return if (mask0 == -2048) {
      MeasurementGroupModel(
        isDefault = isDefault!!,
        groupType = groupType,
        startDate = startDate!!,
        endDate = endDate!!,
        uuid = uuid!!,
        createdDate = createdDate!!,
        modifiedDate = modifiedDate!!,
        modelType = modelType,
        name = name,
        authorizedUsers = authorizedUsers,
        references = references!!
      )
    } else {
      // The constructor takes the eleven properties plus the int mask and a marker argument; it is
      // looked up on the first partial object and stored for later calls.
      @Suppress("DEPRECATION")
      constructorRef ?: MeasurementGroupModel::class.java.getDeclaredConstructor(Boolean::class.java,
          MeasurementGroupType::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          AuthorizedUsersBean::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Example: JSON holding only uuid and name clears bits 4 and 8, so mask0 is -1 - 16 - 256 =
      // -273, and every other property takes its class default.
      val result = constructorRef!!.newInstance(
          isDefault,
          groupType,
          startDate,
          endDate,
          uuid,
          createdDate,
          modifiedDate,
          modelType,
          name,
          authorizedUsers,
          references,
          mask0,
          /* DefaultConstructorMarker */ null)
      result
    }
  }

  @Volatile
  private var constructorRef: Constructor<MeasurementGroupModel>? = null

  public override fun toJson(writer: JsonWriter, value_: MeasurementGroupModel?) {
    // A null model is refused here, so callers needing null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the options order; whether null values of the nullable properties appear
    // in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("isDefault")
    booleanAdapter.toJson(writer, value_.isDefault)
    writer.name("groupType")
    nullableMeasurementGroupTypeAdapter.toJson(writer, value_.groupType)
    writer.name("startDate")
    stringAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    stringAdapter.toJson(writer, value_.endDate)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("createdDate")
    stringAdapter.toJson(writer, value_.createdDate)
    writer.name("modifiedDate")
    stringAdapter.toJson(writer, value_.modifiedDate)
    writer.name("modelType")
    nullableStringAdapter.toJson(writer, value_.modelType)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("authorizedUsers")
    nullableAuthorizedUsersBeanAdapter.toJson(writer, value_.authorizedUsers)
    writer.name("references")
    mapOfStringListOfStringAdapter.toJson(writer, value_.references)
    writer.endObject()
  }
}
