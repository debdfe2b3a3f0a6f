package notification;

import android.os.Bundle;

class BundleConverter {
  /** Always throws; no bundle is produced. */
  static Bundle toBundle(Action action) {
    throw null;
  }

  /** Returns null for a null array; a non-empty array throws through {@link #toBundle}. */
  static Bundle[] toBundles(Action[] actions) {
    if (actions == null) {
      return null;
    }
    // Only an empty input leaves this loop without throwing, returning a zero-length array.
    Bundle[] bundles = new Bundle[actions.length];
    for (int i = 0; i < actions.length; i++) {
      bundles[i] = BundleConverter.toBundle(null);
    }
    return bundles;
  }
}
