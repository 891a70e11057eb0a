// Stand-in for Microsoft AppCenter (com.microsoft.appcenter), which is not served:
// the analytics service, named when AppCenter starts.
package com.microsoft.appcenter.analytics;

public final class Analytics {
    private Analytics() {
    }
}
