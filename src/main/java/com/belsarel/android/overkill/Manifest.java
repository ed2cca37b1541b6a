/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.belsarel.android.overkill;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belsarel.android.overkill.permission.C2D_MESSAGE";
    }
}
