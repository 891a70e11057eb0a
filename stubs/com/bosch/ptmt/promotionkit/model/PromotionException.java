// Stand-in for the maker's promotion kit (com.bosch.ptmt.promotionkit), which is never fetched.
package com.bosch.ptmt.promotionkit.model;

public class PromotionException extends Exception {
    public PromotionException(String message) {
        super(message);
    }
}
