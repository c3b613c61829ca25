// Stand-in for the paid value of a Google Mobile Ads impression.
package com.google.android.gms.ads;

public class AdValue {
    /**
     * Only ESTIMATED here; Google Mobile Ads also defines UNKNOWN, PUBLISHER_PROVIDED, PRECISE.
     */
    public interface PrecisionType {
        int ESTIMATED = 1;
    }

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
