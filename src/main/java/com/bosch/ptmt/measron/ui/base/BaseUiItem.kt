package com.bosch.ptmt.measron.ui.base

/** The state a screen's view model hands to its screen; each screen has its own subclass. */
abstract class BaseUiItem
