/*
 * Owns an ordered list of solves and moves it between the AW and the XML model. The add methods
 * append solves and number any that have no order. readAWDefinitions instead inserts each solve it
 * reads at its sorted place and resolves the solve's references by id through findObject. Create
 * turns every solve into a fixed run of seven arguments inside one create_solve_group call.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * An ordered group of solves; its solves are its parts (GROUP.NAME.AGGREGATIONSOLVE ...).
 * XML: the solves as child elements, in order.
 */
public class SolveGroup extends BaseObject
{
	protected Vector m_solves = new Vector(0);

	public SolveGroup()
	{
	}

	public Vector getSolves()
	{
		return m_solves;
	}

	public void addAggregationSolve(AggregationSolve theSolve)
	{
		addSolve(theSolve);
	}

	public void addAllocationSolve(AllocationSolve theSolve)
	{
		addSolve(theSolve);
	}

	public void addForecastSolve(ForecastSolve theSolve)
	{
		addSolve(theSolve);
	}

	/**
	 * A solve without an order takes its place in the group as its order.
	 */
	private void addSolve(Solve theSolve)
	{
		m_solves.add(theSolve);
		theSolve.setOwner(this);
		// Adding three unnumbered solves gives them orders 1, 2 and 3. A solve that arrives with
		// order 5 keeps 5, even out of sequence.
		if (theSolve.m_order == 0)
		{
			theSolve.m_order = m_solves.size();
		}
	}

	/**
	 * One call: id, descriptors, then per solve its id, solve definition, target, source and
	 * base measure, member selection (ids or NA) and order.
	 */
	public String Create(AWConnection theAWConnection)
	{
		StringBuffer solves = new StringBuffer();
		Iterator it = m_solves.iterator();
		while (it.hasNext())
		{
			Solve theSolve = (Solve) it.next();
			// The slot order is fixed, with the solve's own id first; reordering this array
			// reorders the call's arguments.
			BaseObject[] refs = { theSolve, theSolve.m_solveDefinition, theSolve.m_targetMeasure, theSolve.m_sourceMeasure,
				theSolve.m_baseMeasure, theSolve.m_memberSelection };
			for (int i = 0; i < refs.length; i++)
			{
				// Each value carries its leading comma, so the list attaches straight after the
				// plural name and an empty group adds nothing. A solve with only a definition
				// gives ,'S','D',AWNULL,AWNULL,AWNULL,AWNULL,1.
				solves.append(",").append(refs[i] == null ? AWNULL : quoteValue(refs[i].getId()));
			}
			solves.append(",").append(theSolve.m_order);
		}
		return runCreate(theAWConnection, "call create_solve_group(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + solves + "," + AWConnection.CommitMode + ")", "AWXML-ERR-NUM-800000");
	}

	/**
	 * Reads the solves of ALL_SOLVES whose first name part is this group's name: each one's
	 * SOLVE_* values (ids or NA, the order a number), kept in order.
	 */
	public void readAWDefinitions(AWConnection theAWConnection, AW theAW)
	{
		// Reads once per group. A null ALL_SOLVES name returns without marking the group as read.
		if (m_dataRead || AW.s_allSolvesObj == null)
		{
			return;
		}
		m_dataRead = true;
		String awName = AW.getCurAW().getName() + "!";
		// The status is reset to every solve before it is read, so a limit left by an earlier read
		// cannot hide solves.
		theAWConnection.executeCommand("limit " + awName + AW.s_allSolvesObj + " TO ALL");
		Iterator it = theAWConnection.getDimensionValues(AW.s_allSolvesObj).iterator();
		while (it.hasNext())
		{
			String theId = (String) it.next();
			// The first name part must equal this group's name exactly; String.equals is
			// case-sensitive.
			if (!m_name.equals(getNamePart(1, theId)))
			{
				continue;
			}
			// The kind is the text after the last dot; anything other than allocation or forecast
			// becomes an aggregation solve.
			String theKind = theId.substring(theId.lastIndexOf('.') + 1);
			Solve theSolve;
			if (theKind.equalsIgnoreCase("ALLOCATIONSOLVE"))
			{
				theSolve = theAW.createAllocationSolve();
			}
			else if (theKind.equalsIgnoreCase("FORECASTSOLVE"))
			{
				theSolve = theAW.createForecastSolve();
			}
			else
			{
				theSolve = theAW.createAggregationSolve();
			}
			theSolve.setId(theId);
			theSolve.setName(getLogicalNamePart(theId));
			// Each SOLVE_* value read below belongs to the solve this limit selects.
			theAWConnection.limitDimension(AW.s_allSolvesObj, "TO", theId);
			// findObject gives null for NA or for an unknown id, and that reference stays null.
			theSolve.m_solveDefinition = (SolveDefinition) findObject(theAW, theAWConnection.getValue(awName + AW.s_allSolvesSolveDfnObj));
			theSolve.m_targetMeasure = (Measure) findObject(theAW, theAWConnection.getValue(awName + AW.s_allSolvesTargetObj));
			theSolve.m_sourceMeasure = (Measure) findObject(theAW, theAWConnection.getValue(awName + AW.s_allSolvesSourceObj));
			theSolve.m_baseMeasure = (Measure) findObject(theAW, theAWConnection.getValue(awName + AW.s_allSolvesBaseObj));
			theSolve.m_memberSelection = (MemberSelection) findObject(theAW, theAWConnection.getValue(awName + AW.s_allSolvesMSObj));
			String theOrder = theAWConnection.getValue(awName + AW.s_allSolvesOrderObj);
			// An NA order leaves m_order at 0, so that solve sorts before every numbered one.
			if (!theOrder.equalsIgnoreCase("NA"))
			{
				theSolve.setOrder(theOrder.trim());
			}
			int pos = 0;
			// Moves past every solve whose order is less than or equal to the new one, so equal
			// orders keep their read order. With orders 1 and 3 present, a new 2 lands at position
			// 1; a new 3 goes after the existing 3.
			while (pos < m_solves.size() && ((Solve) m_solves.get(pos)).m_order <= theSolve.m_order)
			{
				pos++;
			}
			// Inserts directly instead of calling addSolve, so position never overwrites the order
			// that was read.
			m_solves.insertElementAt(theSolve, pos);
			theSolve.setOwner(this);
		}
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		Iterator it = m_solves.iterator();
		while (it.hasNext())
		{
			result.append(((Solve) it.next()).WriteToXML());
		}
		return result.toString();
	}

	/**
	 * The measure, solve definition (of the cube named by the id's first part) or member
	 * selection (of the dimension so named) with this id; null for NA.
	 */
	private BaseObject findObject(AW theAW, String theId)
	{
		// Candidates come from both the cube and the dimension named by the id's first part, since
		// that name could be either.
		Vector candidates = new Vector(0);
		Cube theCube = theAW.findCube(getNamePart(1, theId));
		if (theCube != null)
		{
			candidates.addAll(theCube.getMeasures());
			candidates.addAll(theCube.getDerivedMeasures());
			candidates.addAll(theCube.getSolveDefinitions());
		}
		Dimension theDimension = theAW.findDimension(getNamePart(1, theId));
		if (theDimension != null)
		{
			candidates.addAll(theDimension.getMemberSelections());
		}
		Iterator it = candidates.iterator();
		while (it.hasNext())
		{
			BaseObject theObject = (BaseObject) it.next();
			// The first case-insensitive id match among measures, derived measures, definitions
			// and selections wins.
			if (theObject.getId().equalsIgnoreCase(theId))
			{
				return theObject;
			}
		}
		return null;
	}
}
