/*
 * Holds the package's C2D_MESSAGE permission name as a compile-time constant that other code can
 * reference.
 */
package com.meltero.myhips;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.meltero.myhips.permission.C2D_MESSAGE";
    }
}
