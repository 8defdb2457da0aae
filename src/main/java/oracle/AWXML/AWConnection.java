/*
 * Wraps one Oracle JDBC connection and an SPLExecutor bound to it, and gives the rest of the
 * program a typed API for running OLAP DML against analytic workspaces. Each constructor gets a
 * connection, initializes the executor, attaches sys.awxml and then checks for the long-argument
 * variable, so that order is fixed. Most methods build a command string, prefix object names with
 * the current workspace name from AW.getCurAW() and "!", quote literals with quoteValue, run the
 * command through the executor and wrap failures in AWException. Name lookups run a "limit name"
 * command and then read "name" back, so both calls must run in the same session, one after the
 * other. The scratch fields are overwritten by every call and only hold the most recent command
 * and result.
 */
package oracle.AWXML;

import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.express.idl.util.InterfaceStub;
import oracle.express.spl.NAValueException;
import oracle.express.spl.SPLExecutor;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleDriver;
import oracle.sql.CLOB;

/**
 * The AWConnection class encapsulates a SQL connection and
 * Oracle OLAP Java callout connection to the AW engine. 
 * you can query / modify the AW proxy objects or execute olapi commands through this connection.
 * 
 */

public class AWConnection { 
	/**
	 * Set only by the three-argument constructor; getNewConnection and isConnectionParallelizable
	 * depend on all three being non-null.
	 */
	private String m_user = null;
	private String m_pwd = null;
	private String m_connectString = null;
	/**
	 * The one JDBC session behind both the executor and ExecuteInteraction; close() ends it for
	 * every method.
	 */
	private OracleConnection  m_Connection;
	/**
	 * Carries every DML command and expression evaluation; it is usable only after initialize()
	 * has run in a constructor.
	 */
	private SPLExecutor m_splExecutor;
	/**
	 * Scratch result fields that many methods share; each call overwrites them, so they only
	 * describe the last command run.
	 */
	private String  [] m_listResults;
	private String m_stringResults;
	private String m_expressCommand;
	private String m_commandResults;
	private String m_commandResultText;
	private int m_intResults;
	/**
	 * Fixed once during construction by bLongArgExists and then only read through
	 * isUsingLongArgProcessing.
	 */
	private boolean m_bIsUsingLongArgs;

	public static String CommitMode = "FALSE";
    /**
     * Cumulative milliseconds summed across all instances: getDescriptors adds to it only on its
     * older-format path, and the two name lookups add their own time; nothing in this class resets
     * them.
     */
    public static long m_timeInReadDescriptions= 0;
    public static long m_timeIngetUsageBasedObjectName=0;
    public static long m_timeInGetRoleBaseObjectName=0;

	/**
	 *	Construct a AWConnection  object.  The connection object is now associated 
	 *  with either SQL connection or Server Initializer
	 *
	 */

	public AWConnection()  {
		try {
			DriverManager.registerDriver(new OracleDriver()); 
			// "jdbc:default:connection" is the server-side internal driver URL, so this
			// constructor only gets a connection when the code runs inside the database's Java VM.
			m_Connection = (OracleConnection) 
			DriverManager.getConnection("jdbc:default:connection");  
			m_splExecutor = new SPLExecutor(m_Connection);
			// Must run before any executeCommand call on the executor.
			m_splExecutor.initialize();		
			// sys.awxml must be attached before bLongArgExists runs, because that check looks up
			// sys.awxml!___xml_long_arg_value.
			m_commandResults = m_splExecutor.executeCommand("aw attach sys.awxml last");
			m_bIsUsingLongArgs = bLongArgExists();
		}
		catch (Exception ex) {
			throw new AWException(ex);
		}
	}
	/**
	 *	Construct a AWConnection  object.  The connection object is now associated 
	 *  with either SQL connection or Server Initializer
	 * 
	 *  @param user specifies the username to use for the connection.
	 *  @param password specifies the password to use for the connection.
	 *  @param connectString specifies the connect string to use for the connection.
	 */

	public AWConnection(String user, String password, String  connectString)  {
		m_user = user;
		m_pwd = password;
		m_connectString = connectString;


		try {
			DriverManager.registerDriver(new OracleDriver()); 
			String url;
			// A connect string with no colon is taken as an OCI alias, and one with a colon as
			// thin-driver syntax: "orcl" gives "jdbc:oracle:oci:@orcl", while "host:1521:orcl"
			// gives "jdbc:oracle:thin:@host:1521:orcl". A null connectString throws here and ends
			// up as an AWException.
			if(connectString.indexOf(":") < 0){
				url = "jdbc:oracle:oci:@" + connectString;
			}
			else{
				url = "jdbc:oracle:thin:@" + connectString;
			}
			m_Connection = (OracleConnection) 
			DriverManager.getConnection(url, user, password);
			m_splExecutor = new SPLExecutor(m_Connection);
			m_splExecutor.initialize();
			m_commandResults = m_splExecutor.executeCommand("aw attach sys.awxml last");
			m_bIsUsingLongArgs = bLongArgExists();


		}
		catch (Exception ex) {
			// This constructor opened the connection itself, so it closes a partly set up session
			// before rethrowing; any exception from close is dropped so the AWException carries
			// the first cause.
			try { if (m_Connection != null) m_Connection.close(); } catch (Exception e) {}
			throw new AWException(ex);
		}
	}
	/**
	 *	Construct a AWConnection  object from java stored procedure.
	 * 
	 *  @param connection represents default resource manager connection.
	 */

