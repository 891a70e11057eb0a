/*
 * Converts UserConfigurationRequest to and from JSON with Moshi, using one Moshi-supplied adapter
 * per property. fromJson collects values in locals and clears one mask bit per key it finds. It
 * then builds the object directly, or through a cached reflective constructor when some keys were
 * absent. toJson writes the three properties in the same order as options, whose indexes the when
 * branches and mask bits rely on.
 */
package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserConfigurationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserConfigurationRequest>() {
  /**
   * A capacity of 46 is the exact text length: a 21-character prefix, a 24-character class name
   * and the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UserConfigurationRequest").append(')') }

  /**
   * Indexes 0 to 2 here match the when branches below, and any other key gives -1. The account
   * entry is matched under userAccountDataRequest, the property name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userMeasData",
      "userAccountDataRequest", "userSubscriptionData")

  private val nullableUserMeasDataAdapter: JsonAdapter<UserMeasData?> =
      moshi.adapter<UserMeasData?>(UserMeasData::class.java, emptySet(), "userMeasData")

  private val nullableUserAccountDataRequestAdapter: JsonAdapter<UserAccountDataRequest?> =
      moshi.adapter<UserAccountDataRequest?>(UserAccountDataRequest::class.java, emptySet(),
      "userAccountDataRequest")

  private val nullableUserSubscriptionDataAdapter: JsonAdapter<UserSubscriptionData?> =
      moshi.adapter<UserSubscriptionData?>(UserSubscriptionData::class.java, emptySet(),
      "userSubscriptionData")

  @Volatile
  private var constructorRef: Constructor<UserConfigurationRequest>? = null

  public override fun fromJson(reader: JsonReader): UserConfigurationRequest {
    var userMeasData: UserMeasData? = null
    var userAccountDataRequest: UserAccountDataRequest? = null
    var userSubscriptionData: UserSubscriptionData? = null
    // Three low bits track the three properties. An empty object leaves mask0 at -1, so every
    // property takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userMeasData = nullableUserMeasDataAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001).inv()
        }
        1 -> {
          userAccountDataRequest = nullableUserAccountDataRequestAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000002).inv()
        }
        2 -> {
          userSubscriptionData = nullableUserSubscriptionDataAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000004).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed along with their whole value, so the loop can continue with
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 cleared, so the direct path needs all three keys. Without
    // userSubscriptionData, bit 2 stays set, giving 0xfffffffc, and the constructor path runs.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters were present in the JSON.
      UserConfigurationRequest(
          userMeasData = userMeasData,
          userAccountDataRequest = userAccountDataRequest,
          userSubscriptionData = userSubscriptionData
      )
    } else {
      // Missing parameters fall back to their defaults through the synthetic constructor.
      val localConstructor: Constructor<UserConfigurationRequest> = this.constructorRef
          ?: UserConfigurationRequest::class.java.getDeclaredConstructor(
              UserMeasData::class.java, UserAccountDataRequest::class.java,
              UserSubscriptionData::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The synthetic constructor substitutes defaults for parameters whose bit is still set, all
      // null here. The trailing null fills its marker argument.
      localConstructor.newInstance(
          userMeasData,
          userAccountDataRequest,
          userSubscriptionData,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UserConfigurationRequest?) {
    // Rejects only a null top-level object; null properties are still passed to their adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every property under the names fromJson expects, in options order.
    writer.beginObject()
    writer.name("userMeasData")
    nullableUserMeasDataAdapter.toJson(writer, value_.userMeasData)
    writer.name("userAccountDataRequest")
    nullableUserAccountDataRequestAdapter.toJson(writer, value_.userAccountDataRequest)
    writer.name("userSubscriptionData")
    nullableUserSubscriptionDataAdapter.toJson(writer, value_.userSubscriptionData)
    writer.endObject()
  }
}
