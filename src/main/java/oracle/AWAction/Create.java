/*
 * Builds the Create action, which writes itself as a Create XML element and, when executed, asks
 * its active object to create itself through the owning Interaction's connection. The XML writers
 * share the static s_Indent with every other action. They raise it before writing nested parts and
 * lower it afterwards, so each increment must be matched by a decrement. The string, StringBuffer
 * and XMLWriter variants produce the same layout. Before calling Execute, set the active object,
 * and the type and reference object if needed; the owner must also be set, because Execute reads
 * its connection.
 */
package oracle.AWAction;

import oracle.AWXML.AWException;
import oracle.AWXML.BaseObject;
import oracle.express.idl.util.XMLWriter;

/**   
 * The <code>Create</code> class is one of the classes for creating the various AW Actions.
 * Each Action is described in a seperate class. Each action is extended from the AWAction class.
 **/
public class Create extends AWAction
{
  
  // A parameter which can have a value of
  // FIRST - (make the object FIRST)
  // BEFORE - BEFORE the referenceObj, or 
  // AFTER - AFTER the referenceObj.
  // NULL VALUE - Do a default CREATE

  private String m_type=null;

  // Used in conjunction with the type parameter

  private BaseObject m_referenceObj=null;

  //////////////////////////////////////////////////////////////
  // Create - constructors
  //////////////////////////////////////////////////////////////

  public Create()
  {
    // Takes the next generated Id from the shared counter and leaves the owner unset, so setOwner
    // is needed before Execute.
    super();
  }
  public Create(Interaction owner)
  {
    super(owner);
  }


  //////////////////////////////////////////////////////////////
  // Create Methods.
  //////////////////////////////////////////////////////////////

  public String getType()
  {
    return m_type;
  }
  
  public void setType(String type)
  {
    m_type=type;
  }
   
  
  /**
   * Returns the reference object used by BEFORE and AFTER, not the active object.
   */
  public BaseObject getBaseObject()
  {
    return m_referenceObj;
  }
  
  public void setBaseObject(BaseObject o)
  {
    m_referenceObj=o;
  }

  //////////////////////////////////////////////////////////////
  // WriteToXML
  //////////////////////////////////////////////////////////////

  public String WriteToXML()
  {
    String NEWXML = null;
    // Starting at s_Indent 0, TAB gives two spaces, so the opening Create tag is indented by two.
    NEWXML = TAB() + WriteElementStart("Create");
    NEWXML += WriteAttributesToXML();
    NEWXML += s_EndTag + s_NEWLINE;
    s_Indent++;
    // s_Indent is raised first, so the nested contents indent one level deeper than the Create
    // tag.
    String contents = WriteContentsToXML();
    if (contents != null)
    {
      NEWXML += contents;
    }
    s_Indent--;
    NEWXML += TAB() + WriteElementEndTag("Create");
    if (NEWXML != null)
    {
      NEWXML += s_NEWLINE;
    }
    return NEWXML;
  }

  //////////////////////////////////////////////////////////////
  // WriteToXML
  //////////////////////////////////////////////////////////////

  public void WriteToXML(StringBuffer NEWXML)
  {
    NEWXML.append(TAB());
    NEWXML.append(WriteElementStart("Create"));
    NEWXML.append(WriteAttributesToXML());
    NEWXML.append(s_EndTag);
    NEWXML.append(s_NEWLINE);
    s_Indent++;
    WriteContentsToXML(NEWXML);
    s_Indent--;
    NEWXML.append(TAB());
    NEWXML.append(WriteElementEndTag("Create"));
    NEWXML.append(s_NEWLINE);
  }

  //////////////////////////////////////////////////////////////
  // WriteToXML
  //////////////////////////////////////////////////////////////

  public void WriteToXML(XMLWriter NEWXML)
  {
    NEWXML.append(TAB());
    NEWXML.append(WriteElementStart("Create"));
    NEWXML.append(WriteAttributesToXML());
    NEWXML.append(s_EndTag);
    NEWXML.append(s_NEWLINE);
    s_Indent++;
    WriteContentsToXML(NEWXML);
    s_Indent--;
    NEWXML.append(TAB());
    NEWXML.append(WriteElementEndTag("Create"));
    NEWXML.append(s_NEWLINE);
  }


  /**
   * Adds Type after the inherited Id only when a type is set; for example Id Action3 with type
   * FIRST gives Id="Action3" Type="FIRST", each value quoted.
   */
  public String WriteAttributesToXML()
  {
    String NEWSTRING = super.WriteAttributesToXML();
    if (m_type!=null)
    {
        if (NEWSTRING==null)
        {
          NEWSTRING = WriteAsAttribute("Type", m_type);
        }
        else
        {
          NEWSTRING += WriteAsAttribute("Type", m_type);
        }
     }
    return NEWSTRING;
   }
  
