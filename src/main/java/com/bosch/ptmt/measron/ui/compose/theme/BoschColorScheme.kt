/*
 * Holds one complete set of Compose colors as a single immutable value, with one Color for each
 * named UI role, covering buttons, text, backgrounds, project and trash items and dividers.
 */
package com.bosch.ptmt.measron.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * No parameter has a default, so every one of the 25 colors must be supplied. Being a data class,
 * two schemes are equal only when all colors match, and copy() derives a variant that overrides
 * only the changed fields.
 */
data class BoschColorScheme(
    val app_background: Color,
    val btn_color_normal: Color,
    val btn_color_pressed: Color,
    val btn_color_disabled: Color,
    val btn_text_color_disabled: Color,
    val btn_color_white: Color,
    val btn_color_tertiary: Color,
    val destructive: Color,

    val txt_default: Color,
    val txt_link_default: Color,
    val bgn_sync_info_dialog: Color,
    val bgn_non_selected_default_option_in_edit_mode: Color,
    val bgn_selected_default_option_in_edit_mode: Color,
    val bgn_is_selected: Color,
    val bgn_default: Color,
    val txt_non_selected_default_option_in_edit_mode: Color,
    val txt_non_selected_option_in_edit_mode: Color,

    val project_default_image_background: Color,
    val project_details_blue: Color,
    val project_tap_to_edit: Color,
    val trash_entity_title: Color,
    val erased_after_x_days: Color,
    val sort_radio_btn_background: Color,
    val trash_entity_background: Color,
    val divider_color: Color
)
