// Stand-in for Realm Java (io.realm:realm-android-library): the registry serves it, but its native
// core does not load on the JVM. Objects are kept in memory, for the life of the process.
package io.realm;

/**
 * Base class of the stored model classes. Queries read the subclass's fields by name (the Java
 * field, or the backing field of a Kotlin property), through reflection.
 */
public abstract class RealmObject {
}
