package com.fenvario.SmartDial.util;

/**
 * Utilities for memory operations.
 */

public final class MemoryUtils {
    private static long sTotalMemorySize = -1;

    private MemoryUtils() {
    }

    /**
     * Reads the memory info of the device and gets the size of physical memory
     * of the device.
     *
     * @return the size of total memory of this device.
     */
    public static long getTotalMemorySize() {
        // A value of -1 means "not read yet". The first call reads once and caches the result. A
        // negative result from the reader leads to a re-read on every call.
        if (sTotalMemorySize < 0) {
            MemInfoReader reader = new MemInfoReader();
            reader.readMemInfo();
            sTotalMemorySize = reader.getTotalSize();
        }
        return sTotalMemorySize;
    }
}
