/*
 * Holds one Android permission name as a string constant inside a nested static class.
 */
package com.selnoto.dasherx;

@SuppressWarnings("UnqualifiedInnerClassAccess")
public final class Manifest {
public  Manifest() { }
public static final class permission {
    public static final String CLEAR_APP_CACHE="android.permission.CLEAR_APP_CACHE";

    public  permission() { }
}
}
