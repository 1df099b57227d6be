// Stand-in for Realm Java (io.realm:realm-android-library): the registry serves it, but its native
// core does not load on the JVM. Objects are kept in memory, for the life of the process.
package io.realm;

/** Whether a string condition tells upper from lower case. */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
