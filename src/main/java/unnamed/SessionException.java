/*
 * Checked exception for session problems, carrying no message or cause.
 */
package unnamed;

public class SessionException extends Exception
{
}
