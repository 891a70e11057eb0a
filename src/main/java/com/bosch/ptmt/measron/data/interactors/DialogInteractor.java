/*
 * Callback contract that receives an Android dialog and the int value it reports.
 */
package com.bosch.ptmt.measron.data.interactors;

import android.content.DialogInterface;

public interface DialogInteractor {

    void dialogCallback(DialogInterface dialog, int which);
}
