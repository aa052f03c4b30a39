// Part of the stand-in for Realm Java 10's runtime (see Realm.java). Real Realm hands out
// generated proxy objects bound to a row; the stand-in hands out plain model instances and
// remembers here, by identity and without keeping them alive, which instances are bound to which
// stored row ("managed"). Detached copies and caller-made objects are never registered.
package io.realm;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class ManagedObjects {

    /** The row an instance is bound to, and the row's stored values when it was read. */
    static final class Binding {
        final RealmStore store;
        final String className;
        final Object key;
        Map<String, Object> snapshot;

        Binding(RealmStore store, String className, Object key, Map<String, Object> snapshot) {
            this.store = store;
            this.className = className;
            this.key = key;
            this.snapshot = snapshot;
        }
    }

    private static final class IdentityRef extends WeakReference<Object> {
        private final int hash;

        IdentityRef(Object referent, ReferenceQueue<Object> queue) {
            super(referent, queue);
            hash = System.identityHashCode(referent);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof IdentityRef)) {
                return false;
            }
            Object mine = get();
            return mine != null && mine == ((IdentityRef) other).get();
        }
    }

    private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();
    private static final Map<IdentityRef, Binding> BINDINGS = new HashMap<>();

    private ManagedObjects() {
    }

    static synchronized void bind(Object instance, Binding binding) {
        expunge();
        BINDINGS.put(new IdentityRef(instance, QUEUE), binding);
    }

    static synchronized Binding get(Object instance) {
        if (instance == null) {
            return null;
        }
        return BINDINGS.get(new IdentityRef(instance, null));
    }

    private static void expunge() {
        Object ref;
        while ((ref = QUEUE.poll()) != null) {
            BINDINGS.remove(ref);
        }
    }
}
