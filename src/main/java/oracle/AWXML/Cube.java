package oracle.AWXML;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.express.idl.util.XMLWriter;

/** Representation of a multi-dimensional model unit of an Analytic Workspace (AW). 
* A cube specifies a set of dimensions and stored or derived measures that conform to those dimensions. 
* You can also specify hierarchies and levels to partition by.
*/
public class Cube extends AWObject implements ExtendedXMLWriter
{
	// Cube can contain DimensionRef List, SolveDefinitions, Measures, DerivedMeasures
	private Vector				m_dimensions		=	null;
	private	Vector				m_measures			=	null;
	private Vector				m_derivedMeasures	=	null;
	private Vector				m_solveDefinitions	=	null;
	private	AggregationDefinition	m_defaultAggregation=	null;
	private	Hierarchy			m_partitionHierarchy=	null;
	private	Level				m_partitionLevel	=	null;
	/**
	 * The default of false gives LOCAL index scope in Create and Alter. The attribute is written
	 * only when the value is non-null.
	 */
	private Boolean				m_useGlobalIndex	=	new Boolean(false);
	/**
	 * The setter accepts only STANDARD or COMPRESSED, ignoring case, and stores the text as given.
	 */
	private String				m_sparseType = "STANDARD";// Required
	private String				m_defaultDatatype	=	null;     // Optional default data type for the measures of this cube
	/**
	 * The setter accepts only YES or NO, ignoring case, and stores the text as given.
	 */
	private String				m_autoSolve = "YES";// optional

	private boolean				m_persisted = false;
	public Cube()
	{
		// Every collection starts empty rather than null, so the write, create and read loops can
		// iterate without null checks.
		m_dimensions		=	new Vector(0);
		m_measures			=	new Vector(0);
		m_derivedMeasures	=	new Vector(0);
		m_solveDefinitions	=	new Vector(0);
		m_schema			=	"AW$DEFAULT";
	}
	public Cube(BaseObject owner)
	{
		super(owner);
		m_dimensions		=	new Vector(0);
		m_measures			=	new Vector(0);
		m_derivedMeasures	=	new Vector(0);
		m_solveDefinitions	=	new Vector(0);
		m_schema			=	"AW$DEFAULT";
	}
/**
* Get the ID of this cube
* @return The ID of this cube
*/
	public String getId()
	{
		// An explicit id always wins, and it is always returned in upper case.
		if (m_id != null) return m_id.toUpperCase();
		String className = getClass().getName();
		className = className.substring(className.lastIndexOf('.')+1).toUpperCase();
		// Without an explicit id, the id is the upper-cased name plus the simple class name. For
		// example, name sales on a Cube gives SALES.CUBE. A subclass puts its own class name in
		// place of CUBE.
		return m_name.toUpperCase() + "." + className;
	 }
	 /**
	  * The parent id is the upper-cased name alone, with no class suffix.
	  */
	 public String getParentId() { return m_name.toUpperCase(); }
/**
* Set the default aggregation definition for this cube
* @param agg The aggregation definition object to use to create the default aggregation definition
*
*/
	public	void setDefaultAggregationDefinition(AggregationDefinition agg)
	{
		m_defaultAggregation = agg;
	}
	/**
	* This method returns the default aggregation definition for a cube
	* @return The default aggregation specification of this cube
	*/
	public AggregationDefinition getDefaultAggregationDefinition()
	{
		return m_defaultAggregation;
	}
/**
* This method returns the default data type for measures in this cube
* @return The default data type for measures in this cube
*/
	public	String getDefaultDataType()
	{
		return m_defaultDatatype;
	}
	/**
	* Set the default data type for measures in this cube
	* @param datatype The default data type for measures in this cube
	*/
	public	void setDefaultDataType(final String datatype)
	{
		m_defaultDatatype=	datatype;
	}

	/**
	* This attribute specifies whether the cube is enabled for automated dynamic solve. Valid values are YES and NO. The default is YES.
	* @param anAutoSolve Whether this cube should be solved dynamically after update or not.
	*/
	public void setAutoSolve(String anAutoSolve)
	{
		// can only take yes, no
		if ((!anAutoSolve.equalsIgnoreCase("YES")) &&
			 (!anAutoSolve.equalsIgnoreCase("NO")))
			  throw new AWException("AWXML-ERR-NUM-900003");
		// The original case is kept. Create and Alter compare ignoring case. A null argument fails
		// at the first comparison.
		m_autoSolve = anAutoSolve ;
		
	}

	/**
	* This method returns whether the cube is enabled for auto solve or not.
	* @return "YES" or "NO" if the cube is enabled for auto solve.
	*/
	public String getAutoSolve()
	{
		return m_autoSolve;
	}

	/**
	* Get the XML representation of this cube
	* @return XML definition of the cube.
	*/
	public String WriteToXML()
	{
		String xmlDefn = null;
		xmlDefn = TAB() + WriteElementStart("Cube");
		xmlDefn += WriteAttributesToXML();
		s_Indent++;
		String xmlContents = WriteContentsToXML();
		s_Indent--;
		// Null contents produce a self-closing Cube element. The indent is raised only while the
		// contents are written, so the closing tag lines up with the opening one.
		if (xmlContents == null) xmlDefn += s_EndElementTag + s_NEWLINE;
		else
		{
			xmlDefn += s_EndTag + s_NEWLINE;
			xmlDefn += xmlContents;
			xmlDefn += TAB() + WriteElementEndTag("Cube") + s_NEWLINE;
		}
		return xmlDefn;
	}
/**
* Gets the XML representation of the cube and write it to a StringBuffer object
* @param buffer The StringBuffer object to write the cube XML representation to
*/

	public void WriteToXML(StringBuffer buffer)
	{
		buffer.append(TAB());
		buffer.append(WriteElementStart("Cube"));
		buffer.append(WriteAttributesToXML());
		// This test must cover every child that WriteContentsToXML(StringBuffer) can emit. A new
		// child element added there but not here would make a cube holding only that child close
		// itself as empty and drop the child.
		if (m_attributes.isEmpty() && 
			 m_sourceMapGroup.isEmpty() && 
			 m_solveDefinitions.isEmpty() &&
			 m_defaultAggregation	== null	&&
			 m_dimensions.isEmpty() && 
			 m_measures.isEmpty() &&
			 m_derivedMeasures.isEmpty() &&
			 m_partitionHierarchy	== null &&
			 m_partitionLevel		== null)
		{
			buffer.append(s_EndElementTag);
			buffer.append(s_NEWLINE);
	 }
	 else
	 {
			buffer.append(s_EndTag);
			buffer.append(s_NEWLINE);
		 // The indent must drop back before the closing tag is written, or the closing tag is
		 // indented one level too deep.
		 s_Indent++;
			WriteContentsToXML(buffer);
		 s_Indent--;
			buffer.append(TAB());
			buffer.append(WriteElementEndTag("Cube"));
			buffer.append(s_NEWLINE);
	 }
	}

