/*
 * Marks a calculated member as permanent; all its state and behaviour come from CalculatedMember.
 */
package oracle.AWXML;

/**
 * The permanent kind of calculated member, the kind Dimension.readAWDefinitions reads back.
 */
public class PermanentCalculatedMember extends CalculatedMember
{
	public PermanentCalculatedMember()
	{
	}

	public PermanentCalculatedMember(Dimension theDimension)
	{
		super(theDimension);
	}
}
