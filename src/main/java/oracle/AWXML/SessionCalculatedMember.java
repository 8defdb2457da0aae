/*
 * Marks a calculated member as session-scoped; everything else comes from CalculatedMember.
 */
package oracle.AWXML;

/**
 * The session kind of calculated member.
 */
public class SessionCalculatedMember extends CalculatedMember
{
	public SessionCalculatedMember()
	{
	}

	public SessionCalculatedMember(Dimension theDimension)
	{
		super(theDimension);
	}
}
