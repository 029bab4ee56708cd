/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant for code that refers to
 * it.
 */
package com.eldarel.partner_match;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.eldarel.partner_match.permission.C2D_MESSAGE";
    }
}
