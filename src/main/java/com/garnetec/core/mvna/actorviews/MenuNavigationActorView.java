/*
 * Replaces the tab strip of the tabs view with a side drawer that has one text row per child
 * actor, coloured with the actor's panel colours. Tapping a row selects that actor by id and
 * closes the drawer. Selecting a tab sets the toolbar title to the selected tab's title, falling
 * back to the actor's own title when there are no children or the selected index is out of range.
 * The toolbar's navigation button shows a menu icon and opens the drawer.
 */
package com.garnetec.core.mvna.actorviews;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garnetec.core.R;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.TabsNavigationActorObjects;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Tabs whose entries are listed in a side drawer opened from the toolbar's menu button; the
 * chosen entry's actor fills the screen and titles the toolbar.
 */
public class MenuNavigationActorView extends TabsNavigationActorView<MenuNavigationActor> {

    private DrawerLayout drawerLayout;
    private LinearLayout menuItemsLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu_navigation;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        drawerLayout = view.findViewById(R.id.drawer_menu_navigation);
        menuItemsLayout = view.findViewById(R.id.linear_menu_navigation_items);
    }

    @Override
    protected void setTabHeaders() {
        // Nothing is built while the drawer's item container has not been found.
        if (menuItemsLayout == null) {
            return;
        }
        // Existing rows are removed first so that repeated calls rebuild the list rather than
        // duplicate it.
        menuItemsLayout.removeAllViews();
        menuItemsLayout.setBackgroundColor(navigationActor.getPanelBackgroundColor());
        List<TabsNavigationActorObjects.ActorInfoTuple> childActors = navigationActor.getChildActors();
        for (int i = 0; i < childActors.size(); i++) {
            // Every child actor must be a TabInfoTuple; any other ActorInfoTuple here throws
            // ClassCastException.
            final TabsNavigationActorObjects.TabInfoTuple tabInfo = (TabsNavigationActorObjects.TabInfoTuple) childActors.get(i);
            // Inflated against the container for its layout parameters but not attached; the row
            // is added at the end of the loop body.
            TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.partial_menu_navigation_item, menuItemsLayout, false);
            itemView.setText(tabInfo.getTabTitle());
            itemView.setTextColor(navigationActor.getPanelForegroundColor());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection goes by actor id, not by the row's position.
                    selectTabByActorId(tabInfo.getActorId());
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                }
            });
            menuItemsLayout.addView(itemView);
        }
    }

    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);
        // Refreshes the title after the base class has changed the selection.
        setToolbarTitle();
    }

    /**
     * The toolbar shows the chosen entry's title.
     */
    @Nullable
    @Override
    protected String getToolbarTitle() {
        if (navigationActor.getChildActors().isEmpty()) {
            return navigationActor.getTitle();
        }
        // The selected index can point past the children, so that case also falls back to the
        // actor title.
        try {
            return navigationActor.getSelectedTabTitle();
        } catch (IndexOutOfBoundsException e) {
            return navigationActor.getTitle();
        }
    }

    /**
     * The menu button opens the drawer.
     */
    @Override
    protected void setNavigationButton() {
        // Leaves the toolbar as it is when this view may not change it.
        if (!isAllowChangeToolbar()) {
            return;
        }
        ActionBar actionBar = getActivityActionBar();
        Toolbar toolbar = getCurrentInternalToolbar();
        if (actionBar != null) {
            // The up arrow is replaced by a menu icon, and the internal toolbar's navigation click
            // opens the drawer from the start edge.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
        }
    }
}
