/*
 * DimensionMapGroup.Create checks for this type to put the map's source text in the parent slot.
 */
package oracle.AWXML;

/**
 * The parent map of a dimension map group: the columns that load the parent keys.
 */
public class HierarchicalParentSourceExpression extends RestrictedSourceExpression
{
	public HierarchicalParentSourceExpression()
	{
	}
}
