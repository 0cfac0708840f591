/*
 * Process-wide static flag for whether the device can dial; the splash screen sets it and both
 * dial buttons read it.
 */
package com.tornedor.ncc;

public class CheckCallFacility {

    public static boolean callFacilityStatus = false;

    public static boolean getCheckCallFacility() {
        return callFacilityStatus;
    }

    public static void setCheckCallFacility(boolean calling) {
        callFacilityStatus = calling;
    }
}
