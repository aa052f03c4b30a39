/*
 * Converts color strings to Android int colors, expanding three-character shorthand, and offers
 * alpha replacement and a brightness test on int colors.
 */
package com.garnetec.core.utilities;

import android.graphics.Color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

public class ColorUtils {
    /**
     * A single Matcher shared across calls and reused by resetting it to each new input.
     */
    private static Matcher colorMatcher;
    private static final String TAG = ColorUtils.class.getSimpleName();

    /**
     * A "#" plus exactly three word characters is doubled per character, so "#abc" becomes
     * "#aabbcc"; every other form goes to Color.parseColor as given, and any exception returns
     * defaultColor.
     */
    public static int parseColor(@Nonnull String colorStr, int defaultColor) {
        int result = defaultColor;
        try {
            //simple pattern #000
            if (colorMatcher == null) {
                colorMatcher = Pattern.compile("#(\\w{3})").matcher(colorStr);
            } else {
                colorMatcher.reset(colorStr);
            }
            if (colorMatcher.matches()) {
                StringBuilder builder = new StringBuilder();
                builder.append("#");
                for (int i = 0; i < 3; i++) {
                    builder.append(colorMatcher.group(1).charAt(i)).append(colorMatcher.group(1).charAt(i));
                }
                result = Color.parseColor(builder.toString());
            } else {
                result = Color.parseColor(colorStr);
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }

        return result;
    }

    public static int parseColor(@Nonnull String colorStr) {
        return ColorUtils.parseColor(colorStr, 0);
    }

    /**
     * Alpha in 0 to 1 is scaled to 0 to 255 and rounded, so 0.5 gives 128; the color's own alpha
     * is discarded.
     */
    public static int setAlpha(int color, float alpha) {
        return Color.argb((Math.round(alpha * 255)), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static boolean isBrightColor(int color) {
        // Weighted luma over 0 to 1: white gives 1.0 (bright), pure red 0.299 (not bright), pure
        // green 0.587 (bright).
        return ((0.299 * Color.red(color)) + (0.587 * Color.green(color)) + (0.114 * Color.blue(color))) / 255 > 0.5;
    }
}
