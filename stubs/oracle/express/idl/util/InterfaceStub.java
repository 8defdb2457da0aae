package oracle.express.idl.util;

/**
 * Stand-in for the AW engine client's interface stub, which the engine's marshalling calls are
 * given. Here it carries nothing: it is only passed around.
 */
public class InterfaceStub
{
}
