/*
 * Builds the app's single light color scheme and its label typography and offers both as static
 * composition locals whose defaults are exactly these values. A composable under the theme can
 * read colors and text styles from the locals without having them passed down. All label styles
 * come from one helper, so they share one font family and one text color and differ only in size
 * and weight.
 */
package com.bosch.ptmt.measron.ui.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's one (light) color scheme, made of the values in Color.kt.
 */
val BoschLightColorScheme = BoschColorScheme(
    app_background = app_background,
    btn_color_normal = btn_normal_light,
    btn_color_pressed = btn_pressed_light,
    btn_color_disabled = btn_disabled_light,
    btn_text_color_disabled = btn_txt_disabled_light,
    btn_color_white = btn_white_light,
    btn_color_tertiary = btn_tertiary_light,
    destructive = destructive,
    txt_default = txt_default,
    txt_link_default = txt_link_default,
    bgn_sync_info_dialog = bgn_sync_info_dialog,
    bgn_non_selected_default_option_in_edit_mode = bgn_non_selected_default_option_in_edit_mode,
    bgn_selected_default_option_in_edit_mode = bgn_selected_default_option_in_edit_mode,
    bgn_is_selected = bgn_is_selected,
    bgn_default = bgn_default,
    txt_non_selected_default_option_in_edit_mode = txt_non_selected_default_option_in_edit_mode,
    txt_non_selected_option_in_edit_mode = txt_non_selected_option_in_edit_mode,
    project_default_image_background = project_default_image_background,
    project_details_blue = project_details_blue,
    project_tap_to_edit = project_tap_to_edit,
    trash_entity_title = trash_entity_title,
    erased_after_x_days = erased_after_x_days,
    sort_radio_btn_background = sort_radio_btn_background,
    trash_entity_background = trash_entity_background,
    divider_color = divider_color
)

/**
 * Every label style uses the platform's generic sans-serif family.
 */
private val boschFont = FontFamily.SansSerif

/**
 * Builds one label style from a size in sp and a weight, always colored txt_default; for example,
 * boschStyle(16, FontWeight.Bold) gives 16 sp bold text in the default text color.
 */
private fun boschStyle(size: Int, weight: FontWeight) =
    TextStyle(fontFamily = boschFont, fontWeight = weight, fontSize = size.sp, color = txt_default)

/**
 * The label styles: XS 12, S 14, M 16, L 18, XL 24, XXL 32 sp; Headline is bold, Light is light.
 */
val BoschDefaultTypography = BoschTypography(
    labelXSHeadline = boschStyle(12, FontWeight.Bold),
    labelS = boschStyle(14, FontWeight.Normal),
    labelSLight = boschStyle(14, FontWeight.Light),
    labelSHeadline = boschStyle(14, FontWeight.Bold),
    labelM = boschStyle(16, FontWeight.Normal),
    labelMHeadline = boschStyle(16, FontWeight.Bold),
    labelMLight = boschStyle(16, FontWeight.Light),
    labelL = boschStyle(18, FontWeight.Normal),
    labelLLight = boschStyle(18, FontWeight.Light),
    labelLHeadline = boschStyle(18, FontWeight.Bold),
    labelXLHeadline = boschStyle(24, FontWeight.Bold),
    labelXXLHeadline = boschStyle(32, FontWeight.Bold)
)

/**
 * A static local: reads are not tracked, so providing a different scheme recomposes the whole
 * subtree under the provider. Without a provider, readers get the light scheme.
 */
val LocalBoschColorScheme = staticCompositionLocalOf { BoschLightColorScheme }

/**
 * Works like the color local. Without a provider, readers get the default typography.
 */
val LocalBoschTypography = staticCompositionLocalOf { BoschDefaultTypography }
