/*
 * Builds the page of one general catalog item from data the actor loads. onCreateView caches the
 * views, sets up the contact list and the children list's layout manager, registers
 * onCollectionLoadedClosure and prepares the web view; onViewCreated then adds the toolbar. When
 * the actor reports a load, setPageContent fills the image, texts, user profiles, children and
 * description on the UI thread. The contacts adapter is made once and cleared on each fill. The
 * children adapter is made anew each time because its row layout depends on the loaded item.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogPageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page of a general catalog item: image, title, subtitle, the description as HTML, the item's
 * user profiles and its child items (rows in the layout of the item's childrenViewType; a child
 * opens its deeplink or its own page).
 */
public class GeneralCatalogPageActorView extends BaseHtmlPageActorView<GeneralCatalogPageActor> {
    private static final String TAG = GeneralCatalogPageActorView.class.getSimpleName();

    private SimpleDraweeView imageView;
    private TextView titleText;
    private TextView subtitleText;
    private RecyclerView contactsRecycler;
    private RecyclerView childrenRecycler;
    private BaseCatalogRecyclerAdapter contactsAdapter;
    private BaseCatalogRecyclerAdapter childrenAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_catalog_page_actor, container, false);
        // The activity is stored first, because onCollectionLoadedClosure posts its work to it
        // through getCurrentActivity.
        setCurrentActivity(getActivity());
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();
        prepareWebView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        imageView = view.findViewById(R.id.simpledrawee_page_image);
        titleText = view.findViewById(R.id.text_page_title);
        subtitleText = view.findViewById(R.id.text_page_subtitle);
        contactsRecycler = view.findViewById(R.id.recycler_page_contacts);
        childrenRecycler = view.findViewById(R.id.recycler_page_children);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        // This adapter is created only once; setPageContent clears and refills it on each load
        // instead of replacing it.
        contactsAdapter = new BaseCatalogRecyclerAdapter(UserProfileItem.class, R.layout.partial_contact_catalog_item);
        contactsAdapter.setItemsParentModel(navigationActor);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off for both lists so they move with the page instead of scrolling
        // on their own.
        contactsRecycler.setNestedScrollingEnabled(false);
        contactsRecycler.setAdapter(contactsAdapter);
        childrenRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        childrenRecycler.setNestedScrollingEnabled(false);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // Before the load, the actor has no item and the toolbar gets no title; setPageContent
        // calls setToolbarTitle once the item arrives.
        GeneralCatalogItem item = navigationActor.getPageActorItem();
        return item != null ? item.getTitle() : null;
    }

    @Override
    protected void prepareWebView() {
        super.prepareWebView();
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(false);
    }

    @Override
    protected void setWebViewClient() {
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                // After the render process is lost, the client is set again and the rest is
                // skipped, so the loading frame stays visible.
                if (pageLoadingError && pageErrorCode == RENDER_PROCESS_GONE) {
                    setWebViewClient();
                    return;
                }
                // Other errors are only logged, and loading finishes as usual: the frame is hidden
                // and the session is handed to the page.
                if (pageLoadingError) {
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                }
                loadingProgressFrame.setVisibility(View.GONE);
                sessionFromNative(navigationActor.getSessionFromNativeJson());
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // URLs with a registered protocol, intent URLs and market URLs go to UrlResolver
                // and return false; every other URL returns true.
                if (UrlResolver.getRegisteredProtocol(url) != null) {
                    UrlResolver.openUrl(url);
                    return false;
                } else if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                    return false;
                } else if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void loadCollectionData() {
        // The outcome of this call is reported through onCollectionLoadedClosure.
        navigationActor.loadCollectionData();
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    private final ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the actor reports the load after the fragment's view has been destroyed,
                    // nothing is filled.
                    if (getView() == null) {
                        return;
                    }
                    GeneralCatalogItem item = navigationActor.getPageActorItem();
                    // A load that gives no item only hides the loading frame.
                    if (item == null) {
                        loadingProgressFrame.setVisibility(View.GONE);
                        return;
                    }
                    setPageContent(item);
                    // The open-screen analytics event waits for the first successful load when the
                    // flag is set, and the flag is then cleared.
                    if (isSendOpenScreenAfterLoad()) {
                        analyticsSendOpenScreen();
                        setSendOpenScreenAfterLoad(false);
                    }
                }
            });
        }
    };

    private void setPageContent(@Nonnull GeneralCatalogItem item) {
        setToolbarTitle();
        titleText.setText(item.getTitle());
        subtitleText.setText(item.getSubtitle());
        // The subtitle text is set in every case, but the row is visible only when the subtitle is
        // non-null and non-empty.
        subtitleText.setVisibility(item.getSubtitle() != null && !item.getSubtitle().isEmpty() ? View.VISIBLE : View.GONE);
        if (item.getImageFileId() != null && !item.getImageFileId().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            BindingAdapters.setImageId(imageView, item.getImageFileId(), null, false);
        } else {
            imageView.setVisibility(View.GONE);
        }

        List<UserProfileItem> userProfiles = navigationActor.getUserProfiles();
        // Clearing before adding keeps a second load from appending its profiles to those of the
        // first.
        contactsAdapter.clearChildItems();
        if (userProfiles != null && !userProfiles.isEmpty()) {
            contactsAdapter.addChildItems(userProfiles);
            contactsRecycler.setVisibility(View.VISIBLE);
        } else {
            contactsRecycler.setVisibility(View.GONE);
        }

        // A page whose children view type is hidden has no children loaded; view types without a
        // row layout of their own use noIcon rows.
        List<GeneralCatalogItem> children = new ArrayList<>();
        // The actor's list is copied into a new one, so a null list becomes empty and the adapter
        // never receives null.
        if (navigationActor.getGeneralCatalogChildItems() != null) {
            children.addAll(navigationActor.getGeneralCatalogChildItems());
        }
        int rowLayout = item.getChildrenViewType().getLayoutId();
        // A new adapter is needed on each load, because the row layout is fixed when the adapter
        // is built and it comes from this item's childrenViewType.
        childrenAdapter = new BaseCatalogRecyclerAdapter(GeneralCatalogItem.class,
                rowLayout != 0 ? rowLayout : GeneralCatalogItem.ChildrenViewTypes.noIcon.getLayoutId());
        childrenAdapter.setItemsParentModel(navigationActor);
        childrenRecycler.setAdapter(childrenAdapter);
        childrenAdapter.addChildItems(children);
        childrenRecycler.setVisibility(children.isEmpty() ? View.GONE : View.VISIBLE);

        // With a description, onPageLoadingFinished hides the loading frame once the web view has
        // loaded; without one, the frame is hidden here.
        if (item.getDescription() != null && !item.getDescription().isEmpty()) {
            webHtmlView.setVisibility(View.VISIBLE);
            setWebViewContent(item.getDescription(), navigationActor.getConfigurationCss(), true);
        } else {
            webHtmlView.setVisibility(View.GONE);
            loadingProgressFrame.setVisibility(View.GONE);
        }
    }
}
