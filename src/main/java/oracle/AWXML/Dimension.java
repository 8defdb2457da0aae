/*
 * Models a dimension as an in-memory object tree. Its vectors hold hierarchies, levels and member
 * selections, calculated members, models and indexes. Each WriteToXML overload emits the tree as
 * XML: one returns a String, the others append to a StringBuffer or an XMLWriter, and all share
 * the inherited s_Indent counter, so every increment must be paired with a decrement. Create,
 * Alter, Delete and ValidateCalculatedMembers send a call command through an AWConnection, read
 * the results array and throw AWException when its first field is negative. readAWDefinitions
 * rebuilds the tree from the connection, and the m_dataRead flag makes the full read happen only
 * once.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.express.idl.util.XMLWriter;

public class Dimension extends AWObject implements ExtendedXMLWriter {
	// vector data

	private java.util.Vector m_memberSelection = new java.util.Vector(0);
	/**
	 * Hierarchies in insertion order; addHierarchy marks the first one added as the default.
	 */
	private java.util.Vector m_hierarchies = new java.util.Vector(0);
	/**
	 * Holds both PermanentCalculatedMember and SessionCalculatedMember instances; every entry is
	 * treated as a CalculatedMember when written or created.
	 */
	private java.util.Vector m_members = new java.util.Vector(0);
	/**
	 * Models owned by this dimension; readAWDefinitions fills it and resolves each model's member
	 * references against m_members.
	 */
	private java.util.Vector m_models = new java.util.Vector(0);
	// boolean data
	private boolean m_isTime = false;
	/**
	 * Written only as the isMeasure XML attribute; none of the commands in this class send it.
	 */
	private boolean m_isMeasure = false;
	/**
	 * Backs both the UseNativeKey accessors and the isNativeKeyUnique accessors, so changing
	 * either pair changes the other.
	 */
	private boolean m_useNativeKey = false;

	/**
	 * Names of connection-side objects found by role in readAWDefinitions; each stays null until a
	 * line with its role is read.
	 */
	private String m_hierListObj = null;
	private String m_levelListObj = null;
	private String m_hierLevelObj = null;
	private String m_isUniqueObj = null;
	private String m_hierIsValueObj = null;
	/**
	 * Object listing all calculated members; when it is null, readAWDefinitions loads no
	 * calculated members.
	 */
	private String calculatedMemberObj = null;
	/**
	 * Property dimension that is limited to one property name at a time before
	 * calculatedMemberCatalogObj is read.
	 */
	private String calculatedMemberPropObj = null;
	private String calculatedMemberCatalogObj = null;
	/**
	 * Column names read from the dimension object's properties during readAWDefinitions; they are
	 * null until then.
	 */
	private String m_gidColumnName = null;
	private String m_prntetColumnName = null;
	private String m_prntgidColumnName = null;
	/**
	 * Indexes are appended by createIndex and addIndex; during a read, one is created for each
	 * attribute flagged as indexed.
	 */
	private Vector m_indexes = new Vector(0);

	/**
	 * Every constructor presets m_schema to the same default schema string.
	 */
	public Dimension() {
		m_schema = "AW$DEFAULT";
	}

	public Dimension(BaseObject parent) {
		super(parent);
		m_schema = "AW$DEFAULT";
	}

	/**
	 * Builds the element as a String. When WriteContentsToXML returns null, the start tag is
	 * closed as an empty element. Otherwise the tag is closed, the child content (generated one
	 * indent level deeper) follows, and an indented end tag ends the element.
	 */
	public String WriteToXML() {
		String l_strResult = null;
		l_strResult = TAB() + WriteElementStart("Dimension");
		l_strResult = l_strResult + WriteAttributesToXML();
		s_Indent++;
		// The child content is built with s_Indent raised, so every nested TAB() call indents one
		// level further; the counter is restored right after.
		String l_strContent = WriteContentsToXML();
		s_Indent--;
		if (l_strContent == null) {
			l_strResult = l_strResult + s_EndElementTag + s_NEWLINE;
		} else {
			l_strResult += s_EndTag + s_NEWLINE;
			l_strResult += l_strContent;
			l_strResult = l_strResult + TAB() + WriteElementEndTag("Dimension") + s_NEWLINE;
		}
		return l_strResult;
	}

	/**
	 * Appends to the caller's buffer without building intermediate strings. The empty-element case
	 * is chosen by checking the seven collections directly, not by whether any content was
	 * produced.
	 */
	public void WriteToXML(StringBuffer strbufInput) {
		strbufInput.append(TAB());
		strbufInput.append(WriteElementStart("Dimension"));
		strbufInput.append(WriteAttributesToXML());
		// If any of the seven collections has entries, the tag is closed with s_EndTag and the
		// children follow; otherwise the element is written empty.
		if (m_attributes.isEmpty() && m_sourceMapGroup.isEmpty() && m_hierarchies.isEmpty() && m_memberSelection.isEmpty() && m_models.isEmpty() && m_members.isEmpty() && m_indexes.isEmpty()) {
			strbufInput.append(s_EndElementTag);
			strbufInput.append(s_NEWLINE);
		} else {
			strbufInput.append(s_EndTag);
			strbufInput.append(s_NEWLINE);
			s_Indent++;
			WriteContentsToXML(strbufInput);
			s_Indent--;
			strbufInput.append(TAB());
			strbufInput.append(WriteElementEndTag("Dimension"));
			strbufInput.append(s_NEWLINE);
		}
	}

	/**
	 * Same structure as the StringBuffer overload, but appends to an XMLWriter. The emptiness test
	 * covers the same seven collections.
	 */
	public void WriteToXML(XMLWriter xmlDoc) {
		xmlDoc.append(TAB());
		xmlDoc.append(WriteElementStart("Dimension"));
		xmlDoc.append(WriteAttributesToXML());
		if (m_attributes.isEmpty() && m_sourceMapGroup.isEmpty() && m_hierarchies.isEmpty() && m_memberSelection.isEmpty() && m_members.isEmpty() && m_models.isEmpty() && m_indexes.isEmpty()) {
			xmlDoc.append(s_EndElementTag);
			xmlDoc.append(s_NEWLINE);
		} else {
			xmlDoc.append(s_EndTag);
			xmlDoc.append(s_NEWLINE);
			s_Indent++;
			WriteContentsToXML(xmlDoc);
			s_Indent--;
			xmlDoc.append(TAB());
			xmlDoc.append(WriteElementEndTag("Dimension"));
			xmlDoc.append(s_NEWLINE);
		}
	}

	/**
	 * Appends the three boolean attributes after those returned by the superclass. Each null check
	 * lets the first attribute start the string when the superclass returned null. For example,
	 * m_isTime true writes isTime with the text "true" from Boolean.toString.
	 */
	public String WriteAttributesToXML() {
		String l_strResult = null;
		l_strResult = super.WriteAttributesToXML();
		if (l_strResult == null) {
			l_strResult = WriteAsAttribute("isTime", new Boolean(m_isTime).toString());
		} else {
			l_strResult = l_strResult + WriteAsAttribute("isTime", new Boolean(m_isTime).toString());
		}
		if (l_strResult == null) {
			l_strResult = WriteAsAttribute("isMeasure", new Boolean(m_isMeasure).toString());
		} else {
			l_strResult = l_strResult + WriteAsAttribute("isMeasure", new Boolean(m_isMeasure).toString());
		}
		if (l_strResult == null) {
			l_strResult = WriteAsAttribute("UseNativeKey", new Boolean(m_useNativeKey).toString());
		} else {
			l_strResult = l_strResult + WriteAsAttribute("UseNativeKey", new Boolean(m_useNativeKey).toString());
		}
		return l_strResult;
	}

	/**
	 * Concatenates the child elements in a fixed order: superclass content, hierarchies, then one
	 * MemberSelection wrapper around all member selections and levels, then calculated members,
	 * models and indexes. Returns null only when every part is absent.
	 */
	public String WriteContentsToXML() {
		String l_strResult = null;
		l_strResult = super.WriteContentsToXML();
		Hierarchy objHierarchy;
		Iterator it;
		it = m_hierarchies.iterator();
		while (it.hasNext()) {
			objHierarchy = (Hierarchy) it.next();
			if (l_strResult == null) {
				l_strResult = objHierarchy.WriteToXML();
			} else {
				l_strResult = l_strResult + objHierarchy.WriteToXML();
			}
		}
		// The wrapper element is emitted only when the mixed list is non-empty; its entries are
		// written one indent level deeper.
		if (!m_memberSelection.isEmpty()) {
			if (l_strResult == null) {
				l_strResult = TAB() + WriteElementStart("MemberSelection") + s_EndTag + s_NEWLINE;
			} else {
				l_strResult = l_strResult + TAB() + WriteElementStart("MemberSelection") + s_EndTag + s_NEWLINE;
			}
			s_Indent++;
			Object objMember;
			it = m_memberSelection.iterator();
			while (it.hasNext()) {
				objMember = it.next();
				if (objMember instanceof Level) {
					// After the wrapper start tag has been appended, l_strResult is no longer
					// null, so this branch concatenates directly.
					l_strResult = l_strResult + ((Level) objMember).WriteToXML();
				} else {
					// Any entry that is not a Level is cast to MemberSelection; an entry of
					// another type would throw ClassCastException here.
					l_strResult = l_strResult + ((MemberSelection) objMember).WriteToXML();
				}
			}
			s_Indent--;
			l_strResult = l_strResult + TAB() + WriteElementEndTag("MemberSelection") + s_NEWLINE;
		}
		CalculatedMember objMember;
		it = m_members.iterator();
		while (it.hasNext()) {
			objMember = (CalculatedMember) it.next();
			if (l_strResult == null) {
				l_strResult = objMember.WriteToXML();
			} else {
				l_strResult = l_strResult + objMember.WriteToXML();
			}
		}
		Model objModel;
		it = m_models.iterator();
		while (it.hasNext()) {
			objModel = (Model) it.next();
			if (l_strResult == null) {
				l_strResult = objModel.WriteToXML();
			} else {
				l_strResult = l_strResult + objModel.WriteToXML();
			}
		}
		Index objIndex;
		it = m_indexes.iterator();
		while (it.hasNext()) {
			objIndex = (Index) it.next();
			if (l_strResult == null) {
				l_strResult = objIndex.WriteToXML();
			} else {
				l_strResult = l_strResult + objIndex.WriteToXML();
			}
		}
		return l_strResult;
	}

	/**
	 * Appends the same element order as the String version directly to the buffer; each child's
	 * WriteToXML still returns a String that is then appended.
	 */
	public void WriteContentsToXML(StringBuffer strbufInput) {
		strbufInput.append(super.WriteContentsToXML());
		Hierarchy objHierarchy;
		Iterator it;
		it = m_hierarchies.iterator();
		while (it.hasNext()) {
			objHierarchy = (Hierarchy) it.next();
			strbufInput.append(objHierarchy.WriteToXML());
		}
		if (!m_memberSelection.isEmpty()) {
			strbufInput.append(TAB());
			strbufInput.append(WriteElementStart("MemberSelection"));
			strbufInput.append(s_EndTag);
			strbufInput.append(s_NEWLINE);
			s_Indent++;
			Object objMember;

			it = m_memberSelection.iterator();
			while (it.hasNext()) {
				objMember = it.next();
				if (objMember instanceof Level) {
					strbufInput.append(((Level) objMember).WriteToXML());
				} else {
					strbufInput.append(((MemberSelection) objMember).WriteToXML());
				}
			}
			s_Indent--;
			strbufInput.append(TAB());
			strbufInput.append(WriteElementEndTag("MemberSelection"));
			strbufInput.append(s_NEWLINE);
		}
		CalculatedMember objMember;
		it = m_members.iterator();
		while (it.hasNext()) {
			objMember = (CalculatedMember) it.next();
			strbufInput.append(objMember.WriteToXML());
		}
		Model objModel;
		it = m_models.iterator();
		while (it.hasNext()) {
			objModel = (Model) it.next();
			strbufInput.append(objModel.WriteToXML());
		}
		Index objIndex;
		it = m_indexes.iterator();
		while (it.hasNext()) {
			objIndex = (Index) it.next();
			strbufInput.append(objIndex.WriteToXML());
		}
	}

	/**
	 * Mirrors the StringBuffer overload for an XMLWriter, using the same child order and the same
	 * indent bracketing around the MemberSelection entries.
	 */
	public void WriteContentsToXML(XMLWriter xmlDoc) {
		xmlDoc.append(super.WriteContentsToXML());
		Hierarchy objHierarchy;
		Iterator it;
		it = m_hierarchies.iterator();
		while (it.hasNext()) {
			objHierarchy = (Hierarchy) it.next();
			xmlDoc.append(objHierarchy.WriteToXML());
		}
		if (!m_memberSelection.isEmpty()) {
			xmlDoc.append(TAB());
			xmlDoc.append(WriteElementStart("MemberSelection"));
			xmlDoc.append(s_EndTag);
			xmlDoc.append(s_NEWLINE);
			s_Indent++;
			Object objMember;
			it = m_memberSelection.iterator();
			while (it.hasNext()) {
				objMember = it.next();
				if (objMember instanceof Level) {
					xmlDoc.append(((Level) objMember).WriteToXML());
				} else {
					xmlDoc.append(((MemberSelection) objMember).WriteToXML());
				}
			}
			s_Indent--;
			xmlDoc.append(TAB());
			xmlDoc.append(WriteElementEndTag("MemberSelection"));
			xmlDoc.append(s_NEWLINE);
		}
		CalculatedMember objMember;
		it = m_members.iterator();
		while (it.hasNext()) {
			objMember = (CalculatedMember) it.next();
			xmlDoc.append(objMember.WriteToXML());
		}
		Model objModel;
		it = m_models.iterator();
		while (it.hasNext()) {
			objModel = (Model) it.next();
			xmlDoc.append(objModel.WriteToXML());
		}
		Index objIndex;
		it = m_indexes.iterator();
		while (it.hasNext()) {
			objIndex = (Index) it.next();
			xmlDoc.append(objIndex.WriteToXML());
		}
	}

	/**
	 * Passes the name and short name to the superclass and applies the same default schema as the
	 * other constructors.
	 */
	public Dimension(String name, String shortname) {
		super(name, shortname);
		m_schema = "AW$DEFAULT";
	}

	/**
	 * Returns the explicit id uppercased when one is set. Otherwise it builds NAME.CLASS from the
	 * name and the simple class name, so a dimension named Product gets "PRODUCT.DIMENSION". A
	 * subclass would put its own class name after the dot.
	 */
	public String getId() {
		if (m_id != null) {
			return m_id.toUpperCase();
		} else {
			String my_class = this.getClass().getName();

			// Everything after the last dot of the fully qualified class name is kept, which gives
			// the simple class name.
			my_class = my_class.substring(my_class.lastIndexOf('.') + 1);
			my_class= my_class.toUpperCase();
			return m_name.toUpperCase() + "." + my_class;
		}
	}

	/**
	 * The uppercased name alone, with no class suffix.
	 */
	public String getParentId() {
		return m_name.toUpperCase();
	}

	public boolean getUseNativeKey() {
		return m_useNativeKey;
	}

	public void setUseNativeKey(boolean bValue) {
		m_useNativeKey = bValue;
	}

	/**
	 * Reads the same flag as getUseNativeKey; readAWDefinitions sets it through
	 * setIsNativeKeyUnique.
	 */
	public boolean isNativeKeyUnique() {
		return m_useNativeKey;
	}

	public void setIsNativeKeyUnique(boolean bValue) {
		m_useNativeKey = bValue;

	}

	/**
	 * Unboxes the Boolean, so passing null throws NullPointerException; the same applies to the
	 * other Boolean setters.
	 */
	public void setUseNativeKey(Boolean bValue) {
		m_useNativeKey = bValue.booleanValue();
	}

	public boolean isTime() {
		return m_isTime;
	}

	public void setIsTime(boolean bValue) {
		m_isTime = bValue;
	}

	public void setIsTime(Boolean bValue) {
		m_isTime = bValue.booleanValue();
	}

	public boolean isMeasure() {
		return m_isMeasure;
	}

	public void setIsMeasure(boolean bValue) {
		m_isMeasure = bValue;
	}

	public void setIsMeasure(Boolean bValue) {
		m_isMeasure = bValue.booleanValue();
	}

	/**
	 * Appends without a duplicate check and makes this dimension the owner. removeMemberSelection
	 * only drops the list entry and leaves the owner as it was.
	 */
	public void addMemberSelection(MemberSelection MemberSelection) {
		m_memberSelection.add(MemberSelection);
		MemberSelection.setOwner(this);
	}

	public void removeMemberSelection(MemberSelection MemberSelection) {
		m_memberSelection.remove(MemberSelection);
	}

	/**
	 * Returns the live list, which contains both levels and member selections; changes to it
	 * change this dimension.
	 */
	public Vector getMemberSelections() {
		return m_memberSelection;
	}

	/**
	 * Levels go into the same list as member selections, so they share its order when written and
	 * created.
	 */
	public void addLevel(Level level) {
		m_memberSelection.add(level);
		level.setOwner(this);
	}

	public void removeLevel(Level level) {
		m_memberSelection.remove(level);
	}

	/**
	 * Builds a new vector on each call, keeping only Level entries in list order. Adding to or
	 * removing from the result does not affect the dimension.
	 */
	public Vector getLevels() {
		Vector l_levels = new Vector(0);
		Iterator it = m_memberSelection.iterator();
		while (it.hasNext()) {
			Object objmember = it.next();
			if (objmember instanceof Level) {
				l_levels.add(objmember);
			}
		}
		return l_levels;
	}

	/**
	 * The size check runs after the add, so a size of 1 means the list was empty and this
	 * hierarchy becomes the default. Later additions leave every default flag as it is.
	 */
	public void addHierarchy(Hierarchy hierarchy) {
		m_hierarchies.add(hierarchy);
		if (m_hierarchies.size() == 1) {
			hierarchy.setIsDefault(true);
		}
		hierarchy.setOwner(this);
	}

	public void removeHierarchy(Hierarchy hierarchy) {
		m_hierarchies.remove(hierarchy);
	}

	/**
	 * Returns the live vector, so iteration order here is the order Create uses for the
	 * hierarchies.
	 */
	public Vector getHierarchies() {
		return m_hierarchies;
	}

	/**
	 * Adds a new member selection. It then scans the current AW's extended properties for SYSTEM
	 * GLOBALATTRIBUTE entries whose referenced id ends in ".ATTRIBUTE". The dimension named in
	 * that id is looked up and the attribute found in it. A projection of that attribute is
	 * created only if the attribute exists and is owned by this dimension.
	 */
	public MemberSelection createMemberSelection() {
		MemberSelection objMemberSelection = new MemberSelection(this);
		addMemberSelection(objMemberSelection);
		java.util.Vector l_colExtendedProperties = AW.getCurAW().getExtendedProperties();
		java.util.Iterator it = l_colExtendedProperties.iterator();
		while (it.hasNext()) {
			ExtendedProperty objExtendedProperty = (ExtendedProperty) it.next();
			if (objExtendedProperty.getCreator().equalsIgnoreCase("SYSTEM") && objExtendedProperty.getExtensionName().equalsIgnoreCase("GLOBALATTRIBUTE")) {
				String l_strContainingObject = objExtendedProperty.getReferencedObjectId();
				// The object type is the text after the last dot of the referenced id; for
				// example, "PRODUCT.COLOR.ATTRIBUTE" yields "ATTRIBUTE".
				String l_strObjectType = l_strContainingObject.substring(l_strContainingObject.lastIndexOf(".") + 1);
				if (l_strObjectType.equalsIgnoreCase("ATTRIBUTE")) {
					String l_strDimension = getNamePart(1, objExtendedProperty.getReferencedObjectId());
					Dimension objDimension = AW.getCurAW().findDimension(l_strDimension);
					String l_strReferencedObject = getLogicalNamePart(objExtendedProperty.getReferencedObjectId());
					Attribute objGlobalAttribute = objDimension.FindAttribute(l_strReferencedObject);
					if (objGlobalAttribute != null && objGlobalAttribute.getOwner() == this) {
						objMemberSelection.createAttributeProjection().setAttribute(objGlobalAttribute);
					}
				}
			}
		}
		return objMemberSelection;
	}
	
	/**
	 * Creates and registers a level, then attaches global attribute projections using the same
	 * extended-property scan as createMemberSelection.
	 */
	public Level createLevel() {
		Level l = new Level(this);
		addLevel(l);
		java.util.Vector l_colExtendedProperties = AW.getCurAW().getExtendedProperties();
		java.util.Iterator it = l_colExtendedProperties.iterator();
		while (it.hasNext()) {
			ExtendedProperty objExtendedProperty = (ExtendedProperty) it.next();
			if (objExtendedProperty.getCreator().equalsIgnoreCase("SYSTEM") && objExtendedProperty.getExtensionName().equalsIgnoreCase("GLOBALATTRIBUTE")) {
				String l_strContainingObject = objExtendedProperty.getReferencedObjectId();
				String l_strObjectType = l_strContainingObject.substring(l_strContainingObject.lastIndexOf(".") + 1);
				if (l_strObjectType.equalsIgnoreCase("ATTRIBUTE")) {
					String l_strDimension = getNamePart(1, objExtendedProperty.getReferencedObjectId());
					Dimension objDimension = AW.getCurAW().findDimension(l_strDimension);
					String l_strReferencedObject = getLogicalNamePart(objExtendedProperty.getReferencedObjectId());
					Attribute objGlobalAttribute = objDimension.FindAttribute(l_strReferencedObject);
					if (objGlobalAttribute != null && objGlobalAttribute.getOwner() == this) {
						l.createAttributeProjection().setAttribute(objGlobalAttribute);
					}
				}
			}
		}
		return l;
	}
	
	/**
	 * Creates and registers a hierarchy, which becomes the default when it is the only one, then
	 * attaches global attribute projections in the same way as createLevel.
	 */
	public Hierarchy createHierarchy() {
		Hierarchy h = new Hierarchy(this);
		addHierarchy(h);
		if (m_hierarchies.size() == 1) {
			h.setIsDefault(true);
		}
		java.util.Vector l_colExtendedProperties = AW.getCurAW().getExtendedProperties();
		java.util.Iterator it = l_colExtendedProperties.iterator();
		while (it.hasNext()) {
			ExtendedProperty objExtendedProperty = (ExtendedProperty) it.next();
			if (objExtendedProperty.getCreator().equalsIgnoreCase("SYSTEM") && objExtendedProperty.getExtensionName().equalsIgnoreCase("GLOBALATTRIBUTE")) {
				String l_strContainingObject = objExtendedProperty.getReferencedObjectId();
				String l_strObjectType = l_strContainingObject.substring(l_strContainingObject.lastIndexOf(".") + 1);
				if (l_strObjectType.equalsIgnoreCase("ATTRIBUTE")) {
					String l_strDimension = getNamePart(1, objExtendedProperty.getReferencedObjectId());
					Dimension objDimension = AW.getCurAW().findDimension(l_strDimension);
					String l_strReferencedObject = getLogicalNamePart(objExtendedProperty.getReferencedObjectId());
					Attribute objGlobalAttribute = objDimension.FindAttribute(l_strReferencedObject);
					if (objGlobalAttribute != null && objGlobalAttribute.getOwner() == this) {
						h.createAttributeProjection().setAttribute(objGlobalAttribute);
					}
				}
			}
		}
		return h;
	}

	/**
	 * Sends the create call, then creates the children in dependency order: attributes, levels,
	 * hierarchies, calculated members, models, source map groups and finally indexes. A negative
	 * result code from the dimension call throws before any child is created.
	 */
	public String Create(AWConnection awconConnection) {

		String l_strTimeSpan = AWNULL;
		String l_strEndTime = AWNULL;

		// A time dimension must have attributes classified END_DATE and TIME_SPAN. END_DATE is
		// checked first, so a dimension missing both reports error 200002. For non-time
		// dimensions, these arguments and the time marker stay AWNULL.
		if (m_isTime == true) {
			Attribute objTimeSpanAttribute = getAttributeBasedOnRole("TIME_SPAN");
			Attribute objEndDateAttribute = getAttributeBasedOnRole("END_DATE");
			if (objEndDateAttribute == null) {
				throw new AWException("AWXML-ERR-NUM-200002", new Object[] { m_name });
			}
                  if (objTimeSpanAttribute == null) {
                     throw new AWException("AWXML-ERR-NUM-200003", new Object[] { m_name });
			}
			l_strTimeSpan = quoteValue(objTimeSpanAttribute.getId());
			l_strEndTime = quoteValue(objEndDateAttribute.getId());
		}

		String l_strIsTime = AWNULL;

		if (m_isTime == true) {
			l_strIsTime = quoteValue("TIME");
		}

		// The arguments are, in order: the quoted id, the short, long and plural names, the time
		// marker, the end-date and time-span attribute ids, the native-key flag rendered as true
		// or false, and the connection's commit mode.
		awconConnection.executeCommand("call create_dimension(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + "," + quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + l_strIsTime + "," + l_strEndTime + "," + l_strTimeSpan + "," + new Boolean(m_useNativeKey).toString() + "," + AWConnection.CommitMode + ")");
		m_listResults = awconConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];

		// The first result field is parsed as an integer, so a non-numeric status would throw
		// NumberFormatException; any negative value becomes an AWException carrying the id and
		// result text.
		if (new Integer(m_commandResults).intValue() < 0) {
			throw new AWException("AWXML-ERR-NUM-200000", new Object[] { getId(), m_commandResultText });
		}

		Iterator it;
		it = getAttributes().iterator();
		while (it.hasNext()) {
			Attribute objAttribute = (Attribute) it.next();
			objAttribute.Create(awconConnection);
		}
		it = getLevels().iterator();
		while (it.hasNext()) {
			Level objLevel = (Level) it.next();
			objLevel.Create(awconConnection);
		}
		it = getHierarchies().iterator();
		while (it.hasNext()) {
			Hierarchy objHierarchy = (Hierarchy) it.next();
			objHierarchy.Create(awconConnection);
		}
		CalculatedMember objMember;
		it = m_members.iterator();
		while (it.hasNext()) {
			objMember = (CalculatedMember) it.next();
			objMember.Create(awconConnection);
		}
		Model objModel;
		it = m_models.iterator();
		while (it.hasNext()) {
			objModel = (Model) it.next();
			objModel.Create(awconConnection);
		}

		it = getSourceMapGroup().iterator();
		while (it.hasNext()) {
			DimensionMapGroup objDimensionMapGroup = (DimensionMapGroup) it.next();
			objDimensionMapGroup.Create(awconConnection);
		}

		Index objIndex;
		it = m_indexes.iterator();
		while (it.hasNext()) {
			objIndex = (Index) it.next();
			objIndex.Create(awconConnection);
		}

		return ("success");
	}

	/**
	 * After a successful delete call, removes from the current AW every SYSTEM GLOBALATTRIBUTE
	 * extended property that references an attribute of a dimension with this name (compared
	 * case-insensitively). The matches are collected in a first pass and removed in a second, so
	 * the property list is not changed while it is being iterated.
	 */
	public String Delete(AWConnection awconConnection) {

		awconConnection.executeCommand("call delete_dimension(" + quoteValue(getId()) + "," + AWConnection.CommitMode + ")");
		m_listResults = awconConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];

		if (new Integer(m_commandResults).intValue() < 0) {
			throw new AWException("AWXML-ERR-NUM-200001", new Object[] { getId(), m_commandResultText });
		}
		java.util.Vector l_colExtendedProperties = AW.getCurAW().getExtendedProperties();
		java.util.Vector l_colSelectedExtendedProperties = new Vector(0);

		Iterator it = l_colExtendedProperties.iterator();
		while (it.hasNext()) {
			ExtendedProperty objExtendedProperty = (ExtendedProperty) it.next();
			if (objExtendedProperty.getCreator().equalsIgnoreCase("SYSTEM") && objExtendedProperty.getExtensionName().equalsIgnoreCase("GLOBALATTRIBUTE")) {
				String l_strContainingObject = objExtendedProperty.getReferencedObjectId();
				String l_strObjectType = l_strContainingObject.substring(l_strContainingObject.lastIndexOf(".") + 1);
				if (l_strObjectType.equalsIgnoreCase("ATTRIBUTE")) {
					String l_strDimension = getNamePart(1, objExtendedProperty.getReferencedObjectId());
					if (l_strDimension.equalsIgnoreCase(getName())) {
						l_colSelectedExtendedProperties.add(objExtendedProperty);
					}
				}
			}
		}
		if (l_colSelectedExtendedProperties.size() > 0) {
			it = l_colSelectedExtendedProperties.iterator();
			while (it.hasNext()) {
				ExtendedProperty objExtendedProperty = (ExtendedProperty) it.next();
				AW.getCurAW().removeExtendedProperty(objExtendedProperty);
			}
		}
		return ("success");
	}

	/**
	 * Checks the same time-dimension preconditions and sends the same argument list as Create, but
	 * as an alter call, and touches no child objects.
	 */
	public String Alter(AWConnection awconConnection) {
		String l_strTimeSpan = AWNULL;
		String l_strEndTime = AWNULL;

		if (m_isTime == true) {
			Attribute objTimeSpanAttribute = getAttributeBasedOnRole("TIME_SPAN");
			Attribute objEndDateAttribute = getAttributeBasedOnRole("END_DATE");
			if (objEndDateAttribute == null) {
				throw new AWException("AWXML-ERR-NUM-200002", new Object[] { m_name });
			}
                  if (objTimeSpanAttribute == null) {
                     throw new AWException("AWXML-ERR-NUM-200003", new Object[] { m_name });
			}
			l_strTimeSpan = quoteValue(objTimeSpanAttribute.getId());
			l_strEndTime = quoteValue(objEndDateAttribute.getId());
		}

		String l_strIsTime = AWNULL;

		if (m_isTime == true) {
			l_strIsTime = quoteValue("TIME");
		}
		awconConnection.executeCommand("call alter_dimension(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + "," + quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + l_strIsTime + "," + l_strEndTime + "," + l_strTimeSpan + "," + new Boolean(m_useNativeKey).toString() + "," + AWConnection.CommitMode + ")");
		m_listResults = awconConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];
		if (new Integer(m_commandResults).intValue() < 0) {
			throw new AWException("AWXML-ERR-NUM-200009", new Object[] { getId(), m_commandResultText });
		}
		return ("success");
	}

	/**
	 * Sends a rename command built from the current and new names. m_name is not updated here, and
	 * any exception from the connection is wrapped in AWException.
	 */
	public String Rename(AWConnection awconConnection, String newName) {
		String resmessg;
		try {
			awconConnection.executeCommand("rename " + getName() + " " + newName);
			resmessg = "success";
		} catch (Exception e) {
			throw new AWException(e);
		}
		return resmessg;
	}

	/**
	 * Searches only the Level entries, compares names case-sensitively, returns the first match,
	 * and returns null when none matches.
	 */
	public Level FindLevel(String name) {
		Level returnvalue = null;
		Level level;
		Iterator it;
		it = getLevels().iterator();
		while (it.hasNext()) {
			level = (Level) it.next();
			if (level.getName().equals(name)) {
				returnvalue = level;
				break;
			}
		}
		return returnvalue;
	}

	/**
	 * Case-sensitive and first-match; createMemberSelection, createLevel and createHierarchy use
	 * it to resolve global attributes on whichever dimension owns them.
	 */
	public Attribute FindAttribute(String name) {
		Attribute returnvalue = null;
		Attribute attribute;
		Iterator it;
		it = getAttributes().iterator();
		while (it.hasNext()) {
			attribute = (Attribute) it.next();
			if (attribute.getName().equals(name)) {
				returnvalue = attribute;
				break;
			}
		}
		return returnvalue;
	}

	/**
	 * Case-sensitive search over the live hierarchy list; returns null when nothing matches.
	 */
	public Hierarchy FindHierarchy(String strName) {
		Hierarchy returnvalue = null;
		Hierarchy objHierarchy;
		Iterator it;
		it = getHierarchies().iterator();
		while (it.hasNext()) {
			objHierarchy = (Hierarchy) it.next();
			if (objHierarchy.getName().equals(strName)) {
				returnvalue = objHierarchy;
				break;
			}
		}
		return returnvalue;
	}

	/**
	 * Both kinds of calculated member share m_members and become owned by this dimension on add.
	 */
	public void addPermanentCalculatedMember(PermanentCalculatedMember member) {
		m_members.add(member);
		member.setOwner(this);
	}

	public void removePermanentCalculatedMember(PermanentCalculatedMember member) {
		m_members.remove(member);
	}

	public void addSessionCalculatedMember(SessionCalculatedMember member) {
		m_members.add(member);
		member.setOwner(this);
	}

	public void removeSessionCalculatedMember(SessionCalculatedMember member) {
		m_members.remove(member);
	}

	public Vector getCalculatedMembers() {
		return m_members;
	}

	/**
	 * The member's constructor receives this dimension, and the add then registers it and sets its
	 * owner.
	 */
	public PermanentCalculatedMember createPermanentCalculatedMember() {
		PermanentCalculatedMember objMember = new PermanentCalculatedMember(this);
		addPermanentCalculatedMember(objMember);
		return objMember;
	}

	public SessionCalculatedMember createSessionCalculatedMember() {
		SessionCalculatedMember objMember = new SessionCalculatedMember(this);
		addSessionCalculatedMember(objMember);
		return objMember;
	}

	/**
	 * Returns the first attribute whose classification equals the role exactly, case-sensitively;
	 * Create and Alter use it to find the END_DATE and TIME_SPAN attributes.
	 */
	public Attribute getAttributeBasedOnRole(String strRole) {
		Attribute returnvalue = null;
		Attribute objAttribute;
		Iterator it;
		it = getAttributes().iterator();

		while (it.hasNext()) {
			objAttribute = (Attribute) it.next();
			if (objAttribute.getClassification().equals(strRole)) {
				returnvalue = objAttribute;
				break;
			}
		}

		return returnvalue;
	}

	/**
	 * On the first call, reads the whole definition: role objects, the native-key flag, column
	 * properties, attributes, dimension-level source maps, levels, hierarchies, calculated members
	 * and models. Later calls only refresh the role objects and re-read the hierarchies, and only
	 * when bRecursive is true.
	 */
	public void readAWDefinitions(AWConnection awConnection, boolean bRecursive) {
		if (m_dataRead == false) {
			// The flag is set before any reading, so an exception partway through still marks the
			// dimension as read and a later call will not repeat the full read.
			m_dataRead = true;
			awConnection.limitDimension(AW.s_allDimsObj, "TO", getId());

			// The role list comes back as newline-separated "ROLE:object" lines; for example,
			// "HIERLIST:PROD_HIERLIST" sets m_hierListObj to PROD_HIERLIST.
			awConnection.executeCommand("call __RTL_NAMETODIMOBJS('" + getName() + "')");
			String strResults = awConnection.getValue("charlist(joincols(obj(property 'AW$ROLE') ':' name))");
			StringTokenizer stToken = new StringTokenizer(strResults, "\n");
			while (stToken.hasMoreTokens()) {
				String strToken = stToken.nextToken();
				// Each line is split at its first colon, so a line without a colon would throw
				// StringIndexOutOfBoundsException.
				String strRole = strToken.substring(0, strToken.indexOf(":"));
				String strObject = strToken.substring(strToken.indexOf(":") + 1);
				if (strRole.equalsIgnoreCase("HIERLIST")) {
					m_hierListObj = strObject;
				}
				if (strRole.equalsIgnoreCase("LEVELLIST")) {
					m_levelListObj = strObject;
				}
				if (strRole.equalsIgnoreCase("HIER_LEVELS")) {
					m_hierLevelObj = strObject;
				}
				if (strRole.equalsIgnoreCase("DIMKEY_IS_UNIQUE")) {
					m_isUniqueObj = strObject;
				}
				if (strRole.equalsIgnoreCase("HIER_IS_VALUE")) {
					m_hierIsValueObj = strObject;
				}
				if (strRole.equalsIgnoreCase("ALL_CALC_MEMBERS")) {
					calculatedMemberObj = strObject;
				}
				if (strRole.equalsIgnoreCase("CALC_MEMBER_PROP")) {
					calculatedMemberPropObj = strObject;
				}
				if (strRole.equalsIgnoreCase("CALC_MEMBER_CATALOG")) {
					calculatedMemberCatalogObj = strObject;
				}
			}

			// (Use Native Key)
			awConnection.limitDimension(AW.s_allDimsObj, "TO", getId());
			// Reads the uniqueness object as an integer for the dimension selected by the limit
			// above. "NA" and any value other than 0 or 1 leave the native-key flag unchanged.
			String l_strUseNativeKey = awConnection.getValue("convert(" + AW.getCurAW().getName() + "!" + m_isUniqueObj + " integer)");
			if (!l_strUseNativeKey.equalsIgnoreCase("NA")) {
				if (l_strUseNativeKey.equalsIgnoreCase("0")) {
					setIsNativeKeyUnique(false);
				}
				if (l_strUseNativeKey.equalsIgnoreCase("1")) {
					setIsNativeKeyUnique(true);
				}
			}

			// These properties are read from the physical dimension object. The sort attribute and
			// default hierarchy values are compared by name further below.
			String l_strPhysicalDimension = awConnection.getPhysicalObjectName("DIMDEF", m_name);
			String l_strSortAttribute = awConnection.executeCommand("show obj(PROPERTY 'SORT_ATTRIBUTE' '" + l_strPhysicalDimension + "')");
			String l_strDefaultHierarchy = awConnection.executeCommand("show obj(PROPERTY 'DEFAULT_HIERARCHY' '" + l_strPhysicalDimension + "')");
			m_columnName = awConnection.executeCommand("show obj(PROPERTY 'COLUMN_NAME_ET' '" + l_strPhysicalDimension + "')");
			m_gidColumnName = awConnection.executeCommand("show obj(PROPERTY 'COLUMN_NAME_GID' '" + l_strPhysicalDimension + "')");
			m_prntetColumnName = awConnection.executeCommand("show obj(PROPERTY 'COLUMN_NAME_PRNTET' '" + l_strPhysicalDimension + "')");
			m_prntgidColumnName = awConnection.executeCommand("show obj(PROPERTY 'COLUMN_NAME_PRNTGID' '" + l_strPhysicalDimension + "')");
			// Set up the attributes list

			Iterator it;
			// Each physical attribute becomes a new Attribute with its logical name. When a
			// relational-attribute data object exists, its value for the attribute, if not "NA",
			// names the dimension that serves as the attribute's domain.
			java.util.Vector objAttributeList = awConnection.getRoleBasedObjects("ATTRDEF", getName());
			it = objAttributeList.iterator();

			while (it.hasNext()) {
				Attribute objAttribute;
				objAttribute = createAttribute();
				String strPhysicalAttribute = (String) it.next();
				objAttribute.setName(awConnection.getLogicalObjectName(strPhysicalAttribute));
				awConnection.getDescriptors(objAttribute);

				if (AW.s_relationalAttributeData != null) {
					awConnection.limitDimension(AW.s_allAttributesObject, "TO", objAttribute.getId());
					String l_strDimensionDomain = awConnection.getValue(AW.s_relationalAttributeData);
					if (!l_strDimensionDomain.toUpperCase().equals("NA")) {
						objAttribute.setDimensionDomain(AW.s_curAW.findDimension(getLogicalNamePart(l_strDimensionDomain)));
					}
				}
				String l_strAttributeType = awConnection.executeCommand("show obj(PROPERTY 'AW$TYPE' '" + strPhysicalAttribute + "')");
				String l_strAttributeDataType = awConnection.executeCommand("show obj(DATA '" + strPhysicalAttribute + "')");
				String l_strAttributeIndexed = awConnection.executeCommand("show obj(PROPERTY 'AW$ATTR_INDEX' '" + strPhysicalAttribute + "')");
				String l_strDataType = awConnection.executeCommand("show obj(PROPERTY 'DATA_TYPE' '" + strPhysicalAttribute + "')");
				// An indexed attribute gets an Index and takes its type from the DATA_TYPE
				// property. A non-indexed attribute takes the object's data type, but only when it
				// has no dimension domain.
				if (l_strAttributeIndexed.equalsIgnoreCase("YES")) {
					Index objIndex = createIndex();
					objIndex.setAttribute(objAttribute);
					objAttribute.setDataType(l_strDataType);
				} else {
					if (objAttribute.getDimensionDomain() == null) {
						objAttribute.setDataType(l_strAttributeDataType);
					}
				}
				objAttribute.setColumnName(awConnection.executeCommand("show obj(PROPERTY 'COLUMN_NAME' '" + strPhysicalAttribute + "')"));

				if (!l_strAttributeType.toUpperCase().equals("NA")) {
					objAttribute.setClassification(l_strAttributeType);
				}
				// The attribute whose name matches the SORT_ATTRIBUTE property, ignoring case,
				// becomes the default ordering attribute.
				if (l_strSortAttribute.equalsIgnoreCase(objAttribute.getName())) {
					objAttribute.setIsDefaultOrder(true);
				}
				String l_strMultiLingual = awConnection.executeCommand("show obj(PROPERTY 'AW$LNG_ATTRIBUTE' '" + strPhysicalAttribute + "')");
				if (l_strMultiLingual.equalsIgnoreCase("YES")) {
					objAttribute.setIsMultiLingual(true);
				}
			}

			// Load source mappings
			awConnection.limitDimension(AW.s_allHierarchiesObject, "TO", m_name + ".AW$NONE.HIERARCHY");
			awConnection.limitDimension(AW.s_allLevelsObject, "TO", m_name + ".AW$NONE.LEVEL");

			// Set up the source mappings

			readSourceMappings(awConnection, this);

			// Set up the levels

			String l_strID = getId();
			int l_intLastDot = l_strID.lastIndexOf(".");
			l_strID = l_strID.substring(0, l_intLastDot);

			// Each level is created through createLevel, so global attribute projections are
			// attached before the visible-attribute projections below are added.
			java.util.Vector objLevelList = awConnection.getRoleBasedDimVals("LEVELLIST", getName());
			it = objLevelList.iterator();
			while (it.hasNext()) {
				Level objLevel;
				objLevel = createLevel();
				String strLevelName = (String) it.next();
				objLevel.setName(strLevelName);
				awConnection.getDescriptors(objLevel);
				awConnection.limitDimension(AW.s_allLevelsObject, "TO", objLevel.getId());

				String l_strPhysicalObjectName = awConnection.getPhysicalObjectName("LEVELDEF", objLevel.getName(), getName());
				objLevel.setColumnName(awConnection.executeCommand("show obj(PROPERTY 'COLUMN_NAME' '" + l_strPhysicalObjectName + "')"));

				java.util.Vector l_colVisibleAttributes = new Vector(0);
				// With a visible-attribute object present, the attribute list is limited to
				// visible entries. Each value drops its last segment and keeps the segment before
				// it, so "PRODUCT.COLOR.ATTRIBUTE" gives "COLOR", which is used as both projection
				// name and attribute name.
				if (AW.s_attrVisibleObject != null) {
					awConnection.executeCommand("limit " + AW.getCurAW().getName() + "!" + AW.s_allAttributesObject + " TO " + AW.getCurAW().getName() + "!" + AW.s_attrVisibleObject + " EQ true");
					l_colVisibleAttributes = awConnection.getDimensionValues(AW.s_allAttributesObject);
				}
				Iterator itAttributes = l_colVisibleAttributes.iterator();
				while (itAttributes.hasNext()) {
					String strTemp = (String) itAttributes.next();
					strTemp = strTemp.substring(0, strTemp.lastIndexOf("."));
					strTemp = strTemp.substring(strTemp.lastIndexOf(".") + 1);
					AttributeProjection objAttributeProjection = objLevel.createAttributeProjection();
					objAttributeProjection.setName(strTemp);
					objAttributeProjection.setAttribute(findAttribute(strTemp));
				}

				// The level limit set above is still in effect, so this reads the maps of this
				// level.
				readSourceMappings(awConnection, objLevel);
			}

			java.util.Vector objHierarchyList;
			objHierarchyList = awConnection.getRoleBasedDimVals("HIERLIST", getName());
			it = objHierarchyList.iterator();
			while (it.hasNext()) {
				// createHierarchy marks only the first hierarchy as default. The DEFAULT_HIERARCHY
				// property, when not "NA", then resets the flag on every hierarchy read.
				Hierarchy objHierarchy = createHierarchy();
				objHierarchy.setDataRead(false);
				String strHierarchyName = (String) it.next();
				objHierarchy.setName(strHierarchyName);
				awConnection.getDescriptors(objHierarchy);
				// The default hierarchy is matched case-insensitively against the
				// DEFAULT_HIERARCHY property; when it names one, that one alone is the default.
				if (!l_strDefaultHierarchy.equalsIgnoreCase("NA")) {
					objHierarchy.setIsDefault(new Boolean(objHierarchy.getName().equalsIgnoreCase(l_strDefaultHierarchy)));
				}
				objHierarchy.setDataRead(false);
				// The data-read flag is cleared so that the hierarchy's own readAWDefinitions
				// performs a full read, either now when bRecursive is true or on a later call.
				if (bRecursive) {
					objHierarchy.readAWDefinitions(awConnection, true);
				} else {
					objHierarchy.setDataRead(false);
				}
			}

			// Without a calculated-member list object, vMembers stays empty and no calculated
			// members are loaded.
			java.util.Vector vMembers = new Vector(0);
			if (calculatedMemberObj != null) {
				vMembers = awConnection.getDimensionValues(calculatedMemberObj);
			}

			Iterator it2 = vMembers.iterator();
			while (it2.hasNext()) {
				String l_strReturn = (String) it2.next();
				// Only members whose value contains this dimension's logical name followed by a
				// dot are taken; each one is limited as the current member before its catalog
				// properties are read.
				if (l_strReturn.indexOf(getLogicalNamePart(getId()) + ".") >= 0) {
					awConnection.limitDimension(calculatedMemberObj, "TO", l_strReturn);
					PermanentCalculatedMember objCalculatedMember = createPermanentCalculatedMember();

					objCalculatedMember.setName(objCalculatedMember.getLogicalNamePart(l_strReturn));

					// Each catalog value is read by first limiting the property dimension to one
					// property name, then reading the catalog object, so the limit must come
					// before each getValue.
					awConnection.limitDimension(calculatedMemberPropObj, "TO", "INPUT_MEMBER");
					String l_strInputMember = awConnection.getValue(AW.getCurAW().getName() + "!" + calculatedMemberCatalogObj);
					String l_strInputMemberName = null;
					// An INPUT_MEMBER value with a newline after position 0 holds two tokens: the
					// member, then its referenced member name. In that case the member is marked
					// as an override. Otherwise the reference is set to null.
					if ((l_strInputMember.indexOf("\n")) > 0) {
						StringTokenizer objTokenizer = new StringTokenizer(l_strInputMember, "\n");
						l_strInputMember = objTokenizer.nextToken();
						l_strInputMemberName = objTokenizer.nextToken();
						objCalculatedMember.setIsOverride(true);
					}
					objCalculatedMember.setMemberReference(l_strInputMemberName);
					// The name from the INPUT_MEMBER value replaces the name set from the catalog
					// entry above.
					objCalculatedMember.setName(getLogicalNamePart(l_strInputMember));

					awConnection.limitDimension(calculatedMemberPropObj, "TO", "MEMBER_SHORT_DESCRIPTION");
					String strTemp = awConnection.getValue(AW.getCurAW().getName() + "!" + calculatedMemberCatalogObj);
					objCalculatedMember.setShortName(strTemp);
					awConnection.limitDimension(calculatedMemberPropObj, "TO", "MEMBER_LONG_DESCRIPTION");
					strTemp = awConnection.getValue(AW.getCurAW().getName() + "!" + calculatedMemberCatalogObj);
					objCalculatedMember.setLongName(strTemp);

					awConnection.limitDimension(calculatedMemberPropObj, "TO", "INPUT_EQUATION");
					strTemp = awConnection.getValue(AW.getCurAW().getName() + "!" + calculatedMemberCatalogObj);
					objCalculatedMember.setExpressionText(strTemp);

					awConnection.limitDimension(calculatedMemberPropObj, "TO", "MEMBER_TYPE");
					strTemp = awConnection.getValue(AW.getCurAW().getName() + "!" + calculatedMemberCatalogObj);
					objCalculatedMember.setStorageType(strTemp);
				}
			}
			java.util.Vector vModels;
			// The models list is limited to the values of the all-dimensions object under its
			// current status, so only models tied to this dimension are listed.
			awConnection.executeCommand("limit " + AW.getCurAW().getName() + "!" + AW.s_allModelsObj + " TO " + AW.getCurAW().getName() + "!" + AW.s_allDimsObj);

			vModels = awConnection.getDimensionValues(AW.s_allModelsObj);
			Iterator itModels = vModels.iterator();
			while (itModels.hasNext()) {
				String l_strReturn = (String) itModels.next();
				awConnection.limitDimension(AW.s_allModelsObj, "TO", l_strReturn);
				Model objModel = createModel();
				objModel.setId(l_strReturn);
				objModel.setName(getLogicalNamePart(l_strReturn));
				awConnection.getDescriptors(objModel);

				Vector colValues = awConnection.getDimensionValues(AW.s_modelMembersObj);
				Iterator itCached = colValues.iterator();

				while (itCached.hasNext()) {
					String strMember = (String) itCached.next();
					// Model member values drop everything up to the first dot and are matched to
					// loaded calculated members ignoring case; unmatched values are skipped.
					strMember = strMember.substring(strMember.indexOf(".") + 1);
					CalculatedMember objMember = null;
					java.util.Iterator it3 = getCalculatedMembers().iterator();
					while (it3.hasNext()) {
						CalculatedMember objTempMember = (CalculatedMember) it3.next();
						if (objTempMember.getName().equalsIgnoreCase(strMember)) {
							objMember = objTempMember;
							break;
						}
					}
					if (objMember != null) {
						objModel.createCalculatedMemberRef().setCalculatedMember(objMember);
					}
				}
			}
		} else {
			// On a repeat call, only a recursive read does anything: it refreshes the role object
			// names and asks each existing hierarchy to read again.
			if (bRecursive) {
				awConnection.limitDimension(AW.s_allDimsObj, "TO", getId());

				awConnection.executeCommand("call __RTL_NAMETODIMOBJS('" + getName() + "')");
				String strResults = awConnection.getValue("charlist(joincols(obj(property 'AW$ROLE') ':' name))");
				StringTokenizer stToken = new StringTokenizer(strResults, "\n");
				while (stToken.hasMoreTokens()) {
					String strToken = stToken.nextToken();
					String strRole = strToken.substring(0, strToken.indexOf(":"));
					String strObject = strToken.substring(strToken.indexOf(":") + 1);
					if (strRole.equalsIgnoreCase("HIERLIST")) {
						m_hierListObj = strObject;
					}
					if (strRole.equalsIgnoreCase("LEVELLIST")) {
						m_levelListObj = strObject;
					}
					if (strRole.equalsIgnoreCase("HIER_LEVELS")) {
						m_hierLevelObj = strObject;
					}
					if (strRole.equalsIgnoreCase("DIMKEY_IS_UNIQUE")) {
						m_isUniqueObj = strObject;
					}
					if (strRole.equalsIgnoreCase("HIER_IS_VALUE")) {
						m_hierIsValueObj = strObject;
					}
					if (strRole.equalsIgnoreCase("ALL_CALC_MEMBERS")) {
						calculatedMemberObj = strObject;
					}
					if (strRole.equalsIgnoreCase("CALC_MEMBER_PROP")) {
						calculatedMemberPropObj = strObject;
					}
					if (strRole.equalsIgnoreCase("CALC_MEMBER_CATALOG")) {
						calculatedMemberCatalogObj = strObject;
					}
				}

				awConnection.limitDimension(AW.s_allDimsObj, "TO", getId());

				Hierarchy objHierarchy;
				Iterator it = m_hierarchies.iterator();
				while (it.hasNext()) {
					objHierarchy = (Hierarchy) it.next();
					objHierarchy.readAWDefinitions(awConnection, true);
				}
			}
		}

	}

	/**
	 * Reads the source map groups for one object under the connection's current limits. It creates
	 * one DimensionMapGroup for each map group whose key map is not "NA". Each group is filled
	 * with a key map, a parent map (objects other than Dimension only) and attribute maps. With no
	 * map group list object, it adds nothing.
	 */
	private void readSourceMappings(AWConnection awConnection, AWObject objAWObject) {
		java.util.Vector l_colObjects = new Vector(0);
		if (AW.s_mapGroupListObject != null) {
			awConnection.limitDimensionBasedOnData(AW.s_mapGroupListObject, "TO", AW.s_mapKeyObject, "NE", "NA");
			l_colObjects = awConnection.getDimensionValues(AW.s_mapGroupListObject);
		}

		java.util.Iterator it = l_colObjects.iterator();
		while (it.hasNext()) {
			DimensionMapGroup objDimensionMapGroup = objAWObject.createSourceDimensionMapGroup();
			String l_strMapGroup = (String) it.next();
			awConnection.limitDimension(AW.s_mapGroupListObject, "TO", l_strMapGroup);
			String l_strMap = awConnection.getValue(AW.getCurAW().getName() + "!" + AW.s_mapKeyObject);
			objDimensionMapGroup.setName(objDimensionMapGroup.getLogicalNamePart(l_strMapGroup));
			if (!l_strMap.toUpperCase().equals("NA")) {
				RestrictedSourceExpression objKeyMap = objDimensionMapGroup.CreateKeyMap();

				String l_strSQL = null;
				// A key map of the form "PROD_ID,PROD_NAME?REGION = 1" yields the where clause
				// "REGION = 1" and the columns PROD_ID and PROD_NAME. A '?' at position 0 is not
				// treated as a separator.
				int l_intIndex = l_strMap.indexOf("?");

				// Text after '?' is the where clause of the key map
				if (l_intIndex > 0) {
					l_strSQL = l_strMap.substring(l_intIndex + 1);
					l_strMap = l_strMap.substring(0, l_strMap.indexOf("?"));
					objKeyMap.createRestriction().setWhereClause(l_strSQL);
				}

				// A comma only splits the text when it is after position 0; otherwise the whole
				// text becomes a single source column.
				if (l_strMap.indexOf(",") > 0) {
					StringTokenizer l_stTokenizer = new StringTokenizer(l_strMap, ",");

					while (l_stTokenizer.hasMoreTokens()) {
						String l_strColumn = l_stTokenizer.nextToken();
						objKeyMap.CreateSourceColumn().setColumn(l_strColumn);
					}
				} else {
					objKeyMap.CreateSourceColumn().setColumn(l_strMap);
				}
			}
			// Parent maps only apply to objects other than the dimension itself
			if (!(objAWObject instanceof Dimension)) {

				// A failure while reading the parent map is discarded, so the group keeps its key
				// map and attribute maps are still read.
				try {
					l_strMap = awConnection.getValue(AW.getCurAW().getName() + "!" + AW.s_mapParentObject);

					if (!l_strMap.equals("NA")) {
						HierarchicalParentSourceExpression objParentMap = objDimensionMapGroup.CreateParentMap();
						if (l_strMap.indexOf(",") > 0) {
							StringTokenizer l_stTokenizer = new StringTokenizer(l_strMap, ",");

							while (l_stTokenizer.hasMoreTokens()) {
								String l_strColumn = l_stTokenizer.nextToken();
								objParentMap.CreateSourceColumn().setColumn(l_strColumn);
							}
						} else {
							objParentMap.CreateSourceColumn().setColumn(l_strMap);
						}
					}
				} catch (Exception e) {
				}
			}

			// Do Attributes
			try {
				// Attributes with a mapping other than "NA" are listed, and each id is cut to its
				// attribute-name segment in the same way as the visible attributes. Ids not found
				// on this dimension are skipped.
				awConnection.limitDimensionBasedOnData(AW.s_allAttributesObject, "TO", AW.s_mapAttrObject, "NE", "NA");
				java.util.Vector l_colAttrObject = awConnection.getDimensionValues(AW.s_allAttributesObject);
				java.util.Iterator itAttributes = l_colAttrObject.iterator();

				while (itAttributes.hasNext()) {
					String strAttrid = (String) itAttributes.next();
					strAttrid = strAttrid.substring(0, strAttrid.lastIndexOf("."));
					strAttrid = strAttrid.substring(strAttrid.lastIndexOf(".") + 1);

					// Read the Attribute
					Attribute objAttribute = findAttribute(strAttrid);
					if (objAttribute == null) continue;
					String strValue = null;
					strValue = awConnection.getValue(AW.getCurAW().getName() + "!" + AW.s_mapAttrObject + "(" + AW.getCurAW().getName() + "!" + AW.s_allAttributesObject + " '" + objAttribute.getId() + "')");

					// Not a Conditional map
					if (strValue.indexOf(":") < 0) {
						AttributeSourceExpression objAttributeMap = objDimensionMapGroup.CreateAttributeMap();
						// On the dimension, a map targets the attribute itself. On a Level,
						// Hierarchy or HierarchyLevelAssociation, it targets that object's
						// projection of the attribute. The projection is null for any other type
						// or when no projection exists.
						if (objAWObject instanceof Dimension){
							objAttributeMap.setTargetObject(objAttribute);
						}
						else { 
							AttributeProjection objProjection = null;
							if (objAWObject instanceof Level)
							{
								objProjection = ((Level) objAWObject).findAttributeProjection(objAttribute);
							}
							if (objAWObject instanceof Hierarchy)
							{
								objProjection = ((Hierarchy) objAWObject).findAttributeProjection(objAttribute);
							}
							if (objAWObject instanceof HierarchyLevelAssociation)
							{
								objProjection = ((HierarchyLevelAssociation) objAWObject).findAttributeProjection(objAttribute);
							}
							
							
							objAttributeMap.setTargetObject(objProjection);
						}
						objAttributeMap.CreateSourceColumn().setColumn(strValue);
					} else {
						StringTokenizer stTokenizer = new StringTokenizer(strValue, "\n");

						while (stTokenizer.hasMoreTokens()) {
							String strCondAttr = stTokenizer.nextToken();
							String strKey = strCondAttr.substring(0, strCondAttr.indexOf(":"));
							String strValue2 = strCondAttr.substring(strCondAttr.lastIndexOf(":") + 1);

							AttributeSourceExpression objAttributeMap = objDimensionMapGroup.CreateAttributeMap(strKey);
							if (objAWObject instanceof Dimension){
								objAttributeMap.setTargetObject(objAttribute);
							}
							else { 
								AttributeProjection objProjection = null;
								if (objAWObject instanceof Level)
								{
									objProjection = ((Level) objAWObject).findAttributeProjection(objAttribute);
								}
								if (objAWObject instanceof Hierarchy)
								{
									objProjection = ((Hierarchy) objAWObject).findAttributeProjection(objAttribute);
								}
								if (objAWObject instanceof HierarchyLevelAssociation)
								{
									objProjection = ((HierarchyLevelAssociation) objAWObject).findAttributeProjection(objAttribute);
								}
								objAttributeMap.setTargetObject(objProjection);
							}
							
							objAttributeMap.CreateSourceColumn().setColumn(strValue2);

						}
					}
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Appends without setting an owner; createModel instead passes this dimension to the Model
	 * constructor.
	 */
	public void addModel(Model model) {
		m_models.add(model);
	}

	public void removeModel(Model model) {
		m_models.remove(model);
	}

	public Vector getModels() {
		return m_models;
	}

	public Model createModel() {
		Model objModel = new Model(this);
		addModel(objModel);
		return objModel;
	}

	/**
	 * Returns false when an object of the same kind already uses newName, compared ignoring case.
	 * A Level is checked against the whole mixed list, member selections included. Types other
	 * than Attribute, Level, Hierarchy and Model always pass.
	 */
	public boolean validateName(String newName, BaseObject objCurrent) {
		boolean l_boolReturn = true;

		java.util.Iterator it = null;

		if (objCurrent instanceof Attribute) {
			it = m_attributes.iterator();
		}

		if (objCurrent instanceof Level) {
			it = m_memberSelection.iterator();
		}

		if (objCurrent instanceof Hierarchy) {
			it = m_hierarchies.iterator();
		}

		if (objCurrent instanceof Model) {
			it = m_models.iterator();
		}

		if (it != null) {
			BaseObject objBaseObject;
			while (it.hasNext()) {
				objBaseObject = (BaseObject) it.next();
				if (objBaseObject.getName().equalsIgnoreCase(newName)) {
					l_boolReturn = false;
					break;
				}
			}
		}

		return l_boolReturn;
	}

	/**
	 * Null until readAWDefinitions has found a HIERLIST role line; the two getters below depend on
	 * the same read.
	 */
	public String getHierListObj() {
		return m_hierListObj;
	}

	public String getHierLevelObj() {
		return m_hierLevelObj;
	}

	public String getHierIsValueObj() {
		return m_hierIsValueObj;
	}

	/**
	 * These column names come from the dimension's properties and stay null until
	 * readAWDefinitions has run.
	 */
	public String getGidColumnName() {
		return m_gidColumnName;
	}

	public String getParentETColumnName() {
		return m_prntetColumnName;
	}

	public String getParentGidColumnName() {
		return m_prntgidColumnName;
	}

	/**
	 * Removes the attribute's projections from every member selection and level, from each
	 * hierarchy's level associations and from each hierarchy itself. It then removes every
	 * extended property whose referenced id equals the attribute id, ignoring case, using a
	 * collect-then-remove pass.
	 */
	protected void removeAttributeReferences(Attribute objAttribute) {
		Iterator it;
		it = m_memberSelection.iterator();
		while (it.hasNext()) {
			// Every entry in the mixed list is cast to AWObject, so levels and member selections
			// must both derive from it.
			AWObject objAWObject = (AWObject) it.next();
			objAWObject.removeAttributeProjection(objAttribute);
		}
		Hierarchy objHierarchy;
		it = m_hierarchies.iterator();
		while (it.hasNext()) {
			objHierarchy = (Hierarchy) it.next();
			HierarchyLevelAssociation objHierarchyLevel;
			Iterator itLevels = objHierarchy.getHierarchyLevels().iterator();
			while (itLevels.hasNext()) {
				objHierarchyLevel = (HierarchyLevelAssociation) itLevels.next();
				objHierarchyLevel.removeAttributeProjection(objAttribute);
			}
			objHierarchy.removeAttributeProjection(objAttribute);
		}

		java.util.Vector l_colExtendedProperties = AW.getCurAW().getExtendedProperties();
		java.util.Vector l_colSelectedExtendedProperties = new Vector(0);
		it = l_colExtendedProperties.iterator();
		while (it.hasNext()) {
			ExtendedProperty objExtendedProperty = (ExtendedProperty) it.next();
			if (objExtendedProperty.getReferencedObjectId().equalsIgnoreCase(objAttribute.getId())) {
				l_colSelectedExtendedProperties.add(objExtendedProperty);
			}
		}
		if (l_colSelectedExtendedProperties.size() > 0) {
			it = l_colSelectedExtendedProperties.iterator();
			while (it.hasNext()) {
				ExtendedProperty l_objExtendedProperty = (ExtendedProperty) it.next();
				AW.getCurAW().removeExtendedProperty(l_objExtendedProperty);
			}
		}
	}

	/**
	 * Mirrors removeAttributeReferences by adding the attribute's projection to the same objects
	 * in the same order, passing the connection to each add; no extended properties are touched.
	 */
	protected void createGlobalAttributeReferences(Attribute objAttribute, AWConnection awConnection) {
		Iterator it;
		it = m_memberSelection.iterator();
		while (it.hasNext()) {
			AWObject objAWObject = (AWObject) it.next();
			objAWObject.addAttributeProjection(objAttribute, awConnection);
		}
		Hierarchy objHierarchy;
		it = m_hierarchies.iterator();
		while (it.hasNext()) {
			objHierarchy = (Hierarchy) it.next();
			HierarchyLevelAssociation objHierarchyLevel;
			Iterator itLevels = objHierarchy.getHierarchyLevels().iterator();
			while (itLevels.hasNext()) {
				objHierarchyLevel = (HierarchyLevelAssociation) itLevels.next();
				objHierarchyLevel.addAttributeProjection(objAttribute, awConnection);
			}
			objHierarchy.addAttributeProjection(objAttribute, awConnection);
		}

	}

	/**
	 * Creates an index owned by this dimension and appends it. Create creates the indexes last,
	 * after the attributes they refer to.
	 */
	public Index createIndex() {
		Index objIndex = new Index(this);
		m_indexes.add(objIndex);
		return objIndex;
	}

	public void addIndex(Index objIndex) {
		m_indexes.add(objIndex);
	}

	public void removeIndex(Index objIndex) {
		m_indexes.remove(objIndex);
	}

	public Vector getIndexes() {
		return m_indexes;
	}
	
	/**
	 * Sends the validation call for this id with the commit mode. A negative first result field
	 * throws AWException with the result text; otherwise it returns "success".
	 */
	public String ValidateCalculatedMembers(AWConnection awconConnection) {
		String l_strReturn = "success";
		awconConnection.executeCommand("call validate_dim_calcmember(" + quoteValue(getId()) + "," + AWConnection.CommitMode + ")");
		m_listResults = awconConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];
		if (new Integer(m_commandResults).intValue() < 0) {
			throw new AWException("Error Validating Calculated Members: " + m_commandResultText);
		}
		return l_strReturn;
	}
}
