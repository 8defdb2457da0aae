package oracle.AWAction;

import oracle.AWXML.BaseObject;
import oracle.AWXML.ExtendedXMLWriter;
import oracle.express.idl.util.XMLWriter;

/**   
 * The <code>AWAction</code> class is the abstract class for all AW actions.
 * It provides the basic methods that are common to all AW actions.
 * It is extended and used by all AW Actions. 
 */
public abstract class AWAction 
{

/////////////////////////////////////////////////////////////////////
//  INSTANCE VARIABLES
//  @param  m_Id - the Id of the AWAction object
/////////////////////////////////////////////////////////////////////

  protected String m_Id;

/////////////////////////////////////////////////////////////////////
//   This object holds a reference to the currently active AW object 
//   @param  m_activeObject - the AW object that is currently active
/////////////////////////////////////////////////////////////////////

  protected BaseObject m_activeObject;

/////////////////////////////////////////////////////////////////////
//   The interaction that owns this action
/////////////////////////////////////////////////////////////////////

  protected Interaction m_owner;  

  /**
   * These delimiters are shared by every action's XML output. s_Indent is one static level for all
   * instances, so every method that raises it must lower it again before returning, or later
   * elements are misaligned.
   */
  protected static String s_EndElementTag="/>";
  protected static String s_StartStartTag="<";
  protected static String s_StartEndTag=">";
  protected static String s_EndStartTag="</";
  protected static String s_EndEndTag=">";
  protected static String s_EndTag=">";
  protected static String s_JAVA_LINEEND=";\n";
  protected static String s_NEWLINE="\n";
  protected static int s_Indent=0;

/////////////////////////////////////////////////////////////////////
//  INTERNAL STATIC VARIABLES
//  @param  s_actionCounter - counter used by all constructors.
//  @param s_actionCounter - NB, it is static.
/////////////////////////////////////////////////////////////////////

  protected static int s_actionCounter=1;
/////////////////////////////////////////////////////////////////////
//   The results of a command execution
/////////////////////////////////////////////////////////////////////
  protected String m_commandResults;
/////////////////////////////////////////////////////////////////////
//   The list results of a command execution
/////////////////////////////////////////////////////////////////////
  protected String[] m_listResults; 
  
/////////////////////////////////////////////////////////////////////
//   The text form of a command result
/////////////////////////////////////////////////////////////////////
  protected String m_commandResultText;
/////////////////////////////////////////////////////////////////////
//   The public constructor, taking the owning Interaction.
//   The AW Action obtains a generated ID.
/////////////////////////////////////////////////////////////////////

  public AWAction(Interaction owner)
  {
    // The counter is static, so IDs run in creation order across every subclass. The
    // post-increment gives the first action "Action1", the next "Action2".
    m_owner=owner;
    m_Id = "Action"+(s_actionCounter++); 
  }
/////////////////////////////////////////////////////////////////////
//
//  If the owning object isn't given in the constructor, 
//  then the owner stays unset,
//  and the AW Action obtains an ID.
//
/////////////////////////////////////////////////////////////////////

  public AWAction()
  {
    // This constructor leaves m_owner null, so setOwner must be called before anything that reads
    // the owner, such as Create.Execute.
    m_Id = "Action"+(s_actionCounter++);
  }

/////////////////////////////////////////////////////////////////////
//  <code>setId()</code>
//
//  @param  Id - parameter of the AWAction object 
//  @return void
//
//  This method sets the ID of the action  
/////////////////////////////////////////////////////////////////////
  public void setId(String Id)
  {
    m_Id=Id;
  }
/////////////////////////////////////////////////////////////////////
//  <code>setOwner()</code>
//
//  @param  owner - object of the AWAction object 
//  @return void
//
//  This method sets the owner of the action  
/////////////////////////////////////////////////////////////////////
  public void setOwner(Interaction owner){
	m_owner=owner;
  }
/////////////////////////////////////////////////////////////////////
//  <code>getOwner()</code>
//
//  @param  none
//  @return Interaction (m_owner)
//
//  This method returns the owner of the action  
/////////////////////////////////////////////////////////////////////
  public Interaction getOwner(){
	return m_owner;
  }
      
  /**
   * The base action does nothing; subclasses override this to act on m_activeObject.
   */
  public void Execute()
  {

  }
//////////////////////////////////////////////////////////////////////
//  <code>setActiveObject()</code>
//
//  @param  o - AW object that is to be set to active 
//  @return void
//  
//  This method is used for setting a particular AW object
//  to "Active" within the currrent interaction.
// 
//////////////////////////////////////////////////////////////////////
  public void setActiveObject(BaseObject o)
  {
    m_activeObject=o;
  }

/////////////////////////////////////////////////////////////////////
//  <code>getActiveObject()</code>
//
//  @param  none
//  @return BaseObject (m_activeObject)
//
//  This method is to retreive the currently active AW object.
//  
/////////////////////////////////////////////////////////////////////  
  public BaseObject getActiveObject()
  {
    return m_activeObject;
  }

  //////////////////////////////////////////////////////////////////
  // WriteToXML
  //////////////////////////////////////////////////////////////////

  public String WriteToXML()
  {
     return null;
  }

  //////////////////////////////////////////////////////////////
  // WriteContentsToXML
  //////////////////////////////////////////////////////////////

