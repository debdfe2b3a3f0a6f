/*
 * Unchecked exception that keeps its own message field and returns it from getMessage, rather than
 * passing it to the superclass constructor.
 */
package notification2;

public class CameraException extends RuntimeException {
    private final String message;

    public CameraException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
