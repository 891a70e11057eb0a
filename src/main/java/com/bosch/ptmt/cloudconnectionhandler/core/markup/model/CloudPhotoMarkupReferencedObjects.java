/*
 * Holds the full shape objects whose uuids CloudPhotoMarkupReferences lists by kind. A list is
 * null when its key is missing from the JSON.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.markup.model;

import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.AngleModel;
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.LineModel;
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.RectangleModel;
import com.bosch.ptmt.cloudconnectionhandler.core.markup.model.shapes.TextBoxModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The shapes a cloud photo markup references, sent along with it. */
public class CloudPhotoMarkupReferencedObjects {

    @SerializedName("referencedLines")
    public List<LineModel> referencedLines;

    @SerializedName("referencedAngles")
    public List<AngleModel> referencedAngles;

    @SerializedName("referencedRectangles")
    public List<RectangleModel> referencedRectangles;

    /**
     * The JSON key here is "referencedTextLabels", while the matching uuid list in
     * CloudPhotoMarkupReferences uses "text".
     */
    @SerializedName("referencedTextLabels")
    public List<TextBoxModel> referencedTextLabels;
}
