/*
 * A SAX handler that turns library XML back into actions and AW objects in a set order. The parse
 * drives startElement and endElement, which keep a stack with one Frame per open element. Each
 * BaseObject built is kept in m_objects, and each reference is set aside in m_refs, because its
 * target may appear later in the document. After the parse, ProcessUnResolvedRefs must run to join
 * the references; getParsedActions then gives the top-level actions in document order.
 */
package oracle.AWXML;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import oracle.AWAction.AWAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The <code>AWHandlerBase</code> rebuilds actions and AW objects from the XML the library writes.
 * An element makes the object of its class, which joins its parent through add<Element> (or
 * set<Element>) and then takes its attributes through set<Attr>. An element with an XMLIDref
 * attribute is a reference, resolved by id in ProcessUnResolvedRefs through set<Role> (or
 * add<Role>). An element without attributes wraps its children: they join the wrapper's parent
 * under the wrapper's name, else under their own.
 */
public class AWHandlerBase extends DefaultHandler
{
	/**
	 * Packages are tried in this order, so an element name that exists in both resolves to the
	 * oracle.AWXML class.
	 */
	private static final String[] s_packages = { "oracle.AWXML.", "oracle.AWAction." };
	/**
	 * Setter parameter types are tried in this order and the first one found is used, so a String
	 * overload is preferred over the Boolean, boolean, double, Double and int ones.
	 */
	private static final Class[] s_attributeTypes = { String.class, Boolean.class, Boolean.TYPE, Double.TYPE, Double.class, Integer.TYPE };
	/**
	 * Children join through add before set; references, in s_refPrefixes, try set before add.
	 */
	private static final String[] s_childPrefixes = { "add", "set" };
	private static final String[] s_refPrefixes = { "set", "add" };

	// One open element: the object it made (a wrapper: its parent's object; a reference: null)
	private static class Frame
	{
		Object m_object;
		String m_wrapper;
	}

	private Vector m_actions = new Vector(0);
	private Vector m_objects = new Vector(0);
	// holder, names tried, id
	private Vector m_refs = new Vector(0);
	/**
	 * One Frame per open element, pushed in startElement and popped in endElement.
	 */
	private Stack m_stack = new Stack();

	public AWHandlerBase()
	{
	}

	public Vector getParsedActions()
	{
		return m_actions;
	}

	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
	{
		Frame parent = m_stack.isEmpty() ? null : (Frame) m_stack.peek();
		// A reference frame has no object, so any element nested inside a reference is rejected.
		if (parent != null && parent.m_object == null)
		{
			throw new SAXException("Unexpected element " + qName);
		}
		Frame frame = new Frame();
		// Under a wrapper, the wrapper's name is tried before the element's own name. For example,
		// <Wrap><Item .../></Wrap> tries addWrap, setWrap, addItem, then setItem on the wrapper's
		// parent.
		String[] names = parent == null || parent.m_wrapper == null ? new String[] { qName } : new String[] { parent.m_wrapper, qName };
		try
		{
			String id = attrs.getValue("XMLIDref");
			if (parent != null && id != null)
			{
				// The join is deferred because the referenced object may not have been built yet;
				// the holder and the names are kept so that the join can run later.
				m_refs.add(new Object[] { parent.m_object, names, id });
			}
			else if (parent != null && attrs.getLength() == 0)
			{
				// An attribute-less element inside another element is always taken as a wrapper
				// and never built, even when a class of that name exists.
				frame.m_object = parent.m_object;
				frame.m_wrapper = qName;
			}
			else
			{
				frame.m_object = build(qName);
				if (parent != null)
				{
					join(parent.m_object, names, s_childPrefixes, frame.m_object);
				}
				else if (frame.m_object instanceof AWAction)
				{
					m_actions.add(frame.m_object);
				}
				else
				{
					throw new SAXException("Not an action: " + qName);
				}
				// after the join, so that the XML's values win over what an adder sets
				for (int i = 0; i < attrs.getLength(); i++)
				{
					setAttribute(frame.m_object, attrs.getQName(i), attrs.getValue(i));
				}
			}
		}
		catch (InvocationTargetException e)
		{
			// The exception thrown inside the invoked adder or setter is unwrapped, so the
			// SAXException carries it; an Error keeps the reflective wrapper instead.
			Throwable cause = e.getTargetException();
			throw new SAXException(cause instanceof Exception ? (Exception) cause : e);
		}
		catch (ReflectiveOperationException e)
		{
			throw new SAXException(e);
		}
		// A frame is pushed even for a reference, so that every endElement has a frame to pop.
		m_stack.push(frame);
	}

	public void endElement(String uri, String localName, String qName)
	{
		m_stack.pop();
	}

