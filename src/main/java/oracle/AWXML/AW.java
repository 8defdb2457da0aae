/*
 * Models an analytic workspace in memory and moves it between three forms: a tree of dimensions,
 * cubes, solve groups, measure folders and extended properties; the XML produced by the WriteToXML
 * family; and the live workspace reached through an AWConnection, which Create builds and the read
 * methods load. Reading starts with getPhysicalMetaDataNames, which resolves physical object names
 * by role into the static s_ fields. Every later query and limit builds its object names from
 * those fields plus the current AW's name. The constructor clears those fields and makes the new
 * instance the static current AW, so constructing any AW affects all code that reads getCurAW().
 * Server commands report status through getResults, whose first entry is parsed as an integer and
 * treated as failure when negative.
 */
package oracle.AWXML;

import java.io.StringReader;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.AWAction.AWAction;
import oracle.AWAction.Create;
import oracle.AWAction.Interaction;
import oracle.express.idl.jpubgen.GenRawSequence;
import oracle.express.idl.jpubgen.GenWstringSequence;
import oracle.express.idl.util.InterfaceStub;
import oracle.express.idl.util.VarrayStream;
import oracle.express.idl.util.WstringHelper;
import oracle.express.idl.util.XMLWriter;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.xml.parser.v2.SAXParser;

/** AW class represents the OLAP AW */

