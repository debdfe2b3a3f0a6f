package notification;

/**
 * A notification action; ActionCompat and the converters take it as a type only.
 */
public class Action {
}
