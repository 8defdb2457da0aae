package stubdb;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Stand-in, part of the in-memory AW engine (see Database): an analytic workspace, its objects
 * in the order defined, its languages and the ids that the create, alter and delete programs
 * have made or removed.
 */
final class Workspace
{
	static final String DIMENSION = "DIMENSION", VARIABLE = "VARIABLE", RELATION = "RELATION";

	final String name;
	final LinkedHashMap<String, Obj> objects = new LinkedHashMap<String, Obj>();
	final Vector<String> languages = new Vector<String>();
	String defaultLanguage = "AMERICAN";
	/** Object ids created (true) or deleted (false) by the programs. */
	final HashMap<String, Boolean> ids = new HashMap<String, Boolean>();

	Workspace(String name) {
		this.name = name.toUpperCase();
		languages.add(defaultLanguage);
	}

	/**
	 * A dimension, variable or relation. A variable's or relation's cells are keyed by the
	 * values of its dimensions joined with \u0001 ("" when it has none); a missing cell is NA.
	 */
	static final class Obj
	{
		String name;
		final String kind;
		final Workspace ws;
		String type = "TEXT";
		Obj target;
		final Vector<Obj> dims = new Vector<Obj>();
		final Vector<String> values = new Vector<String>();
		final HashMap<String, String> data = new HashMap<String, String>();
		final HashMap<String, String> props = new HashMap<String, String>();

		Obj(String name, String kind, Workspace ws) {
			this.name = name;
			this.kind = kind;
			this.ws = ws;
		}
	}

	Obj define(String objName, String kind, String type) {
		Obj o = new Obj(objName, kind, this);
		o.type = type;
		objects.put(objName, o);
		return o;
	}

	/** Whether an id stands: made or removed by the programs, else in the ALL_OBJECTS dimension. */
	boolean holds(String id) {
		if (ids.containsKey(id)) {
			return ids.get(id);
		}
		for (Obj o : objects.values()) {
			if (o.kind.equals(DIMENSION) && "ALL_OBJECTS".equalsIgnoreCase(o.props.get("AW$ROLE")) && o.values.contains(id)) {
				return true;
			}
		}
		return false;
	}

	/** Deletes the object of this role and logical name, wherever a rename put it, and the ids of its parts (LOGICAL.*). */
	void drop(String role, String logical) {
		for (Obj o : new Vector<Obj>(objects.values())) {
			if (role.equals(o.props.get("AW$ROLE")) && logical.equals(o.props.get("AW$LOGICAL_NAME"))) {
				objects.remove(o.name);
			}
		}
		ids.replaceAll((id, held) -> id.startsWith(logical + ".") ? false : held);
	}

	/** After a value of dim is renamed (newValue) or deleted (newValue null): moves or drops the cells that use it. */
	void moveCells(Obj dim, String oldValue, String newValue) {
		for (Obj o : objects.values()) {
			int at = o.dims.indexOf(dim);
			for (String key : new Vector<String>(o.data.keySet())) {
				String[] parts = key.split("\u0001", -1);
				if (at >= 0 && parts[at].equals(oldValue)) {
					String cell = o.data.remove(key);
					if (newValue != null) {
						parts[at] = newValue;
						o.data.put(String.join("\u0001", parts), cell);
					}
				} else if (o.target == dim && oldValue.equals(o.data.get(key))) {
					o.data.put(key, newValue);
				}
			}
		}
	}
}
