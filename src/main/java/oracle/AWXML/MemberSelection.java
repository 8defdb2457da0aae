/*
 * Declares a selection type that takes all its state and behaviour from AWObject; the second
 * constructor hands the dimension to AWObject.
 */
package oracle.AWXML;

/**
 * The <code>MemberSelection</code> class is a named selection of a dimension's members, with the
 * attributes projected on it.
 */
public class MemberSelection extends AWObject
{
	public MemberSelection()
	{
	}

	public MemberSelection(Dimension theDimension)
	{
		super(theDimension);
	}
}
