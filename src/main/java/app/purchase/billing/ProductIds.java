/*
 * Holds the identifiers of three thank-coin in-app products and three monthly subscriptions.
 * isThankCoinSku decides how BillingManager settles a purchase: coin purchases are consumed so
 * they can be bought again, and every other purchased, unacknowledged SKU is acknowledged.
 */
package app.purchase.billing;

import java.util.Arrays;
import java.util.List;

public class ProductIds {

    public final static String SKU_COIN_1 = "market_partial_screen_1_thankcoin";
    public final static String SKU_COIN_5 = "market_partial_screen_5_thankcoin";
    public final static String SKU_COIN_10 = "market_partial_screen__10_thankcoin";
    public final static String SKU_MONTH_SUBSCRIBE_69 = "market_partial_screen_month_subscribe";
    public final static String SKU_MONTH_SUBSCRIBE_1M = "market_partial_screen_1_m_subscribe";
    public final static String SKU_MONTH_SUBSCRIBE_79 = "market_partial_screen_month_subscribe_79";

    private final static String[] thankCoinSkus = {
            SKU_COIN_1, SKU_COIN_5, SKU_COIN_10
    };

    private final static String[] subscriptionSkus = {
        SKU_MONTH_SUBSCRIBE_69, SKU_MONTH_SUBSCRIBE_1M, SKU_MONTH_SUBSCRIBE_79
    };


    public static final List<String> getThankCoinSkus() {
        return Arrays.asList(thankCoinSkus);
    }

    /**
     * Exact, case-sensitive match through List.contains; a null SKU gives false because the list
     * holds no nulls.
     */
    public static boolean isThankCoinSku(String sku) {
        return getThankCoinSkus().contains(sku);
    }
}
