/*
 * An unchecked exception whose message toMessage builds from a code and its arguments. The first
 * argument follows ": " and each later one follows ", ". For example, code AWXML-ERR-NUM-300000
 * with arguments {TIME.END_DATE.ATTRIBUTE, failed} gives "AWXML-ERR-NUM-300000:
 * TIME.END_DATE.ATTRIBUTE, failed". A null code becomes the text "null", and null arguments add
 * nothing.
 */
package oracle.AWXML;

/**
 * The <code>AWException</code> is the unchecked exception of the AW objects. Its message is its
 * code (an AWXML-ERR-NUM code) or plain text, followed by its arguments.
 */
public class AWException extends RuntimeException
{
	public AWException(String code)
	{
		super(code);
	}

	public AWException(String code, Object[] args)
	{
		super(toMessage(code, args));
	}

	public AWException(String code, Object[] args, Throwable cause)
	{
		super(toMessage(code, args), cause);
	}

	public AWException(Throwable cause)
	{
		super(cause);
	}

	public AWException(String code, Throwable cause)
	{
		super(code, cause);
	}

	private static String toMessage(String code, Object[] args)
	{
		StringBuffer message = new StringBuffer(String.valueOf(code));
		if (args != null)
		{
			for (int i = 0; i < args.length; i++)
			{
				message.append(i == 0 ? ": " : ", ").append(args[i]);
			}
		}
		return message.toString();
	}
}