	public void error(SAXParseException e) throws SAXException
	{
		// Recoverable parse errors are raised rather than ignored, which DefaultHandler would
		// otherwise do, so invalid XML stops the parse.
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXException
	{
		throw e;
	}

	/**
	 * Gives every reference read its object, found by id (ignoring case) among the objects built.
	 */
	public void ProcessUnResolvedRefs()
	{
		Hashtable ids = new Hashtable();
		// The list is walked backwards, so on a duplicate id the later puts overwrite the earlier
		// ones and the earliest-built object wins.
		for (int i = m_objects.size() - 1; i >= 0; i--)
		{
			BaseObject theObject = (BaseObject) m_objects.elementAt(i);
			ids.put(theObject.getId().toUpperCase(), theObject);
		}
		Iterator it = m_refs.iterator();
		while (it.hasNext())
		{
			Object[] ref = (Object[]) it.next();
			Object theObject = ids.get(((String) ref[2]).toUpperCase());
			if (theObject == null)
			{
				throw new AWException("Unresolved reference", new Object[] { ref[2] });
			}
			try
			{
				// The found object is joined under the names recorded when the reference was read,
				// trying set before add.
				join(ref[0], (String[]) ref[1], s_refPrefixes, theObject);
			}
			catch (InvocationTargetException e)
			{
				throw new AWException(e.getTargetException());
			}
			catch (ReflectiveOperationException e)
			{
				throw new AWException(e);
			}
		}
		// Clearing the list keeps a second call from joining the same references again.
		m_refs.clear();
	}

	// A new object of the element's class
	private Object build(String name) throws SAXException, ReflectiveOperationException
	{
		Class theClass = null;
		for (int i = 0; i < s_packages.length && theClass == null; i++)
		{
			try
			{
				// Passing false loads the class without running its static initializers; they run
				// only when the constructor is called.
				theClass = Class.forName(s_packages[i] + name, false, getClass().getClassLoader());
			}
			catch (ClassNotFoundException e)
			{
			}
		}
		// Only library objects and actions can be built, so an element that names some other class
		// in these packages is rejected.
		if (theClass == null || !(BaseObject.class.isAssignableFrom(theClass) || AWAction.class.isAssignableFrom(theClass)))
		{
			throw new SAXException("Unknown element " + name);
		}
		// Each element class needs a public no-argument constructor; without one,
		// NoSuchMethodException ends up wrapped in a SAXException.
		Object theObject = theClass.getConstructor().newInstance();
		if (theObject instanceof BaseObject)
		{
			// Only BaseObjects can be the target of a reference; actions are never indexed by id.
			m_objects.add(theObject);
		}
		return theObject;
	}

	private void setAttribute(Object theObject, String name, String value) throws SAXException, ReflectiveOperationException
	{
		// The first letter of the attribute is upper-cased, so isDefaultOrder maps to
		// setIsDefaultOrder and Id maps to setId.
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (int i = 0; i < s_attributeTypes.length; i++)
		{
			Method m;
			try
			{
				m = theObject.getClass().getMethod(setter, new Class[] { s_attributeTypes[i] });
			}
			catch (NoSuchMethodException e)
			{
				continue;
			}
			Class type = s_attributeTypes[i];
			Object arg = value;
			if (type == Boolean.class || type == Boolean.TYPE)
			{
				// Boolean.valueOf gives true only for "true", ignoring case; any other text gives
				// false.
				arg = Boolean.valueOf(value);
			}
			else if (type == Double.class || type == Double.TYPE)
			{
				// Text that is not a number throws NumberFormatException, which is not a
				// ReflectiveOperationException and so leaves startElement unwrapped.
				arg = Double.valueOf(value);
			}
			else if (type == Integer.TYPE)
			{
				arg = Integer.valueOf(value);
			}
			m.invoke(theObject, new Object[] { arg });
			return;
		}
		throw new SAXException("No setter for " + name + " of " + theObject.getClass().getName());
	}

	// Calls prefix+name(child) on the holder, the names and prefixes tried in order; the overload
	// taken is the most specific one that accepts the child
	private void join(Object holder, String[] names, String[] prefixes, Object child) throws ReflectiveOperationException
	{
		// getMethods includes inherited public methods, so an adder declared in a superclass such
		// as AWObject also serves its subclasses.
		Method[] methods = holder.getClass().getMethods();
		for (int n = 0; n < names.length; n++)
		{
			for (int p = 0; p < prefixes.length; p++)
			{
				Method best = null;
				for (int i = 0; i < methods.length; i++)
				{
					Class[] types = methods[i].getParameterTypes();
					// A matching method replaces the current best when its parameter type is a
					// subclass of the best one's. For example, with overloads taking BaseObject
					// and Attribute, an Attribute child goes to the Attribute overload.
					if (methods[i].getName().equals(prefixes[p] + names[n]) && types.length == 1 && types[0].isInstance(child)
						&& (best == null || best.getParameterTypes()[0].isAssignableFrom(types[0])))
					{
						best = methods[i];
					}
				}
				if (best != null)
				{
					best.invoke(holder, new Object[] { child });
					return;
				}
			}
		}
		// The last name tried is the element's own name. startElement wraps this exception in a
		// SAXException, and ProcessUnResolvedRefs wraps it in an AWException.
		throw new NoSuchMethodException(holder.getClass().getName() + " takes no " + names[names.length - 1] + " " + child.getClass().getName());
	}
}
