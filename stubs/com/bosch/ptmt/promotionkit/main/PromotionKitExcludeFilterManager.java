// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
// Knows which user groups (filters) the current user belongs to; a promotion naming one of them in
// its exclude filter is not for this user.
package com.bosch.ptmt.promotionkit.main;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PromotionKitExcludeFilterManager {

    private final Set<String> userFilters = new HashSet<>();

    @Inject
    public PromotionKitExcludeFilterManager() {
    }

    /** True when none of the given filters applies to the user, so every one excludes nobody here. */
    public synchronized boolean areAllFiltersExcluded(List<String> excludeFilter) {
        for (String filter : excludeFilter) {
            if (userFilters.contains(filter)) {
                return false;
            }
        }
        return true;
    }
}
