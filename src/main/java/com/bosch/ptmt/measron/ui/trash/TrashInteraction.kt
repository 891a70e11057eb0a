/*
 * Callbacks for the trash pro dialog: don't show again, upgrade, and dismiss.
 */
package com.bosch.ptmt.measron.ui.trash

interface TrashInteraction {
    fun donTShowThisAgain()
    fun upgradeToPro()
    fun dismiss()
}
