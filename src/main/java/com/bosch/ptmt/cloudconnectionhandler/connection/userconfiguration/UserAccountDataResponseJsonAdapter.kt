/*
 * Converts UserAccountDataResponse to and from JSON with Moshi. Each of the four properties goes
 * through its own adapter, which the Moshi instance supplies at construction. fromJson reads the
 * object once, keeps the values it finds in locals and records in a bit mask which keys appeared.
 * toJson writes all four properties under fixed keys. The key list in options, the when branches,
 * the mask bits and the reflective constructor signature share one property order, so adding or
 * reordering a property means changing all of them together.
 */
package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserAccountDataResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserAccountDataResponse>() {
  /**
   * A capacity of 45 is the exact length of the result: 21 characters of prefix, 23 of class name
   * and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UserAccountDataResponse").append(')') }

  /**
   * selectName returns a key's position in this list, 0 to 3, or -1 for any other key. The keys
   * are the Kotlin property names, so the company profile is matched under companyProfileResponse.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userLegalAcceptance",
      "companyProfileResponse", "userRole", "userProfile")

  private val nullableUserLegalAcceptanceAdapter: JsonAdapter<UserLegalAcceptance?> =
      moshi.adapter<UserLegalAcceptance?>(UserLegalAcceptance::class.java, emptySet(),
      "userLegalAcceptance")

  private val nullableCompanyProfileResponseAdapter: JsonAdapter<CompanyProfileResponse?> =
      moshi.adapter<CompanyProfileResponse?>(CompanyProfileResponse::class.java, emptySet(),
      "companyProfileResponse")

  private val nullableUserRoleAdapter: JsonAdapter<UserRole?> =
      moshi.adapter<UserRole?>(UserRole::class.java, emptySet(), "userRole")

  private val nullableUserProfileAdapter: JsonAdapter<UserProfile?> =
      moshi.adapter<UserProfile?>(UserProfile::class.java, emptySet(), "userProfile")

  @Volatile
  private var constructorRef: Constructor<UserAccountDataResponse>? = null

  public override fun fromJson(reader: JsonReader): UserAccountDataResponse {
    var userLegalAcceptance: UserLegalAcceptance? = null
    var companyProfileResponse: CompanyProfileResponse? = null
    var userRole: UserRole? = null
    var userProfile: UserProfile? = null
    // Starts with every bit set. Bit i is cleared when the key at options index i is read, even if
    // its JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userLegalAcceptance = nullableUserLegalAcceptanceAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001).inv()
        }
        1 -> {
          companyProfileResponse = nullableCompanyProfileResponseAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000002).inv()
        }
        2 -> {
          userRole = nullableUserRoleAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000004).inv()
        }
        3 -> {
          userProfile = nullableUserProfileAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000008).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value drops the whole entry, nested content included,
          // so extra keys don't stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 were all cleared, so all four keys appeared. For example, a
    // body with only userRole gives -1 and not 4 = 0xfffffffb, with bits 0, 1 and 3 still set, so
    // the else branch runs.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters were present in the JSON.
      UserAccountDataResponse(
          userLegalAcceptance = userLegalAcceptance,
          companyProfileResponse = companyProfileResponse,
          userRole = userRole,
          userProfile = userProfile
      )
    } else {
      // Missing parameters fall back to their defaults through the synthetic constructor.
      val localConstructor: Constructor<UserAccountDataResponse> = this.constructorRef
          ?: UserAccountDataResponse::class.java.getDeclaredConstructor(
              UserLegalAcceptance::class.java, CompanyProfileResponse::class.java,
              UserRole::class.java, UserProfile::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each bit still set in mask0 tells the synthetic constructor to use that parameter's
      // default, which is null for every property here, so the nulls passed for absent keys are
      // replaced. The final null fills the marker parameter.
      localConstructor.newInstance(
          userLegalAcceptance,
          companyProfileResponse,
          userRole,
          userProfile,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UserAccountDataResponse?) {
    // Only a null top-level value is rejected. Null properties inside the object are handed to
    // their adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this fixed order and with the same names that fromJson matches,
    // so output from toJson can be read back.
    writer.beginObject()
    writer.name("userLegalAcceptance")
    nullableUserLegalAcceptanceAdapter.toJson(writer, value_.userLegalAcceptance)
    writer.name("companyProfileResponse")
    nullableCompanyProfileResponseAdapter.toJson(writer, value_.companyProfileResponse)
    writer.name("userRole")
    nullableUserRoleAdapter.toJson(writer, value_.userRole)
    writer.name("userProfile")
    nullableUserProfileAdapter.toJson(writer, value_.userProfile)
    writer.endObject()
  }
}
