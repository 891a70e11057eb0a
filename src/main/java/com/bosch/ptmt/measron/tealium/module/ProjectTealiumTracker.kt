package com.bosch.ptmt.measron.tealium.module

import com.bosch.ptmt.measron.tealium.TealiumHelper

/** The analytics events of the older project and canvas lists. */
class ProjectTealiumTracker {

    fun trackSearch() = TealiumHelper.trackEvent("Home", "Search")

    /** Something was created; [source] tells what and from where ("workspace - tile", ...). */
    fun trackCreate(source: String) = TealiumHelper.trackEvent("Create", source.trim())

    fun trackProjectInitialEvent(workspaceCount: Int, projectCount: Int) =
        TealiumHelper.trackEvent("Home", mutableMapOf<String, Any>("Workspaces" to workspaceCount, "Projects" to projectCount))

    fun trackCanvasCount(count: Int) = TealiumHelper.trackEvent("Project", mutableMapOf<String, Any>("Workspaces" to count))

    fun trackProjectImage() = TealiumHelper.trackEvent("Project", "Image")

    fun trackProjectDetail(detail: String) = TealiumHelper.trackEvent("Project Details", detail)

    fun trackProjectScreen() = TealiumHelper.trackEvent("Create", "workspace - drawer")

    fun trackCreateWorkSpace() = TealiumHelper.trackEvent("Create", "workspace - tile")
}