	public void WriteToXML(oracle.express.idl.util.XMLWriter buffer)
	{
		buffer.append(TAB());
		buffer.append(WriteElementStart("Cube"));
		buffer.append(WriteAttributesToXML());
		// This test must stay in step with the XMLWriter overload of WriteContentsToXML, for the
		// same reason as the StringBuffer version.
		if (m_attributes.isEmpty() && 
			 m_sourceMapGroup.isEmpty() && 
			 m_solveDefinitions.isEmpty() &&
			 m_defaultAggregation	== null	&&
			 m_dimensions.isEmpty() && 
			 m_measures.isEmpty() &&
			 m_derivedMeasures.isEmpty() &&
			 m_partitionHierarchy	== null &&
			 m_partitionLevel		== null)
		{
			buffer.append(s_EndElementTag);
			buffer.append(s_NEWLINE);
	 }
	 else
	 {
			buffer.append(s_EndTag);
			buffer.append(s_NEWLINE);
		 s_Indent++;
			WriteContentsToXML(buffer);
		 s_Indent--;
			buffer.append(TAB());
			buffer.append(WriteElementEndTag("Cube"));
			buffer.append(s_NEWLINE);
	 }
	}

/**
* Override the WriteAttributesToXML method
* @return XML definition of the cube attributes
*/
	public String WriteAttributesToXML()
	{
		// Attributes are written after the base attributes, in this order: UseGlobalIndex,
		// SparseType, DefaultDataType, AutoSolve. Null values are left out.
		String xmlDefn = super.WriteAttributesToXML();

		if (m_useGlobalIndex != null)
		{
			if (xmlDefn	==	null)
				xmlDefn	= WriteAsAttribute("UseGlobalIndex", m_useGlobalIndex.toString());
			else
				xmlDefn += WriteAsAttribute("UseGlobalIndex", m_useGlobalIndex.toString());
		}
		if (m_sparseType != null)
		{
			if (xmlDefn	==	null)
				xmlDefn	= WriteAsAttribute("SparseType", m_sparseType);
			else
				xmlDefn += WriteAsAttribute("SparseType", m_sparseType);
		}
		if (m_defaultDatatype != null)
		{
			if (xmlDefn	==	null)
				xmlDefn	= WriteAsAttribute("DefaultDataType", m_defaultDatatype);
			else
				xmlDefn += WriteAsAttribute("DefaultDataType", m_defaultDatatype);
		}

		if (m_autoSolve != null)
		{
			if (xmlDefn	==	null)
				xmlDefn	= WriteAsAttribute("AutoSolve", m_autoSolve);
			else
				xmlDefn += WriteAsAttribute("AutoSolve", m_autoSolve);
		}

		return xmlDefn;
	}
/**
* Override the WriteContentsToXML method
* Write an XML representation of the cube contents
*/
	public String WriteContentsToXML()
	{
		// Children are written in this order: base contents, solve definitions, default
		// aggregation reference, dimension references, measures, derived and OLAP measures,
		// partition hierarchy, partition level. The result stays null when there is nothing to
		// write.
		String xmlDefn	=	super.WriteContentsToXML();
		// First write out solve definitions
		for(SolveDefinition sd : (Vector<SolveDefinition>)m_solveDefinitions)
		{
			if (xmlDefn	==	null)
			{
				// Each solve definition gets its own SolveDefinition wrapper element, and its
				// content is indented one level deeper.
				xmlDefn = TAB() + WriteElementStart("SolveDefinition") + s_EndTag + s_NEWLINE;
				s_Indent++;
				xmlDefn += sd.WriteToXML();
				s_Indent--;
				xmlDefn += TAB() + WriteElementEndTag("SolveDefinition") + s_NEWLINE;
			}
			else
			{
				xmlDefn += TAB() + WriteElementStart("SolveDefinition") + s_EndTag + s_NEWLINE;
				s_Indent++;
				xmlDefn += sd.WriteToXML();
				s_Indent--;
				xmlDefn += TAB() + WriteElementEndTag("SolveDefinition") + s_NEWLINE;
			}

		}
		if (m_defaultAggregation	!=	null)
		{
			if (xmlDefn	==	null)
				xmlDefn	= WriteAsIDRef("DefaultAggregationDefinition", m_defaultAggregation);
			else
				xmlDefn += WriteAsIDRef("DefaultAggregationDefinition", m_defaultAggregation);
		}
		for(CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions)
		{
			if (xmlDefn	==	null)
				xmlDefn	= ref.WriteToXML();
			else
				xmlDefn += ref.WriteToXML();
		}
		for(Measure m : (Vector<Measure>)m_measures)
		{
			if (xmlDefn	==	null)
				xmlDefn	= m.WriteToXML();
			else
				xmlDefn += m.WriteToXML();
		}
		for(BaseObject obj : (Vector<BaseObject>)m_derivedMeasures)
		{
			// The derived list holds both DerivedMeasure and OlapMeasure objects. Any other type
			// is skipped without output.
			if (obj instanceof DerivedMeasure)
			{
				DerivedMeasure m = (DerivedMeasure)obj;
				if (xmlDefn	==	null)
					xmlDefn	= m.WriteToXML();
				else
					xmlDefn += m.WriteToXML();
			}
			else if (obj instanceof OlapMeasure)
			{
				OlapMeasure m = (OlapMeasure)obj;
				if (xmlDefn	==	null)
					xmlDefn	= m.WriteToXML();
				else
					xmlDefn += m.WriteToXML();
			}
		}
		if (m_partitionHierarchy	!=	null)
		{
			if (xmlDefn	==	null)
				xmlDefn	= WriteAsIDRef("PartitionHierarchy", m_partitionHierarchy);
			else
				xmlDefn += WriteAsIDRef("PartitionHierarchy", m_partitionHierarchy);
		}
		if (m_partitionLevel	!= null)
		{
			if (xmlDefn	==	null)
				xmlDefn	= WriteAsIDRef("PartitionLevel", m_partitionLevel);
			else
				xmlDefn += WriteAsIDRef("PartitionLevel", m_partitionLevel);
		}
		return xmlDefn;
	}
/**
* Write an XML representation of the cube contents to a StringBuffer
* @param buffer The StringBuffer to write the cube XML representation contents to
*/
	public void WriteContentsToXML(StringBuffer buffer)
	{
		
		buffer.append(super.WriteContentsToXML());
		// First write out solve definitions
		for(SolveDefinition sd : (Vector<SolveDefinition>)m_solveDefinitions)
		{
			buffer.append(TAB());
			buffer.append(WriteElementStart("SolveDefinition"));
			buffer.append(s_EndTag);
			buffer.append(s_NEWLINE);
			s_Indent++;
			buffer.append(sd.WriteToXML());
			s_Indent--;
			buffer.append(TAB());
			buffer.append(WriteElementEndTag("SolveDefinition"));
			buffer.append(s_NEWLINE);
		}
		if (m_defaultAggregation	!=	null)
		{
			buffer.append(WriteAsIDRef("DefaultAggregationDefinition", m_defaultAggregation));
		}
		for(CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions)
		{
			buffer.append(ref.WriteToXML());
		}
		for(Measure m : (Vector<Measure>)m_measures)
		{
			buffer.append(m.WriteToXML());
		}
		for(BaseObject obj : (Vector<BaseObject>)m_derivedMeasures)
		{
			if (obj instanceof DerivedMeasure)
				buffer.append(((DerivedMeasure)obj).WriteToXML());
			else if (obj instanceof OlapMeasure)
				buffer.append(((OlapMeasure)obj).WriteToXML());
		}
		if (m_partitionHierarchy	!=	null)
		{
			buffer.append(WriteAsIDRef("PartitionHierarchy", m_partitionHierarchy));
		}
		if (m_partitionLevel	!= null)
		{
			buffer.append(WriteAsIDRef("PartitionLevel", m_partitionLevel));
		}
	}

	public void WriteContentsToXML(oracle.express.idl.util.XMLWriter buffer)
	{
		
		buffer.append(super.WriteContentsToXML());
		// First write out solve definitions
		for(SolveDefinition sd : (Vector<SolveDefinition>)m_solveDefinitions)
		{
			buffer.append(TAB());
			buffer.append(WriteElementStart("SolveDefinition"));
			buffer.append(s_EndTag);
			buffer.append(s_NEWLINE);
			s_Indent++;
			buffer.append(sd.WriteToXML());
			s_Indent--;
			buffer.append(TAB());
			buffer.append(WriteElementEndTag("SolveDefinition"));
			buffer.append(s_NEWLINE);
		}
		if (m_defaultAggregation	!=	null)
		{
			buffer.append(WriteAsIDRef("DefaultAggregationDefinition", m_defaultAggregation));
		}
		for(CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions)
		{
			buffer.append(ref.WriteToXML());
		}
		for(Measure m : (Vector<Measure>)m_measures)
		{
			buffer.append(m.WriteToXML());
		}
		for(BaseObject obj : (Vector<BaseObject>)m_derivedMeasures)
		{
			if (obj instanceof DerivedMeasure)
				buffer.append(((DerivedMeasure)obj).WriteToXML());
			else if (obj instanceof OlapMeasure)
				buffer.append(((OlapMeasure)obj).WriteToXML());
		}
		if (m_partitionHierarchy	!=	null)
		{
			buffer.append(WriteAsIDRef("PartitionHierarchy", m_partitionHierarchy));
		}
		if (m_partitionLevel	!= null)
		{
			buffer.append(WriteAsIDRef("PartitionLevel", m_partitionLevel));
		}
	}

