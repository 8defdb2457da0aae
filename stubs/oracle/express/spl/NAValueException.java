package oracle.express.spl;

/**
 * Stand-in for the AW engine client's exception: a list expression whose value is NA.
 */
public class NAValueException extends Exception
{
	public NAValueException(String expression) {
		super(expression);
	}
}
