package com.bosch.ptmt.measron

import androidx.core.content.FileProvider

/** FileProvider keeps the roots it resolved first for the whole run; each test has its own files and cache folders. */
object FileProviderRoots {
    /** Forgets the resolved roots, so the next uri is resolved against this test's folders. */
    @JvmStatic
    fun clear() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
