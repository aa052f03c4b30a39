package com.garnetec.core.utilities;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Short texts for counters and phone numbers.
 */
public final class StringFormatUtils {

    private StringFormatUtils() {
    }

    /**
     * Counts from a thousand on are shortened: 999 gives "999", 1500 "1.5K", 2000000 "2M";
     * null gives "".
     */
    @Nonnull
    public static String formatCount(@Nullable Integer count) {
        if (count == null) {
            return "";
        }
        if (Math.abs(count) < 1000) {
            return String.valueOf(count);
        }
        double value = count;
        String suffix = "K";
        value /= 1000;
        if (Math.abs(Double.parseDouble(String.format(Locale.US, "%.1f", value))) >= 1000) {
            value /= 1000;
            suffix = "M";
        }
        String text = String.format(Locale.US, "%.1f", value);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + suffix;
    }

    /**
     * The number formatted for the device's country, or as given when it cannot be formatted.
     */
    @Nullable
    public static String formatPhoneNumber(@Nullable String phone) {
        if (phone == null || phone.isEmpty()) {
            return phone;
        }
        String formatted = PhoneNumberUtils.formatNumber(phone, Locale.getDefault().getCountry());
        return formatted != null ? formatted : phone;
    }
}
