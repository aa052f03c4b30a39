/*
 * Supplies the app's color scheme as a map of six named color strings and as parsed int colors.
 * The first getInstance call runs the constructor, which may replace the built-in defaults with
 * colors from the configuration's color scheme JSON. getColorSchemeMap then lazily builds a map
 * from the current configuration, fills each missing or empty key from those defaults or from
 * sibling keys, and caches it. The color getters read that cached map, and clearColorScheme
 * empties it so the next read parses the configuration again. The defaults and the cache are
 * static, so every caller shares them.
 */
package com.garnetec.core.utilities;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Class for help material ColorScheme data from Garnetec
 */

public final class ColorSchemeUtils {

    //region private static values

    private static final String TAG = ColorSchemeUtils.class.getSimpleName();

    private static ColorSchemeUtils instance = null;
    /**
     * Cache of the resolved scheme; an empty map means it has not been built yet or was cleared,
     * and getColorSchemeMap tests exactly that by its size.
     */
    private static Map<String, String> colorSchemeMap = new HashMap();

    //endregion

    //region default values

    private static String DEFAULT_PANEL_BACKGROUND_COLOR = "#2A56C6";
    /**
     * These defaults, like the background one above, are not final: the constructor may overwrite
     * them once, and both parseColorSchemeMap and getDefaultColorSchemeMap read whatever values
     * they hold at call time.
     */
    private static String DEFAULT_PANEL_FOREGROUND_COLOR = "#FFFFFF";
    private static String DEFAULT_PANEL_ACCENT_COLOR = "#FF6A00";
    private static String DEFAULT_ACCENT_COLOR = "#2A56C6";
    private static String DEFAULT_ACCENT_TEXT_COLOR = "#FFFFFF";
    private static String DEFAULT_ACCENT_SECONDARY_COLOR = "#2A56C6";

    //endregion

    //region json color scheme keys

    public static final String JSON_PANEL_BACKGROUND_COLOR_KEY = "panel_background";
    /**
     * Together with the key above, these six keys name both the entries read from the
     * configuration JSON in the constructor and the entries of every map this class returns.
     */
    public static final String JSON_PANEL_FOREGROUND_COLOR_KEY = "panel_foreground";
    public static final String JSON_PANEL_ACCENT_COLOR_KEY = "panel_accent";
    public static final String JSON_ACCENT_COLOR_KEY = "accent";
    public static final String JSON_ACCENT_TEXT_COLOR_KEY = "accent_text";
    public static final String JSON_ACCENT_SECONDARY_COLOR_KEY = "accent_secondary";

    //endregion

    public static ColorSchemeUtils getInstance() {
        // The constructor's configuration read happens only here, on the first call, so if
        // AppConfigurationManager is not initialized yet at that moment the hardcoded defaults
        // stay in place for the life of the process.
        if (instance == null) {
            instance = new ColorSchemeUtils();
        }
        return instance;
    }

