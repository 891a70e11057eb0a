// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
// Asks the kit's promotion service for the targets of a platform, keeps them in the local source
// and shows the one for a country and placement, unless the user dismissed a promotion in the last
// days (a forced show ignores that).
package com.bosch.ptmt.promotionkit.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.ptmt.promotionkit.data.database.LocalSource;
import com.bosch.ptmt.promotionkit.data.remote.PromotionService;
import com.bosch.ptmt.promotionkit.model.PromotionException;
import com.bosch.ptmt.promotionkit.model.PromotionTarget;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class PromotionManager {

    private static final String PREFS = "promotion_kit";
    private static final String KEY_DISMISSAL_DATE = "dismissal_date";
    private static final long QUIET_DAYS = 14;

    private final Context context;
    private final LocalSource localSource;
    private final PromotionService promotionService;
    private String platformId;
    private boolean forceShow;

    @Inject
    public PromotionManager(@ApplicationContext Context context, LocalSource localSource,
                            PromotionService promotionService) {
        this.context = context;
        this.localSource = localSource;
        this.promotionService = promotionService;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
        localSource.saveTargets(promotionService.fetchTargets(platformId));
    }

    public void forceShowPromotion(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void saveDismissalDate() {
        prefs().edit().putLong(KEY_DISMISSAL_DATE, System.currentTimeMillis()).apply();
    }

    /** The target to show for the country and placement, or null when there is none to show now. */
    public PromotionTarget presentIfNeededExternal(String countryCode, String placement) {
        if (platformId == null) {
            return null;
        }
        try {
            return findTarget(countryCode, placement);
        } catch (PromotionException e) {
            return null;
        }
    }

    public void presentIfNeeded(String countryCode, String placement, ViewGroup container,
                                final PromotionCallback callback) throws PromotionException {
        present(countryCode, placement, container, callback::onShow, callback::onSelected);
    }

    public void presentIfNeededInternal(String countryCode, String placement, ViewGroup container,
                                        final InternalPromotionCallback callback) throws PromotionException {
        present(countryCode, placement, container, callback::onShow, callback::onSelected);
    }

    private void present(String countryCode, String placement, ViewGroup container,
                         Consumer<PromotionTarget> onShow, Consumer<PromotionTarget> onSelected)
            throws PromotionException {
        final PromotionTarget target = findTarget(countryCode, placement);
        if (target != null) {
            show(container, target, () -> onSelected.accept(target));
            onShow.accept(target);
        }
    }

    private PromotionTarget findTarget(String countryCode, String placement) throws PromotionException {
        if (platformId == null) {
            throw new PromotionException("No platform id set");
        }
        if (!forceShow) {
            long dismissed = prefs().getLong(KEY_DISMISSAL_DATE, 0L);
            if (System.currentTimeMillis() - dismissed < TimeUnit.DAYS.toMillis(QUIET_DAYS)) {
                return null;
            }
        }
        return localSource.findTarget(platformId, countryCode, placement);
    }

    private void show(ViewGroup container, PromotionTarget target, Runnable onSelected) {
        TextView banner = new TextView(container.getContext());
        banner.setText(target.getTitle());
        banner.setOnClickListener(v -> onSelected.run());
        container.removeAllViews();
        container.addView(banner);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
