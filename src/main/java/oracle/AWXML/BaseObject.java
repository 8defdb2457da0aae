/*
 * The root of all AW objects. getId builds a dotted id from the owner chain. WriteToXML is a
 * template: it writes the indent, the element start, then WriteAttributesToXML, and calls
 * WriteContentsToXML with the shared indent one level deeper. Subclasses override those two
 * methods and Create, and runCreate sends one program call and turns a negative result into an
 * AWException. The other actions throw unless a subclass overrides them.
 */
package oracle.AWXML;

/**
 * The <code>BaseObject</code> class is the root of every AW object. It holds the name, id,
 * schema, owner and descriptors of an object, the results of its last DML call, and the XML
 * helpers that every object writes itself with.
 */
public class BaseObject
{
	// An absent value in a DML call, passed unquoted
	public static final String AWNULL = "NA";

	protected static String s_EndElementTag = "/>";
	protected static String s_EndTag = ">";
	protected static String s_NEWLINE = "\n";
	// One indent level shared by every object's XML output
	protected static int s_Indent = 0;

	protected String m_name = null;
	protected String m_id = null;
	protected String m_schema = null;
	protected String m_shortName = null;
	protected String m_longName = null;
	protected String m_pluralName = null;
	protected BaseObject m_owner = null;
	protected boolean m_dataRead = false;

	// results of the last DML program call (getResults: code, text)
	protected String[] m_listResults;
	protected String m_commandResults;
	protected String m_commandResultText;

