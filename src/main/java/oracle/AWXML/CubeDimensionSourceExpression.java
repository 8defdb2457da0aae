/*
 * Extends a restricted source expression with the levels, or the dimension, whose keys it loads.
 * Levels are kept in the order added and written after the inherited contents.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * A cube key map: the source columns that load the keys of its levels, or of its dimension
 * when it has no level. XML: `<KeyLevel XMLIDref="ID" />` per level and
 * `<Dimension XMLIDref="ID" />` after the source expression's contents.
 */
public class CubeDimensionSourceExpression extends RestrictedSourceExpression
{
	protected Vector m_levels = new Vector(0);
	protected Dimension m_dimension = null;

	public CubeDimensionSourceExpression()
	{
	}

	public void addLevel(Level theLevel)
	{
		m_levels.add(theLevel);
	}

	public void setKeyLevel(Level theLevel)
	{
		// This only delegates to addLevel, so each call appends another level rather than
		// replacing one. Duplicates are kept.
		addLevel(theLevel);
	}

	public void setDimension(Dimension theDimension)
	{
		m_dimension = theDimension;
	}

	public String WriteContentsToXML()
	{
		// The inherited contents come first. A null from the superclass would make the
		// StringBuffer constructor throw.
		StringBuffer result = new StringBuffer(super.WriteContentsToXML());
		Iterator it = m_levels.iterator();
		while (it.hasNext())
		{
			result.append(WriteAsIDRef("KeyLevel", (Level) it.next()));
		}
		// The dimension reference is written only when one is set, and always after every level.
		if (m_dimension != null)
		{
			result.append(WriteAsIDRef("Dimension", m_dimension));
		}
		return result.toString();
	}
}
