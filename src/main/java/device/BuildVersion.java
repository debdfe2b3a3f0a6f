package device;

import android.os.Build;

public class BuildVersion {
  /**
   * Whether the device runs API level 24 (Nougat) or later.
   */
  public static boolean isAtLeastNougat() {
    // Compares against the platform constant for API level 24.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
