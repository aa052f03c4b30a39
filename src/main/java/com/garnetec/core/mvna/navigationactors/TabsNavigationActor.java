/*
 * Builds a tab container actor from its JSON configuration. initParams reads the start tab, the
 * title, the swipe flag and a "tabs" array, creates a child actor for each tab the current user's
 * groups allow, and picks a header style from how many kept tabs have titles and icons. The child
 * list is shared by the navigation callbacks, back handling and tryUpdate, which index it with
 * selectedActorPosition as set by the view. The view side connects through closures:
 * selectedTabClosure receives the tab id to show, and the refresh closures run after updates.
 * Every list element is cast to TabInfoTuple, so each entry added must be one.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.TabsNavigationActorObjects;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TabsNavigationActor extends BaseNavigationActor implements BackPressedHandler {
    private static final String  TAG = TabsNavigationActor.class.getSimpleName();
    /**
     * This is the live list of tabs, returned as is by getChildActors. pushActor fills it, and
     * tryUpdate replaces entries in place.
     */
    protected List<TabsNavigationActorObjects.ActorInfoTuple> childActors = new LinkedList<>();
    private Integer startActorId;
    private ExecuteOnViewClosure refreshPagerClosure;
    protected ExecuteOnViewClosure refreshViewClosure;
    private ExecuteWithParamOnViewClosure<Integer> selectedTabClosure;
    private ExecuteWithParamOnViewClosure<Integer> changeTabsVisibilityClosure;
    private String title;
    /**
     * This stays null until setSelectedActorIdByPosition runs. While it is null, onNavigatedTo
     * falls back to startActorId.
     */
    private Integer selectedActorId;
    private Boolean isSwipeEnabled = true;
    /**
     * This is an index into childActors and defaults to the first tab. getSelectedTabTitle reads
     * it without a range check, so it must be below childActors.size() there.
     */
    private int selectedActorPosition = 0;

    private  static final String JSON_ACTOR_TITLE_KEY = "title";
    private  static final String JSON_START_ACTOR_KEY = "startActorId";
    private static final String JSON_IS_SWIPE_ENABLED_KEY = "isSwipeEnabled";
    private static final String JSON_TABS_KEY = "tabs";
    private static final String JSON_TAB_ACTOR_ID_KEY = "actorId";
    /**
     * This is the same "title" key as the actor's own title, but it is read from each tab's JSON
     * object rather than from jsonDictionary.
     */
    private static final String JSON_TAB_ACTOR_TITLE_KEY = JSON_ACTOR_TITLE_KEY;
    private static final String JSON_TAB_ACTOR_ICON_SECTION_KEY = "icon";
    private static final String JSON_TAB_ACTOR_ICON_KEY = "android";
    private static final String JSON_TAB_ALLOWED_GROUPS_KEY = "allowedGroups";
    private static final String JSON_TAB_FORBIDDEN_GROUPS_KEY = "forbiddenGroups";
    private TabsNavigationActorObjects.HeaderType headerType;

    /*****************************************************/
    //region  Navigation override section
    @Override
    public void onNavigatedTo() {
        // getActorViewTuple only sets the parent when it creates a child, so the navigation
        // controller is passed down here each time this actor is navigated to.
        for (int i = 0; i < childActors.size(); i++) {
            ((TabsNavigationActorObjects.TabInfoTuple) childActors.get(i)).getActorViewTuple().getActor().setNavigationController(getNavigationController());
        }

        if (selectedTabClosure == null)
            return;
        // The start id is used only until a tab has been selected; after that the selected id
        // wins. If both are null, no tab is requested.
        if (getStartActorId() != null && getSelectedActorId() == null)
            selectedTabClosure.execute(getStartActorId());
        else if (getSelectedActorId() != null)
            selectedTabClosure.execute(getSelectedActorId());
    }

    @Override
    public void onNavigatedBackTo() {
        super.onNavigatedBackTo();
        // The call is forwarded only when selectedActorPosition points at an existing child. For
        // example, position 2 with two tabs is skipped.
        if (!childActors.isEmpty() && childActors.size() - 1 >= selectedActorPosition) {
            TabsNavigationActorObjects.TabInfoTuple actorInfoTuple = (TabsNavigationActorObjects.TabInfoTuple) childActors.get(selectedActorPosition);
            if (actorInfoTuple != null && actorInfoTuple.getActorViewTuple().getActor() != null)
                actorInfoTuple.getActorViewTuple().getActor().onNavigatedBackTo();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (!childActors.isEmpty() && childActors.size() - 1 >= selectedActorPosition) {
            TabsNavigationActorObjects.TabInfoTuple actorInfoTuple = (TabsNavigationActorObjects.TabInfoTuple) childActors.get(selectedActorPosition);
            if (actorInfoTuple != null && actorInfoTuple.getActorViewTuple().getActor() != null) {
                BaseNavigationActor navigationActor = actorInfoTuple.getActorViewTuple().getActor();
                if (navigationActor instanceof BackPressedHandler) {
                    return ((BackPressedHandler)navigationActor).onBackPressed();
                }
            }
        }
        // The result is true whenever there is no selected child or the child is not a
        // BackPressedHandler; otherwise the child's own answer is returned.
        return true;
    }
    //endregion

    /*****************************************************/
    //region Configuration reading and handle
    @Override
    protected boolean initParams(){
        super.initParams();
        boolean result = true;
        // The list is cleared so that running initParams again rebuilds the tabs instead of
        // appending duplicates.
        childActors.clear();

        //Initiate start page id
        if(jsonDictionary.containsKey(JSON_START_ACTOR_KEY))
        {
            try{
                // A non-numeric value is logged and leaves the previous startActorId in place.
                setStartActorId(Integer.parseInt(jsonDictionary.get(JSON_START_ACTOR_KEY)));
            }
            catch (Exception ex){GarnetecLogger.logError(TAG, ex);}
        }

        //Initiate title
        if(jsonDictionary.containsKey(JSON_ACTOR_TITLE_KEY))
        {
            title = jsonDictionary.get(JSON_ACTOR_TITLE_KEY);
        }

        //Initiate is swipe enabled
        if(jsonDictionary.containsKey(JSON_IS_SWIPE_ENABLED_KEY))
        {
            try{
                // Boolean.parseBoolean does not throw: any value other than "true" (ignoring case)
                // gives false.
                setSwipeEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_IS_SWIPE_ENABLED_KEY)));
            }
            catch (Exception ex){GarnetecLogger.logError(TAG, ex);}
        }

        //Initiate tabs
        if(jsonDictionary.containsKey(JSON_TABS_KEY)){
            try{
                JsonParser parser = new JsonParser();
                // The tabs value is a JSON string. If it is not an array, or any tab is malformed,
                // the catch below sets result to false, but tabs already pushed stay in
                // childActors and headerType keeps its earlier value.
                JsonArray tabsArray = parser.parse(jsonDictionary.get(JSON_TABS_KEY)).getAsJsonArray();
                Integer actorId;
                String  tabTitle, tabIcon;
                JsonObject actorIcon;
                List<String> allowedGroups, forbiddenGroups;
                TabsNavigationActorObjects.TabInfoTuple tabInfoTuple;
                Gson gson = new Gson();
                // These counters count only tabs that were actually added, so they can be compared
                // with childActors.size().
                int withIconTitle = 0;
                int withIcon = 0;
                for (int i=0; i < tabsArray.size(); i++){
                    JsonObject jsonTab = tabsArray.get(i).getAsJsonObject();

                    actorId = jsonTab.has(JSON_TAB_ACTOR_ID_KEY) ? jsonTab.get(JSON_TAB_ACTOR_ID_KEY).getAsInt() : null;
                    tabTitle = jsonTab.has(JSON_TAB_ACTOR_TITLE_KEY) ? jsonTab.get(JSON_TAB_ACTOR_TITLE_KEY).getAsString() : null;
                    actorIcon = jsonTab.has(JSON_TAB_ACTOR_ICON_SECTION_KEY) ? jsonTab.get(JSON_TAB_ACTOR_ICON_SECTION_KEY).getAsJsonObject() : null;
                    tabIcon = actorIcon != null && actorIcon.has(JSON_TAB_ACTOR_ICON_KEY) ? actorIcon.get(JSON_TAB_ACTOR_ICON_KEY).getAsString() : null;

                    allowedGroups = jsonTab.has(JSON_TAB_ALLOWED_GROUPS_KEY) ?
                            gson.fromJson(jsonTab.get(JSON_TAB_ALLOWED_GROUPS_KEY), new TypeToken<List<String>>() {}.getType()) :
                            null;
                    forbiddenGroups = jsonTab.has(JSON_TAB_FORBIDDEN_GROUPS_KEY) ?
                            gson.fromJson(jsonTab.get(JSON_TAB_FORBIDDEN_GROUPS_KEY), new TypeToken<List<String>>() {}.getType()) :
                            null;

                    //Parsing is over. TabActor creates
                    //Actor id cannot be null.
                    tabInfoTuple = new TabsNavigationActorObjects.TabInfoTuple(actorId != null ? actorId : i * -1, tabTitle, tabIcon, allowedGroups, forbiddenGroups);

                    // A tab without an actorId gets the id i * -1, so the first tab gets 0 and the
                    // third gets -2. Tabs that fail the group check are skipped entirely and are
                    // not counted.
                    if (AuthenticationManager.getInstance().checkAccessByGroup(tabInfoTuple.getAllowedGroups(), tabInfoTuple.getForbiddenGroups())) {
                        pushActor(tabInfoTuple);
                        // pushActor logs and drops a tab whose actor cannot be created. This
                        // membership check keeps such tabs out of the header counters.
                        if (!childActors.contains(tabInfoTuple))
                            continue;
                        if (tabTitle != null && !tabTitle.isEmpty() && tabIcon != null && !tabIcon.isEmpty())
                            withIconTitle++;

                        if (tabIcon != null && !tabIcon.isEmpty())
                            withIcon++;
                    }
                }

                // For example, with three kept tabs that all have a title and an icon,
                // withIconTitle is 3, giving ICONTEXT. With icons on all three but a title on only
                // one, withIconTitle is 1 and withIcon is 3, giving ICON; any other mix gives
                // TEXT. With zero kept tabs, 0 == 0 and the result is ICONTEXT.
                if (withIconTitle == childActors.size()){
                    headerType = TabsNavigationActorObjects.HeaderType.ICONTEXT;
                } else if (withIcon == childActors.size()){
                    headerType = TabsNavigationActorObjects.HeaderType.ICON;
                } else {
                    headerType = TabsNavigationActorObjects.HeaderType.TEXT;
                }
            }
            catch (Exception ex){result = false; GarnetecLogger.logError(TAG, ex);}
        }
        else
            result = false;

        // The result is false only when the tabs key is missing or parsing the tabs threw. Start
        // id and swipe errors are just logged.
        return result;
    }

    @Override
    public boolean tryUpdate(boolean configurationChecked){
        if(configurationChecked){
            if(refreshViewClosure!=null)
                refreshViewClosure.execute();
            return true;
        }

        TabsNavigationActorObjects.TabInfoTuple actorInfoTuple;
        BaseNavigationActor navigationActor;
        for (int i=0; i<childActors.size(); i++){
            actorInfoTuple = (TabsNavigationActorObjects.TabInfoTuple) childActors.get(i);

            navigationActor = actorInfoTuple.getActorViewTuple().getActor();

            // If a child's class changed, a fresh actor is built from its id. If only its
            // configuration changed, it is updated in place when possible. Otherwise the child is
            // left alone.
            if (NavigationActorUtils.isActorClassChanged(navigationActor)) {
                actorInfoTuple.setActorViewTuple(getActorViewTuple(NavigationActorUtils.getNavigationActor(navigationActor.getActorId())));
                childActors.set(i, actorInfoTuple);
            } else if (NavigationActorUtils.isActorConfigurationChanged(navigationActor)) {
                // A nested tab or bottom container has its params re-read. If the rebuilt actor is
                // no longer a container, it replaces the child in the list.
                if (navigationActor instanceof TabsNavigationActor || navigationActor instanceof BottomNavigationActor) {
                    BaseNavigationActor newActor = NavigationActorUtils.updateActorParams(navigationActor);
                    if (!(newActor instanceof TabsNavigationActor) && !(newActor instanceof BottomNavigationActor)) {
                        actorInfoTuple.setActorViewTuple(getActorViewTuple(newActor));
                        childActors.set(i, actorInfoTuple);
                    }
                }

                // navigationActor still holds the actor read before any swap at 204. If its own
                // update fails, the child is recreated from its id.
                if (!navigationActor.tryUpdate(true)) {
                    actorInfoTuple.setActorViewTuple(getActorViewTuple(NavigationActorUtils.getNavigationActor(navigationActor.getActorId())));
                    childActors.set(i, actorInfoTuple);
                }
            }
        }

        // The pager is refreshed once, after every child has been processed. The method returns
        // true in every path.
        if(refreshPagerClosure!=null)
            refreshPagerClosure.execute();

        return true;
    }

    /**
     * Through getActorViewTuple, the new actor also gets this container as parent and has
     * onNavigatingTo run before the tuple is kept. Exceptions are logged, not rethrown.
     */
    protected void pushActor(@Nonnull TabsNavigationActorObjects.TabInfoTuple actorInfo){
        try{
            // The tuple is added only when its actor is created, so a tab whose actor throws is
            // left out.
            actorInfo.setActorViewTuple(getActorViewTuple(NavigationActorUtils.getNavigationActor(actorInfo.getActorId())));
            childActors.add(actorInfo);
        }
        catch (Exception ex){GarnetecLogger.logError(TAG, ex);}
    }
    //endregion

    /*****************************************************/
    //region Properties
    @Nullable
    public Integer getStartActorId() {
        return startActorId;
    }
    public void setStartActorId(@Nullable Integer  startActorId){
        this.startActorId = startActorId;
    }

    @Nonnull
    public List<TabsNavigationActorObjects.ActorInfoTuple> getChildActors() {
        return childActors;
    }

    public void clearChildActorViews(){
        for (int i=0; i<childActors.size(); i++){
            TabsNavigationActorObjects.TabInfoTuple actorInfoTuple = (TabsNavigationActorObjects.TabInfoTuple) childActors.get(i);
            // Only the view reference is dropped; each tab keeps its actor, so tryUpdate and
            // navigation still work on it.
            if(actorInfoTuple.getActorViewTuple().getActorView()!=null)
                actorInfoTuple.getActorViewTuple().setActorView(null);
        }
    }

    @Nonnull
    public TabsNavigationActorObjects.HeaderType getHeaderType() {
        // This is set only once initParams has parsed a tabs array, so it is null before that.
        return headerType;
    }

    public String getTitle(){
        return title;
    }

    //endregion

    /*****************************************************/
    //region Setters/Getters for Closure Section
    public void setRefreshViewClosure(ExecuteOnViewClosure refreshViewClosure){this.refreshViewClosure = refreshViewClosure;}
    public void setRefreshPagerClosure(ExecuteOnViewClosure refreshPagerClosure){
        this.refreshPagerClosure = refreshPagerClosure;
    }
    public void setSelectedTabClosure(ExecuteWithParamOnViewClosure<Integer> selectedTabClosure){this.selectedTabClosure = selectedTabClosure;}
    public void setChangeTabsVisibilityClosure(@Nullable ExecuteWithParamOnViewClosure<Integer> changeTabsVisibilityClosure){this.changeTabsVisibilityClosure = changeTabsVisibilityClosure;}
    //endregion

    /*****************************************************/
    //region Handle position changing section
    public void setSelectedActorIdByPosition(int position){
        // This maps a pager position to an actor id. It does not change selectedActorPosition,
        // which setSelectedActorPosition sets separately, and the position must be a valid index.
        selectedActorId = childActors.get(position).getActorId();
    }
    public Integer getSelectedActorId(){return selectedActorId;}
    //endregion

    public Boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }

    public void setSwipeEnabled(Boolean swipeEnabled) {
        isSwipeEnabled = swipeEnabled;
    }

    public void changeTabsVisibility(@Nonnull Integer visibility){
        // When no closure has been set, the call does nothing.
        if(changeTabsVisibilityClosure!=null)
            changeTabsVisibilityClosure.execute(visibility);
    }

    public void setSelectedActorPosition(int selectedPosition){
        this.selectedActorPosition = selectedPosition;
    }

    public String getSelectedTabTitle(){
        // This requires at least one child and a selectedActorPosition within range.
        return ((TabsNavigationActorObjects.TabInfoTuple) childActors.get(this.selectedActorPosition)).getTabTitle();
    }

    @Nonnull
    private NavigationActorUtils.ActorViewTuple getActorViewTuple(BaseNavigationActor navigationActor){
        // The parent is set before onNavigatingTo so the child can reach this container during it.
        // The returned tuple holds no view yet.
        navigationActor.setParent(this);
        navigationActor.onNavigatingTo();
        return new NavigationActorUtils.ActorViewTuple(navigationActor, null);
    }
}
