/*
 * Records that a cube or measure is dimensioned by one dimension, and whether it is sparse there.
 * It writes this to XML and applies it to the AW by altering the cube. Each Create variant finds
 * the cube, detaches this reference from it, re-adds it at the requested position (end, first,
 * after or before another object), then returns the result of the cube's Alter. The id is derived
 * like a calculation specification's: owner parent id, dimension name, class name, all
 * upper-cased.
 */
package oracle.AWXML;

/**
 * The <code>CubeDimRef</code> class is a cube's (or a measure's) use of a dimension, and whether
 * the dimension is sparse there. Its id names its owner and the dimension (SALES.TIME.CUBEDIMREF).
 * XML: `<CubeDimRef Id="..." Sparse="true|false">` holding `<Dimension XMLIDref="..." />`.
 */
public class CubeDimRef extends BaseObject
{
	private Dimension m_dimension = null;
	private boolean m_sparse = false;

	public CubeDimRef()
	{
	}

	public CubeDimRef(Cube owner)
	{
		setOwner(owner);
	}

	public String getId()
	{
		if (m_id != null) return m_id.toUpperCase();
		String prefix = m_owner == null ? "" : m_owner.getParentId() + ".";
		String dim = m_dimension == null ? String.valueOf(m_name) : m_dimension.getName();
		// For an owner whose parent id is SALES and a dimension named Time, the result is
		// SALES.TIME plus the upper-cased class name. Without a dimension, the name is used
		// instead, or "null" if the name is unset.
		return prefix + dim.toUpperCase() + "." + getClassName().toUpperCase();
	}

	public Dimension getDimension()
	{
		return m_dimension;
	}

	public void setDimension(Dimension dimension)
	{
		m_dimension = dimension;
	}

	public boolean isSparse()
	{
		return m_sparse;
	}

	public void setSparse(Boolean sparse)
	{
		// The argument is unboxed, so a null Boolean throws NullPointerException.
		m_sparse = sparse.booleanValue();
	}

	/**
	 * A reference has no name or descriptors: its id (so that a Create action can point at it) and
	 * its sparse flag.
	 */
	public String WriteAttributesToXML()
	{
		return WriteAsAttribute("Id", getId()) + WriteAsAttribute("Sparse", String.valueOf(m_sparse));
	}

	public String WriteContentsToXML()
	{
		return m_dimension == null ? null : WriteAsIDRef("Dimension", m_dimension);
	}

	// The Create action: place this reference in its cube (its owner, or the cube its id names)
	// and alter the cube in the AW.

	private Cube getCube()
	{
		// When the owner is not a Cube, the cube is looked up in the current AW by name part 1 of
		// this reference's id. A reference owned by a Measure is one such case.
		Cube cube = m_owner instanceof Cube ? (Cube) m_owner : AW.getCurAW().findCube(getNamePart(1, getId()));
		// Removing first keeps the reference from appearing twice when the caller adds it again.
		// If findCube returned null, this call throws.
		cube.removeCubeDimRef(this);
		return cube;
	}

	public String Create(AWConnection theAWConnection)
	{
		Cube cube = getCube();
		cube.addCubeDimRef(this);
		return cube.Alter(theAWConnection);
	}

	public String CreateFirst(AWConnection theAWConnection)
	{
		Cube cube = getCube();
		cube.addCubeDimRefFirst(this);
		return cube.Alter(theAWConnection);
	}

	public String CreateAfter(AWConnection theAWConnection, BaseObject theBaseObject)
	{
		Cube cube = getCube();
		cube.addCubeDimRefAfter(this, theBaseObject);
		return cube.Alter(theAWConnection);
	}

	public String CreateBefore(AWConnection theAWConnection, BaseObject theBaseObject)
	{
		Cube cube = getCube();
		cube.addCubeDimRefBefore(this, theBaseObject);
		return cube.Alter(theAWConnection);
	}
}
