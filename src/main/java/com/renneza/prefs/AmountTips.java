/*
 * Looks up a tip text in the private "amounttips" preferences, keyed by the sign number as a
 * string. It returns an empty string when the key is missing.
 */
package com.renneza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 金额提示文字
 */
public final class AmountTips {

    public static String getAmountTip(int sign, Context context) {
        SharedPreferences sp = context.getSharedPreferences("amounttips", Context.MODE_PRIVATE);
        String key = String.valueOf(sign);
        return sp.getString(key, "");
    }
}
