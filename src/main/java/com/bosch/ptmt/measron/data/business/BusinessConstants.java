package com.bosch.ptmt.measron.data.business;

final class BusinessConstants {
    /**
     * This tag follows the class name if the class is renamed; the project tag is a fixed literal.
     */
    public static final String CANVAS_BUSINESS_TAG = CanvasBusiness.class.getSimpleName();
    public static final String PROJECT_BUSINESS_TAG = "ProjectBusiness";

    private BusinessConstants() {
        // Business constants should be final and not initializable
    }
}
