// Stand-in for io.realm.RealmModel (Realm Java 10): marker interface of classes stored in a Realm.
package io.realm;

public interface RealmModel {
}
