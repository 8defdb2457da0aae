/*
 * Collects a cube's key maps and measure maps, naming and owning each one as it is added. It emits
 * them either as XML or as one create_cube_map call. In both outputs, key maps always come before
 * measure maps, whatever order they were added in.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * The source mappings of a Cube (its owner): key maps (the levels or dimension each loads) and
 * measure maps (the measure each loads). XML: key maps, then measure maps.
 */
public class CubeMapGroup extends BaseObject
{
	/**
	 * Key maps are kept apart from measure maps so Create can treat them differently: key maps
	 * contribute one pair per level, measure maps one pair each.
	 */
	protected Vector m_keyMaps = new Vector(0);
	protected Vector m_measureMaps = new Vector(0);

	public CubeMapGroup()
	{
	}

	public CubeDimensionSourceExpression CreateKeyMap()
	{
		CubeDimensionSourceExpression theMap = new CubeDimensionSourceExpression();
		addCubeDimensionSourceExpression(theMap);
		return theMap;
	}

	public RestrictedSourceExpression CreateAttributeMap()
	{
		// The new map joins the measure maps, not the key maps.
		RestrictedSourceExpression theMap = new RestrictedSourceExpression();
		addRestrictedSourceExpression(theMap);
		return theMap;
	}

	public Vector getKeyMaps()
	{
		return m_keyMaps;
	}

	public void addCubeDimensionSourceExpression(CubeDimensionSourceExpression theMap)
	{
		nameMap(theMap);
		m_keyMaps.add(theMap);
	}

	public void addRestrictedSourceExpression(RestrictedSourceExpression theMap)
	{
		nameMap(theMap);
		m_measureMaps.add(theMap);
	}

	private void nameMap(RestrictedSourceExpression theMap)
	{
		if (theMap.getName() == null)
		{
			// Numbering counts both lists together. After one key map and one measure map, the
			// next unnamed map becomes MAP3. A preset name is kept unchanged.
			theMap.setName("MAP" + (m_keyMaps.size() + m_measureMaps.size() + 1));
		}
		// Ownership is set even when the map already had a name.
		theMap.setOwner(this);
	}

	/**
	 * One call: group id, cube id, then a target id and its columns?where per map: each level of
	 * a key map (its dimension when it has none), then each measure map's measure.
	 */
	public String Create(AWConnection theAWConnection)
	{
		StringBuffer maps = new StringBuffer();
		Iterator it = m_keyMaps.iterator();
		while (it.hasNext())
		{
			CubeDimensionSourceExpression theMap = (CubeDimensionSourceExpression) it.next();
			String theText = quoteValue(theMap.getSourceText());
			// A key map with no levels contributes a single pair: its dimension id (or AWNULL) and
			// its source text.
			if (theMap.m_levels.isEmpty())
			{
				maps.append(",").append(theMap.m_dimension == null ? AWNULL : quoteValue(theMap.m_dimension.getId())).append(",").append(theText);
			}
			Iterator level_it = theMap.m_levels.iterator();
			while (level_it.hasNext())
			{
				// Each level adds its own pair, all sharing the map's source text. Levels L1 and
				// L2 with text T yield the id of L1, T, the id of L2, T.
				maps.append(",").append(quoteValue(((Level) level_it.next()).getId())).append(",").append(theText);
			}
		}
		it = m_measureMaps.iterator();
		while (it.hasNext())
		{
			RestrictedSourceExpression theMap = (RestrictedSourceExpression) it.next();
			// A measure map whose target is unset sends AWNULL in place of an id.
			maps.append(",").append(theMap.m_targetObject == null ? AWNULL : quoteValue(theMap.m_targetObject.getId()));
			maps.append(",").append(quoteValue(theMap.getSourceText()));
		}
		// m_owner must be set, or getId throws. Each pair already starts with its own comma, so
		// the pairs attach directly after the owner id.
		return runCreate(theAWConnection, "call create_cube_map(" + quoteValue(getId()) + "," + quoteValue(m_owner.getId())
			+ maps + "," + AWConnection.CommitMode + ")", "AWXML-ERR-NUM-610000");
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		Iterator it = m_keyMaps.iterator();
		while (it.hasNext())
		{
			result.append(((BaseObject) it.next()).WriteToXML());
		}
		it = m_measureMaps.iterator();
		while (it.hasNext())
		{
			result.append(((BaseObject) it.next()).WriteToXML());
		}
		return result.toString();
	}
}
