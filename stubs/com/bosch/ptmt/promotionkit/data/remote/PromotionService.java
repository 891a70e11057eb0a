// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
// The kit's promotion service: the stand-in runs no campaign, so it delivers no targets.
package com.bosch.ptmt.promotionkit.data.remote;

import com.bosch.ptmt.promotionkit.model.PromotionTarget;

import java.util.ArrayList;
import java.util.List;

public class PromotionService {

    public List<PromotionTarget> fetchTargets(String platformId) {
        return new ArrayList<>();
    }
}
