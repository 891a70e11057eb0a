package com.bosch.ptmt.measron.ui.fragment.consentscreens

import java.util.Locale

/**
 * The country the user picked is stored by its name. This turns it into its two-letter ISO code
 * and tells whether that country is in the European Union.
 */
object CountryCodes {

    private val EU_COUNTRY_CODES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
        "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"
    )

    /**
     * The ISO code of a country given by its name (in English or in the device language) or
     * already by its code; an empty string when the name is empty or unknown.
     */
    @JvmStatic
    fun getCountryCode(countryName: String?): String {
        val name = countryName?.trim().orEmpty()
        if (name.isEmpty()) return ""
        val codes = Locale.getISOCountries()
        codes.firstOrNull { it.equals(name, ignoreCase = true) }?.let { return it }
        return codes.firstOrNull { code ->
            val country = Locale("", code)
            country.getDisplayCountry(Locale.ENGLISH).equals(name, ignoreCase = true) ||
                country.getDisplayCountry(Locale.getDefault()).equals(name, ignoreCase = true)
        } ?: ""
    }

    @JvmStatic
    fun isEUCountry(countryCode: String?): Boolean =
        countryCode != null && EU_COUNTRY_CODES.contains(countryCode.uppercase(Locale.ROOT))
}
