/*
 * Declares top-level Compose colors as ARGB hex literals, where the top byte is alpha and FF means
 * fully opaque.
 */
package com.bosch.ptmt.measron.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Holds the same value as btn_disabled_light and bgn_non_selected_default_option_in_edit_mode, but
 * each is a separate constant, so editing one leaves the others unchanged.
 */
val app_background = Color(0xFFEFF1F2)
/**
 * Matches txt_link_default, bgn_is_selected and project_details_blue.
 */
val btn_normal_light = Color(0xFF007BC0)
val btn_pressed_light = Color(0xFF9DC9FF)
val btn_disabled_light = Color(0xFFEFF1F2)
/**
 * Matches project_tap_to_edit and trash_entity_title.
 */
val btn_txt_disabled_light = Color(0xFF979EA4)
val btn_white_light = Color(0xFFFFFFFF)
/**
 * Holds the same value as destructive.
 */
val btn_tertiary_light = Color(0xFFFF2124)
val destructive = Color(0xFFFF2124)
val txt_default = Color(0xFF000000)
val txt_link_default = Color(0xFF007BC0)
val bgn_sync_info_dialog = Color(0xFF2E3033)
val bgn_non_selected_default_option_in_edit_mode = Color(0xFFEFF1F2)
val bgn_selected_default_option_in_edit_mode = Color(0xFFC1C7CC)
val bgn_is_selected = Color(0xFF007BC0)
val bgn_default = Color(0xFFE0E2E5)
val txt_non_selected_default_option_in_edit_mode = Color(0xFF7D8389)
val txt_non_selected_option_in_edit_mode = Color(0xFF656A6F)
val trash_entity_background = Color(0xFFD0D4D8)
val project_default_image_background = Color(0xFF8A9097)
val project_details_blue = Color(0xFF007BC0)
val project_tap_to_edit = Color(0xFF979EA4)
val trash_entity_title = Color(0xFF979EA4)
val erased_after_x_days = Color(0xFF383B3E)
val sort_radio_btn_background = Color(0xFF71767C)
val divider_color = Color(0xFF8B9096)
