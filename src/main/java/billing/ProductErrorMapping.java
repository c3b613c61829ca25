/*
 * Builds two tables indexed by enum ordinal: ProductType maps to cases 1 to 3, and ErrorType maps
 * to cases 1 to 17 in the order listed. A switch reads table[constant.ordinal()] and branches on
 * the number, where 0 means no case matches. Each assignment has its own guard, so a constant
 * missing at runtime leaves only its own slot at 0 and the other slots are still filled.
 */
package billing;

import com.example.ad_lib.sdk.enums.ErrorType;
import com.example.ad_lib.sdk.enums.ProductType;

// Ordinal lookup tables for switches over ProductType and ErrorType.
public abstract class ProductErrorMapping {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sizing by values().length makes every ordinal a valid index, and constants not listed
        // below keep 0.
        int[] productMapping = new int[ProductType.values().length];
        try {
            // For example, if INAPP has ordinal 0, then productMapping[0] becomes 1.
            productMapping[ProductType.INAPP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            productMapping[ProductType.SUBS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            productMapping[ProductType.COMBINED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = productMapping;
        // This table is filled separately from productMapping, so a failure in one does not affect
        // the other.
        int[] errorMapping = new int[ErrorType.values().length];
        try {
            // Case numbers follow this listing rather than enum order, so ITEM_NOT_OWNED gets 17
            // whatever its ordinal.
            errorMapping[ErrorType.CLIENT_NOT_READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.CLIENT_DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.PRODUCT_NOT_EXIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.CONSUME_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.CONSUME_WARNING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.ACKNOWLEDGE_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.ACKNOWLEDGE_WARNING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.FETCH_PURCHASED_PRODUCTS_ERROR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.BILLING_ERROR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.USER_CANCELED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.SERVICE_UNAVAILABLE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.BILLING_UNAVAILABLE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.ITEM_UNAVAILABLE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.DEVELOPER_ERROR.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.ERROR.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.ITEM_ALREADY_OWNED.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            errorMapping[ErrorType.ITEM_NOT_OWNED.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = errorMapping;
    }
}
