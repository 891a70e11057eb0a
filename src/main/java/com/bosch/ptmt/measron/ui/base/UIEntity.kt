package com.bosch.ptmt.measron.ui.base

/**
 * An entry of the home, project, trash and measurement lists (a project, canvas, sketch,
 * photo markup or measurement); what is shown of it is in [data].
 */
abstract class UIEntity {
    abstract val data: UIEntityData
}
