package com.garnetec.core.utilities;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * State of the host's toolbar shared by the actor views (drawer toggle, locks, pending resets,
 * the title's long-click action), and colouring of a toolbar's title and icons.
 */
public final class ToolbarUtils {
    private static ActionBarDrawerToggle drawerToggle;
    private static boolean lockToolbarChange;
    private static boolean needResetDrawerToggle;
    private static boolean needRestoreCurrentShadow;
    private static boolean isStatusBarColorChanged;
    private static volatile boolean changeMenuIconsColorProcessActive;
    private static ExecuteOnViewClosure onToolbarLongClickClosure;
    private static ExecuteOnViewClosure onStartChangeForegroundColorClosure;
    private static ExecuteOnViewClosure onFinishChangeForegroundColorClosure;
    /**
     * Hash codes of the windows whose status bar is translucent.
     */
    private static final Set<Integer> translucentStatusBarWindows = ConcurrentHashMap.newKeySet();

    private ToolbarUtils() {
    }

    /**
     * The drawer toggle of the menu navigation on screen, or null.
     */
    @Nullable
    public static ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public static void setDrawerToggle(@Nullable ActionBarDrawerToggle drawerToggle) {
        ToolbarUtils.drawerToggle = drawerToggle;
    }

    public static boolean isLockToolbarChange() {
        return lockToolbarChange;
    }

    /**
     * While locked, views leave the host toolbar as it is (e.g. under a full-screen viewer).
     */
    public static void setLockToolbarChange(boolean lockToolbarChange) {
        ToolbarUtils.lockToolbarChange = lockToolbarChange;
    }

    /**
     * Marks that the drawer toggle was changed and must be set up again by the next view shown.
     */
    public static void setNeedResetDrawerToggle(boolean needResetDrawerToggle) {
        ToolbarUtils.needResetDrawerToggle = needResetDrawerToggle;
    }

    /**
     * Marks that the toolbar shadow was hidden and must be restored by the next view shown.
     */
    public static void setNeedRestoreCurrentShadow(boolean needRestoreCurrentShadow) {
        ToolbarUtils.needRestoreCurrentShadow = needRestoreCurrentShadow;
    }

    /**
     * Marks that a view changed the status bar colour.
     */
    public static void setIsStatusBarColorChanged(boolean isStatusBarColorChanged) {
        ToolbarUtils.isStatusBarColorChanged = isStatusBarColorChanged;
    }

    public static boolean isIsStatusBarTranslucent(int windowHashCode) {
        return translucentStatusBarWindows.contains(windowHashCode);
    }

    public static void setIsStatusBarTranslucent(int windowHashCode, boolean isTranslucent) {
        if (isTranslucent) {
            translucentStatusBarWindows.add(windowHashCode);
        } else {
            translucentStatusBarWindows.remove(windowHashCode);
        }
    }

    /**
     * True while {@link #setToolbarForegroundColor} recolours the menu icons.
     */
    public static boolean isChangeMenuIconsColorProcessActive() {
        return changeMenuIconsColorProcessActive;
    }

    @Nullable
    public static ExecuteOnViewClosure getOnToolbarLongClickClosure() {
        return onToolbarLongClickClosure;
    }

    public static void setOnToolbarLongClickClosure(@Nullable ExecuteOnViewClosure onToolbarLongClickClosure) {
        ToolbarUtils.onToolbarLongClickClosure = onToolbarLongClickClosure;
    }

    @Nullable
    public static ExecuteOnViewClosure getOnStartChangeForegroundColorClosure() {
        return onStartChangeForegroundColorClosure;
    }

    public static void setOnStartChangeForegroundColorClosure(@Nullable ExecuteOnViewClosure closure) {
        ToolbarUtils.onStartChangeForegroundColorClosure = closure;
    }

    @Nullable
    public static ExecuteOnViewClosure getOnFinishChangeForegroundColorClosure() {
        return onFinishChangeForegroundColorClosure;
    }

    public static void setOnFinishChangeForegroundColorClosure(@Nullable ExecuteOnViewClosure closure) {
        ToolbarUtils.onFinishChangeForegroundColorClosure = closure;
    }

    /**
     * Colours the title, subtitle, navigation icon, overflow icon and menu item icons of the
     * toolbar on the UI thread. The start and finish closures run around the recolouring.
     */
    public static void setToolbarForegroundColor(@Nullable final Toolbar toolbar, final int color, @Nullable Activity activity) {
        if (toolbar == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeMenuIconsColorProcessActive = true;
                if (onStartChangeForegroundColorClosure != null) {
                    onStartChangeForegroundColorClosure.execute();
                }
                toolbar.setTitleTextColor(color);
                toolbar.setSubtitleTextColor(color);
                tint(toolbar.getNavigationIcon(), color);
                tint(toolbar.getOverflowIcon(), color);
                Menu menu = toolbar.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    tint(item.getIcon(), color);
                }
                changeMenuIconsColorProcessActive = false;
                if (onFinishChangeForegroundColorClosure != null) {
                    onFinishChangeForegroundColorClosure.execute();
                }
            }
        });
    }

    private static void tint(@Nullable Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
