/*
 * Formats numbers as grouped whole-number price strings, with or without the "Rp " prefix, and
 * every overload uses the pattern #,###.
 */
package com.selvazo.itop.driver.helper.masker;

import android.support.annotation.NonNull;

import java.math.BigInteger;
import java.text.DecimalFormat;

public class PriceMasker {

    @NonNull
    public static String rawPretty(Integer rawPrice){
        // Digits are grouped in threes, so 1500000 becomes "Rp 1,500,000" when the default locale
        // uses a comma as the separator.
        return "Rp "+new DecimalFormat("#,###").format(rawPrice);
    }

    /**
     * No fraction digits are allowed, so values are rounded half-even: 2.5 gives "Rp 2".
     */
    @NonNull
    public static String rawPretty(Double rawPrice){
        return "Rp "+new DecimalFormat("#,###").format(rawPrice);
    }

    @NonNull
    public static String rawPretty(Long rawPrice){
        return "Rp "+new DecimalFormat("#,###").format(rawPrice);
    }

    @NonNull
    public static String rawPretty(BigInteger rawPrice){
        return "Rp "+new DecimalFormat("#,###").format(rawPrice);
    }


    @NonNull
    public static String rawPrettyNoRp(int rawPrice){
        return new DecimalFormat("#,###").format(rawPrice);
    }

    @NonNull
    public static String rawPrettyNoRp(Long rawPrice){
        return new DecimalFormat("#,###").format(rawPrice);
    }

    @NonNull
    public static String rawPrettyNoRp(Double rawPrice){
        return new DecimalFormat("#,###").format(rawPrice);
    }


    /**
     * Non-numeric text throws NumberFormatException; decimals round as in the Double overload.
     */
    @NonNull
    public static String rawPrettyNoRp(String rawPrice){

        return new DecimalFormat("#,###").format(Double.parseDouble(rawPrice));
    }



}
