/*
 * Final subclass of Action that declares no members of its own.
 */
package notification;

public final class ActionCompat extends Action {
}