    private ColorSchemeUtils() {
        // If either guard fails, nothing is overridden and the hardcoded defaults remain.
        if (AppConfigurationManager.isInitialized()) {
            if (AppConfigurationManager.getConfigColorScheme() != null && !AppConfigurationManager.getConfigColorScheme().isEmpty()) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    // The parse runs before any default is assigned, so a malformed string goes
                    // straight to the catch below and leaves all six defaults unchanged.
                    Map<String, String> defaultColorSchemeMap = gson.fromJson(AppConfigurationManager.getConfigColorScheme(), type);

                    // Each key overrides its default only when present with a non-empty value; for
                    // example {"accent":"#00AA00"} changes only DEFAULT_ACCENT_COLOR, and the
                    // other five keep their hardcoded values.
                    if (defaultColorSchemeMap.containsKey(JSON_PANEL_BACKGROUND_COLOR_KEY) && defaultColorSchemeMap.get(JSON_PANEL_BACKGROUND_COLOR_KEY) != null && !defaultColorSchemeMap.get(JSON_PANEL_BACKGROUND_COLOR_KEY).isEmpty()) {
                        DEFAULT_PANEL_BACKGROUND_COLOR = defaultColorSchemeMap.get(JSON_PANEL_BACKGROUND_COLOR_KEY);
                    }
                    if (defaultColorSchemeMap.containsKey(JSON_PANEL_FOREGROUND_COLOR_KEY) && defaultColorSchemeMap.get(JSON_PANEL_FOREGROUND_COLOR_KEY) != null && !defaultColorSchemeMap.get(JSON_PANEL_FOREGROUND_COLOR_KEY).isEmpty()) {
                        DEFAULT_PANEL_FOREGROUND_COLOR = defaultColorSchemeMap.get(JSON_PANEL_FOREGROUND_COLOR_KEY);
                    }
                    if (defaultColorSchemeMap.containsKey(JSON_PANEL_ACCENT_COLOR_KEY) && defaultColorSchemeMap.get(JSON_PANEL_ACCENT_COLOR_KEY) != null && !defaultColorSchemeMap.get(JSON_PANEL_ACCENT_COLOR_KEY).isEmpty()) {
                        DEFAULT_PANEL_ACCENT_COLOR = defaultColorSchemeMap.get(JSON_PANEL_ACCENT_COLOR_KEY);
                    }
                    if (defaultColorSchemeMap.containsKey(JSON_ACCENT_COLOR_KEY) && defaultColorSchemeMap.get(JSON_ACCENT_COLOR_KEY) != null && !defaultColorSchemeMap.get(JSON_ACCENT_COLOR_KEY).isEmpty()) {
                        DEFAULT_ACCENT_COLOR = defaultColorSchemeMap.get(JSON_ACCENT_COLOR_KEY);
                    }
                    if (defaultColorSchemeMap.containsKey(JSON_ACCENT_TEXT_COLOR_KEY) && defaultColorSchemeMap.get(JSON_ACCENT_TEXT_COLOR_KEY) != null && !defaultColorSchemeMap.get(JSON_ACCENT_TEXT_COLOR_KEY).isEmpty()) {
                        DEFAULT_ACCENT_TEXT_COLOR = defaultColorSchemeMap.get(JSON_ACCENT_TEXT_COLOR_KEY);
                    }
                    if (defaultColorSchemeMap.containsKey(JSON_ACCENT_SECONDARY_COLOR_KEY) && defaultColorSchemeMap.get(JSON_ACCENT_SECONDARY_COLOR_KEY) != null && !defaultColorSchemeMap.get(JSON_ACCENT_SECONDARY_COLOR_KEY).isEmpty()) {
                        DEFAULT_ACCENT_SECONDARY_COLOR = defaultColorSchemeMap.get(JSON_ACCENT_SECONDARY_COLOR_KEY);
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Color scheme map
     *
     * @return color scheme map
     */
    @Nonnull
    public Map<String, String> getColorSchemeMap() {
        // Both parse paths always put all six keys, so after the first call the cache stays filled
        // until clearColorScheme empties it.
        if (colorSchemeMap.size() == 0) {
            colorSchemeMap = parseColorSchemeMap();
        }
        return colorSchemeMap;
    }

    /**
     * Deserializes the JSON into a key-to-color map, then makes sure all six keys hold non-empty
     * values, leaving any extra keys in place.
     */
    @Nonnull
    public Map<String, String> parseColorSchemeMap(@Nonnull String colorSchemeString) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> result = gson.fromJson(colorSchemeString, type);

        // The panel background and foreground keys are filled first because the accent text and
        // accent secondary fallbacks below copy from them.
        if (!result.containsKey(JSON_PANEL_BACKGROUND_COLOR_KEY) || result.get(JSON_PANEL_BACKGROUND_COLOR_KEY) == null || result.get(JSON_PANEL_BACKGROUND_COLOR_KEY).isEmpty())
            result.put(JSON_PANEL_BACKGROUND_COLOR_KEY, DEFAULT_PANEL_BACKGROUND_COLOR);

        if (!result.containsKey(JSON_PANEL_FOREGROUND_COLOR_KEY) || result.get(JSON_PANEL_FOREGROUND_COLOR_KEY) == null || result.get(JSON_PANEL_FOREGROUND_COLOR_KEY).isEmpty())
            result.put(JSON_PANEL_FOREGROUND_COLOR_KEY, DEFAULT_PANEL_FOREGROUND_COLOR);

        if (!result.containsKey(JSON_PANEL_ACCENT_COLOR_KEY) || result.get(JSON_PANEL_ACCENT_COLOR_KEY) == null || result.get(JSON_PANEL_ACCENT_COLOR_KEY).isEmpty())
            result.put(JSON_PANEL_ACCENT_COLOR_KEY, DEFAULT_PANEL_ACCENT_COLOR);

        if (!result.containsKey(JSON_ACCENT_COLOR_KEY) || result.get(JSON_ACCENT_COLOR_KEY) == null || result.get(JSON_ACCENT_COLOR_KEY).isEmpty())
            result.put(JSON_ACCENT_COLOR_KEY, DEFAULT_ACCENT_COLOR);

        // Accent text falls back to the already resolved panel foreground, not to
        // DEFAULT_ACCENT_TEXT_COLOR; for example, {"panel_foreground":"#000000"} yields
        // accent_text "#000000".
        if (!result.containsKey(JSON_ACCENT_TEXT_COLOR_KEY) || result.get(JSON_ACCENT_TEXT_COLOR_KEY) == null || result.get(JSON_ACCENT_TEXT_COLOR_KEY).isEmpty())
            result.put(JSON_ACCENT_TEXT_COLOR_KEY, result.get(JSON_PANEL_FOREGROUND_COLOR_KEY));

        // Accent secondary copies the resolved panel background when it is present and non-empty;
        // for example, {"panel_background":"#112233"} yields accent_secondary "#112233".
        if (!result.containsKey(JSON_ACCENT_SECONDARY_COLOR_KEY) || result.get(JSON_ACCENT_SECONDARY_COLOR_KEY) == null || result.get(JSON_ACCENT_SECONDARY_COLOR_KEY).isEmpty()) {
            if (result.containsKey(JSON_PANEL_BACKGROUND_COLOR_KEY) && !result.get(JSON_PANEL_BACKGROUND_COLOR_KEY).isEmpty())
                result.put(JSON_ACCENT_SECONDARY_COLOR_KEY, result.get(JSON_PANEL_BACKGROUND_COLOR_KEY));
            else
                result.put(JSON_ACCENT_SECONDARY_COLOR_KEY, DEFAULT_ACCENT_SECONDARY_COLOR);
        }

        return result;
    }

    /**
     * Default color scheme map
     *
     * @return default color scheme map
     */
    @Nonnull
    public Map<String, String> getDefaultColorSchemeMap() {

        // Builds a new map on every call from the current default values, so changing it does not
        // affect the cache or the defaults.
        return new HashMap<String, String>() {{
            put(JSON_PANEL_BACKGROUND_COLOR_KEY, DEFAULT_PANEL_BACKGROUND_COLOR);
            put(JSON_PANEL_FOREGROUND_COLOR_KEY, DEFAULT_PANEL_FOREGROUND_COLOR);
            put(JSON_PANEL_ACCENT_COLOR_KEY, DEFAULT_PANEL_ACCENT_COLOR);
            put(JSON_ACCENT_COLOR_KEY, DEFAULT_ACCENT_COLOR);
            put(JSON_ACCENT_TEXT_COLOR_KEY, DEFAULT_ACCENT_TEXT_COLOR);
            put(JSON_ACCENT_SECONDARY_COLOR_KEY, DEFAULT_ACCENT_SECONDARY_COLOR);
        }};
    }

    /**
     * @return accent color
     */
    public int getAccentColor() {
        // Each getter goes through getColorSchemeMap, so the first call may trigger parsing; an
        // unparseable value makes ColorUtils return 0.
        return ColorUtils.parseColor(getColorSchemeMap().get(JSON_ACCENT_COLOR_KEY));
    }

    /**
     * @return accent text color
     */
    public int getAccentTextColor() {
        return ColorUtils.parseColor(getColorSchemeMap().get(JSON_ACCENT_TEXT_COLOR_KEY));
    }

    /**
     * @return panel accent color
     */
    public int getPanelAccentColor() {
        return ColorUtils.parseColor(getColorSchemeMap().get(JSON_PANEL_ACCENT_COLOR_KEY));
    }

    /**
     * clears color scheme map
     */
    public void clearColorScheme() {
        // Clears the shared map in place, so any map previously returned by getColorSchemeMap is
        // the same object and becomes empty as well; the next read rebuilds it.
        colorSchemeMap.clear();
    }

    @Nonnull
    private Map<String, String> parseColorSchemeMap() {
        // Until both configuration flags are set, the default map is returned, and because it is
        // non-empty it gets cached, so configuration colors appear only after clearColorScheme.
        if (AppConfigurationManager.isInitialized() && AppConfigurationManager.getInstance().getIsInitializationComplete()) {
            AppConfiguration appConfiguration = AppConfigurationManager.getInstance().getCurrentConfiguration(true);
            if (appConfiguration != null && appConfiguration.getColorSchemeString() != null && !appConfiguration.getColorSchemeString().isEmpty()) {
                return parseColorSchemeMap(appConfiguration.getColorSchemeString());
            }
        }
        return getDefaultColorSchemeMap();
    }
}