	public BaseObject()
	{
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	/**
	 * An id set with setId wins, upper-cased. Otherwise a part's id is its owner's parent id, its
	 * name and its class (TIME.END_DATE.ATTRIBUTE); an object without an owner is NAME.CLASS.
	 */
	public String getId()
	{
		if (m_id != null)
		{
			// The id is stored as given and upper-cased only when read.
			return m_id.toUpperCase();
		}
		String prefix = "";
		// Objects owned directly by the AW get no prefix, so the example's TIME dimension has the
		// id TIME.DIMENSION.
		if (m_owner != null && !(m_owner instanceof AW))
		{
			// An attribute named END_DATE owned by TIME.DIMENSION takes the prefix TIME. A part
			// owned by an object with id TIME.YEAR.LEVEL takes the prefix TIME.YEAR.
			prefix = m_owner.getParentId() + ".";
		}
		// An unnamed object with no id set gets the id NULL.<CLASS>, because String.valueOf turns
		// null into "null".
		return prefix + String.valueOf(m_name).toUpperCase() + "." + getClassName().toUpperCase();
	}

	public void setId(String id)
	{
		m_id = id;
	}

	/**
	 * The id that the parts of this object start with.
	 */
	public String getParentId()
	{
		// Drops the last dotted part: TIME.YEAR.LEVEL gives TIME.YEAR. An id set without a dot
		// makes this throw StringIndexOutOfBoundsException.
		return getId().substring(0, getId().lastIndexOf('.'));
	}

	public String getSchema()
	{
		return m_schema;
	}

	public void setSchema(String schema)
	{
		m_schema = schema;
	}

	public String getShortName()
	{
		return m_shortName;
	}

	public void setShortName(String shortName)
	{
		m_shortName = shortName;
	}

	public String getLongName()
	{
		return m_longName;
	}

	public void setLongName(String longName)
	{
		m_longName = longName;
	}

	public String getPluralName()
	{
		return m_pluralName;
	}

	public void setPluralName(String pluralName)
	{
		m_pluralName = pluralName;
	}

	public BaseObject getOwner()
	{
		return m_owner;
	}

	public void setOwner(BaseObject owner)
	{
		m_owner = owner;
	}

	public void setDataRead(boolean dataRead)
	{
		m_dataRead = dataRead;
	}

	public boolean DataRead()
	{
		return m_dataRead;
	}

	/**
	 * The n-th dot-separated part of an id, counted from 1; null when there is none.
	 */
	public String getNamePart(int n, String id)
	{
		// The pattern splits on literal dots: getNamePart(2, "TIME.END_DATE.ATTRIBUTE") gives
		// END_DATE.
		String[] parts = id.split("\\.");
		if (n < 1 || n > parts.length)
		{
			return null;
		}
		return parts[n - 1];
	}

	/**
	 * The part of an id before its class part: TIME.END_DATE.ATTRIBUTE gives END_DATE,
	 * TIME.DIMENSION gives TIME, and an id without a dot is returned as it is.
	 */
	public String getLogicalNamePart(String id)
	{
		String[] parts = id.split("\\.");
		if (parts.length < 2)
		{
			return id;
		}
		return parts[parts.length - 2];
	}

	/**
	 * A DML text literal; an absent value is AWNULL, unquoted.
	 */
	public String quoteValue(String value)
	{
		// For example, O'Brien becomes 'O\'Brien', and a backslash is doubled.
		if (value == null)
		{
			return AWNULL;
		}
		StringBuffer quoted = new StringBuffer(value.length() + 2);
		quoted.append('\'');
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '\'' || c == '\\')
			{
				quoted.append('\\');
			}
			quoted.append(c);
		}
		quoted.append('\'');
		return quoted.toString();
	}

	protected String getClassName()
	{
		String className = getClass().getName();
		return className.substring(className.lastIndexOf('.') + 1);
	}

	//////////////////////////////////////////////////////////////
	// XML helpers
	//////////////////////////////////////////////////////////////

	public static String TAB()
	{
		StringBuffer tabspace = new StringBuffer();
		// The loop runs to <= s_Indent, so level 0 already gives two spaces; level n gives 2(n+1)
		// spaces.
		for (int i = 0; i <= s_Indent; i++)
		{
			tabspace.append("  ");
		}
		return tabspace.toString();
	}

	public String WriteElementStart(String type)
	{
		// The trailing space makes an element with no attributes come out as <Type />.
		return "<" + type + " ";
	}

	public String WriteElementEndTag(String type)
	{
		return "</" + type + ">";
	}

	/**
	 * Writes ` type="value"`, the value escaped for XML; an absent value writes nothing.
	 */
	public String WriteAsAttribute(String type, String value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				// Newlines are written as character references, because XML parsers normalize a
				// literal newline in an attribute value to a space.
				case '\n': escaped.append("&#10;"); break;
				default: escaped.append(c);
			}
		}
		return " " + type + "=\"" + escaped + "\"";
	}

	/**
	 * A reference to another object: `<Role XMLIDref="ID" />`.
	 */
	public String WriteAsIDRef(String role, BaseObject o)
	{
		// The reference carries the target's id, which AWHandlerBase looks up ignoring case.
		return TAB() + "<" + role + " XMLIDref=\"" + o.getId() + "\" />" + s_NEWLINE;
	}

	public String WriteToXML()
	{
		StringBuffer result = new StringBuffer();
		result.append(TAB());
		result.append(WriteElementStart(getClassName()));
		result.append(WriteAttributesToXML());
		// The indent is raised only while the contents are built, so child elements sit one level
		// deeper and this element's end tag lines up with its start.
		s_Indent++;
		String contents = WriteContentsToXML();
		s_Indent--;
		// Both null and empty contents give a self-closing element; AWObject returns empty text
		// and BaseObject returns null.
		if (contents == null || contents.length() == 0)
		{
			result.append(s_EndElementTag);
			result.append(s_NEWLINE);
		}
		else
		{
			result.append(s_EndTag);
			result.append(s_NEWLINE);
			result.append(contents);
			result.append(TAB());
			result.append(WriteElementEndTag(getClassName()));
			result.append(s_NEWLINE);
		}
		return result.toString();
	}

	/**
	 * Name, id and descriptors; subclasses append their own attributes after these.
	 */
	public String WriteAttributesToXML()
	{
		return WriteAsAttribute("Name", m_name)
			+ WriteAsAttribute("Id", m_name == null && m_id == null ? null : getId())
			+ WriteAsAttribute("ShortName", m_shortName)
			+ WriteAsAttribute("LongName", m_longName)
			+ WriteAsAttribute("PluralName", m_pluralName);
	}

	/**
	 * The child elements; null when there is nothing to write.
	 */
	public String WriteContentsToXML()
	{
		return null;
	}

	/**
	 * Runs one create_ program call; a negative result throws the code with the id and the
	 * result text.
	 */
	protected String runCreate(AWConnection theAWConnection, String call, String code)
	{
		theAWConnection.executeCommand(call);
		m_listResults = theAWConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];
		// Only a negative code fails; zero and positive codes count as success. Code text that is
		// not a number throws NumberFormatException.
		if (new Integer(m_commandResults).intValue() < 0)
		{
			// For example, an attribute that fails gives "AWXML-ERR-NUM-300000:
			// TIME.END_DATE.ATTRIBUTE, <result text>".
			throw new AWException(code, new Object[] { getId(), m_commandResultText });
		}
		return "success";
	}

	//////////////////////////////////////////////////////////////
	// Actions; an object that cannot do one refuses it
	//////////////////////////////////////////////////////////////

	public String Create(AWConnection theAWConnection)
	{
		// Each action throws here, so a subclass overrides only the actions it supports.
		throw new AWFunctionNotSupported("Create not supported on this object");
	}

	public String CreateFirst(AWConnection theAWConnection)
	{
		throw new AWFunctionNotSupported("CreateFirst not supported on this object");
	}

	public String CreateAfter(AWConnection theAWConnection, BaseObject theBaseObject)
	{
		throw new AWFunctionNotSupported("CreateAfter not supported on this object");
	}

	public String CreateBefore(AWConnection theAWConnection, BaseObject theBaseObject)
	{
		throw new AWFunctionNotSupported("CreateBefore not supported on this object");
	}

	public String Alter(AWConnection theAWConnection)
	{
		throw new AWFunctionNotSupported("Alter not supported on this object");
	}
}
