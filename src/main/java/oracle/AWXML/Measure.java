/*
 * Holds a measure's settings and its own dimension references, and turns them into XML or one
 * create_measure call. Create derives two lists from the references, every dimension id and the
 * sparse ones, and encodes each list as one quoted text. Optional settings left null are sent as
 * AWNULL in the call, or handed to WriteAsAttribute as null.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * The <code>Measure</code> class is a stored measure of a cube: its data type, source column, its
 * own aggregation definition (else the cube's default one) with the force-calc and force-order
 * flags, and its own dimension references (else the cube's). DerivedMeasure and OlapMeasure extend
 * it. XML: `<Measure ... DataType ColumnName ForceCalc ForceOrder BIBeansDefinition>` holding
 * `<SolveDefinition XMLIDref="..." />` and its CubeDimRef elements.
 */
public class Measure extends BaseObject
{
	protected String m_dataType = null;
	protected String m_columnName = null;
	protected AggregationDefinition m_solveDefinition = null;
	/**
	 * Boxed Booleans let an unset flag (null) be told apart from false in both outputs.
	 */
	protected Boolean m_forceCalc = null;
	protected Boolean m_forceOrder = null;
	protected String m_BIBeansDefinition = null;
	protected Vector m_cubeDimRefs = new Vector(0);

	public Measure()
	{
	}

	public Measure(Cube owner)
	{
		setOwner(owner);
	}

	public void setDataType(String dataType)
	{
		m_dataType = dataType;
	}

	public void setColumnName(String columnName)
	{
		m_columnName = columnName;
	}

	public void setSolveDefinition(AggregationDefinition solveDefinition)
	{
		m_solveDefinition = solveDefinition;
	}

	public void setForceCalc(Boolean forceCalc)
	{
		m_forceCalc = forceCalc;
	}

	public void setForceOrder(Boolean forceOrder)
	{
		m_forceOrder = forceOrder;
	}

	public void setBIBeansDefinition(String definition)
	{
		m_BIBeansDefinition = definition;
	}

	public void addCubeDimRef(CubeDimRef ref)
	{
		m_cubeDimRefs.add(ref);
		// Because the owner becomes this measure and not a Cube, CubeDimRef.getCube finds the cube
		// by id rather than through its owner.
		ref.setOwner(this);
	}

	public CubeDimRef createCubeDimRef()
	{
		// The reference starts without an owner; addCubeDimRef then makes this measure its owner.
		CubeDimRef ref = new CubeDimRef();
		addCubeDimRef(ref);
		return ref;
	}

	public Vector getCubeDimRef()
	{
		return m_cubeDimRefs;
	}

	public String WriteAttributesToXML()
	{
		return super.WriteAttributesToXML() + WriteAsAttribute("DataType", m_dataType) + WriteAsAttribute("ColumnName", m_columnName)
			+ WriteAsAttribute("ForceCalc", m_forceCalc == null ? null : m_forceCalc.toString())
			+ WriteAsAttribute("ForceOrder", m_forceOrder == null ? null : m_forceOrder.toString())
			+ WriteAsAttribute("BIBeansDefinition", m_BIBeansDefinition);
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		// The solve definition reference comes first, then the dimension references in the order
		// they were added.
		if (m_solveDefinition != null) result.append(WriteAsIDRef("SolveDefinition", m_solveDefinition));
		Iterator it = m_cubeDimRefs.iterator();
		while (it.hasNext())
		{
			result.append(((CubeDimRef) it.next()).WriteToXML());
		}
		return result.toString();
	}

	/**
	 * A DML list argument: the values joined with the two characters \n and quoted as one text, as
	 * Cube.Create passes its dimensions; AWNULL when there are none.
	 */
	protected static String quoteList(Vector values)
	{
		if (values.isEmpty()) return AWNULL;
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < values.size(); i++)
		{
			// Values TIME and PRODUCT give 'TIME\nPRODUCT', with a backslash and an n between them
			// rather than a newline.
			if (i > 0) list.append("\\n");
			list.append(values.elementAt(i));
		}
		// The whole list is quoted once, not each value separately.
		return "'" + list + "'";
	}

	/**
	 * call create_measure(id, short, long, plural, data type, column name, aggregation id,
	 * force calc, force order, dimensions, sparse dimensions, commit): the aggregation and the
	 * dimensions are NA when the measure uses its cube's.
	 */
	public String Create(AWConnection theAWConnection)
	{
		Vector dims = new Vector(0);
		Vector sparseDims = new Vector(0);
		Iterator it = m_cubeDimRefs.iterator();
		while (it.hasNext())
		{
			CubeDimRef ref = (CubeDimRef) it.next();
			// Every reference needs a dimension, or this throws. A sparse dimension appears in
			// both lists.
			dims.add(ref.getDimension().getId());
			if (ref.isSparse()) sparseDims.add(ref.getDimension().getId());
		}
		// The force flags go in unquoted, as true or false.
		return runCreate(theAWConnection, "call create_measure(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_dataType) + ","
			+ quoteValue(m_columnName) + "," + (m_solveDefinition == null ? AWNULL : quoteValue(m_solveDefinition.getId())) + ","
			+ (m_forceCalc == null ? AWNULL : m_forceCalc.toString()) + "," + (m_forceOrder == null ? AWNULL : m_forceOrder.toString()) + ","
			+ quoteList(dims) + "," + quoteList(sparseDims) + "," + AWConnection.CommitMode + ")", "AWXML-ERR-NUM-400000");
	}
}