public class AW
	extends BaseObject
	implements ExtendedXMLWriter
{

	// Arrays of contained objects
	//
	private Vector m_cubes = new Vector(0);
	private Vector m_dimensions = new Vector(0);
	private Vector m_solveGroups = new Vector(0);
	private Vector m_measureFolders = new Vector(0);
	/**
	 * Set by every constructor and by setCurAW; the readers qualify object names with
	 * getCurAW().getName() and attach parsed extended properties to it, so it must be the AW being
	 * read.
	 */
	protected static AW s_curAW = null;

	//	physical names of the metadata objects in the AW

	protected static String s_allObjectsObj = null;
	/**
	 * Like s_allObjectsObj, these hold physical object names keyed by role:
	 * getPhysicalMetaDataNames fills them and resetClassVariables clears them, and a field stays
	 * null when the workspace lists no object for its role.
	 */
	protected static String s_allDescTypes = null;
	protected static String s_allDescriptions = null;
	protected static String s_allDimsObj = null;
	protected static String s_allLevelsObject = null;
	protected static String s_allHierarchiesObject = null;
	protected static String s_allAttributesObject = null;
	protected static String s_relationalAttributeData = null;
	protected static String s_cubeListObject = null;
	protected static String s_measureListObject = null;
	protected static String s_mapGroupListObject = null;
	protected static String s_mapMeasureObject = null;
	protected static String s_mapKeyObject = null;
	protected static String s_mapAttrObject = null;
	protected static String s_mapParentObject = null;
	protected static String s_attrVisibleObject= null;
	protected static String s_solveDfnObj = null;
	protected static String s_solveDfnTypeObj = null;
	protected static String s_solveDfnSolveOrderObj = null;
	protected static String s_solveDfnCalculationOrderObj = null;
	protected static String s_aggSolveDefPropObj = null;
	protected static String s_aggSolveDefCatalogObj = null;
	protected static String s_allocSolveDefPropObj = null;
	protected static String s_allocSolveDefCatalogObj = null;
	protected static String s_forecastPropObj = null;
	protected static String s_forecastCatalogObj = null;
	protected static String s_cubeSparseDimsObj = null;
	protected static String s_cubeDfltAggregationObj = null;
	protected static String s_cubeDfltHierPartObj = null;
	protected static String s_cubeDfltLvlPartObj = null;
	protected static String s_measSparseDimsObj = null;
	protected static String s_measCatalogObj = null;
	protected static String s_measPropObj = null;
	protected static String s_measLvlPartObj = null;
	protected static String s_measHierPartObj = null;
	protected static String s_measAggregationObj = null;
	protected static String s_allSolvesObj = null;
	protected static String s_allSolvesTargetObj = null;
	protected static String s_allSolvesSourceObj = null;
	protected static String s_allSolvesBaseObj = null;
	protected static String s_allSolvesMSObj = null;
	protected static String s_allSolvesOrderObj = null;
	protected static String s_allSolvesSolveDfnObj = null;
	protected static String s_allModelsObj = null;
	protected static String s_allSolveGroupsObj = null;
	protected static String s_allMeasureFoldersObj = null;
	protected static String s_measInFolderObj = null;
	protected static String s_parentMeasureFolderObj = null;
	/**
	 * This field and the ones down to s_genericAllocationPropObj are found by usage (catalog,
	 * extension or feature name) instead of by role.
	 */
	protected static String s_awNames = null;
	protected static String s_modelDimensionObj = null;
	protected static String s_modelMembersObj = null;
	protected static String s_cubeCatalogObj;
	protected static String s_cubeCatPropObj;
	protected static String s_allToolExtensionObj;
	/**
	 * ValidateDerivedMeasures returns at once while this is null.
	 */
	protected static String s_visibleObj;

	protected static String s_genericAggregationCatalogObj;
	protected static String s_genericAggregationPropObj;
	protected static String s_genericAllocationCatalogObj;
	protected static String s_genericAllocationPropObj;
	public static long m_timeReadingCubes = 0;
	private Vector m_extendedProperties = new Vector(0);
	/**
	 * Read only by Create, where a non-null value adds the table space argument to initialize_aw.
	 */
	private String m_TableSpace = null;
	/* read type for reading AW definitions */
	public static String s_readType = "INTERNAL";
	/**
	 * Language names in insertion order, duplicates kept; WriteAttributesToXML writes them only
	 * while a default language is set.
	 */
	private  Vector m_languages = new Vector(0);
	/**
	 * Null until set; while null, neither DefaultLanguage nor Languages is written and Create adds
	 * no languages.
	 */
	private  String m_defaultLanguage;
	/**
	 * Defaults to 10.1; only a value above 10.1 writes the MetaDataFormat attribute and turns on
	 * language handling in Create and readMetadata.
	 */
	private double m_metaDataFormat = 10.1;

	/** Constructor: create a new AW object.
	*/
	public AW() {
		super();
		// Clears every cached physical name, so getPhysicalMetaDataNames must run again before any
		// role-based query.
		resetClassVariables();
		// The new instance replaces any earlier AW for all static readers.
		s_curAW = this;
	}

	/**
	Gets the static AW object
	*/
	public static AW getCurAW() {
		return s_curAW;
	}

	/**
	 * Points the static readers back at an existing instance after another AW was constructed;
	 * unlike the constructor, it leaves the cached names alone.
	 */
	public static void setCurAW(AW inAW){

		s_curAW = inAW;
	}
	/** Sets the table space for an AW to be created.
	* The Table Space cannot be specified on existing AWs.
	*/

	public void setTableSpace(String tableSpace) {
		m_TableSpace = tableSpace;
	}

	public String getTableSpace(){

		return m_TableSpace;
	}

	/**
	 * Renders the contents first, one indent level deeper, and restores s_Indent before the
	 * closing tag so that tag lines up with the opening one.
	 */
	public String WriteToXML() {
		StringBuffer temp = new StringBuffer();
		temp.append(TAB());
		temp.append(WriteElementStart("AW"));
		temp.append(WriteAttributesToXML());
		s_Indent++;

		String contents = WriteContentsToXML();

		s_Indent--;
		// A null contents string gives a self-closing element; otherwise the start tag is closed,
		// the children follow, then an explicit end tag.
		if (contents == null)  {
			temp.append(s_EndElementTag);
			temp.append(s_NEWLINE);
		}
		else {
			temp.append(s_EndTag);
			temp.append(s_NEWLINE);
			temp.append(contents);
			temp.append(TAB());
			temp.append(WriteElementEndTag("AW"));
			temp.append(s_NEWLINE);
		}
		return temp.toString();
	}
	/**
	 * Appends to the caller's buffer instead of returning a string; all five child lists are
	 * checked up front, and an AW with none is written as a self-closing element.
	 */
	public void WriteToXML(StringBuffer buffer) {
		buffer.append(TAB());
		buffer.append(WriteElementStart("AW"));
		buffer.append(WriteAttributesToXML());
		if (m_dimensions.isEmpty() && m_cubes.isEmpty() && m_solveGroups.isEmpty() && m_measureFolders.isEmpty() && m_extendedProperties.isEmpty())  {
			buffer.append(s_EndElementTag);
			buffer.append(s_NEWLINE);
		}
		else {

			buffer.append(s_EndTag);
			buffer.append(s_NEWLINE);

			// Write out contents
			//
			s_Indent++;

			// Children are written one level deeper; the decrement must follow so that elements
			// after the AW keep their indentation.
			WriteContentsToXML(buffer);
			s_Indent--;
			buffer.append(TAB());
			buffer.append(WriteElementEndTag("AW"));
			buffer.append(s_NEWLINE);
		}
	}

	/**
	 * Same layout as the StringBuffer form, for callers that write through an XMLWriter.
	 */
	public void WriteToXML(XMLWriter buffer) {
		buffer.append(TAB());
		buffer.append(WriteElementStart("AW"));
		buffer.append(WriteAttributesToXML());
		if (m_dimensions.isEmpty() && m_cubes.isEmpty() && m_solveGroups.isEmpty() && m_measureFolders.isEmpty() && m_extendedProperties.isEmpty())  {

			buffer.append(s_EndElementTag);
			buffer.append(s_NEWLINE);
		}
		else {

			buffer.append(s_EndTag);
			buffer.append(s_NEWLINE);

			// Write out contents
			//
			s_Indent++;

			WriteContentsToXML(buffer);
			s_Indent--;
			buffer.append(TAB());
			buffer.append(WriteElementEndTag("AW"));
			buffer.append(s_NEWLINE);
		}
	}

	/**
	 * Starts from the base-class attributes, which may be null, and appends in a fixed order:
	 * TableSpace, MetaDataFormat, DefaultLanguage, Languages. Each append checks for null, so the
	 * first attribute present starts the string.
	 */
	public String WriteAttributesToXML() {
		String theAttributes =   super.WriteAttributesToXML();

		// check for table space
		if (m_TableSpace != null){
			 if (theAttributes == null)
				theAttributes =  WriteAsAttribute("TableSpace",m_TableSpace);
			else {
				theAttributes +=  WriteAsAttribute("TableSpace",m_TableSpace);
			}

		}
		// check for metadata format version
		if (m_metaDataFormat > 10.1){

			// The default 10.1 is never written; 10.2 is written as the text 10.2 produced by
			// Double.toString.
			if (theAttributes == null)
				theAttributes =  WriteAsAttribute("MetaDataFormat",new Double(m_metaDataFormat).toString());
			else {
				theAttributes +=  WriteAsAttribute("MetaDataFormat",new Double(m_metaDataFormat).toString());
			}
		}
		//check for the default language and languages
		if (m_defaultLanguage != null){
			if (theAttributes == null)
				theAttributes =  WriteAsAttribute("DefaultLanguage",m_defaultLanguage);
			else {
				theAttributes +=  WriteAsAttribute("DefaultLanguage",m_defaultLanguage);
			}
			// The list is joined with '::', so AMERICAN and FRENCH become AMERICAN::FRENCH, the
			// form setLanguages splits again.
			String tmpLanguages = null;
			// loop over the languages
			Iterator it = m_languages.iterator();
			while (it.hasNext()){
				String tmpLang = (String) it.next();
				if (tmpLanguages == null){
					tmpLanguages = tmpLang;
				}
				else {
					tmpLanguages += "::" + tmpLang;
				}
			}
			// theAttributes is non-null here because DefaultLanguage was just appended; an empty
			// language list writes no Languages attribute.
			if (tmpLanguages != null){
				theAttributes += WriteAsAttribute("Languages",tmpLanguages);
			}

		}
		return theAttributes;
	}
	/**
	 * Concatenates the children's XML in the order dimensions, cubes, solve groups, measure
	 * folders, extended properties, the same order Create uses.
	 */
	public String WriteContentsToXML() {
		StringBuffer result = new StringBuffer();

		//    Write out the Dimensions
		Iterator it = m_dimensions.iterator();
		while (it.hasNext()) {
			Dimension next = (Dimension) it.next();
			result.append(next.WriteToXML());
		}
		//    Write out the Cubes
		Iterator it2 = m_cubes.iterator();
		while (it2.hasNext()) {
			Cube next = (Cube) it2.next();
			result.append(next.WriteToXML());
		}

		// write out the solve groups
		Iterator it3 = m_solveGroups.iterator();
		while ( it3.hasNext() ) {
			SolveGroup next = (SolveGroup) it3.next();
			result.append(next.WriteToXML());
		}

		// write out the measure folders
		Iterator it4 = m_measureFolders.iterator();
		while ( it4.hasNext() ) {
			MeasureFolder next = (MeasureFolder)it4.next();
			result.append(next.WriteToXML());
		}
		// write out extended properties
		Iterator it5 = m_extendedProperties.iterator();
		while ( it5.hasNext() ) {
			ExtendedProperty next = (ExtendedProperty)it5.next();
			result.append(next.WriteToXML());
		}
		return result.toString();
	}

	/**
	 * Dimensions and cubes write straight into the buffer, while solve groups, folders and
	 * extended properties are rendered to strings and appended; the order matches the string
	 * version.
	 */
	public void WriteContentsToXML(StringBuffer buffer) {

		//    Write out the Dimensions
		Iterator it = m_dimensions.iterator();
		while (it.hasNext()) {
			Dimension next = (Dimension) it.next();
			next.WriteToXML(buffer);
		}
		//    Write out the Cubes
		Iterator it2 = m_cubes.iterator();
		while (it2.hasNext()) {
			Cube next = (Cube) it2.next();
			next.WriteToXML(buffer);
		}

		// write out the solve groups
		Iterator it3 = m_solveGroups.iterator();
		while ( it3.hasNext() ) {
			SolveGroup next = (SolveGroup) it3.next();
			buffer.append(next.WriteToXML());
		}

		// write out the measure folders
		Iterator it4 = m_measureFolders.iterator();
		while ( it4.hasNext() ) {
			MeasureFolder next = (MeasureFolder)it4.next();
			buffer.append(next.WriteToXML());
		}
		// write out extended properties
		Iterator it5 = m_extendedProperties.iterator();
		while ( it5.hasNext() ) {
			ExtendedProperty next = (ExtendedProperty)it5.next();
			buffer.append(next.WriteToXML());
		}
	}
	/**
	 * Mirror of the StringBuffer version for an XMLWriter target; the three versions must list the
	 * same child types in the same order.
	 */
	public void WriteContentsToXML(XMLWriter buffer) {

		//    Write out the Dimensions
		Iterator it = m_dimensions.iterator();
		while (it.hasNext()) {
			Dimension next = (Dimension) it.next();
			next.WriteToXML(buffer);
		}
		//    Write out the Cubes
		Iterator it2 = m_cubes.iterator();
		while (it2.hasNext()) {
			Cube next = (Cube) it2.next();
			next.WriteToXML(buffer);
		}

		// write out the solve groups
		Iterator it3 = m_solveGroups.iterator();
		while ( it3.hasNext() ) {
			SolveGroup next = (SolveGroup) it3.next();
			buffer.append(next.WriteToXML());
		}

		// write out the measure folders
		Iterator it4 = m_measureFolders.iterator();
		while ( it4.hasNext() ) {
			MeasureFolder next = (MeasureFolder)it4.next();
			buffer.append(next.WriteToXML());
		}
		// write out extended properties
		Iterator it5 = m_extendedProperties.iterator();
		while ( it5.hasNext() ) {
			ExtendedProperty next = (ExtendedProperty)it5.next();
			buffer.append(next.WriteToXML());
		}
	}
	/**
	 * No duplicate check: a dimension added twice is written and created twice.
	 */
	public void addDimension(Dimension theDimension) {
		this.m_dimensions.add(theDimension);
	}

	public void removeDimension(Dimension theDimension) {
		this.m_dimensions.remove(theDimension);
	}

	/**
	 * Returns the live list, so a caller's changes show up in XML output and in Create.
	 */
	public Vector getDimensions() {
		return m_dimensions;
	}

	public void addCube(Cube theCube) {
		this.m_cubes.add(theCube);
	}

	public void removeCube(Cube theCube) {
		this.m_cubes.remove(theCube);
	}

	public Vector getCubes() {
		return m_cubes;
	}

	public void addSolveDefinition(SolveDefinition theSolveDefinition) {
		// for now it's not supported
	}

	public void removeSolveDefinition(SolveDefinition theSolveDefinition) {
		// for now it's not supported
	}

	public Vector getSolveDefinitions() {
		// for now it's not supported
		return null;
	}

	public void addSolve(Solve theSolve) {
		// for now it's not supported
	}

	public void addSolveBefore(
		Solve theSolve,
		BaseObject theBaseObject) {
		// for now it's not supported
	}

	public void addSolveAfter(Solve theSolve, BaseObject theBaseObject) {
		// for now it's not supported
	}

	public void addSolveFirst(Solve theSolve) {
		// for now it's not supported
	}

	public void removeSolve(Solve theSolve) {
		// for now it's not supported
	}

	public Vector getSolves() {
		// for now it's not supported
		return null;

	}

	/**
	 * Registers the new dimension at once, so it is part of this AW's output even if never filled
	 * in.
	 */
	public Dimension createDimension() {
		Dimension theDimension = new Dimension();
		addDimension( theDimension );
		return theDimension;
	}

	public Cube createCube() {
		Cube theCube = new Cube();
		addCube( theCube );
		return theCube;
	}


	public ForecastDefinition createForecastDefinition() {
		ForecastDefinition theForecastDefinition = new ForecastDefinition();
		addSolveDefinition( theForecastDefinition );
		return theForecastDefinition;
	}

	public AllocationDefinition createAllocationDefinition() {
		AllocationDefinition theAllocationDefinition =
			new AllocationDefinition();
		// registering with the AW is not supported for now
		return theAllocationDefinition;
	}

	public AggregationDefinition createAggregationDefinition() {
		AggregationDefinition theAggregationDefinition =
			new AggregationDefinition();
		// registering with the AW is not supported for now
		return theAggregationDefinition;
	}
	public AggregationSolve createAggregationSolve() {
		AggregationSolve theAggregationSolve = new AggregationSolve();
		// for now it's not supported
		return theAggregationSolve;
	}
	public AggregationSolve createAggregationSolveAfter(Solve theSolve) {
		AggregationSolve theAggregationSolve = new AggregationSolve();
		// for now it's not supported

		return theAggregationSolve;
	}
	public AggregationSolve createAggregationSolveBefore(Solve theSolve) {
		AggregationSolve theAggregationSolve = new AggregationSolve();
		// for now it's not supported

		return theAggregationSolve;
	}
	public AggregationSolve createAggregationSolveFirst() {
		AggregationSolve theAggregationSolve = new AggregationSolve();
		// for now it's not supported
		return theAggregationSolve;
	}

	public AllocationSolve createAllocationSolve() {
		AllocationSolve theAllocationSolve = new AllocationSolve();
		// for now it's not supported
		return theAllocationSolve;
	}

	public AllocationSolve createAllocationSolveAfter(Solve theSolve) {
		AllocationSolve theAllocationSolve = new AllocationSolve();
		// for now it's not supported
		return theAllocationSolve;
	}

	public AllocationSolve createAllocationSolveBefore(Solve theSolve) {
		AllocationSolve theAllocationSolve = new AllocationSolve();
		// for now it's not supported
		return theAllocationSolve;
	}

	public AllocationSolve createAllocationSolveFirst() {
		AllocationSolve theAllocationSolve = new AllocationSolve();
		// for now it's not supported
		return theAllocationSolve;
	}

	public ForecastSolve createForecastSolve() {
		ForecastSolve theForecastSolve = new ForecastSolve();
		// for now it's not supported
		return theForecastSolve;
	}
	public ForecastSolve createForecastSolveAfter(Solve theSolve) {
		ForecastSolve theForecastSolve = new ForecastSolve();
		// for now it's not supported
		return theForecastSolve;
	}
	public ForecastSolve createForecastSolveBefore(Solve theSolve) {
		ForecastSolve theForecastSolve = new ForecastSolve();
		// for now it's not supported
		return theForecastSolve;
	}
	public ForecastSolve createForecastSolveFirst() {
		ForecastSolve theForecastSolve = new ForecastSolve();
		// for now it's not supported
		return theForecastSolve;
	}
	public Model createModel() {
		Model theModel = new Model();
		// for now it's not supported
		return theModel;
	}

	/**
	 * Builds the workspace on the server: initialize_aw in CREATE mode, optional languages, then
	 * each child's own Create, and finally refreshes the format and language fields from the new
	 * workspace. A negative status throws AWException and stops the remaining steps.
	 */
	public String Create(AWConnection theAWConnection) {

		// Returned unchanged; failures surface only as exceptions from this method or from the
		// children's Create calls.
		String theCreateResults = "success";

		// 1.  attach the metadata rw programs and execute Initialize_AW
		//

		theAWConnection.executeCommand("aw attach sys.awxml");

		// The table space is passed as a fourth argument only when one was set.
		if (m_TableSpace != null ){
			theAWConnection.executeCommand("call initialize_aw(" + quoteValue(m_name) + ", " +
				"'CREATE', TRUE, " + quoteValue(m_TableSpace) + ")");
		}
		else
			theAWConnection.executeCommand("call initialize_aw(" + quoteValue(m_name) + ", " +
				"'CREATE', TRUE)");

		// Element 0 is the status and element 1 its text; the status must parse as an integer,
		// otherwise Integer.valueOf throws NumberFormatException.
		m_listResults = theAWConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];
		if (Integer.valueOf(m_commandResults).intValue() < 0){
			throw new AWException("AWXML-ERR-NUM-000000",
				new Object[] { m_name });
		}
		// Languages are added only for a format above 10.1 with a default language set.
		if (m_metaDataFormat > 10.1 && m_defaultLanguage != null) {
		// Add the Languages to the AW
			// get the current default language
			String currentLanguage = theAWConnection.executeCommand("show GET_DEFAULT_LANGUAGE");
			// The workspace's current default language is already present, so a list entry equal
			// to it ignoring case is skipped; every other entry goes through ADD_LANGUAGE, and a
			// negative status throws.
			Iterator it = m_languages.iterator();
			while (it.hasNext()){
				String tmpLang = (String)it.next();
				if (tmpLang.equalsIgnoreCase(currentLanguage)){
				// don't need to add anything, it's already there
				}
				else
				{
					theAWConnection.executeCommand("call ADD_LANGUAGE(" + quoteValue(tmpLang) + ")");
					m_listResults = theAWConnection.getResults();
					m_commandResults = m_listResults[0];
					m_commandResultText = m_listResults[1];
					if (Integer.valueOf(m_commandResults).intValue() < 0){
						throw new AWException("Error adding a Language");
					}

				}
			}
			// set the default language
			theAWConnection.executeCommand("call SET_DEFAULT_LANGUAGE(" + quoteValue(m_defaultLanguage) + ")");
			// Runs after the loop, so when the default is one of the added languages it is already
			// in the workspace.
			m_listResults = theAWConnection.getResults();
			m_commandResults = m_listResults[0];
			m_commandResultText = m_listResults[1];
			if (Integer.valueOf(m_commandResults).intValue() < 0){
				throw new AWException("Error setting the Default Language");
			}


		}

		// 2.	create Dimensions in AW.
		//
		Iterator dim_it = m_dimensions.iterator();

		// Each child creates itself through the same connection, in the order dimensions, cubes,
		// solve groups, measure folders, extended properties.
		while (dim_it.hasNext()) {
			Dimension nextDim = (Dimension) dim_it.next();

			nextDim.Create(theAWConnection);
		}

		// 3.	create Cubes in AW
		//

		Iterator cube_it = m_cubes.iterator();

		while (cube_it.hasNext()) {

			Cube nextCube = (Cube) cube_it.next();

			nextCube.Create(theAWConnection);
		}

		// 4. create the solve groups in the AW
		Iterator solve_groups_it = m_solveGroups.iterator();
		while ( solve_groups_it.hasNext() ) {
			 SolveGroup nextSolveGroup = (SolveGroup) solve_groups_it.next();
			 nextSolveGroup.Create(theAWConnection);
		 }

		// 5. create measure folders in AW
		Iterator folders_it = m_measureFolders.iterator();
		while ( folders_it.hasNext() ){
			MeasureFolder nextFolder = (MeasureFolder)folders_it.next();
			nextFolder.Create(theAWConnection);
		}
		// 6. create extended properties in AW
		Iterator ext_props_it = m_extendedProperties.iterator();
		while ( ext_props_it.hasNext() ) {

			ExtendedProperty nextExtendedProperty =
				(ExtendedProperty) ext_props_it.next();
			nextExtendedProperty.Create(theAWConnection);
		}
		// update the info in the AW object
		if (m_metaDataFormat <= 10.1){ // need to read 10.2 values back
			// When the AW was built with the default format, the real workspace format is read
			// back; a workspace of format 10.2 or newer then supplies the metadata format, the
			// default language and a first language entry. Any failure, such as a non-numeric
			// reply, leaves the fields unchanged.
			try {
				String formatString = theAWConnection.executeCommand("show aw(format)");
				if (new Double(formatString).doubleValue() >= 10.2){
					formatString = theAWConnection.executeCommand("show __XML_GET_METADATA_FORMAT");
					this.setMetaDataFormat(new Double(formatString).doubleValue());
					String currentLanguage = theAWConnection.executeCommand("show GET_DEFAULT_LANGUAGE");
			 		this.setDefaultLanguage(currentLanguage);
			 		this.addLanguage(currentLanguage);
				}
			}catch (Exception e){
				// just leave the current values
			}
		}
		return theCreateResults;
	}

	/**
	 * Attaches by name in the given mode; a negative status throws with the AW name and the
	 * server's message.
	 */
	public void Attach(AWConnection theAWConnection, String attachType){
		theAWConnection.executeCommand("call attach_aw(" + quoteValue(this.getName()) +
			"," + quoteValue(attachType) + ")");

		m_listResults = theAWConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];
		if (Integer.valueOf(m_commandResults).intValue() < 0){
			throw new AWException("AWXML-ERR-NUM-000001",
				new Object[] { this.getName(), m_commandResultText });
		}
	}
	public void Detach(AWConnection theAWConnection) {

		theAWConnection.executeCommand("aw detach " + m_name);

	}

	/**
	 * Attaches the workspace by name first, then sends update and commit as one command string.
	 */
	public void Commit(AWConnection theAWConnection) {

		theAWConnection.executeCommand("aw attach " + m_name);
		theAWConnection.executeCommand("update;commit");

	}
	/** gets the aw definitions */
	public static AW readAWDefinitions(AWConnection theAWConnection, String awName) {

		// Constructing the AW makes it current and clears the cached names; readMetadata loads
		// them again.
		AW theAW = new AW();
		theAW.setName(awName);
		// The workspace is attached in 'RO' mode before anything is queried.
		theAWConnection.executeCommand("call ATTACH_AW(" + theAW.quoteValue(awName) + " 'RO')");

		//    Does initialize already do this?
		theAWConnection.executeCommand("oknullstatus = true");
		// These set the name dimension and all dimensions to all values, with empty status
		// allowed, so later listings start from every object.
		theAWConnection.executeCommand("limit name to all");
		theAWConnection.executeCommand("allstat");

		String longName =
			theAWConnection.evaluateStringExpression("aw(fullname "
				+ theAW.quoteValue(awName) + ")");

		// aw(fullname ...) returns owner and name joined by a dot; the text before the first dot
		// becomes the schema, so OWNER.SALES gives OWNER. A reply without a dot makes substring
		// throw.
		int pos = longName.indexOf(".");
		theAW.setSchema(longName.substring(0, pos));

		// Loads every child object, each with its full definition.
		readMetadata(theAWConnection, theAW);
		return theAW;
	}
	/**
	 * Picks the reader by the static s_readType, not by readType, which is only passed on as the
	 * attach mode. Any exception, including an AWException from below, is wrapped in a new
	 * AWException.
	 */
	public static AW readAWDefinitions(AWConnection theAWConnection, String awName, String readType) {
		AW theAW = null;

		try {

			// The XML path builds the AW from server output, then sets its schema and loads the
			// physical names, which the other path gets through readMetadata.
			if (s_readType.equalsIgnoreCase("INTERNAL")){
				theAW = readAWDefinitionsClob(theAWConnection, awName,readType);
				// now we should have the names
				String longName = theAWConnection.evaluateStringExpression("aw(fullname "
				+ theAW.quoteValue(awName) + ")");
				int pos = longName.indexOf(".");
				theAW.setSchema(longName.substring(0, pos));
				getPhysicalMetaDataNames(theAWConnection);
			}
			else {
				// Same steps as the two-argument readAWDefinitions, but attaching in the requested
				// mode.
				theAW = new AW();
				theAW.setName(awName);
				theAWConnection.executeCommand("call ATTACH_AW(" + theAW.quoteValue(awName) + " " + theAW.quoteValue(readType) + ")");
				theAWConnection.executeCommand("oknullstatus = true");
				theAWConnection.executeCommand("limit name to all");
				theAWConnection.executeCommand("allstat");
				String longName = theAWConnection.evaluateStringExpression("aw(fullname "
					+ theAW.quoteValue(awName) + ")");
				int pos = longName.indexOf(".");
				theAW.setSchema(longName.substring(0, pos));

				AW.readMetadata(theAWConnection, theAW);
			}
		}
		catch (Exception e) {

			throw new AWException(e);
		}

		return theAW;
	}
	/** find the dimension in the AW */

	public Dimension findDimension(String theDimensionName) {

		Dimension theDimension = null;
		Iterator it = m_dimensions.iterator();
		while (it.hasNext()) {

			Dimension currentDimension = (Dimension) it.next();
			// Only the argument is upper-cased, so a match needs the stored name in upper case:
			// 'sales' finds SALES but not a dimension named Sales. The first match is returned, or
			// null; a null argument throws NullPointerException.
			if (currentDimension.getName().equals(theDimensionName.toUpperCase())) {
				theDimension = currentDimension;
				break;
			}
		}
		return theDimension;
	}

	/** find the cube in the AW */

	public Cube findCube(String theCubeName) {

		Cube theCube = null;
		Iterator it = m_cubes.iterator();
		while (it.hasNext()) {

			Cube currentCube = (Cube) it.next();
			// Same rule as findDimension: the argument is upper-cased and compared exactly, first
			// match wins, null when none.
			if (currentCube.getName().equals(theCubeName.toUpperCase())) {
				theCube = currentCube;
				break;
			}
		}
		return theCube;

	}

	/** find the Aggregation Definition in the AW */

	public AggregationDefinition findAggregationDefinition(String theAggregationDefinitionName) {


		AggregationDefinition theAggregationDefinition = null;

		return theAggregationDefinition;

	}

	/** find the Allocation Definition in the AW */

	public AllocationDefinition findAllocationDefinition(String theAllocationDefinitionName) {


		AllocationDefinition theAllocationDefinition = null;

		return theAllocationDefinition;

	}

	/** find the Forecast Definition in the AW */

	public ForecastDefinition findForecastDefinition(String theForecastDefinitionName) {


		ForecastDefinition theForcastDefinition = null;

		return theForcastDefinition;


	}
	/** gets the aw definitions */
	public static AW readAWTopLevelDefinitionsNEW(AWConnection theAWConnection, String awName, String readType) {

		AW theAW = new AW();
		theAW.setName(awName);
		theAWConnection.executeCommand("call ATTACH_AW(" + theAW.quoteValue(awName) + " " + theAW.quoteValue(readType) +")");

		//    Does initialize already do this?
		theAWConnection.executeCommand("oknullstatus = true");
		theAWConnection.executeCommand("limit name to all");
		theAWConnection.executeCommand("allstat");

		String longName =
			theAWConnection.evaluateStringExpression("aw(fullname "
				+ theAW.quoteValue(awName) + ")");

		int pos = longName.indexOf(".");
		String schema = longName.substring(0, pos);
		// Physical names must be loaded before the qualified names below are built from them.
		getPhysicalMetaDataNames(theAWConnection);

		// Qualified names take the form awname!object, the form the rest of the class uses to
		// address objects in this workspace.
		String awAllObjs = theAW.getName()+ "!"+ s_allObjectsObj;
		String awAllDescTypes = theAW.getName()+ "!"+ s_allDescTypes;
		String awAllDescriptions = theAW.getName()+ "!"+ s_allDescriptions;
		String awNames = theAW.getName()+ "!"+ s_awNames;
		// One expression returning, per object, a line with its name, its short, long and plural
		// descriptions and its AW name, joined by colons and with NA for missing values.
		String getLongNamesSome =
			"charlist(joincols("
				+ awAllObjs
				+ " ':' "
				+ "nafill("+ awAllDescriptions+"(" + awAllDescTypes + " 'SHORT'),'NA') "
				+ " ':' " +
				"nafill("+ awAllDescriptions+"(" + awAllDescTypes + " 'LONG'),'NA') "
				+ " ':' " +
				"nafill("+ awAllDescriptions +"(" + awAllDescTypes + " 'PLURAL'),'NA')"
				+ " ':' "
				+ "nafill(" + awNames + ", 'NA')"
				+ "))";
		System.out.println(getLongNamesSome);

		String theList =
			theAWConnection.getValue(getLongNamesSome);
		StringTokenizer tk = new StringTokenizer(theList, "\n");
		// the name list
		while (tk.hasMoreTokens()) {
			// parser the fields from the line...
			String nextToken = tk.nextToken();
			String theName = nextToken.substring(0,nextToken.indexOf(":"));
			String theLongName = nextToken.substring(nextToken.indexOf(":")+1);

		}
		/* use objects role */

		Iterator it = theAWConnection.getRoleBasedObjects("DIMDEF").iterator();

		// Dimensions get only a logical name, schema, descriptors and the time flag;
		// setDataRead(false) marks them for a later full read.
		while (it.hasNext()) {

			Dimension theDimension = theAW.createDimension();
			String theID = (String) it.next();
			theDimension.setName(theAWConnection.getLogicalObjectName(theID));
			theDimension.setSchema( schema );

			theAWConnection.getDescriptors(theDimension);
			// A dimension whose AW$TYPE property is TIME after upper-casing is flagged as a time
			// dimension.
			if (theAWConnection.executeCommand("show obj(PROPERTY 'AW$TYPE' '" + theID + "')").toUpperCase().equals("TIME")) {
					theDimension.setIsTime(true);
			}

			// the dimension data is read later
			theDimension.setDataRead(false);
		}

			// Cubes get only descriptors and are marked persisted, as they were found in the
			// workspace.
			Iterator cube_it = theAWConnection.getRoleBasedObjects("CUBEDEF").iterator();
			while (cube_it.hasNext()){
				Cube theCube = theAW.createCube();
				String theName = (String) cube_it.next();


				theCube.setName(theAWConnection.getLogicalObjectName(theName));
				theCube.setSchema( schema );

				theAWConnection.getDescriptors(theCube);
				theCube.setDataRead( false );
				theCube.setPersisted(true);

			}

			// ok now read the solve groups
			Vector groupIds = new Vector(0);
			// Solve groups are listed only when the workspace has an ALL_SOLVEGROUPS object;
			// otherwise the empty vector skips the loop.
			if (AW.s_allSolveGroupsObj != null){
				theAWConnection.executeCommand("limit " + getCurAW().getName() + "!" + AW.s_allSolveGroupsObj + " TO ALL " );
				groupIds = theAWConnection.getDimensionValues(AW.s_allSolveGroupsObj);
			}
			Iterator solve_it = groupIds.iterator();

			while (solve_it.hasNext()) {

				SolveGroup theSolveGroup = theAW.createSolveGroup();
				String theName = (String) solve_it.next();
				theSolveGroup.setId(theName);
				// The id keeps the full physical name, and the logical name is the part
				// getLogicalNamePart extracts from it.
				theSolveGroup.setName(theSolveGroup.getLogicalNamePart(theName));

				theAWConnection.getDescriptors(theSolveGroup);
				theSolveGroup.setDataRead( false );


			}

			// ok now read the folders
			Vector folderIds = new Vector(0);
			if (AW.s_allMeasureFoldersObj != null){
				theAWConnection.executeCommand("limit " + getCurAW().getName() + "!" + AW.s_allMeasureFoldersObj + " TO ALL " );
				folderIds = theAWConnection.getDimensionValues(AW.s_allMeasureFoldersObj);
			}
			// Folders are first collected in a list so that the second pass can find each parent
			// among all of them, whatever their order.
			Vector tmpFoldersList = new Vector(0);
			Iterator folder_it = folderIds.iterator();

			while (folder_it.hasNext()) {

				MeasureFolder theMeasureFolder = new MeasureFolder();

				String theName = (String) folder_it.next();
				theMeasureFolder.setId(theName);
				theMeasureFolder.setName(theMeasureFolder.getLogicalNamePart(theName));
				theAWConnection.getDescriptors(theMeasureFolder);
				tmpFoldersList.add(theMeasureFolder);

			}
			// now dive into the AW to figure out the owner for the folder
			Iterator folder_info_it = tmpFoldersList.iterator();

			while ( folder_info_it.hasNext() ) {


				MeasureFolder currentFolder = (MeasureFolder)folder_info_it.next();
				theAWConnection.executeCommand(" limit " + getCurAW().getName() + "!"
					+ AW.s_allMeasureFoldersObj + " TO " + currentFolder.quoteValue(currentFolder.getId()));
				// With status limited to one folder, the parent relation gives that folder's
				// owner; NA means a top-level folder.
				String owner = theAWConnection.getValue(getCurAW().getName() + "!" + AW.s_parentMeasureFolderObj);
				if ( owner.equalsIgnoreCase("NA") ) {

					theAW.addMeasureFolder(currentFolder );
				}
				else {
					// have to find the owning Folder
					String ownerName = currentFolder.getNamePart(1, owner);
					// The owner value is reduced to its name part 1 and matched ignoring case; a
					// folder whose owner matches no folder in the list is attached neither to the
					// AW nor to another folder.
					Iterator tmp = tmpFoldersList.iterator();
					while ( tmp.hasNext() ) {
						MeasureFolder nextFolder = (MeasureFolder) tmp.next();
						if ( nextFolder.getName().equalsIgnoreCase(ownerName) ) {
							nextFolder.addMeasureFolder( currentFolder );
							currentFolder.setOwner(nextFolder);
							break;
						}
					}
				}
			}
			return theAW;
	}

	/** reads the aw definitions including the data of all objects */
	private static void readMetadata(AWConnection theAWConnection, AW theAW) {

		// Names must be loaded first, because the cube, solve group and folder queries below build
		// object names from them.
		getPhysicalMetaDataNames(theAWConnection);

		// A reply that is not a number keeps the default format 10.1, which also skips reading
		// languages.
		try {
			String formatString = theAWConnection.executeCommand("show __XML_GET_METADATA_FORMAT");
			theAW.setMetaDataFormat(new Double(formatString).doubleValue());
		} catch (Exception e) {
			// keep the default format
		}
		if (theAW.getMetaDataFormat() > 10.1) {
			// read the languages
			String theLanguages = theAWConnection.executeCommand("show GET_AW_LANGUAGES");
			// GET_AW_LANGUAGES returns one language per line; empty entries are skipped.
			StringTokenizer lang_tk = new StringTokenizer(theLanguages, "\n");
			while (lang_tk.hasMoreTokens()) {
				String theLanguage = lang_tk.nextToken();
				if (theLanguage.length() > 0) {
					theAW.addLanguage(theLanguage);
				}
			}
			theAW.setDefaultLanguage(theAWConnection.executeCommand("show GET_DEFAULT_LANGUAGE"));
		}

		/* use objects role */

		Iterator it = theAWConnection.getRoleBasedObjects("DIMDEF").iterator();

		// First pass: every dimension is registered with name, schema, descriptors and the time
		// flag before any is read in full.
		while (it.hasNext()) {

			Dimension theDimension = theAW.createDimension();

			String theID = (String) it.next();
			theDimension.setName(theAWConnection.getLogicalObjectName(theID));
			theDimension.setSchema(theAW.getSchema());

			theAWConnection.getDescriptors(theDimension);

			if (theAWConnection
				.executeCommand("show obj(PROPERTY 'AW$TYPE' '"
					+ theID
					+ "')")
				.toUpperCase()
				.equals("TIME")) {
				theDimension.setIsTime(true);
			}
			theDimension.setDataRead(false);
		}

		// read the dimensions once all of them are known
		Iterator dim_it = theAW.getDimensions().iterator();
		while (dim_it.hasNext()) {
			Dimension theDimension = (Dimension) dim_it.next();
			theDimension.readAWDefinitions(theAWConnection, true);
		}

		Iterator cube_it = theAWConnection.getRoleBasedObjects("CUBEDEF").iterator();
		while (cube_it.hasNext()) {
			Cube theCube = theAW.createCube();
			String theName = (String) cube_it.next();
			theCube.setName(theAWConnection.getLogicalObjectName(theName));
			theCube.setSchema(theAW.getSchema());
			theCube.setPersisted(true);
			theAWConnection.getDescriptors(theCube);
			// Catalog and property objects qualified with the current AW name, as awname!object.
			String awCatalogObj = getCurAW().getName()+"!"+ AW.s_cubeCatalogObj;
			String awCatPropObj = getCurAW().getName()+"!"+ AW.s_cubeCatPropObj;
			// get the default data type, compression, index and auto solve
			//change limit
			theAWConnection.limitDimension (AW.s_allObjectsObj, "TO", theCube.getId());
			theAWConnection.limitDimension (AW.s_cubeListObject,"TO", theCube.getId());
			// default data type
			String tmp = theAWConnection.executeCommand
						("show nafill(" + awCatalogObj + "(" + awCatPropObj + " 'DATATYPE'),'NA')");
			// nafill turns a missing entry into the text NA, in which case the cube's setter is
			// not called.
			if ( !tmp.equalsIgnoreCase("NA") )
				theCube.setDefaultDataType(tmp);

			tmp = theAWConnection.executeCommand
						("show nafill(" + awCatalogObj + "(" + awCatPropObj + " 'COMP_COMPRESSED'),'NA')");
			// Any non-NA value, whatever its text, sets the sparse type to COMPRESSED.
			if (!tmp.equalsIgnoreCase("NA") )
				theCube.setSparseType("COMPRESSED");

			tmp = theAWConnection.executeCommand
						("show nafill(" + awCatalogObj + "(" + awCatPropObj + " 'COMP_LOCAL'),'NA')");
			// Unlike the other tests, this one acts on NA: only a missing COMP_LOCAL entry sets
			// the global index flag, and a present one leaves the cube unchanged.
			if ( tmp.equalsIgnoreCase("NA") )
				theCube.setUseGlobalIndex(new Boolean(true));

			tmp = theAWConnection.executeCommand
						("show nafill(" + awCatalogObj + "(" + awCatPropObj + " 'AUTO_SOLVE'),'NA')");
			if ( !tmp.equalsIgnoreCase("NA") )
				theCube.setAutoSolve(tmp);

			// The full cube read runs only after its catalog defaults are set.
			theCube.setDataRead( false );
			theCube.readAWDefinitions(theAWConnection, true);
		}

		// now read the solve groups
		Vector solveGroupIds = new Vector(0);
		// Solve groups are read in full right after creation and receive theAW, whose dimensions
		// and cubes are already loaded.
		if (AW.s_allSolveGroupsObj != null){
			theAWConnection.executeCommand("limit " + getCurAW().getName() + "!" + s_allSolveGroupsObj + " TO ALL " );
			solveGroupIds = theAWConnection.getDimensionValues(s_allSolveGroupsObj);
		}
		Iterator solve_it = solveGroupIds.iterator();

		while (solve_it.hasNext()) {

			SolveGroup theSolveGroup = theAW.createSolveGroup();
			String theName = (String) solve_it.next();
			theSolveGroup.setId(theName);
			theSolveGroup.setName(theSolveGroup.getLogicalNamePart(theName));
			theAWConnection.getDescriptors(theSolveGroup);
			theSolveGroup.setDataRead( false );
			theSolveGroup.readAWDefinitions(theAWConnection, theAW);

		}

		// ok now read the folders
		Vector folderIds = new Vector(0);
		if (AW.s_allMeasureFoldersObj != null){
			theAWConnection.executeCommand("limit " + getCurAW().getName() + "!" + AW.s_allMeasureFoldersObj + " TO ALL " );
			folderIds = theAWConnection.getDimensionValues(AW.s_allMeasureFoldersObj);
		}
		Vector tmpFoldersList = new Vector(0);
		Iterator folder_it = folderIds.iterator();

		while (folder_it.hasNext()) {

			MeasureFolder theMeasureFolder = new MeasureFolder();

			String theName = (String) folder_it.next();
			theMeasureFolder.setId(theName);
			theMeasureFolder.setName(theMeasureFolder.getLogicalNamePart(theName));
			theAWConnection.getDescriptors(theMeasureFolder);
			// Each folder reads its own metadata before the parent pass below.
			theMeasureFolder.readAWMetaData(theAWConnection);
			tmpFoldersList.add(theMeasureFolder);

		}
		// now dive into the AW to figure out the owner for the folder
		Iterator folder_info_it = tmpFoldersList.iterator();

		while ( folder_info_it.hasNext() ) {


			MeasureFolder currentFolder = (MeasureFolder)folder_info_it.next();
			theAWConnection.executeCommand(" limit " + getCurAW().getName() + "!"
				+ AW.s_allMeasureFoldersObj + " TO " + currentFolder.quoteValue(currentFolder.getId()));
			// Same owner resolution as in readAWTopLevelDefinitionsNEW: NA puts the folder at top
			// level, otherwise it is nested under the folder with the matching name.
			String owner = theAWConnection.getValue(getCurAW().getName() + "!" + AW.s_parentMeasureFolderObj);
			if ( owner.equalsIgnoreCase("NA") ) {

				theAW.addMeasureFolder(currentFolder );

			}
			else {
				// have to find the owning Folder
				String ownerName = currentFolder.getNamePart(1, owner);
				Iterator tmp = tmpFoldersList.iterator();
				while ( tmp.hasNext() ) {
					MeasureFolder nextFolder = (MeasureFolder) tmp.next();
					if ( nextFolder.getName().equalsIgnoreCase(ownerName) ) {
						nextFolder.addMeasureFolder( currentFolder );
						currentFolder.setOwner(nextFolder);
						break;
					}
				}
			}
		}

		// create extended props and hook them up to
		// atributes, levels and Hierarchies
		if ( AW.s_allToolExtensionObj != null ) {
			// Extended properties are read only when the tool extension object exists; values are
			// fetched with the all-objects dimension at all values, and when s_allObjectsObj is
			// null the list stays empty.
			Vector theAllToolExtensions = new Vector(0);
			// parse the value
			if ( AW.s_allObjectsObj != null ) {
				theAWConnection.executeCommand("limit " + getCurAW().getName() + "!"
					+ AW.s_allObjectsObj + " TO ALL " );
				theAllToolExtensions =
					theAWConnection.getValues(AW.s_allToolExtensionObj);
				}
			Iterator ext_it = theAllToolExtensions.iterator();
			while (ext_it.hasNext()) {

				// Each value encodes one or more properties; a value with a newline after its
				// first character is split into lines, and each line is handled like a single
				// value.
				String theName = (String) ext_it.next();
				// tokenize the list
				if ( theName.indexOf("\n") > 0 ) {
					// mulitlevel lists
					StringTokenizer nested_tk = new StringTokenizer(theName, "\n");

					while (nested_tk.hasMoreTokens()) {
						// parser the fields from the line...
						String nextToken = nested_tk.nextToken();

						// Tokens are split on ':'; the first plain token creates a property with
						// that id, and each marker $$$, %%%, ### or @@@ chooses the field the next
						// plain token fills. Example: P1:$$$:OBJ:%%%:ME:###:EXT:@@@:V gives id P1,
						// referenced object OBJ, creator ME, extension name EXT and value V. After
						// a marker, later plain tokens keep filling that same field.
						StringTokenizer tk = new StringTokenizer(nextToken, ":");
						// assume property
						String lastToken = null;
						ExtendedProperty theProperty = null;
						while (tk.hasMoreTokens()) {
							String theNextName = tk.nextToken();
							if (theNextName.equalsIgnoreCase("$$$") ||
								theNextName.equalsIgnoreCase("%%%") ||
								theNextName.equalsIgnoreCase("###") ||
								theNextName.equalsIgnoreCase("@@@")){
								// is a special case
								lastToken = theNextName;
							}
							else {
								if (lastToken == null){
									// then we have to create the ExtendedProperty
									theProperty = new ExtendedProperty();
									theProperty.setId(theNextName);
									theProperty.setName(theProperty.getLogicalNamePart(theNextName));

									// Added to getCurAW(), which is theAW only while theAW is the
									// AW most recently constructed or set.
									getCurAW().addExtendedProperty(theProperty);
								}
								else {
									if (lastToken.equalsIgnoreCase("$$$")){
										theProperty.setReferencedObjectId(theNextName);
									}
									if (lastToken.equalsIgnoreCase("%%%")){
										theProperty.setCreator(theNextName);
									}
									if (lastToken.equalsIgnoreCase("###")){
										theProperty.setExtensionName(theNextName);
									}
									if (lastToken.equalsIgnoreCase("@@@")){
										theProperty.setExtensionValue(theNextName);
									}
								}
							}
						}

					}
				}
				else {
					// Single-line value, parsed with the same token rules as each line above.
					StringTokenizer tk = new StringTokenizer(theName, ":");
					// assume property
					String lastToken = null;
					ExtendedProperty theProperty = null;
					while (tk.hasMoreTokens()) {
						String theNextName = tk.nextToken();
						if (theNextName.equalsIgnoreCase("$$$") ||
							theNextName.equalsIgnoreCase("%%%") ||
							theNextName.equalsIgnoreCase("###") ||
							theNextName.equalsIgnoreCase("@@@")){
							// is a special case
							lastToken = theNextName;
						}
						else {
							if (lastToken == null){
								// then we have to create the ExtendedProperty
								theProperty = new ExtendedProperty();
								theProperty.setId(theNextName);
								theProperty.setName(theProperty.getLogicalNamePart(theNextName));
								getCurAW().addExtendedProperty(theProperty);
							}
							else {
								if (lastToken.equalsIgnoreCase("$$$")){
									theProperty.setReferencedObjectId(theNextName);
								}
								if (lastToken.equalsIgnoreCase("%%%")){
									theProperty.setCreator(theNextName);
								}
								if (lastToken.equalsIgnoreCase("###")){
									theProperty.setExtensionName(theNextName);
								}
								if (lastToken.equalsIgnoreCase("@@@")){
									theProperty.setExtensionValue(theNextName);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	Registers a Model with the AW
	*/
	public void addModel(Model theModel) {

	}

	/**
	Removes a Model with the AW
	*/
	public void removeModel(Model theModel) {

	}

	/**
	Gets the list of Models in the AW
	*/
	public Vector getModels() {

		Vector theModels = null;
		return theModels;

	}

	/**
	Registers a Solve Group with the AW
	*/

	public void addSolveGroup(SolveGroup theSolveGroup) {
		this.m_solveGroups.add(theSolveGroup);
	}
	/**
	Removes a Solve Group with the AW
	*/

	public void removeSolveGroup(SolveGroup theSolveGroup) {
		this.m_solveGroups.remove(theSolveGroup);
	}
	/**
	Gets a list of all the Solve Groups in the AW
	*/
	public Vector getSolveGroups() {


		return  this.m_solveGroups;
	}

	/**
	 * Registers the new solve group at once, so it is written and created with the AW.
	 */
	public SolveGroup createSolveGroup() {
		SolveGroup theSolveGroup = new SolveGroup();
		addSolveGroup( theSolveGroup );
		return theSolveGroup;
	}


	/**
	Adds a Measure Folder to an AW
	*/
	public void addMeasureFolder(MeasureFolder theMeasureFolder) {
		m_measureFolders.add(theMeasureFolder);
	}
	/**
	Removes a Measure Folder to an AW
	*/
	public void removeMeasureFolder( MeasureFolder theMeasureFolder ) {
		m_measureFolders.remove(theMeasureFolder);
	}

	/**
	Gets the top level Measure Folders
	*/
	public Vector getMeasureFolders() {
		return m_measureFolders;
	}

	/**
	 * Registers the folder at top level; the readers add nested folders to their parent folder
	 * instead.
	 */
	public MeasureFolder createMeasureFolder() {
		MeasureFolder theMeasureFolder = new MeasureFolder();
		addMeasureFolder(theMeasureFolder);
		return theMeasureFolder;
	}

	/** gets the aw definitions */
	private static void readMetadataOld(AWConnection theAWConnection, AW theAW) {

		/* find all the physical names */

		getPhysicalMetaDataNames(theAWConnection);

		/* use objects role */

		Iterator it = theAWConnection.getRoleBasedObjects("DIMDEF").iterator();

		while (it.hasNext()) {

			Dimension theDimension = theAW.createDimension();

			String theID = (String) it.next();
			theDimension.setName(theAWConnection.getLogicalObjectName(theID));
			theDimension.setSchema(theAW.getSchema());

			theAWConnection.getDescriptors(theDimension);

			if (theAWConnection
				.executeCommand("show obj(PROPERTY 'AW$TYPE' '"
					+ theID
					+ "')")
				.toUpperCase()
				.equals("TIME")) {
				theDimension.setIsTime(true);
			}

			theDimension.readAWDefinitions(theAWConnection, true);
		}

		// call the cube read for each one
		Iterator cube_it =
			theAWConnection
				.getRoleBasedObjects("CUBEDEF")
				.iterator();

		while (cube_it.hasNext()) {
			Cube theCube = theAW.createCube();
			String theName = (String) cube_it.next();
			theCube.setName(theName);
			theCube.setSchema(theAW.getSchema());

			theAWConnection.getDescriptors(theCube);

			theCube.readAWDefinitions(theAWConnection, true);

		}
		// now read the solve groups
		Vector solveGroupIds = new Vector(0);
		if (AW.s_allSolveGroupsObj != null){
			theAWConnection.executeCommand("limit " + getCurAW().getName() + "!" + s_allSolveGroupsObj + " TO ALL " );
			solveGroupIds = theAWConnection.getDimensionValues(s_allSolveGroupsObj);
		}
		Iterator solve_it = solveGroupIds.iterator();

		while (solve_it.hasNext()) {

			SolveGroup theSolveGroup = theAW.createSolveGroup();
			String theName = (String) solve_it.next();
			theSolveGroup.setId(theName);
			theSolveGroup.setName(theSolveGroup.getLogicalNamePart(theName));
			theAWConnection.getDescriptors(theSolveGroup);
			theSolveGroup.readAWDefinitions(theAWConnection, theAW);

		}

		// ok now read the folders
		Vector folderIds = new Vector(0);
		if (AW.s_allMeasureFoldersObj != null){
			theAWConnection.executeCommand("limit " + getCurAW().getName() + "!" + AW.s_allMeasureFoldersObj + " TO ALL " );
			folderIds = theAWConnection.getDimensionValues(AW.s_allMeasureFoldersObj);
		}
		Vector tmpFoldersList = new Vector(0);
		Iterator folder_it = folderIds.iterator();

		while (folder_it.hasNext()) {

			MeasureFolder theMeasureFolder = new MeasureFolder();

			String theName = (String) folder_it.next();
			theMeasureFolder.setId(theName);
			theMeasureFolder.setName(theMeasureFolder.getLogicalNamePart(theName));
			theAWConnection.getDescriptors(theMeasureFolder);
			theMeasureFolder.readAWMetaData(theAWConnection);
			tmpFoldersList.add(theMeasureFolder);

		}
		// now dive into the AW to figure out the owner for the folder
		Iterator folder_info_it = tmpFoldersList.iterator();

		while ( folder_info_it.hasNext() ) {


			MeasureFolder currentFolder = (MeasureFolder)folder_info_it.next();
			theAWConnection.executeCommand(" limit " + getCurAW().getName() + "!"
				+ AW.s_allMeasureFoldersObj + " TO " + currentFolder.quoteValue(currentFolder.getId()));
			String owner = theAWConnection.getValue(getCurAW().getName() + "!" + AW.s_parentMeasureFolderObj);
			if ( owner.equalsIgnoreCase("NA") ) {

				theAW.addMeasureFolder(currentFolder );

			}
			else {
				// have to find the owning Folder
				String ownerName = currentFolder.getNamePart(1, owner);
				Iterator tmp = tmpFoldersList.iterator();
				while ( tmp.hasNext() ) {
					MeasureFolder nextFolder = (MeasureFolder) tmp.next();
					if ( nextFolder.getName().equalsIgnoreCase(ownerName) ) {
						nextFolder.addMeasureFolder( currentFolder );
						currentFolder.setOwner(nextFolder);
						break;
					}
				}
			}
		}
	}

	// reset all the cached physical object names

	private static void resetClassVariables() {
		// Must cover every field that getPhysicalMetaDataNames sets, so names from a previously
		// read workspace cannot carry over to a new one.
		s_allObjectsObj = null;
		s_allDescTypes = null;
		s_allDescriptions = null;
		s_allDimsObj = null;
		s_allLevelsObject = null;
		s_allHierarchiesObject = null;
		s_allAttributesObject = null;
		s_relationalAttributeData = null;
		s_cubeListObject = null;
		s_measureListObject = null;
		s_mapGroupListObject = null;
		s_mapMeasureObject = null;
		s_mapKeyObject = null;
		s_mapAttrObject = null;
		s_mapParentObject = null;
		s_attrVisibleObject  = null;
		s_solveDfnObj = null;
		s_solveDfnTypeObj = null;
		s_solveDfnSolveOrderObj = null;
		s_solveDfnCalculationOrderObj = null;
		s_aggSolveDefPropObj = null;
		s_aggSolveDefCatalogObj = null;
		s_allocSolveDefPropObj = null;
		s_allocSolveDefCatalogObj = null;
		s_forecastPropObj = null;
		s_forecastCatalogObj = null;
		s_cubeSparseDimsObj = null;
		s_cubeDfltAggregationObj = null;
		s_cubeDfltHierPartObj = null;
		s_cubeDfltLvlPartObj = null;
		s_measSparseDimsObj = null;
		s_measCatalogObj = null;
		s_measPropObj = null;
		s_measLvlPartObj = null;
		s_measHierPartObj = null;
		s_measAggregationObj = null;
		s_allSolvesObj = null;
		s_allSolvesTargetObj = null;
		s_allSolvesSourceObj = null;
		s_allSolvesBaseObj = null;
		s_allSolvesMSObj = null;
		s_allSolvesOrderObj = null;
		s_allSolvesSolveDfnObj = null;
		s_allModelsObj = null;
		s_allSolveGroupsObj = null;
		s_allMeasureFoldersObj = null;
		s_measInFolderObj = null;
		s_parentMeasureFolderObj = null;
		s_awNames = null;
		s_modelDimensionObj = null;
		s_modelMembersObj = null;
		s_cubeCatalogObj = null;
		s_cubeCatPropObj = null;
		s_allToolExtensionObj = null;
		s_visibleObj = null;

		s_genericAggregationCatalogObj =null;
		s_genericAggregationPropObj = null;
		s_genericAllocationCatalogObj = null;
		s_genericAllocationPropObj = null;

	}

	/**
	 * Fills the static name fields for the attached workspace: role-based names from a name
	 * listing, then names found by usage. Fields whose role is not listed keep their earlier
	 * value, so this relies on the constructor's reset.
	 */
	public static void getPhysicalMetaDataNames( AWConnection theAWConnection ) {


		// __RTL_NAMETOMETADATA runs before the listing, which joins each object's AW$ROLE property
		// and name with a colon, one object per line.
		theAWConnection.executeCommand("call __RTL_NAMETOMETADATA()");
		String theList = theAWConnection.getValue ( "charlist(joincols(" + "obj(property 'AW$ROLE') ':' " + "name))" );
		StringTokenizer tk = new StringTokenizer(theList, "\n");
		// the name list
		while (tk.hasMoreTokens()) {
			// parser the fields from the line...
			String nextToken = tk.nextToken();

			// Splits at the first colon: ALL_CUBES:CUBELIST gives role ALL_CUBES and name
			// CUBELIST. Roles match ignoring case, unknown roles are ignored, a repeated role
			// keeps the last name, and a line without a colon throws.
			String theRole = nextToken.substring(0,nextToken.indexOf(":"));
			String theName = nextToken.substring(nextToken.indexOf(":")+1);
			if (theRole.equalsIgnoreCase("ALL_OBJECTS")){
				s_allObjectsObj= theName;
			}
			if (theRole.equalsIgnoreCase("ALL_DESCTYPES")){
				s_allDescTypes = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_DESCRIPTIONS")){
				s_allDescriptions= theName;
			}
			if (theRole.equalsIgnoreCase("ALL_DIMENSIONS")){
				s_allDimsObj = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_LEVELS")){
				s_allLevelsObject = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_HIERARCHIES")){
				s_allHierarchiesObject = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_ATTRIBUTES")){
				s_allAttributesObject = theName;
			}
			if (theRole.equalsIgnoreCase("RELATIONAL_ATTRIBUTE_DATA")){
				s_relationalAttributeData = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_CUBES")){
				s_cubeListObject  = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_MEASURES")){
				s_measureListObject = theName;
			}
			if (theRole.equalsIgnoreCase("MAPGROUP_DIM")){
				s_mapGroupListObject = theName;
			}
			if (theRole.equalsIgnoreCase("MEAS_DATA_MAP")){
				s_mapMeasureObject  = theName;
			}
			if (theRole.equalsIgnoreCase("DIM_KEY_MAP")){
				s_mapKeyObject = theName;
			}
			if (theRole.equalsIgnoreCase("ATTR_DATA_MAP")){
				s_mapAttrObject = theName;
			}
			if (theRole.equalsIgnoreCase("PARENT_KEY_MAP")){
				s_mapParentObject = theName;
			}
			if (theRole.equalsIgnoreCase("ATTR_VISIBLE")){
				s_attrVisibleObject = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_SOLVEDFNS")){
				s_solveDfnObj= theName;
			}
			if (theRole.equalsIgnoreCase("SOLVEDFN_TYPE")){
				s_solveDfnTypeObj = theName;
			}
			if (theRole.equalsIgnoreCase("SOLVEDFN_SOLVE_ORDER")){
				s_solveDfnSolveOrderObj = theName;
			}
			if (theRole.equalsIgnoreCase("SOLVEDFN_CALCULATION_ORDER")){
				s_solveDfnCalculationOrderObj= theName;
			}
			if (theRole.equalsIgnoreCase("AGGREGATE_DIMENSION_PROP")){
				s_aggSolveDefPropObj= theName;
			}
			if (theRole.equalsIgnoreCase("AGGREGATE_DIMENSION_CATALOG")){
				s_aggSolveDefCatalogObj = theName;
			}
			if (theRole.equalsIgnoreCase("ALLOCATE_DIMENSION_PROP")){
				s_allocSolveDefPropObj = theName;
			}
			if (theRole.equalsIgnoreCase("ALLOCATE_DIMENSION_CATALOG")){
				s_allocSolveDefCatalogObj= theName;
			}
			if (theRole.equalsIgnoreCase("FORECAST_PROP")){
				s_forecastPropObj= theName;
			}
			if (theRole.equalsIgnoreCase("FORECAST_CATALOG")){
				s_forecastCatalogObj= theName;
			}
			if (theRole.equalsIgnoreCase("CUBE_COMPOSITE_BASES")){
				s_cubeSparseDimsObj = theName;
			}
			if (theRole.equalsIgnoreCase("CUBE_AGGREGATION")){
				s_cubeDfltAggregationObj= theName;
			}
			if (theRole.equalsIgnoreCase("CUBE_DFLT_PARTITION_HIERARCHY")){
				s_cubeDfltHierPartObj= theName;
			}
			if (theRole.equalsIgnoreCase("CUBE_DFLT_PARTITION_LEVEL")){
				s_cubeDfltLvlPartObj= theName;
			}
			if (theRole.equalsIgnoreCase("MEAS_COMPOSITE_BASES")){
				s_measSparseDimsObj = theName;
			}
			if (theRole.equalsIgnoreCase("MEASURE_CATALOG")){
				s_measCatalogObj = theName;
			}
			if (theRole.equalsIgnoreCase("MEASURE_PROP")){
				s_measPropObj= theName;
			}
			if (theRole.equalsIgnoreCase("MEAS_PARTITION_LEVEL")){
				s_measLvlPartObj= theName;
			}
			if (theRole.equalsIgnoreCase("MEAS_PARTITION_HIERARCHY")){
				s_measHierPartObj= theName;
			}
			if (theRole.equalsIgnoreCase("DYNAMIC_MEAS_AGGREGATION")){
				s_measAggregationObj= theName;
			}
			if (theRole.equalsIgnoreCase("ALL_SOLVES")){
				s_allSolvesObj = theName;
			}
			if (theRole.equalsIgnoreCase("SOLVE_TARGET_MEAS")){
				s_allSolvesTargetObj= theName;
			}
			if (theRole.equalsIgnoreCase("SOLVE_SOURCE_MEAS")){
				s_allSolvesSourceObj= theName;
			}
			if (theRole.equalsIgnoreCase("SOLVE_BASE_MEAS")){
				s_allSolvesBaseObj = theName;
			}
			if (theRole.equalsIgnoreCase("SOLVE_MEMBER_SELECTION")){
				s_allSolvesMSObj= theName;
			}
			if (theRole.equalsIgnoreCase("SOLVE_ORDER")){
				s_allSolvesOrderObj= theName;
			}
			if (theRole.equalsIgnoreCase("SOLVE_SOLVEDFN")){
				s_allSolvesSolveDfnObj = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_MODELS")){
				s_allModelsObj = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_SOLVEGROUPS")){
				s_allSolveGroupsObj = theName;
			}
			if (theRole.equalsIgnoreCase("ALL_MEASUREFOLDERS")){
				s_allMeasureFoldersObj = theName;
			}
			if (theRole.equalsIgnoreCase("MEAS_IN_FOLDER")){
				s_measInFolderObj  = theName;
			}
			if (theRole.equalsIgnoreCase("FOLDER_PARENTREL")){
				s_parentMeasureFolderObj= theName;
			}
		}
		// The readers test s_allToolExtensionObj and s_visibleObj for null before using them.
		s_awNames =  theAWConnection.getUsageBasedObjectName("CATALOGS", null, "AW_NAMES");
		s_modelDimensionObj= theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "MODEL_BASE_DIMENSION");
		s_modelMembersObj = theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "CALC_MEMBERS_IN_MODEL");
		s_cubeCatalogObj = theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "CUBE_CATALOG");
		s_cubeCatPropObj = theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "CUBE_PROP");
		s_allToolExtensionObj = theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "ALL_TOOLS_PROP");

	 	s_visibleObj= theAWConnection.getUsageBasedObjectName("FEATURES",  null, "VISIBLE");
		s_genericAggregationCatalogObj = theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "AGGREGATE_GENERIC_CATALOG");
		s_genericAggregationPropObj = theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "AGGREGATE_GENERIC_PROP");
		s_genericAllocationCatalogObj  = theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "ALLOCATE_GENERIC_CATALOG");
		s_genericAllocationPropObj = theAWConnection.getUsageBasedObjectName("EXTENSIONS", null, "ALLOCATE_GENERIC_PROP");

	}

	/** gets the aw definitions */
	public static AW readAWTopLevelDefinitions(AWConnection theAWConnection, String awName, String readType) {

		// Reads only the top level: dimensions, cubes, solve groups and folders get names,
		// descriptors and cube catalog defaults and are marked unread, for
		// completeReadAWDefinitions to fill in later. Extended properties are read here in full.
		AW theAW = new AW();
		theAW.setName(awName);
		theAWConnection.executeCommand("call ATTACH_AW(" + theAW.quoteValue(awName) + " " + theAW.quoteValue(readType) +")");

		//    Does initialize already do this?
		theAWConnection.executeCommand("oknullstatus = true");
		theAWConnection.executeCommand("limit name to all");
		theAWConnection.executeCommand("allstat");

		theAWConnection.executeCommand("aw list");
		String longName =
			theAWConnection.evaluateStringExpression("aw(fullname "
				+ theAW.quoteValue(awName) + ")");

		int pos = longName.indexOf(".");
		String schema = longName.substring(0, pos);
		theAW.setSchema(schema);

		// Loaded after theAW was constructed, since its constructor cleared them, and before the
		// cube catalog names below are built from them.
		getPhysicalMetaDataNames(theAWConnection);

		/* use objects role */

		Iterator it = theAWConnection.getRoleBasedObjects("DIMDEF").iterator();

		while (it.hasNext()) {

			Dimension theDimension = theAW.createDimension();

			String theID = (String) it.next();
			theDimension.setName(theAWConnection.getLogicalObjectName(theID));
			theDimension.setSchema( schema );

			theAWConnection.getDescriptors(theDimension);

			if (theAWConnection
				.executeCommand("show obj(PROPERTY 'AW$TYPE' '"
					+ theID
					+ "')")
				.toUpperCase()
				.equals("TIME")) {
				theDimension.setIsTime(true);
			}
			theDimension.setDataRead(false);
		}

			Iterator cube_it = theAWConnection.getRoleBasedObjects("CUBEDEF").iterator();
			while (cube_it.hasNext()){
				Cube theCube = theAW.createCube();
				String theName = (String) cube_it.next();
				theCube.setName(theAWConnection.getLogicalObjectName(theName));
				theCube.setSchema(  schema );
				theAWConnection.getDescriptors(theCube);
				// Same catalog defaults as in readMetadata, but without the full cube read.
				String awCatalogObj = getCurAW().getName()+"!"+ AW.s_cubeCatalogObj;
				String awCatPropObj = getCurAW().getName()+"!"+ AW.s_cubeCatPropObj;
				// get the default data type, compression, index and auto solve
				//change limit
				theAWConnection.limitDimension (AW.s_allObjectsObj, "TO", theCube.getId());
				theAWConnection.limitDimension (AW.s_cubeListObject,"TO", theCube.getId());
				// default data type
				String tmp = theAWConnection.executeCommand
							("show nafill(" + awCatalogObj + "(" + awCatPropObj + " 'DATATYPE'),'NA')");
				if ( !tmp.equalsIgnoreCase("NA") )
					theCube.setDefaultDataType(tmp);

				tmp = theAWConnection.executeCommand
							("show nafill(" + awCatalogObj + "(" + awCatPropObj + " 'COMP_COMPRESSED'),'NA')");
				if (!tmp.equalsIgnoreCase("NA") )
					theCube.setSparseType("COMPRESSED");

				tmp = theAWConnection.executeCommand
							("show nafill(" + awCatalogObj + "(" + awCatPropObj + " 'COMP_LOCAL'),'NA')");
				if ( tmp.equalsIgnoreCase("NA") )
					theCube.setUseGlobalIndex(new Boolean(true));

				tmp = theAWConnection.executeCommand
							("show nafill(" + awCatalogObj + "(" + awCatPropObj + " 'AUTO_SOLVE'),'NA')");
				if ( !tmp.equalsIgnoreCase("NA") )
					theCube.setAutoSolve(tmp);

				theCube.setDataRead( false );
				theCube.setPersisted(true);
			}

			// ok now read the solve groups
			Vector groupIds = new Vector(0);
			if (AW.s_allSolveGroupsObj != null){
				theAWConnection.executeCommand("limit " + getCurAW().getName() + "!" + AW.s_allSolveGroupsObj + " TO ALL " );
				groupIds = theAWConnection.getDimensionValues(AW.s_allSolveGroupsObj);
			}
			Iterator solve_it = groupIds.iterator();

			while (solve_it.hasNext()) {

				SolveGroup theSolveGroup = theAW.createSolveGroup();
				String theName = (String) solve_it.next();
				theSolveGroup.setId(theName);
				theSolveGroup.setName(theSolveGroup.getLogicalNamePart(theName));

				theAWConnection.getDescriptors(theSolveGroup);
				theSolveGroup.setDataRead( false );


			}

			// ok now read the folders
			Vector folderIds = new Vector(0);
			if (AW.s_allMeasureFoldersObj != null){
				theAWConnection.executeCommand("limit " + getCurAW().getName() + "!" + AW.s_allMeasureFoldersObj + " TO ALL " );
				folderIds = theAWConnection.getDimensionValues(AW.s_allMeasureFoldersObj);
			}
			Vector tmpFoldersList = new Vector(0);
			Iterator folder_it = folderIds.iterator();

			while (folder_it.hasNext()) {

				MeasureFolder theMeasureFolder = new MeasureFolder();

				String theName = (String) folder_it.next();
				theMeasureFolder.setId(theName);
				theMeasureFolder.setName(theMeasureFolder.getLogicalNamePart(theName));
				theAWConnection.getDescriptors(theMeasureFolder);
				tmpFoldersList.add(theMeasureFolder);

			}
			// now dive into the AW to figure out the owner for the folder
			Iterator folder_info_it = tmpFoldersList.iterator();

			while ( folder_info_it.hasNext() ) {


				MeasureFolder currentFolder = (MeasureFolder)folder_info_it.next();
				theAWConnection.executeCommand(" limit " + getCurAW().getName() + "!"
					+ AW.s_allMeasureFoldersObj + " TO " + currentFolder.quoteValue(currentFolder.getId()));
				String owner = theAWConnection.getValue(getCurAW().getName() + "!" + AW.s_parentMeasureFolderObj);
				if ( owner.equalsIgnoreCase("NA") ) {

					theAW.addMeasureFolder(currentFolder );

				}
				else {
					// have to find the owning Folder
					String ownerName = currentFolder.getNamePart(1, owner);
					Iterator tmp = tmpFoldersList.iterator();
					while ( tmp.hasNext() ) {
						MeasureFolder nextFolder = (MeasureFolder) tmp.next();
						if ( nextFolder.getName().equalsIgnoreCase(ownerName) ) {
							nextFolder.addMeasureFolder( currentFolder );
							currentFolder.setOwner(nextFolder);
							break;
						}
					}
				}
			}

			// create extended props and hook them up to
			// atributes, levels and Hierarchies
			if ( AW.s_allToolExtensionObj != null ) {
				// Same extended property parsing as in readMetadata, including the marker rules.
				Vector theAllToolExtensions = new Vector(0);
				// parse the value
				if ( AW.s_allObjectsObj != null ) {
					theAWConnection.executeCommand("limit " + getCurAW().getName() + "!"
						+ AW.s_allObjectsObj + " TO ALL " );
					theAllToolExtensions =
						theAWConnection.getValues(AW.s_allToolExtensionObj);
					}
				Iterator ext_it = theAllToolExtensions.iterator();
				while (ext_it.hasNext()) {

					String theName = (String) ext_it.next();
					// tokenize the list
					if ( theName.indexOf("\n") > 0 ) {
						// mulitlevel lists
						StringTokenizer nested_tk = new StringTokenizer(theName, "\n");

						while (nested_tk.hasMoreTokens()) {
							// parser the fields from the line...
							String nextToken = nested_tk.nextToken();

							StringTokenizer tk = new StringTokenizer(nextToken, ":");
							// assume property
							String lastToken = null;
							ExtendedProperty theProperty = null;
							while (tk.hasMoreTokens()) {
								String theNextName = tk.nextToken();
								if (theNextName.equalsIgnoreCase("$$$") ||
									theNextName.equalsIgnoreCase("%%%") ||
									theNextName.equalsIgnoreCase("###") ||
									theNextName.equalsIgnoreCase("@@@")){
									// is a special case
									lastToken = theNextName;
								}
								else {
									if (lastToken == null){
										// then we have to create the ExtendedProperty
										theProperty = new ExtendedProperty();
										theProperty.setId(theNextName);
										theProperty.setName(theProperty.getLogicalNamePart(theNextName));

										getCurAW().addExtendedProperty(theProperty);
									}
									else {
										if (lastToken.equalsIgnoreCase("$$$")){
											theProperty.setReferencedObjectId(theNextName);
										}
										if (lastToken.equalsIgnoreCase("%%%")){
											theProperty.setCreator(theNextName);
										}
										if (lastToken.equalsIgnoreCase("###")){
											theProperty.setExtensionName(theNextName);
										}
										if (lastToken.equalsIgnoreCase("@@@")){
											theProperty.setExtensionValue(theNextName);
										}
									}
								}
							}

						}
					}
					else {
						StringTokenizer tk = new StringTokenizer(theName, ":");
						// assume property
						String lastToken = null;
						ExtendedProperty theProperty = null;
						while (tk.hasMoreTokens()) {
							String theNextName = tk.nextToken();
							if (theNextName.equalsIgnoreCase("$$$") ||
								theNextName.equalsIgnoreCase("%%%") ||
								theNextName.equalsIgnoreCase("###") ||
								theNextName.equalsIgnoreCase("@@@")){
								// is a special case
								lastToken = theNextName;
							}
							else {
								if (lastToken == null){
									// then we have to create the ExtendedProperty
									theProperty = new ExtendedProperty();
									theProperty.setId(theNextName);
									theProperty.setName(theProperty.getLogicalNamePart(theNextName));
									getCurAW().addExtendedProperty(theProperty);
								}
								else {
									if (lastToken.equalsIgnoreCase("$$$")){
										theProperty.setReferencedObjectId(theNextName);
									}
									if (lastToken.equalsIgnoreCase("%%%")){
										theProperty.setCreator(theNextName);
									}
									if (lastToken.equalsIgnoreCase("###")){
										theProperty.setExtensionName(theNextName);
									}
									if (lastToken.equalsIgnoreCase("@@@")){
										theProperty.setExtensionValue(theNextName);
									}
								}
							}
						}
					}
				}
			}

			return theAW;
	}


	/** completeReadAWDefinitions gets the aw definitions for
		Dimensions, Cubes and SolveGroups*/
	public void completeReadAWDefinitions(AWConnection theAWConnection) {

		// Second half of a two-step read: attaches this workspace first in the attach order,
		// resets status, and runs the full read on every dimension, cube and solve group that
		// readAWTopLevelDefinitions registered. Any failure is wrapped in AWException.
		try {
			theAWConnection.executeCommand("aw attach " + this.getName() + " FIRST");
			//    Does initialize already do this?
			theAWConnection.executeCommand("oknullstatus = true");
			theAWConnection.executeCommand("limit name to all");
			theAWConnection.executeCommand("allstat");


			Iterator it = this.getDimensions().iterator();

			while (it.hasNext()) {

				Dimension theDimension = (Dimension) it.next();
				// Dimensions are read before cubes, and solve groups last, with this AW passed in.
				theDimension.readAWDefinitions(theAWConnection, true);


			}

			Iterator cube_it = this.getCubes().iterator();
			while (cube_it.hasNext()) {
				Cube theCube = (Cube) cube_it.next();
				theCube.readAWDefinitions(theAWConnection, true);
			}

			Iterator solveGroup_it = this.getSolveGroups().iterator();
			while ( solveGroup_it.hasNext() ) {

				SolveGroup currentSolveGroup = (SolveGroup) solveGroup_it.next();
				currentSolveGroup.readAWDefinitions(theAWConnection, this);
			}


		}

		catch (Exception e) {

			throw new AWException(e);
		}
	}


	/**
	 * Creates a SYSTEM GLOBALATTRIBUTE extension referencing the attribute, registers it on this
	 * AW and has the owning dimension create its references. The dimension is found by passing
	 * getNamePart(1, ...) of the attribute id to findDimension; with no match, the call throws
	 * NullPointerException. The property is written to the server only when a connection is given.
	 */
	public ExtendedProperty createGlobalAttributeExtension(
		String theName,
		Attribute theAttribute,
		AWConnection theConnection) {
		ExtendedProperty theExtendedProperty = new ExtendedProperty();
		// A null name leaves the property's default name in place.
		if (theName != null){
			theExtendedProperty.setName(theName);
		}
		theExtendedProperty.setCreator("SYSTEM");
		theExtendedProperty.setExtensionName("GLOBALATTRIBUTE");
		theExtendedProperty.setReferencedObjectId(theAttribute.getId());
		m_extendedProperties.add(theExtendedProperty);

		Dimension theDimension = this.findDimension(theExtendedProperty.getNamePart(
					1,theAttribute.getId()));

		// create the Hierarchy References
		theDimension.createGlobalAttributeReferences(
			theAttribute,
			theConnection);

		// A server error is wrapped in AWException after the property was already added to the
		// in-memory list.
		try {
			if (theConnection != null){
				theExtendedProperty.Create(theConnection);
			}
		} catch (Exception e) {
			throw new AWException(e);
		}

		return theExtendedProperty;
	}

	/**
	 * Builds and registers the property in memory only; nothing is sent to the server until Create
	 * runs.
	 */
	public ExtendedProperty createExtendedProperty(
		String theName,
		String theCreator,
		String theExtensionName,
		BaseObject theReferencedObject) {
		ExtendedProperty theExtendedProperty = new ExtendedProperty(theCreator, theExtensionName, theReferencedObject);
		theExtendedProperty.setName(theName);
		m_extendedProperties.add(theExtendedProperty);
		return theExtendedProperty;
	}

	public void addExtendedProperty(ExtendedProperty theExtendedProperty) {
		m_extendedProperties.add(theExtendedProperty);
	}

	public void removeExtendedProperty(ExtendedProperty theExtendedProperty) {
		m_extendedProperties.remove(theExtendedProperty);
	}

	/**
	 * Returns the live list, shared with XML output and Create.
	 */
	public Vector getExtendedProperties() {
		return m_extendedProperties;
	}

	/**
	 * Fetches the workspace metadata as XML from the dbms_aw_xml package and parses it into an AW.
	 * readAWMetadata1 is tried first; only an SQLException with error code 6550 falls back to
	 * readAWMetadata, and every other failure is printed and rethrown as AWException.
	 */
	public static AW readAWDefinitionsClob(AWConnection theAWConnection, String awName, String readType) {
		AW theAW = null;
		OracleCallableStatement cstmt = null;
		try {
			/* SQL Statement or Procedure to execute */
			String sql = null;

			String theXMLToResolve = null;

			// First step is to call dbms_aw_xml.readAWMetadata1;
			// if that call fails with error 6550, dbms_aw_xml.readAWMetadata is used instead

			sql = "{call dbms_aw_xml.readAWMetadata1(?,?)}";

			cstmt = (OracleCallableStatement)theAWConnection.getSQLConnection().prepareCall(sql);

			try {
				InterfaceStub interfaceStub;

				interfaceStub = theAWConnection.getInterfaceStub();

				// Both inputs are encoded into one VarrayStream, name first, then read type, and
				// setParams binds the stream's arrays to the two placeholders.
				VarrayStream stream = new VarrayStream();
				WstringHelper.Java2SQL (interfaceStub,
				stream,
				awName);
				WstringHelper.Java2SQL (interfaceStub,
				stream,
				readType);
				stream.flush();
				stream.setParams(cstmt);

				cstmt.executeUpdate();
				stream.close();

				// The reply comes back through the same two parameters, an array of byte arrays
				// and a string array, which SQL2Java decodes into one string.
				theXMLToResolve =
				WstringHelper.SQL2Java (interfaceStub,
				new VarrayStream(
				(byte[][]) ((ARRAY) cstmt.getObject(1)).getArray(),
				(String[])((ARRAY) cstmt.getObject(2)).getArray())
				);
			}
			catch (Exception e1) {

				// Only error 6550 is swallowed, leaving theXMLToResolve null so the fallback below
				// runs.
				if (!(e1 instanceof SQLException) ||
					6550 != ((SQLException)e1).getErrorCode()) {
					throw e1;
				}

			}
			cstmt.close();
			// get the result into the resultset
			if (null == theXMLToResolve) {
				// Fallback: a function returning SYS.GENWSTRINGSEQUENCE, whose strings are
				// concatenated in order into the XML document.
				cstmt = (OracleCallableStatement)theAWConnection.getSQLConnection().prepareCall("{? = call dbms_aw_xml.readAWMetadata(?,?)}");

				cstmt.setString(2, awName);
				cstmt.setString(3, readType);
				cstmt.registerOutParameter(1,
					java.sql.Types.ARRAY,
					"SYS.GENWSTRINGSEQUENCE");

				cstmt.executeUpdate();

				ARRAY anArray = (ARRAY) cstmt.getObject(1);
				String[] theArrayOfXMLVersion = (String[]) anArray.getArray();


				StringBuffer buf = new StringBuffer( );
				for (int i = 0; i < theArrayOfXMLVersion.length; i++)
				{
					buf.append(theArrayOfXMLVersion[i]);
				}
				theXMLToResolve = buf.toString();
			}
			// One AWHandlerBase acts as content, entity, DTD and error handler, with validation
			// mode 0.
			AWHandlerBase handler = new AWHandlerBase();
			SAXParser parser = new SAXParser();
			parser.setValidationMode(0);
			parser.setContentHandler(handler);
			parser.setEntityResolver(handler);
			parser.setDTDHandler(handler);
			parser.setErrorHandler(handler);

			parser.parse(new StringReader(theXMLToResolve));
			// References still open after parsing are resolved once the whole document is read;
			// the first parsed action's active object is taken as the AW, so the XML must start
			// with it.
			handler.ProcessUnResolvedRefs();
			theAW = (AW)((AWAction) handler.getParsedActions().elementAt(0)).getActiveObject();
		}  catch (Exception e) {
				System.out.println("ReadAWDefinitionsClob failed");
				System.out.println(e.getMessage());
				throw new AWException(e);
		}
		finally {
			// also when the call fails, so that no statement stays open
			try { if (cstmt != null) cstmt.close(); } catch (SQLException e) {}
		}

		return theAW;
	}
	/**
	Reads the AW metadata and returns its XML in chunks
	*/

	public static GenWstringSequence readAWDefinitionsInternal(String awName, String readType) {
		System.out.println("AW.readAWDefinitions");
		try {
			AW theAW = new AW();
			theAW.setName(awName);
			AWConnection con = new AWConnection();

			con.executeCommand("call ATTACH_AW(" + theAW.quoteValue(awName) + " " + theAW.quoteValue(readType) + ")");

			//    Does initialize already do this?
			con.executeCommand("oknullstatus = true");
			con.executeCommand("limit name to all");
			con.executeCommand("allstat");

			String longName =
				con.evaluateStringExpression("aw(fullname "
					+ theAW.quoteValue(awName) + ")");

			int pos = longName.indexOf(".");
			theAW.setSchema(longName.substring(0, pos));

			readMetadata(con, theAW);
			Create theCreate  = (Create) new Interaction().createAction("Create");
			theCreate.setActiveObject(theAW);
			// Initial capacity only; the buffer grows as needed.
			StringBuffer buff = new StringBuffer( 32767 );
			theCreate.WriteToXML(buff);
      // Chunk count rounded up: 25000 characters give (25000 + 9999) / 10000 = 3 chunks of 10000,
      // 10000 and 5000.
      String[] theChunks = new String[(buff.length() + 9999) / 10000];

      int len = buff.length();
      int offset = 0, count = 0, chunk = 0;
      boolean shouldContinue = true;
      while ( shouldContinue )
      {
        // The last chunk takes whatever is left below 10000.
        if (len - offset < 10000)
         count =  len - offset;
        else
         count = 10000;

        String substring = buff.substring (offset, offset + count);
        offset += count;
        theChunks [chunk++] = substring;
        if (offset >= len) shouldContinue = false;
      }

			return new GenWstringSequence(theChunks);

		} catch (Exception e) {
			throw new AWException(e);
		}
	}

	/**
	Reads the AW named in the input sequences and returns its XML in the same arrays
	*/

	public static void readAWDefinitionsInternal(GenRawSequence[] rawSeq, GenWstringSequence[] wstringSeq) {

		// Input and output share the arrays: element 0 of each holds the encoded awName and
		// readType on entry and is replaced by the encoded XML on return.
		VarrayStream vs = new VarrayStream(rawSeq[0], wstringSeq[0]);

		// Values are decoded in the order they were written, name first, then read type.
		String awName = WstringHelper.SQL2Java(null,vs);
		String readType = WstringHelper.SQL2Java(null,vs);
		vs.close();


		try {
			AW theAW = new AW();
			theAW.setName(awName);
			AWConnection con = new AWConnection();

			con.executeCommand("call ATTACH_AW(" + theAW.quoteValue(awName) + " " + theAW.quoteValue(readType) + ")");

			//    Does initialize already do this?
			con.executeCommand("oknullstatus = true");
			con.executeCommand("limit name to all");
			con.executeCommand("allstat");

			String longName =
				con.evaluateStringExpression("aw(fullname "
					+ theAW.quoteValue(awName) + ")");

			int pos = longName.indexOf(".");
			theAW.setSchema(longName.substring(0, pos));

			readMetadata(con, theAW);
			VarrayStream vs2 = new VarrayStream();

			InterfaceStub interfaceStub = con.getInterfaceStub();
			Create theCreate  = (Create) new Interaction().createAction("Create");
			theCreate.setActiveObject(theAW);
		    // The XML is written through an XMLWriter bound to the connection's interface stub,
		    // then encoded into a new stream.
		    XMLWriter buf = new XMLWriter(interfaceStub);
			theCreate.WriteToXML(buf);
			WstringHelper.Java2SQL(interfaceStub,vs2,buf);
			vs2.flush();
			GenRawSequence[] tmpRawSeq = new GenRawSequence[1];
			GenWstringSequence[] tmpWstringSeq = new GenWstringSequence[1];
			// setParams fills one-element arrays, whose contents then replace the caller's element
			// 0.
			vs2.setParams(tmpRawSeq,tmpWstringSeq);
			rawSeq[0] = tmpRawSeq[0];
			wstringSeq[0] = tmpWstringSeq[0];

		} catch (Exception e) {
			throw new AWException(e);
		}
	}
