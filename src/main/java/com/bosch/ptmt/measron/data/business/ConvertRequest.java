package com.bosch.ptmt.measron.data.business;

/** A read-only project, or a canvas of it, to become an editable item on the device. */
public class ConvertRequest {
    public final String projectUUID;
    public final String canvasUUID;

    public ConvertRequest(String projectUUID) {
        this(projectUUID, null);
    }

    public ConvertRequest(String projectUUID, String canvasUUID) {
        this.projectUUID = projectUUID;
        this.canvasUUID = canvasUUID;
    }
}
