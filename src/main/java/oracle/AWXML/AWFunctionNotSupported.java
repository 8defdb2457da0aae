/*
 * Thrown by the default action methods of BaseObject, with plain message text.
 */
package oracle.AWXML;

/**
 * Thrown when an AW object is asked for an operation it does not support.
 */
public class AWFunctionNotSupported extends AWException
{
	public AWFunctionNotSupported(String message)
	{
		super(message);
	}
}
