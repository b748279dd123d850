/*
 * Supplies a PackageManager.PackageInfoFlags value with no flag bits set, built from zero.
 */
package com.lorradex.shadowai;

import android.content.pm.PackageManager;

public final class PackageFlags {
    public static PackageManager.PackageInfoFlags noPackageFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }
}
