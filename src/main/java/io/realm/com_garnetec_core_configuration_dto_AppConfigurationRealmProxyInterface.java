/*
 * Declares the pairs through which Realm reads and writes each stored field of AppConfiguration.
 * The three list fields hold RealmLists of nested Realm objects, colour scheme and publishedFor
 * are kept as strings, and isTest and rootActorId are primitives.
 */
package io.realm;

import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.configuration.dto.ServiceParams;

/**
 * Realm accessor contract for AppConfiguration, as Realm's annotation processor would generate it: one get/set
 * pair per persisted field.
 */
public interface com_garnetec_core_configuration_dto_AppConfigurationRealmProxyInterface {
    /**
     * A RealmList holds links to other stored objects, not copies of their fields.
     */
    public RealmList<DataSettings> realmGet$dataSettings();
    public RealmList<Language> realmGet$availableLanguages();
    public RealmList<ServiceParams> realmGet$servicesParams();
    public String realmGet$authForm();
    public String realmGet$colorSchemeString();
    public String realmGet$commonCss();
    public String realmGet$id();
    public String realmGet$publishedForString();
    public String realmGet$title();
    /**
     * Primitive boolean and int cannot be null: a row without a value reads as false or 0.
     */
    public boolean realmGet$isTest();
    public int realmGet$rootActorId();
    public void realmSet$authForm(String value);
    public void realmSet$availableLanguages(RealmList<Language> value);
    public void realmSet$colorSchemeString(String value);
    public void realmSet$commonCss(String value);
    public void realmSet$dataSettings(RealmList<DataSettings> value);
    public void realmSet$id(String value);
    public void realmSet$isTest(boolean value);
    public void realmSet$publishedForString(String value);
    public void realmSet$rootActorId(int value);
    public void realmSet$servicesParams(RealmList<ServiceParams> value);
    public void realmSet$title(String value);
}
