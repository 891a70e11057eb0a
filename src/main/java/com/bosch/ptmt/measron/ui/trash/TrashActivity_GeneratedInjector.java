/*
 * Declares one method, injectTrashActivity, through which a TrashActivity receives its
 * dependencies.
 */
package com.bosch.ptmt.measron.ui.trash;

public interface TrashActivity_GeneratedInjector {
  void injectTrashActivity(TrashActivity trashActivity);
}
