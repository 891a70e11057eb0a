// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
package com.bosch.ptmt.promotionkit.main;

import com.bosch.ptmt.promotionkit.model.PromotionTarget;

public interface InternalPromotionCallback {
    void onShow(PromotionTarget target);

    void onSelected(PromotionTarget target);

    void onDismissed(PromotionTarget target);
    void onError(Throwable throwable);
}