	public AWConnection(OracleConnection connection)  {
		try {  
			// The caller's connection is used as given and the credential fields stay null, so
			// isConnectionParallelizable returns false for this instance.
			m_Connection = connection;  
			m_splExecutor = new SPLExecutor(m_Connection);
			m_splExecutor.initialize();
			m_commandResults = m_splExecutor.executeCommand("aw attach sys.awxml last");
			m_bIsUsingLongArgs = bLongArgExists();

		}
		catch (Exception ex) {
			// Unlike the credential constructor, this one leaves the supplied connection open when
			// it fails.
			throw new AWException(ex);
		}
	}



	/**
	 *	Method used to get user id that has established the SQL connection. .
	 */

	public String getUserId() {
		String userId= null;
		try {
			// Any SQL failure comes back as an unchecked AWException, which is how errors are
			// reported throughout this class.
			userId = m_Connection.getUserName();
		} catch (Exception e) {
			throw new AWException(e);
		}
		return userId;
	}
	/**
	 *	Method used to execute a SPL command over SQL connection .
	 *  @param splCommand specifies a express command.
	 */


	public String executeCommand(String splCommand ) {
		try {

			// Stored so the last command can be seen after a failure, as deleteObj does.
			m_expressCommand= splCommand;
			m_commandResults =  m_splExecutor.executeCommand(m_expressCommand);
			// strip a single trailing newline
			if(m_commandResults !=null && m_commandResults.indexOf("\n") >0 &&
			   m_commandResults.indexOf("\n") == (m_commandResults.length()-1)){
				   // Only a newline at the very end, with at least one character before it, is
				   // removed. "5\n" has its newline at index 1, which equals length-1, so it
				   // becomes "5". A lone "\n" has index 0 and is kept. "a\nb\n" has its first
				   // newline at 1, not 3, so multi-line output comes back unchanged.
				   m_commandResults = m_commandResults.substring(0, (m_commandResults.indexOf("\n")));
			   }	
			        
		} catch (Exception e) {
			throw new AWException(e);
		}
		return m_commandResults;
	}

	/**
	 *	Method used to delete an object .
	 * 
	 *  @param objectName specifies object name.
	 * 
	 */
	public String  deleteObj(String objectName) {
		try {
			// The object is always qualified with the current workspace, e.g. "delete myaw!myobj".
			m_expressCommand= "delete " + AW.getCurAW().getName() + "!" +objectName;
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		}
		catch (Exception ex) {
			// Prints the failing command to standard output before wrapping, so the exact text
			// sent to the engine appears in the output.
			System.out.println("delete command failed: " + m_expressCommand);
			throw new AWException(ex);
		}
		return m_commandResults;
	}

