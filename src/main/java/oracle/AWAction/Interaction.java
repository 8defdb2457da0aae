/*
 * Keeps the AW connection that its actions run on and makes actions by name. The no-argument
 * constructor leaves the connection null, and nothing here sets it later, so getConnection returns
 * null for such an Interaction.
 */
package oracle.AWAction;

import oracle.AWXML.AWConnection;
import oracle.AWXML.AWException;

/**
 * The <code>Interaction</code> class holds the AW connection its actions run on, and makes
 * actions by name.
 */
public class Interaction
{
	protected AWConnection m_connection = null;

	public Interaction()
	{
	}

	public Interaction(AWConnection theAWConnection)
	{
		m_connection = theAWConnection;
	}

	public AWConnection getConnection()
	{
		return m_connection;
	}

	/**
	 * A new action of this interaction: "Create" gives a Create; any other name throws.
	 */
	public AWAction createAction(String actionName)
	{
		// The name is matched ignoring case, so "create" also gives a Create; any other name
		// throws an AWException whose message reads "Unknown action: <name>".
		if ("Create".equalsIgnoreCase(actionName))
		{
			return new Create(this);
		}
		throw new AWException("Unknown action", new Object[] { actionName });
	}
}
