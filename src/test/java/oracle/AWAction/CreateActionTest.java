/*
 * Tests the Create action of an interaction through TestSupport connections. Each test checks both
 * the change to the model and the last command the connection recorded. An untyped create runs the
 * active object's create program. A typed create (FIRST, BEFORE or AFTER) places a new cube
 * dimension reference relative to another, then alters the owning cube with its reordered
 * dimension list. Failures must surface code 700000 around their cause, and the string and buffer
 * XML writers must agree.
 */
package oracle.AWAction;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import oracle.AWXML.AW;
import oracle.AWXML.AWConnection;
import oracle.AWXML.AWException;
import oracle.AWXML.AWFunctionNotSupported;
import oracle.AWXML.BaseObject;
import oracle.AWXML.Cube;
import oracle.AWXML.CubeDimRef;
import oracle.AWXML.Dimension;

import org.junit.Test;

/**
 * Create actions of an interaction: executed on the interaction's connection, typed ones placing
 * a cube dimension reference, their errors and their XML.
 */
public class CreateActionTest
{
	/** SALES over TIME and PRODUCT. */
	private static Cube sales(AW aw)
	{
		// The cube starts with TIME then PRODUCT, and the placement assertions depend on that
		// order.
		return cube(aw, "SALES", "AGG", dimension(aw, "TIME"), dimension(aw, "PRODUCT"));
	}

	/** A reference of the cube to a new dimension, not placed in it yet. */
	private static CubeDimRef newRef(AW aw, Cube cube, String name)
	{
		// The cube owns the reference, but it is not yet in getCubeDimRefs; the Create action
		// places it.
		CubeDimRef ref = new CubeDimRef(cube);
		ref.setDimension(dimension(aw, name));
		return ref;
	}

	private static Create createAction(Interaction interaction, BaseObject active, String type, BaseObject reference)
	{
		Create action = (Create) interaction.createAction("Create");
		action.setActiveObject(active);
		action.setType(type);
		action.setBaseObject(reference);
		return action;
	}

	@Test
	public void createActionCreatesItsDimension()
	{
		AWConnection conn = connect();
		AW aw = newAW("CAT_DIM", conn);
		Dimension geog = dimension(aw, "GEOG");
		AWAction action = new Interaction(conn).createAction("Create");
		action.setActiveObject(geog);
		action.Execute();
		// Only the last recorded call is checked. A dimension with no descriptors sends NA in each
		// slot.
		assertEquals("call create_dimension('GEOG.DIMENSION',NA,NA,NA,NA,NA,NA,false,FALSE)", calls(conn).get(calls(conn).size() - 1));
	}

	@Test
	public void typedCreatesPlaceTheReferenceAndAlterTheCube()
	{
		AWConnection conn = connect();
		// The AW is built without a connection, then created on conn, so the cube exists before
		// the actions alter it.
		AW aw = newAW("CAT_TYPED", null);
		Cube sales = sales(aw);
		aw.Create(conn);
		Interaction interaction = new Interaction(conn);
		CubeDimRef time = (CubeDimRef) sales.getCubeDimRefs().get(0);
		CubeDimRef product = (CubeDimRef) sales.getCubeDimRefs().get(1);

		CubeDimRef geog = newRef(aw, sales, "GEOG");
		// AFTER TIME turns TIME, PRODUCT into TIME, GEOG, PRODUCT.
		createAction(interaction, geog, "AFTER", time).Execute();
		assertEquals(Arrays.asList(time, geog, product), sales.getCubeDimRefs());
		String last = calls(conn).get(calls(conn).size() - 1);
		// Only the prefix up to the dimension list is compared.
		assertTrue(last, last.startsWith("call alter_cube('SALES.CUBE',NA,NA,NA,NA,'STANDARD','TIME.DIMENSION\\nGEOG.DIMENSION\\nPRODUCT.DIMENSION',"));

		CubeDimRef channel = newRef(aw, sales, "CHANNEL");
		// FIRST needs no reference and puts CHANNEL in front; BEFORE PRODUCT then puts PROMO right
		// before it.
		createAction(interaction, channel, "FIRST", null).Execute();
		CubeDimRef promo = newRef(aw, sales, "PROMO");
		createAction(interaction, promo, "BEFORE", product).Execute();
		assertEquals(Arrays.asList(channel, time, geog, promo, product), sales.getCubeDimRefs());
		last = calls(conn).get(calls(conn).size() - 1);
		assertTrue(last, last.startsWith("call alter_cube('SALES.CUBE',NA,NA,NA,NA,'STANDARD',"
			+ "'CHANNEL.DIMENSION\\nTIME.DIMENSION\\nGEOG.DIMENSION\\nPROMO.DIMENSION\\nPRODUCT.DIMENSION',"));
	}

	@Test
	public void createWithoutWhatItNeedsFails()
	{
		AW aw = newAW("CAT_ERRORS", null);
		Cube sales = sales(aw);
		Interaction interaction = new Interaction(connect());
		// An action with no active object fails with code 700000.
		assertCode("700000", () -> interaction.createAction("Create").Execute());
		try
		{
			// AFTER with no reference fails. Both the outer error and its cause carry 700000, so
			// the error is wrapped in another error with the same code.
			createAction(interaction, newRef(aw, sales, "GEOG"), "AFTER", null).Execute();
			fail("placed after nothing");
		}
		catch (AWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("AWXML-ERR-NUM-700000"));
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("AWXML-ERR-NUM-700000"));
		}
		// a dimension has no order among its owner's children
		try
		{
			// The cause type tells an unsupported placement apart from a missing reference.
			createAction(interaction, dimension(aw, "CHANNEL"), "FIRST", null).Execute();
			fail("placed a dimension first");
		}
		catch (AWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("AWXML-ERR-NUM-700000"));
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof AWFunctionNotSupported);
		}
	}

	@Test
	public void xmlNamesIdTypeActiveObjectAndReference()
	{
		AW aw = newAW("CAT_XML", null);
		Cube sales = sales(aw);
		// An interaction without a connection is enough for writing XML.
		Create action = createAction(new Interaction(), newRef(aw, sales, "GEOG"), "AFTER", (CubeDimRef) sales.getCubeDimRefs().get(0));
		String xml = action.WriteToXML();
		// The action id is numbered, so the pattern accepts any digits. The active reference is
		// written in full; the placement reference appears only as an XMLIDref.
		assertTrue(xml, flat(xml).matches(" ?<Create Id=\"Action\\d+\" Type=\"AFTER\"> <ActiveObject >"
			+ " <CubeDimRef Id=\"SALES.GEOG.CUBEDIMREF\" Sparse=\"false\"> <Dimension XMLIDref=\"GEOG.DIMENSION\" /> </CubeDimRef>"
			+ " </ActiveObject> <BaseObject > <ReferenceObj XMLIDref=\"SALES.TIME.CUBEDIMREF\" /> </BaseObject> </Create> ?"));
		StringBuffer buffer = new StringBuffer();
		action.WriteToXML(buffer);
		// The buffer overload must produce exactly the same text.
		assertEquals(xml, buffer.toString());
	}
}
