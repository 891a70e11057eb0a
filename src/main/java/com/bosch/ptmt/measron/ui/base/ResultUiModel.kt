package com.bosch.ptmt.measron.ui.base

/** What a view model posts on its model live data. */
interface UiModel

/** A new state for the screen, handed to BaseActivity.handleResult. */
class ResultUiModel(val result: BaseUiItem) : UiModel
