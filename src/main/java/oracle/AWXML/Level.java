/*
 * Creates a dimension level in the AW from its names and source column, then creates its dependent
 * parts.
 */
package oracle.AWXML;

/**
 * The <code>Level</code> class is a level of a dimension, with its source column, the attributes
 * projected on it and its source map groups.
 */
public class Level extends AWObject
{
	public Level()
	{
	}

	public Level(Dimension theDimension)
	{
		super(theDimension);
	}

	/**
	 * Creates the level, then its attribute projections and source map groups.
	 */
	public String Create(AWConnection theAWConnection)
	{
		// The runCreate result is not checked, and "success" is always returned, even before the
		// parts are created.
		runCreate(theAWConnection, "call create_level(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_columnName) + ","
			+ AWConnection.CommitMode + ")", "AWXML-ERR-NUM-310000");
		AttributeProjection.CreateParts(this, theAWConnection);
		return "success";
	}
}
