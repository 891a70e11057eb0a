// Stand-in for Microsoft AppCenter (com.microsoft.appcenter), which is not served:
// the crash reporting service, named when AppCenter starts.
package com.microsoft.appcenter.crashes;

public final class Crashes {
    private Crashes() {
    }
}
