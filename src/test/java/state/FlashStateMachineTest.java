/*
 * Checks that setEnableFromCameraCallback rejects a null torch state by throwing CameraException.
 */
package state;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

import notification2.CameraException;

public class FlashStateMachineTest {

    @Test
    public void refusesANullTorchState() {
        assertThrows(CameraException.class, () -> new FlashStateMachine().setEnableFromCameraCallback(null));
    }
}
