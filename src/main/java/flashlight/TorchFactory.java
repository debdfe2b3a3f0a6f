/*
 * Picks the torch backend by API level: below M the legacy Camera API, from M up to below TIRAMISU
 * plain Camera2, and from TIRAMISU on the strength-aware Camera2 controller. Each call returns a
 * new instance.
 */
package flashlight;

import android.content.Context;
import android.os.Build;

public final class TorchFactory {

    public static TorchProvider create(Context context) {
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.M) {
            return new LegacyCameraTorchController();
        } else if (version < Build.VERSION_CODES.TIRAMISU) {
            return new Camera2TorchController(context);
        } else {
            return new StrengthCamera2TorchController(context);
        }
    }
}