  /**
   * Trace from s_Indent 1: the inherited ActiveObject element gets four spaces. The extra
   * increment then puts BaseObject at six spaces and the ReferenceObj IDref at eight, before both
   * levels are restored.
   */
  public String WriteContentsToXML()
  {
    // The inherited part is null when there is no active object, which is why the BaseObject text
    // may start a new string.
    String NEWSTRING = super.WriteContentsToXML();
    // Beef up the Indentiation.
    s_Indent++;
    if (m_referenceObj != null)
    {
       if (NEWSTRING == null)
       {
         NEWSTRING = TAB() + WriteElementStart("BaseObject") +
                     s_EndTag +
                     s_NEWLINE;
       }
       else
       {
         NEWSTRING += TAB() + WriteElementStart("BaseObject") +
                      s_EndTag +
                      s_NEWLINE;
       }
    
       s_Indent++;
       if (NEWSTRING == null)
       {
         NEWSTRING = WriteAsIDRef("ReferenceObj", m_referenceObj);
       }
       else
       {
         NEWSTRING += WriteAsIDRef("ReferenceObj", m_referenceObj);
       }
       s_Indent--;
       NEWSTRING += TAB() + WriteElementEndTag("BaseObject") + s_NEWLINE;
    }
    // Returns s_Indent to the caller's level so that the closing Create tag lines up with its
    // opening tag.
    s_Indent--;
    return NEWSTRING;
  }

  //////////////////////////////////////////////////////////////
  // WriteContentsToXML
  //////////////////////////////////////////////////////////////

  public void WriteContentsToXML(StringBuffer NEWXML)
  {
    // Same layout as the string form; the inherited part lets an active object that implements
    // ExtendedXMLWriter append straight into the buffer.
    super.WriteContentsToXML(NEWXML);
    // Beef up the Indentiation.
    s_Indent++;
    if (m_referenceObj != null)
    {
       NEWXML.append(TAB());
       NEWXML.append(WriteElementStart("BaseObject"));
       NEWXML.append(s_EndTag);
       NEWXML.append(s_NEWLINE);
       s_Indent++;
       NEWXML.append(WriteAsIDRef("ReferenceObj", m_referenceObj));
       s_Indent--;
       NEWXML.append(TAB());
       NEWXML.append(WriteElementEndTag("BaseObject"));
       NEWXML.append(s_NEWLINE);
    }
    s_Indent--;
  }

  //////////////////////////////////////////////////////////////
  // WriteContentsToXML
  //////////////////////////////////////////////////////////////

  public void WriteContentsToXML(XMLWriter NEWXML)
  {
    // Mirrors the StringBuffer variant for an XMLWriter target.
    super.WriteContentsToXML(NEWXML);
    // Beef up the Indentiation.
    s_Indent++;
    if (m_referenceObj != null)
    {
       NEWXML.append(TAB());
       NEWXML.append(WriteElementStart("BaseObject"));
       NEWXML.append(s_EndTag);
       NEWXML.append(s_NEWLINE);
       s_Indent++;
       NEWXML.append(WriteAsIDRef("ReferenceObj", m_referenceObj));
       s_Indent--;
       NEWXML.append(TAB());
       NEWXML.append(WriteElementEndTag("BaseObject"));
       NEWXML.append(s_NEWLINE);
    }
    s_Indent--;
  }

  //////////////////////////////////////////////////////////////
  // Execute
  //////////////////////////////////////////////////////////////

  public void Execute()
  {
    // Activeobject is the object that was previously defined.

    if (m_activeObject == null)
    {
        // Fails before any use of the owner or connection when no object has been chosen to
        // create.
        throw new AWException("AWXML-ERR-NUM-700000",
        new Object[] {"CREATE","NO"," AW Object supplied"});
    }
    // Every exception raised below, including the AWExceptions for a missing reference or an
    // unknown type, is caught and rethrown as a new AWException. That exception names the active
    // object and keeps the original as its cause.
    try
    {

      if (m_type == null)
      {
        // No type means a plain create on the owner's connection.
        m_activeObject.Create(m_owner.getConnection());
      }
      else
      {
        // The type is matched case-insensitively. A value that matches none of FIRST, AFTER or
        // BEFORE is an error.
        if (m_type.toUpperCase().equals("FIRST"))
        {
          m_activeObject.CreateFirst(m_owner.getConnection());
        }
        else if (m_type.toUpperCase().equals("AFTER"))
        {
          // AFTER and BEFORE place the new object relative to the reference object, so they refuse
          // to run without one.
          if (m_referenceObj == null)
          {
           throw new AWException("AWXML-ERR-NUM-700000",
           new Object[] {"CREATE","NO Reference"," AW Object supplied"});
          }
          m_activeObject.CreateAfter(m_owner.getConnection(), m_referenceObj);
        }
        else if (m_type.toUpperCase().equals("BEFORE"))
        {
          if (m_referenceObj == null)
          {
            throw new AWException("AWXML-ERR-NUM-700000",
            new Object[] {"CREATE","NO Reference"," AW Object supplied"});
          }
          m_activeObject.CreateBefore(m_owner.getConnection(), m_referenceObj);
        }
        else
        {
          // Any type other than FIRST, AFTER or BEFORE, in any letter case, ends here with the
          // type in the message.
          throw new AWException("AWXML-ERR-NUM-700000", new Object[] {"CREATE", m_type});
        }
      }
    }
    catch(Exception e)
    {
      throw new AWException(
      "AWXML-ERR-NUM-700000",
      new Object[] {"CREATE",m_activeObject.getName()},
      e);
    }
  }
}
