// Stand-in for Realm Java (io.realm:realm-android-library): the registry serves it, but its native
// core does not load on the JVM. Objects are kept in memory, for the life of the process.
package io.realm;

public interface RealmChangeListener<T> {
    /** Called on the listener's thread after a write transaction has been committed. */
    void onChange(T t);
}