	/**
	 *	Method used to attach a relational AW.
	 * 
	 *  @param awname specifies AW name.
	 * 	@param accessType specifies rw (read write) or ro (read only).
	 */
	public String attachDatabase(String awname, String accessType)  {
		// default is to attach r/o
		if (accessType == null) {
			accessType = "ro";
		}
		try {
			// accessType is inserted without quoting: attachDatabase("myaw", null) sends "aw
			// attach myaw ro".
			m_expressCommand= "aw attach " + awname + " " + accessType;
			m_commandResults =  m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
		return m_commandResults;
	}

	/**
	 *	Method used to get unique values of a dimension.
	 * 
	 *  @param dimensionName specifies dimensionName.
	 * 
	 */
	public Vector getDimensionValues(String dimensionName) {
		Vector resultVector = null;
		try {
			m_listResults = null;
			try {
				// Any evaluation error is caught here and treated like an empty result, so callers
				// get an empty Vector for both an empty dimension and a failed lookup.
				m_listResults =
				m_splExecutor
				.evaluateStringListExpression("values("
					+ AW.getCurAW().getName() + "!" + dimensionName + ")");
			} catch (Exception ex) {
				m_listResults = null;
			}
			if (m_listResults == null) {
				resultVector = new Vector(0);
			} else {
				resultVector = new Vector(Arrays.asList(m_listResults));
			}

		} catch (Exception e) {
			throw new AWException(e);
		}
		return resultVector;
	}
	/**
	 *	Method used to get unique values of an integer dimension.
	 * 
	 *  @param dimensionName specifies dimensionName.
	 * 
	 */
	public Vector getIntegerDimensionValues(String dimensionName) {
		Vector resultVector = null;
		try {
			m_listResults = null;
			try {
				// Same as getDimensionValues except that the expression uses charlist instead of
				// values.
				m_listResults =
				m_splExecutor
				.evaluateStringListExpression("charlist("
					+ AW.getCurAW().getName() + "!" + dimensionName + ")");
			} catch (Exception ex) {
				m_listResults = null;
			}
			if (m_listResults == null) {
				resultVector = new Vector(0);
			} else {
				resultVector = new Vector(Arrays.asList(m_listResults));
			}

		} catch (Exception e) {
			throw new AWException(e);
		}
		return resultVector;
	}
	/**
	 *	Method used to find an object based on role.
	 * 
	 *  @param role specifies role.
	 *  @param parentName specifies the parent name.
	 * 
	 */


	public String getRoleBasedObjectName(String role, String parentName) {
		String resultName;
// Start of the timing that is added to m_timeInGetRoleBaseObjectName below.
Date beforTime = new Date();
		try {

			// Both limits go in one command separated by ';': the first limits name to objects
			// whose AW$ROLE equals role, the second keeps those whose AW$PARENT_NAME equals the
			// upper-cased parentName. A null parentName throws here and becomes an AWException.
			m_expressCommand="limit name to obj(property 'AW$ROLE') eq " + quoteValue(role);
			m_expressCommand =m_expressCommand + ";limit name keep obj(property 'AW$PARENT_NAME') eq " + quoteValue(parentName.toUpperCase());

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
			// Reads back the name status that the limit just set, so nothing may run on this
			// session between the two calls.
			m_stringResults = m_splExecutor.evaluateStringExpression("name");

		} catch (Exception e) {
			throw new AWException(e);
		}
		resultName = m_stringResults;
		Date afterTime = new Date();
		// Reached only on success, because a failure has already thrown, so failed lookups add no
		// time.
		m_timeInGetRoleBaseObjectName = m_timeInGetRoleBaseObjectName  +  (afterTime.getTime() - beforTime.getTime());
		return resultName;
	}

	/**
	 *	Method used to find an object based on usage.
	 * 
	 *  @param usageName specifies the object class.
	 *  @param parentName specifies the parent name, or null.
	 *  @param roleName specifies the role.
	 * 
	 */


	public String getUsageBasedObjectName(String usageName, String parentName,String roleName) {
		String resultName;
Date beforTime = new Date();

		try {

			// The class and role filters are always applied; the parent filter is added only when
			// parentName is non-null, and it compares against the upper-cased parent.
			m_expressCommand="limit name to obj(property 'AW$CLASS') eq " + quoteValue(usageName) ;
			m_expressCommand =m_expressCommand + ";limit name keep obj(property 'AW$ROLE') eq " + quoteValue(roleName);
			if(null != parentName)
			{
				m_expressCommand =m_expressCommand + ";limit name keep obj(property 'AW$PARENT_NAME') eq " + quoteValue(parentName.toUpperCase());
			}

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
			m_stringResults = m_splExecutor.evaluateStringExpression("name");
		} catch (Exception e) {
            // The first failure is only printed; the method then retries instead of throwing.
            System.out.println("Error occured: " + e.getMessage());
            
			try{
				// fall back to the singular class names
				if(usageName.equals("CATALOGS"))
				{
					usageName = "CATALOG";
				}
				if(usageName.equals("EXTENSIONS"))
				{
					usageName = "EXTENSION";
				}
				// try again with new usage type
				m_expressCommand="limit name to obj(property 'AW$CLASS') eq " + quoteValue(usageName) ;
				m_commandResults = m_splExecutor.executeCommand(m_expressCommand);

				m_expressCommand="limit name keep obj(property 'AW$ROLE') eq " + quoteValue(roleName);
				m_commandResults = m_splExecutor.executeCommand(m_expressCommand);

				if(null != parentName)
				{
					m_expressCommand="limit name keep obj(property 'AW$PARENT_NAME') eq " + quoteValue(parentName.toUpperCase());
					m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
				}

				m_stringResults = m_splExecutor.evaluateStringExpression("name");
    	} 
			catch (Exception ex){
				// If the retry also fails the method returns null instead of throwing, so callers
				// must check for null.
				m_stringResults=null;
			}
		} 
Date afterTime = new Date();
// Timing is added on every path, including the retry and the null result.
m_timeIngetUsageBasedObjectName = m_timeIngetUsageBasedObjectName  +  (afterTime.getTime() - beforTime.getTime());
	resultName = m_stringResults;
		return resultName;

	}

	/**
	 *	Method used to add a dimension value.
	 * 
	 *  @param dimensionName specifies dimension name to add the value to.
	 *  @param dimValName specifies the value to add to the dimension.
	 * 
	 */
	public void addDimensionValue(String dimensionName,
		String dimValName) {
		try {
			// Example: addDimensionValue("geog", "East") with current workspace "myaw" sends
			// "maintain myaw!geog merge 'East'".
			m_expressCommand =
			"maintain "
			+ AW.getCurAW().getName()
			+ "!"
			+ dimensionName
			+ " merge "
			+ this.quoteValue(dimValName);

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	 *	Method used to delete a dimension value.
	 * 
	 *  @param dimensionName specifies dimension name to add the value to.
	 *  @param dimValueName specifies the value to delete from the dimension.
	 * 
	 */
	public void deleteDimensionValue(String dimensionName,
		String dimValueName) {
		try {
			// Builds the same shape as addDimensionValue with "delete" in place of "merge", e.g.
			// "maintain myaw!geog delete 'East'".
			m_expressCommand =
			"maintain "
			+ AW.getCurAW().getName()
			+ "!"
			+ dimensionName
			+ " delete "
			+ this.quoteValue(dimValueName);

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	 *	Method used to limit a dimension to a set of dimension values.
	 * 
	 *  @param dimensionName specifies dimension name.
	 *  @param limitOption specifies the limit option ( KEEP, ADD, DROP ).
	 *  @param dimensionValueSet specifies the Set of Dimension values.
	 * 
	 */
	public void limitDimension(String dimensionName, String limitOption,
		Vector dimensionValueSet) {
		try {
			// limitOption is inserted verbatim and each value is quoted: option "keep" with
			// ["A","B"] gives "limit myaw!geog keep  'A' 'B'". An element that is not a String
			// throws ClassCastException, and a null Vector throws; both are wrapped in
			// AWException.
			m_expressCommand =
			"limit "
			+ AW.getCurAW().getName()
			+ "!"
			+ dimensionName
			+ " "
			+ limitOption
			+ " ";
			for (Iterator iter = dimensionValueSet.iterator(); iter.hasNext();) {
				String dimValue = (String) iter.next();
				m_expressCommand = m_expressCommand + " " + this.quoteValue(dimValue);
			}

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	 *	Method used to limit a dimension to a string.
	 * 
	 *  @param dimensionName specifies dimension name.
	 *  @param limitOption specifies the limit option ( KEEP, ADD, DROP ).
	 *  @param dimensionValue specifies a dimension value  
	 * 
	 */

	public void limitDimension(String dimensionName, String limitOption,
		String dimensionValue) {
		try {
			m_expressCommand =
			"limit "
			+ AW.getCurAW().getName()
			+ "!"
			+ dimensionName
			+ " "
			+ limitOption
			+ " ";
			// The single string value is quoted with quoteValue, the same as one element of the
			// Vector overload.
			m_expressCommand = m_expressCommand + " " + this.quoteValue(dimensionValue);

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	 *	Method used to limit a dimension to an integer.
	 * 
	 *  @param dimensionName specifies dimension name.
	 *  @param limitOption specifies the limit option ( KEEP, ADD, DROP ).
	 *  @param dimensionValue specifies a dimension value  
	 * 
	 */

	public void limitDimension(String dimensionName, String limitOption,
		int dimensionValue) {
		try {
			m_expressCommand =
			"limit "
			+ AW.getCurAW().getName()
			+ "!"
			+ dimensionName
			+ " "
			+ limitOption
			+ " ";
			// Unlike the string overload, the int is appended unquoted, e.g. 3 gives "limit
			// myaw!geog keep  3".
			m_expressCommand = m_expressCommand + " "+ dimensionValue  ;

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	 *	Method used to limit a dimension based on measure values.
	 * 
	 *  @param dimensionName specifies dimension name.
	 *  @param limitOperation specifies limit option ( keep ,add, drop, ) 
	 *  @param dataName specifies expression object name.
	 *  @param dataComparisonOprator specifies logical operator.( ge , lt etc.)
	 *  @param dimensionValue specifies the expression value for compare. ( 1234  ) .
	 * 
	 */
	public void limitDimensionBasedOnData(String dimensionName,
		String limitOperation, String dataName, String dataComparisonOprator,
		String dimensionValue) {
		try {
			m_expressCommand =
			"limit "
			+ AW.getCurAW().getName()
			+ "!"
			+ dimensionName
			+ " "
			+ limitOperation
			+ " ";
			// Both the dimension and the data object are qualified, and the comparison value is
			// appended raw for numeric data: "limit myaw!geog keep  myaw!sales gt 1000".
			m_expressCommand =
			m_expressCommand
			+ " "
			+ AW.getCurAW().getName()
			+ "!"
			+ dataName;
			m_expressCommand = m_expressCommand + " " + dataComparisonOprator + " ";
			m_expressCommand = m_expressCommand + dimensionValue;


			m_commandResults =
			m_splExecutor.executeCommand(m_expressCommand);

		} catch (Exception e) {
			// Unlike the other limit methods, a failure is only printed and the method returns
			// normally, so callers get no error signal.
			System.out.println("no values found for dimension: " + dimensionName);
		}
	}

	/**
	 *	Method used to limit a dimension based on measure with string values.
	 * 
	 *  @param dimensionName specifies dimension name.
	 *  @param limitOperation specifies limit option ( keep ,add, drop, ) 
	 *  @param dataName specifies expression object name.
	 *  @param dataComparisonOprator specifies logical operator.( ge , lt etc.)
	 *  @param dimensionValue specifies the expression value for compare. ( 'ABC'  ) .
	 * 
	 */
	public void limitDimensionBasedOnStringData(String dimensionName, String limitOperation, String dataName, String dataComparisonOprator, String dimensionValue)
	{
		try {
			m_expressCommand = "limit " + AW.getCurAW().getName() + "!" + dimensionName + " " + limitOperation + " ";
			m_expressCommand = m_expressCommand + " " + AW.getCurAW().getName() + "!" + dataName;
			m_expressCommand = m_expressCommand + " " + dataComparisonOprator + " ";
			// The only difference from limitDimensionBasedOnData is that the value is quoted, e.g.
			// 'ABC'; a failure here throws.
			m_expressCommand = m_expressCommand + this.quoteValue(dimensionValue);

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);

		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	 *	Method used to let a dimension be limited by already created limit objects.
	 * 
	 *  @param dimensionName specifies dimension name.
	 *  @param limitObjName specifies limit Object name. 
	 * 
	 * 
	 */


	public void limitValueSet(String dimensionName, String limitObjName) {
		try {
			// Both names take the current workspace prefix: "limit myaw!geog to myaw!geogset".
			m_expressCommand =
			"limit " + AW.getCurAW().getName() + "!" + dimensionName + " to " + AW.getCurAW().getName() + "!" + limitObjName;
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);

		} catch (Exception e) {
			throw new AWException(e);
		}
	}
	/**
	 *	Method used to set a string value in the AW.
	 * 
	 *  @param objectName specifies object name.
	 *  @param objectValue specifies object value.  
	 * 
	 */
	public void setValue(String objectName, String objectValue) {
		try {

			// The literal text "NA" goes unquoted so the engine gets the NA keyword; any other
			// value is quoted, so "x" becomes "myaw!obj = 'x'". A null objectValue throws at
			// equals and becomes an AWException.
			if (objectValue.equals("NA")) {
				m_expressCommand = AW.getCurAW().getName() + "!"
				+ objectName + " = " + objectValue;
			} else {
				m_expressCommand = AW.getCurAW().getName() + "!"
				+ objectName + " = " + quoteValue(objectValue);
			}
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);

		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	 *	Method used to set a Catalog value in the AW.
	 * 
	 *  @param objectName specifies string and catalog object name.
	 *  @param objectValue specifies string and catalog object value.  
	 * 
	 */
	public void setCatalogValue(String objectName, String objectValue) {
		try {

			// The value is appended with no quoting, so callers must pass text that is already a
			// valid DML literal or expression.
			m_expressCommand = AW.getCurAW().getName() + "!"
			+ objectName + " = " + objectValue;
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	}



	/**
	 *	Method used to set a integer value in the AW.
	 * 
	 *  @param objectName specifies object name.
	 *  @param objectValue specifies object value.  
	 * 
	 */
	public void setValue(String objectName, int objectValue) {
		// The number is turned into text and then quoted: 42 gives "myaw!obj = '42'".
		String stringObjectValue = new  Integer(objectValue).toString();
		try {
			m_expressCommand = AW.getCurAW().getName() + "!"
			+ objectName + " = " + this.quoteValue(stringObjectValue);
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	 *	Method used to set a Boolean value in the AW.
	 * 
	 *  @param objectName specifies object name.
	 *  @param objectValue specifies object value (TRUE/FALSE).  
	 * 
	 */
	public void setValue(String objectName, boolean objectValue) {
		// Boolean.toString gives "true" or "false", which is appended unquoted as a DML boolean
		// literal.
		String stringObjectValue = new  Boolean(objectValue).toString();
		try {
			m_expressCommand = AW.getCurAW().getName() + "!"
			+ objectName + " = " + stringObjectValue;
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	}


	/**
	 *	Method used to return a string value from the AW.
	 * 
	 *  @param objectName specifies object name.
	 *   
	 *  @return String
	 * 
	 */
	public String getValue(String objectName) {
		String  objectValue;
		try {
			// Unlike the setters, objectName gets no workspace prefix, so callers pass whatever
			// qualification they need.
			m_expressCommand = "show " + objectName;
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
			// Trims a single trailing newline with the same rule as executeCommand.
			if(m_commandResults.indexOf("\n") >0 &&
			   m_commandResults.indexOf("\n") == (m_commandResults.length()-1))
			{
				m_commandResults = m_commandResults.substring(0, (m_commandResults.indexOf("\n")));
			}	
		} catch (Exception e) {
			throw new AWException(e);
		}
		objectValue=m_commandResults;
		return objectValue;
	}

	/**
	 *	Method used to return string value from the catalog object in the AW.
	 * 
	 *  @param objectName specifies object name.
	 *  @param attribOrDimension specifies key name.
	 *  @param attribOrDimensionValue specifies key value.  
	 *  
	 *  @return String
	 * 
	 */
	public String getCatalogValue(String objectName, String attribOrDimension,
		String attribOrDimensionValue) {
		String objectValue;
		try {
			// Example: getCatalogValue("cat", "key", "K1") sends "show myaw!cat(myaw!key 'K1')".
			m_expressCommand =
			"show "
			+ AW.getCurAW().getName()
			+ "!"
			+ objectName
			+ "("
			+ AW.getCurAW().getName()
			+ "!"
			+ attribOrDimension
			+ " "
			+ quoteValue(attribOrDimensionValue)
			+ ")";

			// Unlike getValue, the raw show output is returned with its trailing newline still
			// there.
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
		objectValue=m_commandResults;

		return objectValue;
	}

	/**
	 *	Method used to return dimension values from the relational AW.
	 * 
	 *  @param dimensionName specifies dimension name.
	 *    
	 *  @return Vector
	 */
	public Vector getValues(String dimensionName) {
		Vector objectValues;
		try {
			m_expressCommand = "charlist(" + AW.getCurAW().getName() + "!" + dimensionName + ")"; 
			m_listResults = m_splExecutor.evaluateStringListExpression(m_expressCommand);
		} catch(NAValueException ex){
			m_listResults = null;
		} catch (Exception e) {
			throw new AWException(e);
		} 

		if (m_listResults == null) {
			objectValues = new Vector(0);
		} else {
			objectValues = new Vector(Arrays.asList(m_listResults));
		}


		return objectValues;
	}


	/**
	 * Wraps the value in single quotes and puts a backslash before every quote and backslash: it's
	 * becomes 'it\'s' and a\b becomes 'a\\b'. A null value becomes the text 'null' through
	 * String.valueOf. The initial capacity allows for the two outer quotes; the buffer grows when
	 * characters are escaped.
	 */
	private String quoteValue(String  objectValue) {

		String text = String.valueOf(objectValue);
		StringBuffer quoted = new StringBuffer(text.length() + 2);
		quoted.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'' || c == '\\') {
				quoted.append('\\');
			}
			quoted.append(c);
		}
		quoted.append('\'');
		return quoted.toString();

	}

	/**
	 *	Method used to close the SQL connection.
	 */
	public void close() {

		try {
			// Closes whichever connection the instance holds, including one supplied by the caller
			// or the default server connection; the executor cannot be used afterwards.
			m_Connection.close();
		} catch (Exception e) {
			throw new AWException(e);
		}
	}
	public String ExecuteInteraction(String interaction) {
		try {
			
			
			// The interaction text goes into a temporary CLOB so that text of any length can be
			// passed as one call parameter; the writer is closed before the CLOB is bound.
			CLOB interactionCLOB = CLOB.createTemporary(m_Connection, true, 10);
			Writer writer = interactionCLOB.getCharacterOutputStream();
			writer.write (interaction);
			writer.flush ();
			writer.close ();
			
			
			// Parameter 1 is the function's VARCHAR return value and parameter 2 is the CLOB
			// input; the string result is read only after the call has run.
			CallableStatement callableStatement = m_Connection.prepareCall("{? = call sys.InteractionExecute(?)}");
			try {
				callableStatement.setClob(2, interactionCLOB);
				callableStatement.registerOutParameter(1, Types.VARCHAR);
				callableStatement.executeUpdate();
				return callableStatement.getString(1);
			}
			finally {
				// also when the call fails, so that no statement stays open
				callableStatement.close();
				// The temporary CLOB is freed in the same finally block, right after the statement
				// is closed.
				interactionCLOB.free();
			}
        }
        catch (SQLException e) {
           // Both catch branches wrap the error the same way, so callers only ever see
           // AWException.
           throw new AWException(e);
        }
		catch (Exception e) {
           throw new AWException(e);
        }
	 }
	
	public void renameDimensionValue(String dimensionName, String oldName, String newName ) {
		
		
		try {

			// Example: "maintain myaw!geog rename 'Old' 'New'", with both names quoted.
			m_expressCommand = "maintain " + AW.getCurAW().getName() + "!"
			+ dimensionName +" rename " + quoteValue(oldName) + " " + quoteValue(newName);

			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
		} catch (Exception e) {
			throw new AWException(e);
		}
	
	}
	public String getLogicalObjectName(String logicalName)
	{
		String value = null;
		try {

			// A single expression evaluation with no limit step; the logical name is passed as
			// given, not upper-cased as in getPhysicalObjectName.
			m_expressCommand = "obj(property 'AW$LOGICAL_NAME' "  + quoteValue(logicalName) + ")";
			m_commandResults = m_splExecutor.evaluateStringExpression(m_expressCommand);
			value = m_commandResults;

		} catch (Exception e) {
			throw new AWException(e);
		}
	
		return value;
	}
	public String getLogicalParentObjectName(String logicalName)
	{
		String value = null;
		try {

			// Calls the executor directly rather than this.executeCommand, so the show output
			// keeps any trailing newline.
			m_expressCommand = "show obj(property 'AW$PARENT_NAME' "  + quoteValue(logicalName) + ")";
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
			value = m_commandResults;

		} catch (Exception e) {
			throw new AWException(e);
		}
	
		return value;
	
	}
	public String getPhysicalObjectName(String role, String logicalName)
	{

		String value = null;
		try {

			// Filters by role and then by the upper-cased logical name, and reads back the
			// resulting name status just as getRoleBasedObjectName does.
			m_expressCommand = "limit name to obj(property 'AW$ROLE') eq " + quoteValue(role);
			m_expressCommand = m_expressCommand + ";limit name keep obj(property 'AW$LOGICAL_NAME') eq " + quoteValue(logicalName.toUpperCase());
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);			
			m_stringResults = m_splExecutor.evaluateStringExpression("name");
			value = m_stringResults;

		} catch (Exception e) {
			throw new AWException(e);
		}
	
		return value;

	}

	public String getPhysicalObjectName(String role, String logicalName, String logicalParentName)
	{

		String value = null;
		try {

			m_expressCommand = "limit name to obj(property 'AW$ROLE') eq " + quoteValue(role);
			// Filters run in the order role, parent, logical name; here the parent name is
			// compared as given and only the logical name is upper-cased.
			m_expressCommand = m_expressCommand + ";limit name keep obj(property 'AW$PARENT_NAME') eq " + quoteValue(logicalParentName);
			m_expressCommand = m_expressCommand + ";limit name keep obj(property 'AW$LOGICAL_NAME') eq " + quoteValue(logicalName.toUpperCase());
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);			
			m_stringResults = m_splExecutor.evaluateStringExpression("name");
			value = m_stringResults;

		} catch (Exception e) {
			throw new AWException(e);
		}
	
		return value;

	}

	public Vector getRoleBasedObjects(String role)
	{
		Vector resultVector = null;

		try {
			m_expressCommand="limit name to obj(property 'AW$ROLE') eq " + quoteValue(role);
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
			// values(name) returns every object left after the limit, not only the first; any
			// failure in either step gives an empty Vector.
			m_listResults = m_splExecutor.evaluateStringListExpression("values(name)");

		} catch (Exception e) {
			m_listResults=null;
		}
		if (m_listResults != null) {
			resultVector = new Vector(Arrays.asList(m_listResults));
		} else {
			resultVector = new Vector(0);
		}
		return resultVector;

	}

	public Vector getRoleBasedObjects(String role, String parentName)
	{
		Vector resultVector = null;

		try {
			m_expressCommand="limit name to obj(property 'AW$ROLE') eq " + quoteValue(role);
			// Unlike getRoleBasedObjectName, parentName is not upper-cased here.
			m_expressCommand =m_expressCommand + ";limit name keep obj(property 'AW$PARENT_NAME') eq " + quoteValue(parentName);
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
			m_listResults = m_splExecutor.evaluateStringListExpression("values(name)");

		} catch (Exception e) {
			m_listResults=null;
		}
		if (m_listResults != null) {
			resultVector = new Vector(Arrays.asList(m_listResults));
		} else {
			resultVector = new Vector(0);
		}
		return resultVector;
	}
	public Vector getRoleBasedDimVals(String role, String parentName)
	{
		Vector resultVector = null;
		// Reset first so that a failure in any of the three steps gives an empty Vector rather
		// than an older result.
		m_listResults = null; 
		try {
			m_expressCommand="limit name to obj(property 'AW$ROLE') eq " + quoteValue(role);
			m_expressCommand =m_expressCommand + ";limit name keep obj(property 'AW$PARENT_NAME') eq " + quoteValue(parentName);
			m_commandResults = m_splExecutor.executeCommand(m_expressCommand);
			m_stringResults = m_splExecutor.evaluateStringExpression("name");
			// A two-stage lookup: the name found by the role and parent filters is used as an
			// object whose values are then read, e.g. a name of "MYAW!GEOG" gives "values(
			// MYAW!GEOG)".
			m_listResults = m_splExecutor.evaluateStringListExpression("values( " + m_stringResults + ")");

		} catch (Exception e) {
			m_listResults=null;
		}

		if (m_listResults == null) {
			resultVector = new Vector(0);
		} else {
			resultVector = new Vector(Arrays.asList(m_listResults));
		}
		return resultVector;
	}

	public String evaluateStringExpression(String expression)
	{
		try {
			// The expression is passed unchanged, with no workspace prefix and no quoting.
			m_commandResults = m_splExecutor.evaluateStringExpression(expression);

		} catch (Exception e) {
		    throw new AWException(e);
		}

		return m_commandResults;
	}

	public String[] getResults()
	{
		try 
		{

			 // Reads two session variables as a list of lines, with NA in either replaced by '0';
			 // any failure is raised with a fixed message key instead of the plain wrapper.
			 m_listResults =m_splExecutor.evaluateStringListExpression("joinlines(nafill(convert(___xml_retcode" + " text), '0') " +
															 "nafill(___xml_errortext, '0'))");
		} 
		catch (Exception e) 
		{
		  throw new AWException("AWXML-ERR-NUM-900008", e);
		}

		return m_listResults; 	

	}

	public void getDescriptors(BaseObject baseObject)
	{
	    try {
		// Chooses the lookup by the current workspace's metadata format: at or below 10.1 the
		// three descriptions come from one joinlines expression, otherwise from the
		// get_lng_property program.
		if(AW.getCurAW().getMetaDataFormat() <= 10.1){
Date beforTime = new Date();
		String allObjectsRef = AW.getCurAW().getName() + "!" + AW.s_allObjectsObj;
		String allDescTypesRef = AW.getCurAW().getName() + "!" + AW.s_allDescTypes;
		String allDescriptionsRef = AW.getCurAW().getName() + "!" + AW.s_allDescriptions;
	    // Each lookup is wrapped in nafill(...,'NA'), so a missing SHORT, LONG or PLURAL
	    // description comes back as the text NA and keeps its place in the three-line result.
	    m_expressCommand =
		    "joinlines(nafill(" + allDescriptionsRef + '(' + allObjectsRef + " " + quoteValue(baseObject.getId()) + " " + allDescTypesRef + " 'SHORT'),'NA') "+
		    "nafill(" + allDescriptionsRef + '(' + allObjectsRef + " " + quoteValue(baseObject.getId()) + " " + allDescTypesRef + " 'LONG'),'NA') "+
		    "nafill(" + allDescriptionsRef + '(' + allObjectsRef + " " + quoteValue(baseObject.getId()) + " " + allDescTypesRef + " 'PLURAL'),'NA'))";
		
		m_listResults = m_splExecutor.evaluateStringListExpression(m_expressCommand);
		
		// A description equal to NA in any letter case is skipped, leaving the object's existing
		// name in place.
		if(! m_listResults[0].equalsIgnoreCase("NA"))
		{
			baseObject.setShortName(m_listResults[0]);
		}
		if(! m_listResults[1].equalsIgnoreCase("NA"))
		{
			baseObject.setLongName(m_listResults[1]);
		}
		if(! m_listResults[2].equalsIgnoreCase("NA"))
		{
			baseObject.setPluralName(m_listResults[2]);
		}
Date afterTime = new Date();
// Read time is counted only on this older-format path.
m_timeInReadDescriptions = m_timeInReadDescriptions +  (afterTime.getTime() - beforTime.getTime());
		}
		else
		{
			// Goes through this.executeCommand, so a single trailing newline may already be
			// stripped; the output must hold at least three lines, or nextToken throws and the
			// error becomes an AWException.
			String lngResults = executeCommand("show " + "get_lng_property(" + quoteValue(baseObject.getId()) + ")");
	
			StringTokenizer txt  = new StringTokenizer(lngResults, "\n");
			String shortName = txt.nextToken();
			String longName = txt.nextToken();
			String pluralName = txt.nextToken();
		
			// substring(2) drops the first two characters of each line, keeping only the text
			// after them; a line shorter than two characters throws.
			baseObject.setShortName(shortName.substring(2));
			baseObject.setLongName(longName.substring(2));
			baseObject.setPluralName(pluralName.substring(2));
		}
	    }
	    catch (Exception e) 
	    {
		throw new AWException(e);
	    }

	}  

	public AWConnection getNewConnection()
	{
		// Opens a separate session with the stored credentials. For an instance built by another
		// constructor all three are null, so the new constructor fails at connectString.indexOf
		// and throws AWException.
		return new AWConnection(m_user, m_pwd ,m_connectString); 
	}

	public boolean isConnectionParallelizable()
	{
		boolean success = false;
		// True only for instances built by the three-argument constructor with non-null arguments,
		// the one case where getNewConnection can succeed.
		if(m_user != null && m_pwd != null && m_connectString != null)
		{
			success = true;
		}
		return success;
	}


	public Vector getLoadCatalogEntries()
	{
		Vector resultVector = null;
		try {  

			m_listResults = null;
			try {
				// The variable name is not qualified with the current workspace, unlike the
				// dimension lookups; any failure gives an empty Vector.
				m_listResults =  m_splExecutor.evaluateStringListExpression("values(___XML_LD_ENT)");  
			} catch(Exception ex){
				m_listResults = null;
			}

			if (m_listResults == null) {
				resultVector = new Vector(0);
			} else {
				resultVector = new Vector(Arrays.asList(m_listResults));
			}

		} catch (Exception e) {
			throw new AWException(e);
		} 
		return resultVector;
	}

	public Connection getSQLConnection()
	{
		// Returns the live connection itself, so closing it also ends this AWConnection's executor
		// session.
		return m_Connection;
	}

	private boolean bLongArgExists()
	{
		// Runs during construction, after sys.awxml is attached; the output is trimmed because the
		// executor is called directly and may return a trailing newline, and any answer other than
		// YES (in any case) gives false.
		m_commandResults = m_splExecutor.executeCommand("show exists('sys.awxml!___xml_long_arg_value')");
		if(m_commandResults.trim().equalsIgnoreCase("YES"))
		{
			return true;
		}
		
		return false;
	}

	public boolean isUsingLongArgProcessing()
	{
		return m_bIsUsingLongArgs;
	}

	protected oracle.express.idl.util.InterfaceStub getInterfaceStub()
	{
	    // The cast throws ClassCastException if the executor's interruptable interface is not an
	    // InterfaceStub.
	    return (InterfaceStub) m_splExecutor.getInterruptableInterface();
	}
}
