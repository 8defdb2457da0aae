/*
 * Links a model to one calculated member and writes that link as an ID reference, taking the
 * member's name when it has none of its own.
 */
package oracle.AWXML;

/**
 * The <code>CalculatedMemberRef</code> class is a model's use of a calculated member, written
 * with the member as a CalculatedMember reference.
 */
public class CalculatedMemberRef extends BaseObject
{
	private CalculatedMember m_calculatedMember = null;

	public CalculatedMemberRef()
	{
	}

	public CalculatedMember getCalculatedMember()
	{
		return m_calculatedMember;
	}

	/**
	 * A reference without a name takes its member's name.
	 */
	public void setCalculatedMember(CalculatedMember theMember)
	{
		m_calculatedMember = theMember;
		if (m_name == null)
		{
			// theMember is dereferenced here, so passing null while the name is still unset throws
			// NullPointerException.
			m_name = theMember.getName();
		}
	}

	public String WriteContentsToXML()
	{
		// With no member set this returns null rather than an empty string.
		return m_calculatedMember == null ? null : WriteAsIDRef("CalculatedMember", m_calculatedMember);
	}
}
