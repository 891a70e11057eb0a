/*
 * Holds a project's persisted flags, authorised users and client details on top of the shared base
 * item, and Gson maps each field to the JSON key named in its annotation. Besides plain accessors,
 * it stamps the modification date and reads or removes the references filed under the "canvas" key
 * of the base item's reference map.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bosch.ptmt.cloudconnectionhandler.utils.LanguageUtils;

public class MMProjectModel extends MMBaseItem{

    @SerializedName(value = "isDemo")
    private boolean isDemo;

    @SerializedName(value = "isHomeWorkspace")
    private boolean isHomeWorkspace;

    @SerializedName(value = "isOfflineOnly")
    private boolean isOfflineOnly;

    @SerializedName(value = "readOnly")
    private boolean readOnly = false;

    @SerializedName(value = "authorizedUsers")
    private AuthorizedUsersBean authorizedUsers;

    @SerializedName(value = "clientDetails")
    private ProjectCustomerModel projectCustomerModel;

    public ProjectCustomerModel getProjectCustomerModel() {
        return projectCustomerModel;
    }

    public AuthorizedUsersBean getAuthorizedUsers() {
        return authorizedUsers;
    }

    public void setProjectCustomerModel(ProjectCustomerModel projectCustomerModel) {
        this.projectCustomerModel = projectCustomerModel;
    }

    public void setAuthorizedUsers(AuthorizedUsersBean authorizedUsers) {
        this.authorizedUsers = authorizedUsers;
    }

    /**
     * Only a true argument changes state, by setting the inherited modifiedDate to
     * LanguageUtils.now(). A false argument leaves the earlier date in place rather than clearing
     * it.
     */
    public void setModified(final boolean isModified) {
        if (isModified) {
            this.modifiedDate = LanguageUtils.now();
        }
    }

    public void setOfflineOnly(final boolean offlineOnly) {
        isOfflineOnly = offlineOnly;
    }

    public void setIsHomeWorkspaces(final boolean isHomeWorkspace) {
        this.isHomeWorkspace = isHomeWorkspace;
    }

    public boolean isOfflineOnly() {
        return isOfflineOnly;
    }

    public boolean isHomeWorkspace() {
        return isHomeWorkspace;
    }

    public void setIsDemo(final boolean isDemo) {
        this.isDemo = isDemo;
    }

    public boolean getIsDemo() {
        return isDemo;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(final boolean isReadOnly) {
        readOnly = isReadOnly;
    }

    /**
     * Builds a new list on every call from the entry keyed exactly "canvas". Map keys are unique,
     * so at most one entry contributes, and the list is empty when that key is absent.
     */
    public List<String> getCanvasReferences() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> stringListEntry : getReferences().entrySet()) {
            if (stringListEntry.getKey().equals("canvas")) {
                list.addAll(stringListEntry.getValue());
            }
        }
        return list;
    }

    /**
     * Loops over a fresh copy, so removeReference can change the underlying map without disturbing
     * the iteration. For references {"canvas": [c1, c2], "note": [n1]}, it calls removeReference
     * for c1 and c2 and leaves n1 untouched.
     */
    public void removeCanvasReferenceAndCanvas() {
        if (!getCanvasReferences().isEmpty()) {
            for (String reference : getCanvasReferences()) {
                removeReference(reference);
            }
        }
    }

}
