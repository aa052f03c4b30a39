// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java 10): the interface of the classes
// that Realm's annotation processor generates for managed objects. The stand-in store never
// creates such classes, so every object it hands out is a plain model instance; the models'
// constructors still test for the interface.
package io.realm.internal;

public interface RealmObjectProxy {

    /**
     * Called from a model's constructor when the instance is a generated proxy.
     */
    void realm$injectObjectContext();
}
