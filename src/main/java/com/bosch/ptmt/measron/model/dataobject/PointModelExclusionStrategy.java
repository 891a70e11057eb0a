/*
 * Gson exclusion rule for point serialization: fields annotated with Exclude or named isRootObject
 * or references are skipped, and any field whose declared type is MMPointPojo or PointModel is
 * left out entirely.
 */
package com.bosch.ptmt.measron.model.dataobject;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Exclude;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.pojos.MMPointPojo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class PointModelExclusionStrategy implements ExclusionStrategy {
    public PointModelExclusionStrategy() {}

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return (f.getAnnotation(Exclude.class) != null || f.getName().equals("isRootObject")
                || f.getName().equals("references"));
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return (clazz == MMPointPojo.class || clazz == PointModel.class);
    }
}
