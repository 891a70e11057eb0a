package com.bosch.ptmt.measron.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.utils.UndoManager

/**
 * The undo and redo buttons of a drawing screen. Each button is enabled while its stack of the
 * undo manager has an entry; a tap runs the screen's own undo or redo.
 */
class UndoRedoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val undoButton: ImageButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_undo)
        contentDescription = context.getString(R.string.undo)
    }
    val redoButton: ImageButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_redo)
        contentDescription = context.getString(R.string.redo)
    }

    /** With it, the buttons stay on screen (disabled) while their stack is empty. */
    private var keepVisibleWhenEmpty = false

    init {
        orientation = HORIZONTAL
        addView(undoButton)
        addView(redoButton)
    }

    fun setup(undoManager: UndoManager, onUndo: () -> Unit, onRedo: () -> Unit) =
        setup(undoManager, false, onUndo, onRedo)

    fun setup(undoManager: UndoManager, keepVisibleWhenEmpty: Boolean, onUndo: () -> Unit, onRedo: () -> Unit) {
        this.keepVisibleWhenEmpty = keepVisibleWhenEmpty
        undoButton.setOnClickListener {
            onUndo()
            toggleButtonsVisibility(undoManager)
        }
        redoButton.setOnClickListener {
            onRedo()
            toggleButtonsVisibility(undoManager)
        }
        toggleButtonsVisibility(undoManager)
    }

    /** Shows each button by the state of its stack; [hidden] hides both (e.g. while an input is open). */
    @JvmOverloads
    fun toggleButtonsVisibility(undoManager: UndoManager, hidden: Boolean = false) {
        showButton(undoButton, undoManager.canUndo(), hidden)
        showButton(redoButton, undoManager.canRedo(), hidden)
    }

    /** The stacks were cleared or replaced. */
    fun reset(undoManager: UndoManager) = toggleButtonsVisibility(undoManager)

    private fun showButton(button: ImageButton, enabled: Boolean, hidden: Boolean) {
        button.isEnabled = enabled
        button.visibility = when {
            hidden -> View.GONE
            enabled || keepVisibleWhenEmpty -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }
}