  public String WriteContentsToXML()
  {
    // This returns null, not an empty string, when there is no active object, so callers must
    // check for null before appending.
    String NEWXML=null;
    if (m_activeObject != null)
    {
        NEWXML = TAB() + WriteElementStart("ActiveObject") + 
                 s_EndTag +
                 s_NEWLINE;
        // The nested object is written one level deeper than its ActiveObject wrapper. The level
        // is restored before the closing tag so both tags line up.
        s_Indent++;
        NEWXML += (m_activeObject.WriteToXML());
        s_Indent--;
        NEWXML += TAB() + WriteElementEndTag("ActiveObject") +
                     s_NEWLINE;
     }
    return NEWXML;
  }

  //////////////////////////////////////////////////////////////
  // WriteContentsToXML
  //////////////////////////////////////////////////////////////

  protected void WriteContentsToXML(StringBuffer NEWXML)
  {
    if (m_activeObject != null)
    {
        NEWXML.append(TAB());
        NEWXML.append(WriteElementStart("ActiveObject"));
        NEWXML.append(s_EndTag);
        NEWXML.append(s_NEWLINE);
        s_Indent++;
        // Objects that implement ExtendedXMLWriter append straight into the buffer; others are
        // written through their string form.
        if (m_activeObject instanceof ExtendedXMLWriter)
        {
          ((ExtendedXMLWriter)m_activeObject).WriteToXML(NEWXML);
        }
        else
        {
          NEWXML.append(m_activeObject.WriteToXML());
        }
        s_Indent--;
        NEWXML.append(TAB());
        NEWXML.append(WriteElementEndTag("ActiveObject"));
        NEWXML.append(s_NEWLINE);
     }
  }

  //////////////////////////////////////////////////////////////
  // WriteContentsToXML
  //////////////////////////////////////////////////////////////

  protected void WriteContentsToXML(XMLWriter NEWXML)
  {
    if (m_activeObject != null)
    {
        NEWXML.append(TAB());
        NEWXML.append(WriteElementStart("ActiveObject"));
        NEWXML.append(s_EndTag);
        NEWXML.append(s_NEWLINE);
        s_Indent++;
        if (m_activeObject instanceof ExtendedXMLWriter)
        {
          ((ExtendedXMLWriter)m_activeObject).WriteToXML(NEWXML);
        }
        else
        {
          NEWXML.append(m_activeObject.WriteToXML());
        }
        s_Indent--;
        NEWXML.append(TAB());
        NEWXML.append(WriteElementEndTag("ActiveObject"));
        NEWXML.append(s_NEWLINE);
     }
  }
  //////////////////////////////////////////////////////////////////////
  // WriteAttributesToXML() WriteAttributesToXML() WriteAttributesToXML()
  //////////////////////////////////////////////////////////////////////

   public String WriteAttributesToXML()
   {
     String myString=null;
     // WriteAsAttribute never returns null, so subclasses can always append to this result.
     myString=WriteAsAttribute("Id",m_Id);
     return myString;
   }

  /**
   * This wraps the text in double quotes for attribute values; quoteValue below uses single quotes
   * instead.
   */
  public String QuoteString(String theText)
  {
    char theQuoteCharacter='"';
    String quotedString = theQuoteCharacter + theText + theQuoteCharacter;
    return quotedString;
  }

  //////////////////////////////////////////////////////////////////////
  // WriteAsAttribute() WriteAsAttribute() WriteAsAttribute()
  //////////////////////////////////////////////////////////////////////
   public String WriteAsAttribute(String type,String value)
   {
     String myString=null;
     if (value!=null)
     {
         // The leading space separates attributes. For type "Id" and value "Action1" this gives `
         // Id="Action1"`.
         myString=" "+type+"="+QuoteString(value);
     }
     else
     {
        // A null value is written as an empty attribute, Id="", rather than being left out.
        myString=" "+type+"="+'"'+'"';
     }
     return myString;
   }


  /**
   * This leaves the tag open with a trailing space so attributes and s_EndTag can follow. "<Create
   * " plus ` Id="Action1"` plus ">" gives `<Create  Id="Action1">`.
   */
  public String WriteElementStart(String type)
  {
    return s_StartStartTag + type + " ";
  }

  public String WriteElementEndTag(String type)
  {
    return s_EndStartTag + type + s_EndEndTag ;
  }

  
  //////////////////////////////////////////////////////////////
  // TAB
  //////////////////////////////////////////////////////////////

  public static String TAB()
  {
    String tabspace="";
     // The loop runs s_Indent+1 times, so level 0 already gives two spaces and level 2 gives six.
     for (int i=0;i<=s_Indent;i++)
     {
        tabspace=tabspace+"  ";
     }
    return tabspace;
  }

 /////////////////////////////////////////////////////////////////
 // WriteAsIDRef - Prepare an IDRef for an Object
 // @param theAttribute
 // @param o
 /////////////////////////////////////////////////////////////////     

  public String WriteAsIDRef(String theAttribute,BaseObject o)
  {
    // o must not be null because getId() is called on it. This writes a self-closing reference
    // line, e.g. `<ReferenceObj XMLIDref="X1" />`.
    return TAB() + "<" + theAttribute + " XMLIDref=" + QuoteString(o.getId()) + " />" + s_NEWLINE;
  }

  //////////////////////////////////////////////////////////////
  // toString
  //////////////////////////////////////////////////////////////
  public String toString()
  {
    // This returns the full class name, e.g. "oracle.AWAction.Create", not the action's ID.
    return this.getClass().getName();
  }

  protected String quoteValue(String theValue)
  {
    return

    "'" + theValue + "'"

    ;

  }

}
