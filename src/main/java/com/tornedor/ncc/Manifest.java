/*
 * Holds one string constant: the name of the C2D_MESSAGE permission.
 */
package com.tornedor.ncc;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.httpsnamancomputercenter.naman_computer_center.permission.C2D_MESSAGE";
    }
}
