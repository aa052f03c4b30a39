package com.garnetec.core.mvna.navigationactors;

/**
 * Tabs shown as the entries of a side (drawer) menu instead of a tab bar; the chosen entry's actor
 * fills the screen. Its children keep their own colour schemes.
 */
public class MenuNavigationActor extends TabsNavigationActor {
}
