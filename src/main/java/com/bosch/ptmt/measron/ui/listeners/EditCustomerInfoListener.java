package com.bosch.ptmt.measron.ui.listeners;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel;

/** The event (sticky on the event bus) that carries a project's edited client details. */
public class EditCustomerInfoListener {
    public final ProjectCustomerModel projectCustomerModel;

    public EditCustomerInfoListener(ProjectCustomerModel projectCustomerModel) {
        this.projectCustomerModel = projectCustomerModel;
    }
}
