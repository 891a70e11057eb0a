package com.bosch.ptmt.cloudconnectionhandler.core.project.action;

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.ResultMessage;

import java.util.List;

/**
 * Receives the cloud projects sorted into those only in the cloud and those also kept locally,
 * and the canvases of the cloud's home workspace.
 */
public interface IGetProjectListAction<T> {

    void onNext(List<T> cloudList, List<T> commonList, ResultMessage<Boolean> result);

    void getCloudHomeWorkspaces(List<CloudCanvasModel> cloudCanvasModelList, ResultMessage<Boolean> result);
}
