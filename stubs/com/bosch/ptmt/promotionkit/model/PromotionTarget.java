// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
// One target of a promotion: what is shown, where it leads, and the user groups it leaves out.
package com.bosch.ptmt.promotionkit.model;

import java.util.List;

public class PromotionTarget {
    private final String promotionId;
    private final String id;
    private final String platformId;
    private final List<String> countries;
    private final String placement;
    private final String title;
    private final String url;
    private final List<String> excludeFilter;

    public PromotionTarget(String promotionId, String id, String platformId, List<String> countries,
                           String placement, String title, String url, List<String> excludeFilter) {
        this.promotionId = promotionId;
        this.id = id;
        this.platformId = platformId;
        this.countries = countries;
        this.placement = placement;
        this.title = title;
        this.url = url;
        this.excludeFilter = excludeFilter;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getId() {
        return id;
    }

    public String getPlatformId() {
        return platformId;
    }

    public List<String> getCountries() {
        return countries;
    }

    public String getPlacement() {
        return placement;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getExcludeFilter() {
        return excludeFilter;
    }
}