	// We need the dimensions added to a cube to be unique
	protected boolean validateDim(CubeDimRef newRef)
	{
		// If this dim ref is fully defined, search m_dimensions to make sure that we do not have a cube dim ref that uses the same dimension.
		if (newRef.getDimension() != null)
		{
			// Duplicates are detected by Dimension object identity, and only when the new
			// reference already has a dimension. A reference created empty passes, and a dimension
			// set on it later is not checked here.
			for(CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions)
			{
				if (ref.getDimension() != null && ref.getDimension() == newRef.getDimension()) 
				{
					throw new AWException("AWXML-ERR-NUM-100006", new Object[]{getId(), newRef.getId()});
				}
			}
		}
		// This method returns true or throws; it never returns false.
		return true;
	}
/**
* Add a CubeDimRef to this cube. CubeDimRef can be created using the CreateCubeDimRef method.
* @param ref A CubeDimRef object specifying dimension and sparsity for this reference.
*/
	public void addCubeDimRef(CubeDimRef ref)
	{
		if (validateDim(ref))  m_dimensions.add(ref);
		// The owner is set after the reference has been added.
		ref.setOwner(this);
	}
/**
* Add a CubeDimRef to this cube after another CubeDimRef already added
* @param ref A CubeDimRef object specifying dimension and sparsity for this reference.
* @param after The reference after which to insert this CubeDimRef
*/
	public void addCubeDimRefAfter(CubeDimRef ref, BaseObject after)
	{
		if (after instanceof CubeDimRef)
		{
			// The anchor must already be in this cube's list, otherwise error 900000. A
			// non-CubeDimRef anchor gives error 900001, reported with the new reference's id.
			int index = m_dimensions.indexOf(after);
			if (index > -1)
			{
				// Inserting at index + 1 places the new reference right after its anchor. For
				// example, [A,B] after A becomes [A,new,B].
				if (validateDim(ref))  m_dimensions.add(index + 1, ref);
				ref.setOwner(this);
			}
			else throw new AWException("AWXML-ERR-NUM-900000", new Object[]{after.getId(), "CUBEDIMENSIONS"});
		}
		else throw new AWException("AWXML-ERR-NUM-900001", new Object[]{ref.getId(), "CUBEDIMREF"});
	}
/**
* Add a CubeDimRef to this cube before another CubeDimRef already added
* @param ref A CubeDimRef object specifying dimension and sparsity for this reference.
* @param before The reference before which to insert this CubeDimRef
*/
	public void addCubeDimRefBefore(CubeDimRef ref, BaseObject before)
	{
		if (before instanceof CubeDimRef)
		{
			int index = m_dimensions.indexOf(before);
			if (index > -1)
			{
				// Inserting at the anchor's index pushes the anchor one place right. For example,
				// [A,B] before B becomes [A,new,B].
				if (validateDim(ref))  m_dimensions.add(index, ref);
				ref.setOwner(this);
			}
			else throw new AWException("AWXML-ERR-NUM-900000", new Object[]{before.getId(), "CUBEDIMENSIONS"});
		}
		else throw new AWException("AWXML-ERR-NUM-900001", new Object[]{ref.getId(), "CUBEDIMREF"});
	}
/***************************************************************************************************
METHOD: addCubeDimRefFirst
  DESCRIPTION:
	Add a CubeDimRef to this cube at the first entry of the collection list
  ARGUMENTS:
  REQUIRES:
	CubeDimRef		-	Cube dimension ref object
  PROMISES:
	The CubeDimRef object will be added to the dimension list is the first entry of the collection
  KEYWORDS:
***************************************************************************************************/
	public void addCubeDimRefFirst(CubeDimRef ref)
	{
		if (validateDim(ref))  m_dimensions.add(0, ref);
		ref.setOwner(this);
	}
/**
* Removes a specific cube dimension reference
* @param ref The cube dimension reference to remove
*/
	public void removeCubeDimRef(CubeDimRef ref)
	{
		// The removed reference keeps this cube as its owner.
		m_dimensions.remove(ref);
	}
/**
* Get the collection of cube dimension references for this cube. Each dimension reference specifies a dimension for this cube and its sparsity.
* @return The collection of cube dim ref for this cube
*/
	public Vector getCubeDimRefs()
	{
		return m_dimensions;
	}
/**
* This method appends the given measure to the measure list for this cube
* @param newMeas Measure to be added to this cube
*/
	public void addMeasure(Measure newMeas)
	{
		// A measure owned by another cube is rejected. An unowned measure, or one this cube
		// already owns, is accepted. There is no duplicate check, so adding the same measure twice
		// lists it twice.
		if (newMeas.getOwner() != null && newMeas.getOwner() != this) throw new AWException("AWXML-ERR-NUM-900002",new Object[]{ getId(), newMeas.getId()});
		m_measures.add(newMeas);
		newMeas.setOwner(this);
	}
/**
* This method removes a measure from the measure list for this cube
* @param remMeas Measure entry to be removed from this cube
*/
	public void removeMeasure(Measure remMeas)
	{
		m_measures.remove(remMeas);
	}
/***************************************************************************************************
METHOD: getMeasures
  DESCRIPTION:
	Retrive the measure list for this cube
  ARGUMENTS:
  REQUIRES:
  PROMISES:
	Returns the Measure list of for this cube
  KEYWORDS:
***************************************************************************************************/
	public Vector getMeasures()
	{
		return m_measures;
	}

/**
* This method appends the given measure to the Olap Measure list of this cube
* @param newMeas Olap Measure to be added to this cube
*/
	public void addOlapMeasure(OlapMeasure newMeas)
	{
		// OLAP measures share m_derivedMeasures with derived measures. Every reader of that list
		// must handle both types.
		if (newMeas.getOwner() != null && newMeas.getOwner() != this) throw new AWException("AWXML-ERR-NUM-900002",new Object[]{ getId(), newMeas.getId()});
		m_derivedMeasures.add(newMeas);
		newMeas.setOwner(this);
	}

/**
* This method removes an Olap Measure from the list of Derived and OLAP Measures. Note: these measures when added to the list was appendend to the derived measure list of this cube
* @param remMeas Olap Measure entry to be removed from this cube
*/
	public void removeOlapMeasure(OlapMeasure remMeas)
	{
		m_derivedMeasures.remove(remMeas);
	}
/**
* This method appends the given measure to the derived measure list of this cube
* @param newMeas Derived measure to be added to this cube
*/
	public void addDerivedMeasure(DerivedMeasure newMeas)
	{
		if (newMeas.getOwner() != null && newMeas.getOwner() != this) throw new AWException("AWXML-ERR-NUM-900002",new Object[]{ getId(), newMeas.getId()});
		m_derivedMeasures.add(newMeas);
		newMeas.setOwner(this);
	}
/**
* This method removes a Derived Measure from the list of Derived and OLAP Measures. Note: these measures when added to the list was appendend to the derived measure list of this cube
* @param remMeas Derived Measure entry to be removed from this cube
*/
	public void removeDerivedMeasure(DerivedMeasure remMeas)
	{
		m_derivedMeasures.remove(remMeas);
	}
/**
* This method returns the Derived Measure list of this cube
* @return The Derived Measure list of this cube
*/
	public Vector getDerivedMeasures()
	{
		return m_derivedMeasures;
	}
/***************************************************************************************************
METHOD: setSparseType
  DESCRIPTION:
	Set the sparse type of this cube. Valid values are STANDARD and COMPRESSED
  ARGUMENTS:
	argument -	String specifying sparse type of this cube
  REQUIRES:
	argument -	String specifying sparse type of this cube
  PROMISES:
	Sets the sparse type of this cube
  KEYWORDS:
***************************************************************************************************/
	public void setSparseType(String sparseType)
	{
		if (!sparseType.equalsIgnoreCase("STANDARD") && !sparseType.equalsIgnoreCase("COMPRESSED"))
			throw new AWException("AWXML-ERR-NUM-100002");
		m_sparseType = sparseType;
	}
/***************************************************************************************************
METHOD: getSparseType
  DESCRIPTION:
	Returns the sparse type of this cube
  ARGUMENTS:
  REQUIRES:
  PROMISES:
	Returns the sparse type of this cube
  KEYWORDS:
***************************************************************************************************/
	public String getSparseType()
	{
		return m_sparseType;
	}
/**
* This method is used to create a stored Measure object and append it to the list of measures of this cube
* Once the measure object is added, it can be configured and updated
* @return The Measure object created for this cube
*/
	public Measure createMeasure()
	{
		// The measure is built with this cube as its owner, so the owner check in addMeasure
		// always passes.
		Measure m = new Measure( this );
		addMeasure(m);
		return m;
	}
/**
* This method is used to create a DerivedMeasure object. Append the expression text and bi beans definitions to configure it
* @return The DerivedMeasure object created for this cube
*/
	public DerivedMeasure createDerivedMeasure()
	{
		DerivedMeasure m = new DerivedMeasure( this );
		addDerivedMeasure(m);
		return m;
	}
/**
* This method is used to create an OlapMeasure object. OLAP measures represent a fixed OLAP operation
* @return The OlapMeasure object created for this cube
*/
	public OlapMeasure createOlapMeasure()
	{
		OlapMeasure m = new OlapMeasure( this );
		addOlapMeasure(m);
		return m;
	}
/**
* This method is used to create a CubeDimRef object and append it to the collection of cube dimension references of this cube
* @return The CubeDimRef object created for this cube
*/
	public CubeDimRef createCubeDimRef()
	{
		// The new reference has no dimension yet, so it always passes the duplicate check.
		CubeDimRef r = new CubeDimRef(this);
		addCubeDimRef(r);
		return r;
	}
/**
* This method is used to create a CubeDimRef object and append it to the collection of cube dimension references of this cube
* after another cube dimension reference
* @param after The reference after which to insert this CubeDimRef
* @return The CubeDimRef object created for this cube
*/
	public CubeDimRef createCubeDimRefAfter(CubeDimRef after)
	{
		CubeDimRef r = new CubeDimRef(this);
		addCubeDimRefAfter(r, after);
		return r;
	}
/**
* This method is used to create a CubeDimRef object and append it to the collection of cube dimension references of this cube
* before another cube dimension reference
* @param before The reference before which to insert this CubeDimRef
* @return The CubeDimRef object created for this cube
*/
	public CubeDimRef createCubeDimRefBefore(CubeDimRef before)
	{
		CubeDimRef r = new CubeDimRef(this);
		addCubeDimRefBefore(r, before);
		return r;
	}

/**
* Creates a CubeDimRef object and sets it as the first cube dim ref. 
* @return The CubeDimRef object created for this cube
*/
	public CubeDimRef createCubeDimRefFirst()
	{
		CubeDimRef r = new CubeDimRef(this);
		addCubeDimRefFirst(r);
		return r;
	}
	/**
* This method physically creates a cube with the properties that are set on the cube object
* @param cn The AWConnection object for this cube
* @return "success"; on failure an exception is thrown
*/
	public String Create(AWConnection cn)
	{
		// A cube needs at least one dimension reference and a default aggregation before it can be
		// created. Every reference must also name a dimension.
		if (m_dimensions.size()  <= 0)
			throw new AWException("AWXML-ERR-NUM-100003");
		if (m_defaultAggregation == null)
			throw new AWException("AWXML-ERR-NUM-100004");
		String dims = AWNULL;
		String sparseDims = AWNULL;

 	    // Iterate over the dimensions collection and get the dimensions from each cube dim ref and add them to a collection
		// for passing to create_cube.  If the sparse flag is true, add to the sparse dimension collection.
		for (CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions ) 
		{
			if (ref.getDimension() == null)
			{
				throw new AWException("AWXML-ERR-NUM-100005", new Object[]{ref.getId()});
			}
			// The dimension ids are joined with the two characters backslash and n, not a newline,
			// and then wrapped in single quotes. For example, TIME and PRODUCT become
			// 'TIME\nPRODUCT'. A list that stays AWNULL is passed unquoted.
			if (dims.equals(AWNULL))  dims = ref.getDimension().getId();
			else dims += "\\n" + ref.getDimension().getId();
			if (ref.isSparse())
				if (sparseDims.equals(AWNULL)) sparseDims = ref.getDimension().getId();
				else sparseDims += "\\n" + ref.getDimension().getId();
		}
		if (!dims.equals(AWNULL))  dims = "'" + dims + "'";
		if (!sparseDims.equals(AWNULL))  sparseDims = "'" + sparseDims + "'";
		// Get the level and hierarchy to pass to create cube
		String partLevelId;
		String partHierarchyId;
		// Partitioning is passed only when both the level and the hierarchy are set. If only one
		// of them is set, it is silently dropped from the call.
		if (m_partitionLevel != null && m_partitionHierarchy != null)
		{
			partLevelId = quoteValue(m_partitionLevel.getId());
			partHierarchyId = quoteValue(m_partitionHierarchy.getId());
		}
		else
		{
			partLevelId = AWNULL;
			partHierarchyId = AWNULL;
		}
		// Index scope of the cube
		String index_scope = "GLOBAL";
		// False gives LOCAL and true, or no value, gives GLOBAL index scope.
		if (Boolean.FALSE.equals(m_useGlobalIndex)) index_scope = "LOCAL";
		// Make sure all the dimensions in the cube have been added to the aggregation
		for (CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions) 
		{
			// First, see if we have an agg hier spec for each of the dims set from the cube
			Dimension dim = ref.getDimension();
			boolean noAgg = true;
			for (CalculationSpecification sd : (Vector<CalculationSpecification>)m_defaultAggregation.getCalculationSpecification() )
			{
				if (sd instanceof AggregationHierarchySpecification)
				{
					if (((AggregationHierarchySpecification)sd).getDimension() == dim)
					{
						noAgg = false;
						break;
					}
				}
			}
			if (noAgg)
			{
				AggregationHierarchySpecification ha = m_defaultAggregation.createAggregationHierarchySpecification();
				ha.setDimension(dim);
			}
		}
		// The default aggregation is created before create_cube, because create_cube names it by
		// id.
		m_defaultAggregation.Create(cn, true);
		// Get the default aggregation object name
		String defAgg;
		if (m_defaultAggregation != null)  defAgg = quoteValue(m_defaultAggregation.getId());
		else defAgg = AWNULL;
		// Sparse type
		String sparseType = AWNULL;
		if (m_sparseType != null)  sparseType = quoteValue(m_sparseType);
		// Default data type.
		String dataType = AWNULL;
		if ( m_defaultDatatype != null )
			dataType = quoteValue(m_defaultDatatype);
		String autoSolve = "NO";
		// YES, in any case, is sent as AUTO_SOLVE. Every other value is sent as NO.
		if (m_autoSolve.equalsIgnoreCase("YES"))
			autoSolve = "AUTO_SOLVE";
		// The arguments are positional and must keep this order: id, short name, long name, plural
		// name, data type, sparse type, dimensions, sparse dimensions, partition level, partition
		// hierarchy, index scope, default aggregation, auto solve, commit mode. AWNULL values go
		// in unquoted.
		cn.executeCommand("call create_cube(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + "," + quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + dataType + "," + sparseType + "," + dims + "," + sparseDims + "," + partLevelId + "," + partHierarchyId + "," + quoteValue(index_scope) + "," + defAgg + "," + quoteValue(autoSolve) + "," + AWConnection.CommitMode + ")");
		m_listResults = cn.getResults();
		// Element 0 holds the status code and element 1 the message text. A negative status means
		// failure. A status that is not an integer makes the Integer constructor throw
		// NumberFormatException.
		m_commandResults = m_listResults[0];		// command success or failure code
		m_commandResultText = m_listResults[1]; // Error messages
		// If the create failed, please to return error
		if ( new Integer(m_commandResults).intValue() < 0 )
		{
			throw new AWException("AWXML-ERR-NUM-100000", new Object[]{getId(), m_commandResultText});
		}
		// First create solve defs
		for(SolveDefinition sd : (Vector<SolveDefinition>)m_solveDefinitions)
		{
			// Agg Spec will be treated separately
			if (sd != m_defaultAggregation)  sd.Create(cn);
		}
		// Create measures
		for(Measure m : (Vector<Measure>)m_measures)
		{
			m.Create(cn);
		}
		// Now derived measures
		for(BaseObject obj : (Vector<BaseObject>)m_derivedMeasures)
		{
			if (obj instanceof DerivedMeasure)  
				((DerivedMeasure)obj).Create(cn);
			else if (obj instanceof OlapMeasure)
				((OlapMeasure)obj).Create(cn);
		}
		// Now create the load mappings for all the cube mapgroups
		for(CubeMapGroup cm : (Vector<CubeMapGroup>)getSourceMapGroup())
		{
			cm.Create(cn);
		}
		return "success";
	}
	/***************************************************************************************************
METHOD: Alter
  DESCRIPTION:
	Alters a cube based on this object
  ARGUMENTS:
	cn		-	Connection object for accessing the AW
  REQUIRES:
  PROMISES:
	Alters the cube, returns success or throws an exception on failure
  KEYWORDS:
***************************************************************************************************/
	public String Alter(AWConnection cn)
	{
		// Alter checks the same preconditions and sends the same argument list as Create, but
		// calls alter_cube. It neither creates the default aggregation nor creates any child
		// objects.
		if (m_dimensions.size()  <= 0)
			throw new AWException("AWXML-ERR-NUM-100003");
		if (m_defaultAggregation == null)
			throw new AWException("AWXML-ERR-NUM-100004");
		String dims = AWNULL;
		String sparseDims = AWNULL;

 	    // Iterate over the dimensions collection and get the dimensions from each cube dim ref and add them to a collection
		// for passing to alter_cube.  If the sparse flag is true, add to the sparse dimension collection.
		for (CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions ) 
		{
			if (ref.getDimension() == null)
			{
				throw new AWException("AWXML-ERR-NUM-100005", new Object[]{ref.getId()});
			}
			if (dims.equals(AWNULL))  dims = ref.getDimension().getId();
			else dims += "\\n" + ref.getDimension().getId();
			if (ref.isSparse())
				if (sparseDims.equals(AWNULL)) sparseDims = ref.getDimension().getId();
				else sparseDims += "\\n" + ref.getDimension().getId();
		}
		if (!dims.equals(AWNULL))  dims = "'" + dims + "'";
		if (!sparseDims.equals(AWNULL))  sparseDims = "'" + sparseDims + "'";
		// Get the level and hierarchy to pass to alter cube
		String partLevelId;
		String partHierarchyId;
		if (m_partitionLevel != null && m_partitionHierarchy != null)
		{
			partLevelId = quoteValue(m_partitionLevel.getId());
			partHierarchyId = quoteValue(m_partitionHierarchy.getId());
		}
		else
		{
			partLevelId = AWNULL;
			partHierarchyId = AWNULL;
		}
		// Index scope of the cube
		String index_scope = "GLOBAL";
		if (Boolean.FALSE.equals(m_useGlobalIndex)) index_scope = "LOCAL";
		// Make sure all the dimensions in the cube have been added to the aggregation
		for (CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions) 
		{
			// First, see if we have an agg hier spec for each of the dims set from the cube
			Dimension dim = ref.getDimension();
			boolean noAgg = true;
			for (CalculationSpecification sd : (Vector<CalculationSpecification>)m_defaultAggregation.getCalculationSpecification() )
			{
				if (sd instanceof AggregationHierarchySpecification && sd.getDimension() == dim)
				{
					noAgg = false;
					break;
				}
			}
			if (noAgg)
			{
				AggregationHierarchySpecification ha = m_defaultAggregation.createAggregationHierarchySpecification();
				ha.setDimension(dim);
			}
		}
		// Get the default aggregation object name
		String defAgg;
		if (m_defaultAggregation != null)  defAgg = quoteValue(m_defaultAggregation.getId());
		else defAgg = AWNULL;
		// Sparse type
		String sparseType = AWNULL;
		if (m_sparseType != null)  sparseType = quoteValue(m_sparseType);
		// Default data type
		String dataType = AWNULL; 
		if ( m_defaultDatatype != null )
			dataType = quoteValue(m_defaultDatatype);
		String autoSolve = "NO";
		if (m_autoSolve.equalsIgnoreCase("YES"))
			autoSolve = "AUTO_SOLVE";
		cn.executeCommand("call alter_cube(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + "," + quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + dataType + "," + sparseType + "," + dims + "," + sparseDims + "," + partLevelId + "," + partHierarchyId + "," + quoteValue(index_scope) + "," + defAgg + "," + quoteValue(autoSolve) + "," + AWConnection.CommitMode + ")");
		m_listResults = cn.getResults();
		m_commandResults = m_listResults[0];		// command success or failure code
		m_commandResultText = m_listResults[1]; // Error messages
		// If the alter failed, please to return error
		if ( new Integer(m_commandResults).intValue() < 0 )
		{
			throw new AWException("AWXML-ERR-NUM-100007", new Object[]{getId(), m_commandResultText});
		}
		return "success";
	}

/***************************************************************************************************
METHOD: delete
  DESCRIPTION:
	Deletes a cube with the name
  ARGUMENTS:
	cn		-	Connection object for accessing the AW
  REQUIRES:
  PROMISES:
	Deletes the cube, returns the command result or throws an exception on failure
  KEYWORDS:
***************************************************************************************************/
	public String Delete(AWConnection cn)
	{
		String stat = "success";
		// The command's return value is what this method returns. On a negative status, an
		// exception is thrown instead.
		stat = cn.executeCommand("call delete_cube(" + quoteValue(getId()) + "," + AWConnection.CommitMode + ")");
		m_listResults = cn.getResults();
		m_commandResults = m_listResults[0];		// command success or failure code
		m_commandResultText = m_listResults[1]; // Error messages
		// If the delete failed, please to return error
		if ( new Integer(m_commandResults).intValue() < 0 )
		{
			throw new AWException("AWXML-ERR-NUM-100001", new Object[]{getId(), m_commandResultText});
		}
		// Now we have to remove measures from any folders
		AW aw = AW.getCurAW();
		if (aw != null)
		{
			// Get measure folders
			Vector folders = aw.getMeasureFolders();
			for(Measure m : (Vector<Measure>)m_measures)
			{
				for(MeasureFolder mf : (Vector<MeasureFolder>)folders)
				{
					if (mf.getMeasures().indexOf(m) >= 0)
						mf.removeMeasure(m);
				}
			}
			for(Measure m : (Vector<Measure>)m_derivedMeasures)
			{
				for(MeasureFolder mf : (Vector<MeasureFolder>)folders)
				{
					if (mf.getMeasures().indexOf(m) >= 0)
						mf.removeMeasure(m);
				}
			}
		}
		return stat;
	}
	/***************************************************************************************************
METHOD: Rename
  DESCRIPTION:
	Renames a cube with the name
  ARGUMENTS:
	cn		-	Connection object for accessing the AW
  REQUIRES:
  PROMISES:
	Renames the cube, returns success or throws an exception on failure
  KEYWORDS:
***************************************************************************************************/
	public String Rename(AWConnection cn, String newName)
	{
		try
		{
			// The physical name is looked up from the logical name. Any failure is wrapped in an
			// AWException, and the in-memory name is not changed.
			String objName = cn.getPhysicalObjectName("CUBEDEF", getName());
			cn.executeCommand("rename " + objName + " " + newName);

		}
		catch (Exception ex)
		{
			throw new AWException(ex);
		}
		return "success";
	}
/**
* This method returns a stored measure from the measure list of this cube
* @param mName The name of the measure to retrive
* @return The Measure object
*/
	public Measure findMeasure(String mName)
	{
		Measure found = null;
		for(Measure m : (Vector<Measure>)m_measures)
		{
			// The name must match exactly, including case. The first match is returned, or null if
			// none matches.
			if (m.getName().equals(mName))
			{
				found = m;
				break;
			}
		}
		return found;
	}
/**
* This method returns a measure (Derived or Olap) from the derived measure list of this cube
* @param mName The name of the measure to retrive
* @return The Measure object
*/
	public Measure findDerivedMeasure(String mName)
	{
		Measure found = null;
		for(Measure m : (Vector<Measure>)m_derivedMeasures)
		{
			// The name must match exactly, including case. The first match is returned, or null if
			// none matches.
			if (m.getName().equals(mName))
			{
				found = m;
				break;
			}
		}
		return found;
	}
	/***************************************************************************************************
METHOD: setPartitionHierarchy
  DESCRIPTION:
	Sets the partition hierarchy for this cube
  ARGUMENTS:
	value		-	Hierarchy object on which to partition
  REQUIRES:
	Hierarchy object is valid
  PROMISES:
	Sets the partition hierarchy if the partition level, when set, has the same owner
  KEYWORDS:
***************************************************************************************************/
	public void setPartitionHierarchy(Hierarchy value)
	{
		// The partition hierarchy and level must have the same owner, compared by identity. Either
		// one can be set first, and the second is checked against the first.
		if (m_partitionLevel != null && m_partitionLevel.getOwner() != value.getOwner()) throw new AWException("AWXML-ERR-NUM-900002",new Object[]{ m_partitionLevel.getId(), value.getId()});
		m_partitionHierarchy = value;
	}
/**
* Get the partition hierarchy for this cube
* @return Hierarchy object on which this cube is partitioned
*/
	public Hierarchy getPartitionHierarchy()
	{
		return m_partitionHierarchy;
	}
/***************************************************************************************************
METHOD: setPartitionLevel
  DESCRIPTION:
	Sets the partition level for this cube
  ARGUMENTS:
	value		-	Level object on which to partition
  REQUIRES:
	Level object is valid
  PROMISES:
	Sets the partition level if the partition hierarchy, when set, has the same owner
  KEYWORDS:
***************************************************************************************************/
	public void setPartitionLevel(Level value)
	{
		if (m_partitionHierarchy != null && m_partitionHierarchy.getOwner() != value.getOwner()) throw new AWException("AWXML-ERR-NUM-900002",new Object[]{ m_partitionHierarchy.getId(), value.getId()});
		m_partitionLevel = value;
	}
/**
* This method return the level on whch the cube is partitioned
* @return Level object on which this cube is partitioned
*/
	public Level getPartitionLevel()
	{
		return m_partitionLevel;
	}
/**
* Set the useGlobalIndex for this cube, if we wish to override the default value
* @param value The useGlobalIndex for this cube
*/
	public void setUseGlobalIndex(Boolean value)
	{
		m_useGlobalIndex = value;
	}
/**
* Get the useGlobalIndex for this cube
* @return UseGlobalIndex for this cube
*/
	public Boolean getUseGlobalIndex()
	{
		return m_useGlobalIndex;
	}

/**
* Read AW Definitions for the cube from the Analytic Workspace and populates the cube object
* @param cn Database connection object used to access the AW
* @param all Whether to also read the definitions of the solve definitions of this cube
*/
	public void readAWDefinitions(AWConnection cn, boolean all)
	{
		// The read flag is set before any reading. A second call therefore returns at once, even
		// if this read failed partway through.
		if (!m_dataRead)
		{
			m_dataRead = true;
			String physName = null;
			// Read the cube dimensions
			try
			{
				// Limit the cubedef dimension
				physName = cn.getPhysicalObjectName("CUBEDEF", getName());
				// Dimensions that cannot be found in the current AW are skipped. Any error while
				// reading them only prints a message, and the read goes on.
				Vector dims = cn.getDimensionValues(physName);
				for (String dimName : (Vector<String>)dims)
				{
					// Find the dimension in the current AW
					Dimension dim = AW.s_curAW.findDimension(dimName);
					if (dim != null)
					{
						CubeDimRef ref = createCubeDimRef();
						ref.setDimension(dim);
					}
				}
			}
			catch (Exception ex)
			{
				System.out.println("No Dimensions specified for the cube");
			}
			// Read the dimension definitions as well
			for(CubeDimRef ref : (Vector<CubeDimRef>)m_dimensions)
			{
				Dimension dim = ref.getDimension();
				if (dim.DataRead() == false)  dim.readAWDefinitions(cn, true);
			}
			// Limit to this cube, then get partition level and hierarchy
			cn.limitDimension(AW.s_cubeListObject, "TO", getId());
			// 1. Partition hierarchy object
			if (AW.s_cubeDfltHierPartObj != null)
			{
				String cubeHierPart = cn.getValue(AW.getCurAW().getName() + "!" + AW.s_cubeDfltHierPartObj);
				// NA, in any case, means no partition hierarchy. A qualified id gives the
				// dimension name in part 1 and the hierarchy name in the logical part.
				if (cubeHierPart.toUpperCase().equals("NA") == false)
				{
					// Hierarchy comes back as a qualified id. Split it into dim name and logical name
					String partHier = getLogicalNamePart(cubeHierPart);
					String hierDim = getNamePart(1, cubeHierPart);
					Dimension partDim = AW.s_curAW.findDimension(hierDim);
					Hierarchy h = partDim.FindHierarchy(partHier);
					// The hierarchy is set before the level, so setPartitionLevel checks the
					// level's owner against this hierarchy.
					setPartitionHierarchy(h);
				}
			}
			// 2. Partition level object
			if (AW.s_cubeDfltLvlPartObj != null)
			{
				String cubeLvlPart = cn.getValue(AW.getCurAW().getName() + "!" + AW.s_cubeDfltLvlPartObj);
				if (cubeLvlPart.toUpperCase().equals("NA")	== false)
				{
					// Level comes back as a qualified id. Split it into dim name and logical name
					String partLvl = getLogicalNamePart(cubeLvlPart);
					String lvlDim = getNamePart(1, cubeLvlPart);
					Dimension 	partDim = AW.s_curAW.findDimension(lvlDim);
					Level levelObject = partDim.FindLevel(partLvl);
					setPartitionLevel(levelObject);
				}
			}
			// Read the sparse dimension list
			Vector spDims = new Vector(0);
			if (AW.s_cubeSparseDimsObj != null)
				spDims = cn.getDimensionValues(AW.s_cubeSparseDimsObj);
			// A listed sparse dimension is matched to a cube dimension reference by object
			// identity. Names that match no reference are ignored.
			for (String spDimName : (Vector<String>)spDims)
			{
				Dimension dim = AW.s_curAW.findDimension(getLogicalNamePart(spDimName));
				for(CubeDimRef ref : (Vector<CubeDimRef>)getCubeDimRefs())
				{
					if (ref.getDimension() == dim)
					{
						ref.setSparse(new Boolean("TRUE"));
						break;
					}
				}
			}
			// Read solve definitions
			// First agg spec and alloc definitions
			Vector tmpSdCollection = new Vector(0);
			if (AW.s_solveDfnObj != null)
			{
				// Limit to agg spec to get names
				cn.limitDimensionBasedOnData(AW.s_solveDfnObj, "TO", AW.s_solveDfnTypeObj, "EQ", "'AGGREGATIONDEFINITION'");
				tmpSdCollection = cn.getDimensionValues(AW.s_solveDfnObj);
			}
			for (String sdName : (Vector<String>)tmpSdCollection)
			{
				// A solve definition belongs to this cube only when its first name part equals
				// this cube's name exactly, including case.
				if (m_name.equals(getNamePart(1, sdName)))
				{
					// Limit solve def to just this solve def
					cn.limitDimension(AW.s_solveDfnObj, "TO", sdName);
					// Create the aggregation def object and read
					AggregationDefinition ad = createAggregationDefinition();
					ad.setId(sdName);
					ad.setName(ad.getLogicalNamePart(sdName));
					cn.getDescriptors(ad);
					// The data-read flag is cleared so that the call below really reads the
					// definition. When all is false, the definition stays unread and can be read
					// on demand later.
					ad.setDataRead(false);
					if (all)
						ad.readAWDefinitions(cn, true);
					else
						ad.setDataRead(false);
				}
			}
			// Now get allocation definitions for this cube
			tmpSdCollection = new Vector(0);
			if (AW.s_solveDfnObj != null)
			{
				// Limit to alloc spec to get names
				cn.limitDimensionBasedOnData(AW.s_solveDfnObj, "TO", AW.s_solveDfnTypeObj, "EQ", "'ALLOCATIONDEFINITION'");
				tmpSdCollection = cn.getDimensionValues(AW.s_solveDfnObj);
			}
			for (String sdName : (Vector<String>)tmpSdCollection)
			{
				if (m_name.equals(getNamePart(1, sdName)))
				{
					// Create the allocation def object and read
					AllocationDefinition sd = createAllocationDefinition();
					sd.setId(sdName);
					sd.setName(sd.getLogicalNamePart(sdName));
					cn.getDescriptors(sd);
					sd.setDataRead(false);
					if (all)
					{
						sd.readAWDefinitions(cn, true);
					}
					else
						sd.setDataRead(false);
				}
			}
			// Now get forecast definitions for this cube
			tmpSdCollection = new Vector(0);
			if (AW.s_solveDfnObj != null)
			{
				// Limit to forecast spec to get names
				cn.limitDimensionBasedOnData(AW.s_solveDfnObj, "TO", AW.s_solveDfnTypeObj, "EQ", "'FORECASTDEFINITION'");
				tmpSdCollection = cn.getDimensionValues(AW.s_solveDfnObj);
			}
			for (String sdName : (Vector<String>)tmpSdCollection)
			{
				if (m_name.equals(getNamePart(1, sdName)))
				{
					// Create the forecast def object and read
					ForecastDefinition sd = createForecastDefinition();
					sd.setId(sdName);
					sd.setName(sd.getLogicalNamePart(sdName));
					cn.getDescriptors(sd);
					sd.setDataRead(false);
					if (all)
					{
						sd.readAWDefinitions(cn, true);
					}
					else
						sd.setDataRead(false);
				}
			}
			// Read stored measures 
			// Limit the measure list to the measures associated with this cube
			String expression = AW.getCurAW().getName() + "!" + AW.s_measureListObject + " TO " + AW.getCurAW().getName() + "!" + AW.s_cubeListObject;
			// This limits the measure list to the measures of the cube list, which is already
			// limited to this cube.
			cn.executeCommand("limit " + expression);
			// Get measure collection
			Vector measCol = cn.getDimensionValues(AW.s_measureListObject);
			for (String measId : (Vector<String>)measCol)
			{
				cn.limitDimension(AW.s_measureListObject, "TO", measId);
				String keyword = "BASE";
				String compdefault = "NA";
				String partdefault = "NA";
				String aggrdefault = "NA";
				String forceCalc = "NA";
				String forceOrder = "NA";
				String datatype = null;
				if (AW.s_measCatalogObj != null)
				{
					// Properties come back as one KEY:VALUE line each, split at the first colon.
					// For example, MEASTYPE:BASE gives key MEASTYPE and value BASE. Every line
					// must contain a colon. If there is no catalog object, the keyword stays BASE
					// and the measure is read as stored.
					expression = AW.getCurAW().getName() + "!" + AW.s_measPropObj + " to 'DATATYPE' 'MEASTYPE' 'COMP_DFLT' 'AGGR_DFLT' 'PRT_DFLT' 'FORCECALC' 'FORCEORDER'";
					cn.executeCommand("limit " + expression);
					expression = "charlist(joincols(" + AW.getCurAW().getName() + "!" + AW.s_measPropObj + " ':' " + AW.getCurAW().getName() + "!" + AW.s_measCatalogObj + "))";
					String measPropValues = cn.getValue(expression);
					// Using the tokenizer, extract the key:value pairs
					StringTokenizer tokenizer = new StringTokenizer(measPropValues, "\n");
					while (tokenizer.hasMoreTokens())
					{
						String tok = tokenizer.nextToken();
						String key = tok.substring(0, tok.indexOf(":"));
						String value = tok.substring(tok.indexOf(":")+1);
						if(key.equalsIgnoreCase("MEASTYPE"))  keyword = value;
						if(key.equalsIgnoreCase("COMP_DFLT"))  compdefault = value;
						if(key.equalsIgnoreCase("AGGR_DFLT"))  aggrdefault = value;
						if(key.equalsIgnoreCase("PRT_DFLT"))  partdefault = value;
						if(key.equalsIgnoreCase("DATATYPE"))  datatype = value;
						if (key.equalsIgnoreCase("FORCECALC"))  forceCalc = value;
						if(key.equalsIgnoreCase("FORCEORDER"))  forceOrder = value;
					}
				}
				Measure m = null;
				if (keyword.toUpperCase().equals("BASE"))  // Measure is a Stored Measure
				{
					m = createMeasure();
					m.setId(measId);
					m.setName(m.getLogicalNamePart(measId));
					cn.getDescriptors(m);
					m.setDataType(datatype);
					// Read Column name
					String id = cn.getPhysicalObjectName("MEASUREDEF", m.getName(), getName());
					String colName = cn.executeCommand("show obj(PROPERTY 'COLUMN_NAME' '" + id + "')");
					m.setColumnName(colName);
					// AGGR_DFLT of YES means the measure follows the cube's default aggregation.
					// Otherwise its own aggregation is looked up, and FORCECALC and FORCEORDER
					// apply only when that aggregation exists.
					if (aggrdefault.equalsIgnoreCase("YES"))  // Do nothing, measure uses cube aggregation definition
					{}
					else 
					{
						String defAgg = cn.getValue(AW.getCurAW().getName() + "!" + AW.s_measAggregationObj);
						if (!defAgg.equalsIgnoreCase("NA"))
						{
							AggregationDefinition ad = findAggregationDefinition(defAgg);
							// Set the aggregation definition for this measure
							m.setSolveDefinition(ad);
							if (!forceCalc.equalsIgnoreCase("NA"))
								m.setForceCalc(new Boolean(forceCalc));
							if (!forceOrder.equalsIgnoreCase("NA"))
								m.setForceOrder(new Boolean(forceOrder));
						}
					}	
					// Read the measure dimensions
					if (compdefault.equalsIgnoreCase("NA"))  // This measure does not use the owner's composition
					{
						Cube measOwn = (Cube)m.getOwner();
						// Copy the cube dim refs
						for(CubeDimRef ref : (Vector<CubeDimRef>)measOwn.getCubeDimRefs())
						{
							m.createCubeDimRef().setDimension(ref.getDimension());
						}
						// Now read the composition
						Vector measSpDims = cn.getDimensionValues(AW.s_measSparseDimsObj);
						if (measSpDims.size() > 0)
						{
							// Set these to sparse TRUE
							for (String spDimName : (Vector<String>)measSpDims)
							{
								Dimension dim = AW.s_curAW.findDimension(getLogicalNamePart(spDimName));
								for (CubeDimRef ref : (Vector<CubeDimRef>)m.getCubeDimRef())
								{
									if (ref.getDimension() == dim)
									{
										ref.setSparse(new Boolean("TRUE"));
										break;
									}
								}
							}
						}
					}
					// Read measure load definition
					if ( AW.s_mapGroupListObject != null )
					{
						try
						{
							cn.limitDimension(AW.s_measureListObject, "TO", m.getId());
							cn.limitDimensionBasedOnData (AW.s_mapGroupListObject, "TO", AW.s_mapMeasureObject, "NE", "NA");
							Vector mapCol = cn.getDimensionValues(AW.s_mapGroupListObject);
							for (String mapDefn : (Vector<String>)mapCol)
							{
								CubeMapGroup cm = findCubeMapGroup(getLogicalNamePart(mapDefn));
								if (cm == null) cm = createSourceCubeMapGroup();
								cm.setName(cm.getLogicalNamePart(mapDefn)); 
								
								cn.limitDimension(AW.s_mapGroupListObject, "TO", cm.getId());
								String sourceCol = cn.getValue(AW.getCurAW().getName() + "!" + AW.s_mapMeasureObject);
								if (!sourceCol.equalsIgnoreCase("NA"))
								{
									RestrictedSourceExpression rmexp = cm.CreateAttributeMap();

									String wc = null;
									// A source column string has the form columns?where. The text
									// after the first question mark becomes a restriction, and the
									// rest is split on commas. For example, A,B?X>1 gives columns
									// A and B and the where clause X>1.
									if (sourceCol.indexOf("?") > 0)
									{
										wc = sourceCol.substring(sourceCol.indexOf("?")+1);
										sourceCol = sourceCol.substring(0,sourceCol.indexOf("?"));
										rmexp.createRestriction().setWhereClause(wc);
									}
									if (sourceCol.indexOf(",") > 0)
									{
										StringTokenizer mtk = new StringTokenizer(sourceCol, ",");
										while (mtk.hasMoreTokens())
										{
											String colToken = mtk.nextToken();
											SourceColumn sc = rmexp.CreateSourceColumn();
											sc.setColumn(colToken);
										}
									}
									else
									{
										SourceColumn sc = rmexp.CreateSourceColumn();
										sc.setColumn(sourceCol);
									}
									// Set the target object
									rmexp.setTargetObject(m);
								}
							}
						}
						catch (Exception e)
						{  // Dont do anything if this fails
						}
					}
				}
				else // This is a calculated measure
				{
					// KEYWORD and VALUE are read as two parallel newline-separated lists: the nth
					// key pairs with the nth value. The value list must have at least as many
					// entries as the key list.
					String measureName = cn.getValue(AW.getCurAW().getName() + "!" + AW.s_measCatalogObj + "(" + AW.s_measPropObj + " 'KEYWORD')");
					String measureValue = cn.getValue(AW.getCurAW().getName() + "!" + AW.s_measCatalogObj + "(" + AW.s_measPropObj + " 'VALUE')");
					// Read the keywords and their values in parallel
					StringTokenizer keyToken = new StringTokenizer(measureName, "\n");
					StringTokenizer valueToken = new StringTokenizer(measureValue, "\n");
					String beansText = null;
					String beansInput = null;
					String exprText = null;
					String dtype =null;
					String dim = null;
					String meas = null;
					String hier = null;
					String lev = null;
					String offset = null;
					String start = null;
					String stop = null;
					String step = null;
					String operation = null;
					while (keyToken.hasMoreTokens())
					{
						String key = keyToken.nextToken();
						String value = valueToken.nextToken();
						if (key.toUpperCase().equals("BEANSTEXT")) beansText = value;
						if (key.toUpperCase().equals("BEANSINPUT")) 
						{
							beansInput = value;
							// Single quotes in the bean input get a backslash in front. For
							// example, it's becomes it\'s.
							if ( beansInput.indexOf("'")  > 0)  beansInput = beansInput.replaceAll("'", "\\\\'");
						}
						if (key.toUpperCase().equals("EXPRESSION")) exprText = value;
						if (key.toUpperCase().equals("DATATYPE")) dtype = value;
						// Olap Measure data items
						if (key.toUpperCase().equals("DIMENSION")) dim = value;
						if (key.toUpperCase().equals("MEASURE")) meas = value;
						if (key.toUpperCase().equals("HIERARCHY")) hier = value;
						if (key.toUpperCase().equals("LEVEL")) lev = value;
						if (key.toUpperCase().equals("OFFSET")) offset = value;
						if (key.toUpperCase().equals("START")) start = value;
						if (key.toUpperCase().equals("STOP")) stop = value;
						if (key.toUpperCase().equals("STEP")) step = value;
						if (key.toUpperCase().equals("OPERATION")) operation = value;
					}				
					// Keyword GENERIC, or any BEANSTEXT entry, makes a derived measure. Any other
					// keyword is taken, upper-cased, as the OLAP operator.
					if (keyword.toUpperCase().equals("GENERIC") || beansText != null) // Measure is a Derived Measure
					{
						m = createDerivedMeasure();
						if (beansText != null)  m.setBIBeansDefinition(beansText);
						if (beansInput != null)  ((DerivedMeasure)m).setBeanInput(beansInput);
						if (exprText != null)  ((DerivedMeasure)m).setExpressionText(exprText);
						if (dtype != null)  ((DerivedMeasure)m).setDataType(dtype);
					}
					else // Measure is a OlapMeasure
					{
						m = createOlapMeasure();
						((OlapMeasure)m).setOlapOperator(keyword.toUpperCase());
						//set dimension property
						if (dim != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("DIMENSION");
							input.setReferencedObj(AW.s_curAW.findDimension(getLogicalNamePart(dim)));
						}
						//set measure property
						if (meas != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("MEASURE");
							Measure referencedMeas = null;
							// The referenced measure id is qualified: name part 1 names the cube
							// and the logical part names the measure. Stored measures are searched
							// before derived ones.
							Cube cb = AW.s_curAW.findCube(getNamePart(1, meas));
							referencedMeas =cb.findMeasure(cb.getLogicalNamePart(meas));
							if (referencedMeas == null)
							    referencedMeas = cb.findDerivedMeasure(cb.getLogicalNamePart(meas));
							input.setReferencedObj(referencedMeas);
						}
						//set hierarchy property
						if (hier != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("HIERARCHY");
							Dimension dimension = AW.s_curAW.findDimension(getNamePart(1,hier));
							input.setReferencedObj(dimension.FindHierarchy(dimension.getLogicalNamePart(hier)));
						}
						//set level property
						if (lev != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("LEVEL");
							Dimension dimension = AW.s_curAW.findDimension(getNamePart(1,lev));
							input.setReferencedObj(dimension.FindLevel(dimension.getLogicalNamePart(lev)));
						}
						//set offset property
						if (offset != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("OFFSET");
							input.setScalarValue(offset);
						}
						//set start property
						if (start != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("START");
							input.setScalarValue(start);
						}
						//set stop property
						if (stop != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("STOP");
							input.setScalarValue(stop);
						}
						//set step property
						if (step != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("STEP");
							input.setScalarValue(step);
						}   //set operation property
						if (operation != null) {
							OlapMeasureInput input = ((OlapMeasure)m).createOlapMeasureInput();
							input.setKeyWord("OPERATION");
							input.setScalarValue(operation);
						}
					}
				}
				// The id, name and descriptors are set for every measure kind. For stored measures
				// this repeats what was done above.
				m.setId(measId);
				m.setName(m.getLogicalNamePart(measId));
				cn.getDescriptors(m);
				// Derived and OlapMeasure can be invalid
				if (AW.s_visibleObj != null)
				{
					cn.limitDimension(AW.s_allObjectsObj, "TO", measId);
					String visObj = cn.getValue(AW.getCurAW().getName() + "!" + AW.s_visibleObj);
					String visible = "TRUE";
					// Only a visibility value of NO marks the measure invalid. Every other value,
					// including NA, counts as valid.
					if (visObj.equalsIgnoreCase("NO")) visible = "FALSE";
					if (m instanceof DerivedMeasure)
					{
						((DerivedMeasure)m).setIsValid(visible);
					}
					else if (m instanceof OlapMeasure)
					{
						((OlapMeasure)m).setIsValid(visible);
					}
				}
			}
			// Read the load mappings for this cube
			for(CubeMapGroup cm : (Vector<CubeMapGroup>)getSourceMapGroup())
			{
				// Find the key mapping definition for the mapgroup from the AW and add to the definition
				cn.limitDimension(AW.s_mapGroupListObject, "TO", cm.getId());
				// The level list and the extension values are parallel by index: node i is the key
				// mapping text for level entry i.
				String levMapObj = AW.s_allLevelsObject;
				String extensionName = AWNULL;
				extensionName = cn.getUsageBasedObjectName("EXTENSIONS", null, "MEAS_KEY_MAP");
				cn.limitDimensionBasedOnData(levMapObj, "TO", extensionName, "NE", "NA");
				Vector pnList = cn.getDimensionValues(levMapObj);
				Vector node_array = cn.getValues(extensionName);
				for (int i = 0; i < pnList.size(); i++)
				{
					// Get the source columns and the dimension:level linkage
					String node = (String) node_array.elementAt(i);
					String dapn = (String) pnList.elementAt(i);
					// Get the dim (should be logical name) and level (logical name)
					String dim = cm.getNamePart(1, dapn);
					String lvl = cm.getLogicalNamePart(dapn);
					boolean found = false;
					// First see if we have a key mapping already defined for this dim and lvl
					for(CubeDimensionSourceExpression km : (Vector<CubeDimensionSourceExpression>)cm.getKeyMaps())
					{
						// Get all the source columns for this key map
						String keyMap = null;
						// The existing source columns are joined with commas, so a key map with
						// columns A and B reads as A,B. It is compared to the node text ignoring
						// case, so levels that share the same key columns merge into one key map.
						for(SourceColumn sc : (Vector<SourceColumn>)km.getSourceColumns())
						{
							if (sc.getColumn() != null)
							{
								if (keyMap != null) keyMap += "," + sc.getColumn();
								else keyMap = sc.getColumn();
							}
						}
						if (keyMap != null)
						{
							if (keyMap.equalsIgnoreCase(node))
							{
								found = true;
								// Add the level to this key map. If no level, leave as null and set the dimension as main target
								Level l = AW.s_curAW.findDimension(dim).FindLevel(lvl);
								// If the named level is found, it is added to the key map.
								// Otherwise the dimension itself becomes the target.
								if (l != null) km.addLevel(l);
								else km.setDimension(AW.s_curAW.findDimension(dim));
								break;
							}
						}
					}
					if (!found)
					{
						CubeDimensionSourceExpression km = cm.CreateKeyMap();
						String wc = null;
						String colName = node;
						// This uses the same columns?where format as stored measure mappings. For
						// example, K1,K2?Y=2 gives two source columns and the where clause Y=2.
						if (colName.indexOf("?") > 0)
						{
							wc = colName.substring(colName.indexOf("?")+1);
							colName = colName.substring(0,colName.indexOf("?"));
							km.createRestriction().setWhereClause(wc);
						}
						if (colName.indexOf(",") > 0)
						{
							StringTokenizer mtk = new StringTokenizer(colName, ",");
							while (mtk.hasMoreTokens())
							{
								String colToken = mtk.nextToken();
								SourceColumn sc = km.CreateSourceColumn();
								sc.setColumn(colToken);
							}
						}
						else
						{
							SourceColumn sc = km.CreateSourceColumn();
							sc.setColumn(colName);
						}
						Level l = AW.s_curAW.findDimension(dim).FindLevel(lvl);
						if (l != null) km.addLevel(l);
						else km.setDimension(AW.s_curAW.findDimension(dim));
					}
				}
			}
			// The default aggregation is resolved last. findAggregationDefinition searches
			// m_solveDefinitions, and that collection is only filled by the solve definition
			// passes above.
			if (AW.s_cubeDfltAggregationObj != null)
			{
				// Read the default aggregation name
				physName = cn.getValue(AW.getCurAW().getName() + "!" + AW.s_cubeDfltAggregationObj);
				if (physName.toUpperCase().equals("NA")  == false)
				{
					setDefaultAggregationDefinition(findAggregationDefinition(physName));
				}
			}
		}
	}
/**
* This method creates a ForecastDefinition object and appends it to the cube
* @return The ForecastDefinition object
*/
	public ForecastDefinition createForecastDefinition()
	{
		ForecastDefinition f = new ForecastDefinition(this);
		addSolveDefinition(f);
		return f;
	}
/**
* This method creates a AllocationDefinition object and appends it to the cube
* @return The AllocationDefinition object
*/
	public AllocationDefinition createAllocationDefinition()
	{
		AllocationDefinition ad = new AllocationDefinition(this);
		addSolveDefinition(ad);
		return ad;
	}
/**
* This method creates a AggregationDefinition object and appends it to the cube
* @return The AggregationDefinition object
*/
	public AggregationDefinition createAggregationDefinition()
	{
		AggregationDefinition ad = new AggregationDefinition(this);
		addSolveDefinition(ad);
		return ad;
	}
/**
* Appends a solve definition to the solve action list for this cube
* @param sd The SolveDefinition object to add to the solve action collection
*/
	public void addSolveDefinition(SolveDefinition sd)
	{
		// Solve definitions are appended without a duplicate check, and their owner is set to this
		// cube.
		m_solveDefinitions.add(sd);
		sd.setOwner(this);
	}
/**
* Removes a solve definition from the solve action list for this cube
* @param sd The SolveDefinition object to remove from the solve action collection
*/
	public void removeSolveDefinition(SolveDefinition sd)
	{
		// The removed definition keeps this cube as its owner.
		m_solveDefinitions.remove(sd);
	}
/**
* Get the collection of all SolveDefinitions for this cube
* @return The solve definition collection
*/
	public Vector getSolveDefinitions()
	{
		return m_solveDefinitions;
	}
/**
* Helper function to find and get a Aggregation Definition object from the collection
* of solve definitions
* @param name String specifying the logical name of the aggregation definition to get
* @return The AggregationDefinition object
*/
	public AggregationDefinition findAggregationDefinition(String name)
	{
		// Both qualified and logical names are accepted, and both are reduced to the logical part.
		// The first solve definition of any kind with that exact name is cast, so names must not
		// repeat across kinds.
		String sdName = getLogicalNamePart(name);
		AggregationDefinition ad = null;
		for (SolveDefinition sd : (Vector<SolveDefinition>)m_solveDefinitions )
		{
			if (sd.getName().equals(sdName))
			{
				ad = (AggregationDefinition)sd;
				break;
			}
		}
		return ad;
	}

/**
* Helper function to find and get a allocation Definition object from the collection
* of solve definitions
* @param name String specifying the logical name of the allocation definition to get
* @return The AllocationDefinition object
*/
	public AllocationDefinition findAllocationDefinition(String name)
	{
		String sdName = getLogicalNamePart(name);
		AllocationDefinition ad = null;
		for (SolveDefinition sd : (Vector<SolveDefinition>)m_solveDefinitions )
		{
			if (sd.getName().equals(sdName))
			{
				ad = (AllocationDefinition)sd;
				break;
			}
		}
		return ad;
	}

/**
* Helper function to find and get a ForeCast Definition object from the collection
* of solve definitions
* @param name String specifying the logical name of the forecast definition to get
* @return The ForecastDefinition object
*/
	public ForecastDefinition findForecastDefinition(String name)
	{
		String sdName = getLogicalNamePart(name);
		ForecastDefinition fd = null;
		for (SolveDefinition sd : (Vector<SolveDefinition>)m_solveDefinitions )
		{
			if (sd.getName().equals(sdName))
			{
				fd = (ForecastDefinition)sd;
				break;
			}
		}
		return fd;
	}

/**
* Utility method to validate that a name is unique among the measures or solve definitions of this cube
* @param name The name of the object to validate
* @param thisObj The object whose name must be validated
* @return True if the name is valid and not duplicated
*/
	public boolean validateName(String name, BaseObject thisObj)
	{
		// A later type check replaces an earlier one, so a DerivedMeasure or OlapMeasure, which is
		// also a Measure, is checked against the derived list. The comparison ignores case and also
		// counts thisObj itself. Any other object type always passes.
		boolean sts = true;  // no dupe names
		Iterator itr = null;
		if (thisObj instanceof Measure) 
		{
			itr	=	m_measures.iterator();
		}
		if (thisObj instanceof DerivedMeasure || thisObj instanceof OlapMeasure) 
		{
			itr	=	m_derivedMeasures.iterator();
		}
		if (thisObj instanceof SolveDefinition) 
		{
			itr	=	m_solveDefinitions.iterator();
		}
		if (itr != null) 
		{
			for (; itr.hasNext();)
				if (((BaseObject)itr.next()).getName().equalsIgnoreCase(name)) { sts = false; break; }
		}
		return sts;
	}
/**
* Sets whether this cube has been persisted
*/
	public void setPersisted(boolean b)
	{
		// This class only sets and returns this flag; no method shown here acts on it.
		m_persisted = b;
	}
/**
* Returns whether this cube has been persisted
*/
	public boolean isPersisted()
	{
		return m_persisted;
	}
}