/* ValidateDerivedMeasures
* this methods check to see if the derived measure is valid and sets the
* m_valid value on the derived measures for each cube.
* if the measure is also a logical measure, it is verified too
*
**/

	public void ValidateDerivedMeasures(AWConnection theAWConnection) {

		// Without the VISIBLE feature object no measure's validity is changed.
		if ( s_visibleObj == null)
			return; // we don't support visible objects on this Db
		// Get a list of all the OLAP Metadata objects
		theAWConnection.executeCommand("limit " + getCurAW().getName() + "!"
			+ s_measureListObject + " TO ALL");
		// Status is narrowed in steps: all measures, then the all-objects dimension to those
		// measures, then only those whose visible flag is NO; the ids left in status are the
		// invalid ones.
		theAWConnection.executeCommand("limit " + getCurAW().getName() + "!"
			+ AW.s_allObjectsObj + " TO " + getCurAW().getName() + "!" +
			s_measureListObject);

		// get the objects that are not visible
		theAWConnection.executeCommand("limit " + getCurAW().getName() + "!"
			+ AW.s_allObjectsObj + " KEEP " + getCurAW().getName() + "!" +
			s_visibleObj + " EQ NO");
		// getValues returns the ids in status, which are compared below with equals against each
		// measure id.
		Vector invalidMeasures = theAWConnection.getValues(AW.s_allObjectsObj);
		Iterator it = this.m_cubes.iterator();
		while (it.hasNext()){
			Cube theCube = (Cube)it.next();
			Iterator msr_it = theCube.getDerivedMeasures().iterator();
			while (msr_it.hasNext()){
				BaseObject theBaseObject = (BaseObject) msr_it.next();
				// for each one see if it is part of the list
				boolean isAContainedObject = invalidMeasures.contains(theBaseObject.getId());
				// DerivedMeasure entries, and otherwise OlapMeasure entries, get the text TRUE or
				// FALSE; any other type from getDerivedMeasures fails the cast.
				if (theBaseObject instanceof DerivedMeasure){
					if (isAContainedObject){
						((DerivedMeasure)theBaseObject).setIsValid("FALSE");
					}
					else {
						((DerivedMeasure)theBaseObject).setIsValid("TRUE");
					}
				}
				else {
					if (isAContainedObject){
						((OlapMeasure)theBaseObject).setIsValid("FALSE");
					}
					else {
						((OlapMeasure)theBaseObject).setIsValid("TRUE");
					}
				}
			}

		}
	}

	/** sets the Languages for the AW. */

	public void setLanguages(String newLanguages){

		// StringTokenizer treats each ':' as a delimiter and skips empty tokens, so
		// AMERICAN::FRENCH adds AMERICAN and FRENCH. Text without '::' after its first character
		// is added whole, and existing entries are kept, so a second call appends duplicates.
		if (newLanguages.indexOf("::") > 0){
				StringTokenizer tk = new StringTokenizer(newLanguages, "::");
				while (tk.hasMoreTokens())
				{
					this.addLanguage(tk.nextToken());

				}
		}
		else {
			this.addLanguage(newLanguages);
		}

	}

	/** gets the Languages for the AW. */

	public Vector getLanguages(){

		return m_languages;
	}

	/** adds a language for the AW. */

	public void addLanguage(String theLanguage){

		// In memory only; CreateLanguage adds it on the server as well.
		m_languages.add(theLanguage);
	}

	/** remove a language from the AW. */

	public void removeLanguage(String theLanguage){

		m_languages.remove(theLanguage);
	}

	/**	Create the language in the AW**/

	public void CreateLanguage(AWConnection theAWConnection, String theLang){

		// add the language
		theAWConnection.executeCommand("call add_language(" + quoteValue(theLang) + ")");
		// The local list changes only after the server reports a non-negative status; a failure
		// throws with the language and the server message.
		m_listResults = theAWConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];
		if (Integer.valueOf(m_commandResults).intValue() < 0){
			throw new AWException("AWXML-ERR-NUM-900013",
				new Object[] { theLang, m_commandResultText });
		}
		m_languages.add(theLang);

	}
	/**	Delete the language from the AW**/

	public void DeleteLanguage(AWConnection theAWConnection, String theLang){

		// remove the language
		theAWConnection.executeCommand("call remove_language(" + quoteValue(theLang) + ")");
		// As in CreateLanguage, the list changes only after success, and remove drops the first
		// equal entry.
		m_listResults = theAWConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];
		if (Integer.valueOf(m_commandResults).intValue() < 0){
			throw new AWException("AWXML-ERR-NUM-900014",
				new Object[] { theLang, m_commandResultText });
		}
		m_languages.remove(theLang);

	}

	/** gets the Default Language for the AW. */

	public String getDefaultLanguage(){
		return m_defaultLanguage;
	}

	/** sets the Default Language for the AW. */

	public void setDefaultLanguage(String theDefaultLanguage){
		// In memory only; the overload taking a connection also sets it on the server.
		m_defaultLanguage = theDefaultLanguage;

	}

	/** sets the Default Language for the AW. */


	public void setDefaultLanguage(AWConnection theAWConnection, String theDefaultLanguage){

		// Server first, field second, so a failed call leaves m_defaultLanguage unchanged.
		theAWConnection.executeCommand("call set_default_language("+quoteValue(theDefaultLanguage)+")");
		m_listResults = theAWConnection.getResults();
		m_commandResults = m_listResults[0];
		m_commandResultText = m_listResults[1];
		if (Integer.valueOf(m_commandResults).intValue() < 0){
			throw new AWException("AWXML-ERR-NUM-900012",
				new Object[] { theDefaultLanguage, m_commandResultText });
		}
		m_defaultLanguage = theDefaultLanguage;
	}
	/** gets the MetaDataFormat version for the AW. */

	public double getMetaDataFormat(){
		return m_metaDataFormat;
	}

	/** sets the MetaDataFormat version for the AW. */

	public void setMetaDataFormat(double theFormatString){
		m_metaDataFormat = theFormatString;
	}

	public void setMetaDataFormat(String theFormatString){
		// Throws NumberFormatException for text that is not a number.
		m_metaDataFormat = new Double(theFormatString).doubleValue();
	}
	/**
	* Alter is not supported on an AW
	* @param theAWConnection - the current applications connection to run commands
	* @exception AWFunctionNotSupported always
	**/
	public String Alter(AWConnection theAWConnection){

		throw new AWFunctionNotSupported("Alter not supported on this object");
	}
}
