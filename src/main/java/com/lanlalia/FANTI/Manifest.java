/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.lanlalia.FANTI;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.lanlalia.FANTI.permission.C2D_MESSAGE";
    }
}
