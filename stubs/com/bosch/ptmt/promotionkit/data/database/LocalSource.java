// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
// The kit's local store of promotion targets, filled from its promotion service.
package com.bosch.ptmt.promotionkit.data.database;

import com.bosch.ptmt.promotionkit.model.PromotionTarget;

import java.util.ArrayList;
import java.util.List;

public class LocalSource {

    private final List<PromotionTarget> targets = new ArrayList<>();

    public synchronized void saveTargets(List<PromotionTarget> fetched) {
        targets.clear();
        targets.addAll(fetched);
    }

    public synchronized PromotionTarget getPromoTargetById(String promotionId, String targetId) {
        for (PromotionTarget target : targets) {
            if (target.getPromotionId().equals(promotionId) && target.getId().equals(targetId)) {
                return target;
            }
        }
        return null;
    }

    /** The first target for the platform, country and placement, or null. */
    public synchronized PromotionTarget findTarget(String platformId, String countryCode, String placement) {
        for (PromotionTarget target : targets) {
            if (target.getPlatformId().equals(platformId) && target.getPlacement().equals(placement)
                    && (target.getCountries().isEmpty() || target.getCountries().contains(countryCode))) {
                return target;
            }
        }
        return null;
    }
}
