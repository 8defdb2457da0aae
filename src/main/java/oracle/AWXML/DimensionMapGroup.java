/*
 * Owns the source maps of a dimension-side object, naming each unnamed map and making itself its
 * owner. XML writes every map in insertion order. Create instead sorts the maps by kind into one
 * create_dimension_map call: a key map slot, a parent map slot, then a run of attribute triples.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * The source mappings of a Dimension, Level, Hierarchy or HierarchyLevelAssociation (its owner):
 * a key map, a parent map and attribute maps, written in the order they were added.
 */
public class DimensionMapGroup extends BaseObject
{
	protected Vector m_maps = new Vector(0);

	public DimensionMapGroup()
	{
	}

	public RestrictedSourceExpression CreateKeyMap()
	{
		RestrictedSourceExpression theMap = new RestrictedSourceExpression();
		addRestrictedSourceExpression(theMap);
		return theMap;
	}

	public AttributeSourceExpression CreateAttributeMap()
	{
		// A map made this way has a null condition, which is quoted like any other value in
		// Create.
		return CreateAttributeMap(null);
	}

	public AttributeSourceExpression CreateAttributeMap(String condition)
	{
		AttributeSourceExpression theMap = new AttributeSourceExpression();
		theMap.setCondition(condition);
		addAttributeSourceExpression(theMap);
		return theMap;
	}

	public HierarchicalParentSourceExpression CreateParentMap()
	{
		HierarchicalParentSourceExpression theMap = new HierarchicalParentSourceExpression();
		addHierarchicalParentSourceExpression(theMap);
		return theMap;
	}

	public void addRestrictedSourceExpression(RestrictedSourceExpression theMap)
	{
		addMap(theMap);
	}

	public void addAttributeSourceExpression(AttributeSourceExpression theMap)
	{
		addMap(theMap);
	}

	public void addHierarchicalParentSourceExpression(HierarchicalParentSourceExpression theMap)
	{
		addMap(theMap);
	}

	private void addMap(RestrictedSourceExpression theMap)
	{
		if (theMap.getName() == null)
		{
			// Numbering uses the current list size and counts named maps too, so the fourth map
			// added unnamed becomes MAP4.
			theMap.setName("MAP" + (m_maps.size() + 1));
		}
		m_maps.add(theMap);
		theMap.setOwner(this);
	}

	/**
	 * One call: group id, owner id, key map, parent map, then per attribute map the attribute id
	 * (a projection's attribute), its condition and its columns; maps as columns?where.
	 */
	public String Create(AWConnection theAWConnection)
	{
		// Both slots stay AWNULL when no map of that kind was added.
		String keyMap = AWNULL;
		String parentMap = AWNULL;
		StringBuffer attributeMaps = new StringBuffer();
		Iterator it = m_maps.iterator();
		// When several key or parent maps exist, the last one in the list fills the slot.
		// Attribute maps all contribute, in list order.
		while (it.hasNext())
		{
			RestrictedSourceExpression theMap = (RestrictedSourceExpression) it.next();
			// The attribute and parent subclasses are tested first, so any other
			// RestrictedSourceExpression is taken as the key map.
			if (theMap instanceof AttributeSourceExpression)
			{
				BaseObject theTarget = theMap.m_targetObject;
				if (theTarget instanceof AttributeProjection)
				{
					// A projection target is replaced by the attribute it projects, so the
					// attribute's own id is sent.
					theTarget = ((AttributeProjection) theTarget).getAttribute();
				}
				attributeMaps.append(",").append(theTarget == null ? AWNULL : quoteValue(theTarget.getId()));
				attributeMaps.append(",").append(quoteValue(((AttributeSourceExpression) theMap).m_condition));
				attributeMaps.append(",").append(quoteValue(theMap.getSourceText()));
			}
			else if (theMap instanceof HierarchicalParentSourceExpression)
			{
				parentMap = quoteValue(theMap.getSourceText());
			}
			else
			{
				keyMap = quoteValue(theMap.getSourceText());
			}
		}
		// m_owner must be set, or getId throws. attributeMaps starts each triple with a comma, so
		// it attaches directly after the parent map.
		return runCreate(theAWConnection, "call create_dimension_map(" + quoteValue(getId()) + "," + quoteValue(m_owner.getId()) + ","
			+ keyMap + "," + parentMap + attributeMaps + "," + AWConnection.CommitMode + ")", "AWXML-ERR-NUM-600000");
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		Iterator it = m_maps.iterator();
		while (it.hasNext())
		{
			result.append(((BaseObject) it.next()).WriteToXML());
		}
		return result.toString();
	}
}
