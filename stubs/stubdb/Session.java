package stubdb;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.express.spl.NAValueException;
import stubdb.Dml.Node;
import stubdb.Workspace.Obj;

/**
 * Stand-in for a session of the database's AW engine: a small interpreter of the DML that the
 * library and the workspace scripts send, no more. Statements (joined by ; or new lines):
 * aw attach|detach|list, define (dimension, variable, relation), consider, property, maintain
 * (add, merge, delete, rename), assignment, delete, rename, oknullstatus, allstat, show, limit
 * (to, keep, add, remove), update, commit and call of the library's programs. Expressions:
 * literals, NA, dimensions, variables and relations (qualified or at the current status),
 * values, charlist, joinlines, joincols, nafill, convert, obj(property|data), exists and
 * aw(fullname|format). Status is kept per session; `name` is the dimension of the names of all
 * objects of the attached workspaces. Any other statement, function or name is an error
 * (a RuntimeException), as in the real engine.
 */
public final class Session
{
	private static final Map<Obj, String> NONE = Collections.<Obj, String>emptyMap();
	private final Database m_db;
	private final String m_user;
	private final Workspace m_sys = new Workspace("sys.awxml");
	private final Vector<Workspace> m_attached = new Vector<Workspace>();
	private final Obj m_name = new Obj("NAME", Workspace.DIMENSION, null);
	private final HashMap<Obj, Vector<String>> m_status = new HashMap<Obj, Vector<String>>();
	private final Vector<String> m_callLog = new Vector<String>();
	private Obj m_considered = null;
	private boolean m_okNullStatus = false;
	private String m_script = null;
	/** Statements prepared on this session and not closed yet (Connections). */
	int m_openCursors = 0;

	Session(Database db, String user) {
		m_db = db;
		m_user = user;
		m_sys.define("___XML_RETCODE", Workspace.VARIABLE, "INTEGER");
		m_sys.define("___XML_ERRORTEXT", Workspace.VARIABLE, "TEXT");
	}

	static RuntimeException error(String message) {
		return new RuntimeException(message);
	}

	public String getUser() {
		return m_user;
	}

	/** Every `call PROG(...)` this session ran, in order. */
	public List<String> getCallLog() {
		return m_callLog;
	}

	/** Runs the statements; returns what they show, a line for each value. */
	public String executeCommand(String dml) {
		synchronized (m_db) {
			StringBuilder out = new StringBuilder();
			run(dml, out);
			return out.toString();
		}
	}

	/** One value; NA is null, as the list form tells NA apart by throwing NAValueException. */
	public String evaluateStringExpression(String expr) {
		synchronized (m_db) {
			return eval(parse(expr), NONE);
		}
	}

	public String[] evaluateStringListExpression(String expr) throws NAValueException {
		synchronized (m_db) {
			Vector<String> v = lines(parse(expr), NONE);
			if (v == null) {
				throw new NAValueException(expr);
			}
			return v.toArray(new String[v.size()]);
		}
	}

	/** Runs a workspace's script with the workspace attached first. */
	void load(Workspace w, String file, String text) {
		m_attached.add(w);
		m_script = file;
		run(text, new StringBuilder());
	}

	private Node parse(String expr) {
		Dml p = new Dml(Dml.tokenize(expr));
		Node n = p.expr();
		p.end();
		return n;
	}

	private void run(String text, StringBuilder out) {
		Vector<Dml.Tok> toks = Dml.tokenize(text);
		int from = 0;
		for (int i = 0; i <= toks.size(); i++) {
			if (i < toks.size() && toks.get(i).type != Dml.END) {
				continue;
			}
			if (i > from) {
				Dml.Tok first = toks.get(from);
				try {
					statement(new Dml(new Vector<Dml.Tok>(toks.subList(from, i))), text.substring(first.start, toks.get(i - 1).end), out);
				} catch (RuntimeException e) {
					if (m_script == null) {
						throw e;
					}
					throw error(m_script + " line " + first.line + ": " + e.getMessage());
				}
			}
			from = i + 1;
		}
	}

	private void statement(Dml p, String text, StringBuilder out) {
		if (p.isSign(1, "=") || p.isSign(1, "(")) {
			assign(p);
		} else {
			String verb = p.word();
			if (verb.equals("AW")) {
				aw(p, out);
			} else if (verb.equals("DEFINE")) {
				define(p);
			} else if (verb.equals("CONSIDER")) {
				m_considered = own(p.word());
			} else if (verb.equals("PROPERTY")) {
				if (m_considered == null) {
					throw error("no object is being considered");
				}
				m_considered.props.put(eval(p.expr(), NONE).toUpperCase(), eval(p.expr(), NONE));
			} else if (verb.equals("MAINTAIN")) {
				maintain(p);
			} else if (verb.equals("LIMIT")) {
				limit(p);
			} else if (verb.equals("SHOW")) {
				String v = eval(p.expr(), NONE);
				out.append(v == null ? "NA" : v).append('\n');
			} else if (verb.equals("DELETE")) {
				Obj o = own(p.word());
				o.ws.objects.remove(o.name);
			} else if (verb.equals("RENAME")) {
				rename(own(p.word()), p.word());
			} else if (verb.equals("ALLSTAT")) {
				m_status.clear();
			} else if (verb.equals("CALL")) {
				call(p, text);
			} else if (!verb.equals("UPDATE") && !verb.equals("COMMIT")) {
				throw error("unknown statement: " + text);
			}
		}
		p.end();
	}

	// ---- workspaces and objects

	private Workspace attached(String name) {
		for (Workspace w : m_attached) {
			if (w.name.equalsIgnoreCase(name)) {
				return w;
			}
		}
		return null;
	}

	/** The first attached workspace other than sys.awxml: the one the programs work on. */
	private Workspace current() {
		for (Workspace w : m_attached) {
			if (w != m_sys) {
				return w;
			}
		}
		return null;
	}

	/** Attaches first (default, FIRST) or last (LAST); an attached one moves only when placed. */
	private Workspace attach(String name, String position) {
		Workspace w = name == null ? null : name.equalsIgnoreCase(m_sys.name) ? m_sys : m_db.workspace(name);
		if (w != null && (position != null || !m_attached.contains(w))) {
			m_attached.remove(w);
			m_attached.add("LAST".equals(position) ? m_attached.size() : 0, w);
		}
		return w;
	}

	private String fullName(String name) {
		Workspace w = name == null ? null : attached(name);
		if (w == null) {
			throw error("analytic workspace " + name + " is not attached");
		}
		return w == m_sys ? w.name : m_user + "." + w.name;
	}

	/** The object named NAME or AW!NAME in the attached workspaces, or null. */
	private Obj find(String name) {
		String n = name.toUpperCase();
		int bang = n.indexOf('!');
		if (bang >= 0) {
			Workspace w = attached(n.substring(0, bang));
			return w == null ? null : w.objects.get(n.substring(bang + 1));
		}
		if (n.equals("NAME")) {
			return m_name;
		}
		for (Workspace w : m_attached) {
			if (w.objects.containsKey(n)) {
				return w.objects.get(n);
			}
		}
		return null;
	}

	private Obj need(String name) {
		Obj o = find(name);
		if (o == null) {
			throw error(name + " is not the name of an object in an attached analytic workspace");
		}
		return o;
	}

	private Obj own(String name) {
		Obj o = need(name);
		if (o == m_name) {
			throw error("NAME cannot be changed");
		}
		return o;
	}

	private Obj dimension(String name) {
		Obj o = need(name);
		if (!o.kind.equals(Workspace.DIMENSION)) {
			throw error(name + " is not a dimension");
		}
		return o;
	}

	private Vector<String> names() {
		Vector<String> v = new Vector<String>();
		for (Workspace w : m_attached) {
			v.addAll(w.objects.keySet());
		}
		return v;
	}

	private Vector<String> values(Obj d) {
		return d == m_name ? names() : d.values;
	}

	private Vector<String> status(Obj d) {
		Vector<String> all = values(d), s = m_status.get(d);
		if (s == null) {
			return all;
		}
		Vector<String> v = new Vector<String>();
		for (String x : s) {
			if (all.contains(x)) {
				v.add(x);
			}
		}
		return v;
	}

	private static RuntimeException notValue(String v, Obj d) {
		return error("'" + v + "' is not a value of " + d.name);
	}

	// ---- statements

	private void aw(Dml p, StringBuilder out) {
		String verb = p.word();
		if (verb.equals("LIST")) {
			for (Workspace w : m_attached) {
				out.append(w.name).append(' ').append(fullName(w.name)).append('\n');
			}
			return;
		}
		String name = p.next().text;
		if (verb.equals("DETACH")) {
			m_attached.remove(attached(name));
			return;
		}
		if (!verb.equals("ATTACH")) {
			throw error("unknown aw command " + verb);
		}
		String position = null;
		while (!p.atEnd()) {
			String option = p.word();
			if (option.equals("FIRST") || option.equals("LAST")) {
				position = option;
			} else if (!option.equals("RO") && !option.equals("RW")) {
				throw error("unknown attach option " + option);
			}
		}
		if (attach(name, position) == null) {
			throw error("analytic workspace " + name + " does not exist");
		}
	}

	/** define NAME dimension [text|integer], variable [text|integer|boolean] [<DIM ...>], relation DIM [<DIM ...>] */
	private void define(Dml p) {
		String name = p.word(), kind = p.word();
		Workspace w = m_attached.isEmpty() ? null : m_attached.firstElement();
		if (w == null) {
			throw error("no analytic workspace attached");
		}
		if (w.objects.containsKey(name) || name.equals("NAME")) {
			throw error(name + " already exists");
		}
		if (!kind.equals(Workspace.DIMENSION) && !kind.equals(Workspace.VARIABLE) && !kind.equals(Workspace.RELATION)) {
			throw error("cannot define a " + kind);
		}
		Obj target = kind.equals(Workspace.RELATION) ? dimension(p.word()) : null;
		String type = target == null && p.peek(0) != null && p.peek(0).type == Dml.WORD ? p.word() : "TEXT";
		if (!(kind.equals(Workspace.VARIABLE) ? " TEXT INTEGER BOOLEAN " : " TEXT INTEGER ").contains(" " + type + " ")) {
			throw error("unknown data type " + type);
		}
		Vector<Obj> dims = new Vector<Obj>();
		if (!kind.equals(Workspace.DIMENSION) && p.isSign(0, "<")) {
			p.next();
			while (!p.isSign(0, ">")) {
				if (p.isSign(0, ",")) {
					p.next();
				} else {
					dims.add(dimension(p.word()));
				}
			}
			p.next();
		}
		m_considered = w.define(name, kind, type);
		m_considered.target = target;
		m_considered.dims.addAll(dims);
	}

	/** maintain DIM add|merge|delete 'v' ..., maintain DIM rename 'old' 'new' */
	private void maintain(Dml p) {
		Obj d = dimension(p.word());
		String verb = p.word();
		if (d == m_name || !" ADD MERGE DELETE RENAME ".contains(" " + verb + " ")) {
			throw error("cannot maintain " + d.name + " " + verb);
		}
		if (verb.equals("RENAME")) {
			String from = coerce(d.type, p.literal()), to = coerce(d.type, p.literal());
			if (!d.values.contains(from) || d.values.contains(to)) {
				throw error("cannot rename '" + from + "' of " + d.name + " to '" + to + "'");
			}
			d.values.set(d.values.indexOf(from), to);
			d.ws.moveCells(d, from, to);
			return;
		}
		while (!p.atEnd()) {
			String v = coerce(d.type, p.literal());
			boolean has = d.values.contains(v);
			if (verb.equals("DELETE")) {
				if (!has) {
					throw notValue(v, d);
				}
				d.values.remove(v);
				d.ws.moveCells(d, v, null);
			} else if (has && verb.equals("ADD")) {
				throw error("'" + v + "' is already a value of " + d.name);
			} else if (!has) {
				d.values.add(v);
			}
		}
	}

	/** VAR = value, VAR(DIM 'v' ...) = value: every cell at the current status of the other dimensions. */
	private void assign(Dml p) {
		Node target = p.expr();
		p.expect("=");
		Node value = p.expr();
		if (target.type == Dml.WORD && target.text.equals("OKNULLSTATUS")) {
			m_okNullStatus = "YES".equals(coerce("BOOLEAN", eval(value, NONE)));
			return;
		}
		Obj o = target.type == Dml.WORD ? own(target.text) : null;
		if (o == null || o.kind.equals(Workspace.DIMENSION)) {
			throw error("cannot assign to " + target.text);
		}
		Map<Obj, String> fixed = qualifiers(o, target, NONE);
		Vector<Obj> free = new Vector<Obj>();
		for (Obj d : o.dims) {
			if (!fixed.containsKey(d)) {
				free.add(d);
			}
		}
		for (Map<Obj, String> b : combinations(free, fixed)) {
			String v = eval(value, b);
			if (o.target != null && v != null && !values(o.target).contains(v)) {
				throw notValue(v, o.target);
			}
			o.data.put(key(o, b), o.target != null ? v : coerce(o.type, v));
		}
	}

	private void rename(Obj o, String newName) {
		if (o.ws.objects.containsKey(newName)) {
			throw error(newName + " already exists");
		}
		Vector<Obj> all = new Vector<Obj>(o.ws.objects.values());
		o.ws.objects.clear();
		o.name = newName;
		for (Obj x : all) {
			o.ws.objects.put(x.name, x);
		}
	}

	/**
	 * limit DIM to|keep|add|remove followed by ALL, values, another dimension (through a relation
	 * between the two, else the values of its status) or EXPR eq|ne|lt|le|gt|ge EXPR (true for
	 * any value in status of the other dimensions of the two sides).
	 */
	private void limit(Dml p) {
		Obj d = dimension(p.word());
		String verb = p.word();
		if (!" TO KEEP ADD REMOVE ".contains(" " + verb + " ")) {
			throw error("unknown limit keyword " + verb);
		}
		Vector<String> chosen = new Vector<String>();
		if (p.isWord("ALL") && p.peek(1) == null) {
			p.next();
			chosen.addAll(values(d));
		} else if (p.onlyLiterals()) {
			while (!p.atEnd()) {
				String v = coerce(d.type, p.literal());
				if (!values(d).contains(v)) {
					throw notValue(v, d);
				}
				chosen.add(v);
			}
		} else {
			Node left = p.expr();
			Obj other = left.type == Dml.WORD && p.atEnd() ? dimension(left.text) : null;
			if (other != null) {
				chosen = through(d, other);
			} else {
				String op = p.word();
				Node right = p.expr();
				for (String v : verb.equals("TO") || verb.equals("ADD") ? values(d) : status(d)) {
					HashMap<Obj, String> b = new HashMap<Obj, String>();
					b.put(d, v);
					Vector<Obj> dims = new Vector<Obj>();
					freeDims(left, b, dims);
					freeDims(right, b, dims);
					for (Map<Obj, String> c : combinations(dims, b)) {
						if (compare(eval(left, c), eval(right, c), op)) {
							chosen.add(v);
							break;
						}
					}
				}
			}
		}
		Vector<String> now = status(d), result = new Vector<String>();
		if (verb.equals("TO")) {
			result = chosen;
		} else if (verb.equals("ADD")) {
			result.addAll(now);
			chosen.removeAll(now);
			result.addAll(chosen);
		} else {
			for (String v : now) {
				if (chosen.contains(v) == verb.equals("KEEP")) {
					result.add(v);
				}
			}
		}
		if (result.isEmpty() && !m_okNullStatus) {
			throw error("limit would leave " + d.name + " with no values in status");
		}
		m_status.put(d, result.equals(values(d)) ? null : result);
	}

	/** The values of d that the status of other gives, through a relation or as the same values. */
	private Vector<String> through(Obj d, Obj other) {
		Vector<String> v = new Vector<String>(), in = status(other);
		for (Workspace w : m_attached) {
			for (Obj r : w.objects.values()) {
				if (r.target == d && r.dims.size() == 1 && r.dims.get(0) == other) {
					for (String x : in) {
						String y = r.data.get(x);
						if (y != null && !v.contains(y)) {
							v.add(y);
						}
					}
					return v;
				}
				if (r.target == other && r.dims.size() == 1 && r.dims.get(0) == d) {
					for (String x : values(d)) {
						if (in.contains(r.data.get(x))) {
							v.add(x);
						}
					}
					return v;
				}
			}
		}
		for (String x : in) {
			if (values(d).contains(x)) {
				v.add(x);
			}
		}
		return v;
	}

	private void call(Dml p, String text) {
		m_callLog.add(text);
		String name = p.word();
		Vector<String> args = new Vector<String>();
		if (p.isSign(0, "(")) {
			p.next();
			while (!p.closes()) {
				args.add(eval(p.expr(), NONE));
			}
		}
		String failure = program(name, args);
		m_sys.objects.get("___XML_RETCODE").data.put("", failure == null ? "0" : "-1");
		m_sys.objects.get("___XML_ERRORTEXT").data.put("", failure);
	}

	/** Runs a program; returns null when it succeeds, else the text why not. */
	private String program(String name, Vector<String> a) {
		String a0 = a.isEmpty() ? null : a.get(0), a1 = a.size() > 1 ? a.get(1) : null;
		if (name.equals("ATTACH_AW")) {
			String position = "FIRST".equalsIgnoreCase(a1) || "LAST".equalsIgnoreCase(a1) ? a1.toUpperCase() : null;
			return attach(a0, position) == null ? "analytic workspace " + a0 + " does not exist" : null;
		}
		if (name.equals("INITIALIZE_AW")) {
			if (a0 == null || m_db.exists(a0)) {
				return "analytic workspace " + a0 + " already exists";
			}
			m_attached.add(0, m_db.create(a0));
			return null;
		}
		if (name.equals("__RTL_NAMETOMETADATA") || name.equals("__RTL_NAMETODIMOBJS")) {
			boolean roles = name.endsWith("METADATA");
			Vector<String> s = new Vector<String>();
			for (String n : names()) {
				String v = find(n).props.get(roles ? "AW$ROLE" : "AW$PARENT_NAME");
				if (v != null && (roles || v.equalsIgnoreCase(a0))) {
					s.add(n);
				}
			}
			m_status.put(m_name, s);
			return null;
		}
		String verb = name.substring(0, name.indexOf('_') + 1);
		boolean language = name.equals("ADD_LANGUAGE") || name.equals("REMOVE_LANGUAGE") || name.equals("SET_DEFAULT_LANGUAGE");
		if (!language && !" CREATE_ ALTER_ DELETE_ VALIDATE_ ".contains(" " + verb + " ")) {
			throw error("unknown program " + name);
		}
		Workspace w = current();
		if (w == null || a0 == null) {
			return w == null ? "no analytic workspace attached" : name + " needs a name";
		}
		if (language) {
			int at = -1;
			for (int i = 0; i < w.languages.size(); i++) {
				at = w.languages.get(i).equalsIgnoreCase(a0) ? i : at;
			}
			if (name.startsWith("ADD")) {
				if (at >= 0) {
					return a0 + " is already a language of " + w.name;
				}
				w.languages.add(a0);
			} else if (at < 0) {
				return a0 + " is not a language of " + w.name;
			} else if (name.startsWith("SET")) {
				w.defaultLanguage = w.languages.get(at);
			} else if (w.languages.get(at).equals(w.defaultLanguage)) {
				return a0 + " is the default language of " + w.name;
			} else {
				w.languages.remove(at);
			}
			return null;
		}
		String id = a0.toUpperCase();
		boolean stands = w.holds(id);
		// a dimension or cube stands as a dimension named by its logical name, as in SAMPLE.dml
		String role = name.endsWith("_DIMENSION") ? "DIMDEF" : name.endsWith("_CUBE") ? "CUBEDEF" : null;
		String logical = id.split("\\.")[0];
		if (verb.equals("CREATE_")) {
			if (stands) {
				return id + " already exists in " + w.name;
			}
			if (role != null) {
				if (w.objects.containsKey(logical)) {
					return logical + " already exists in " + w.name;
				}
				Obj o = w.define(logical, Workspace.DIMENSION, "TEXT");
				o.props.put("AW$ROLE", role);
				o.props.put("AW$LOGICAL_NAME", logical);
			}
			w.ids.put(id, true);
		} else if (!verb.equals("VALIDATE_")) {
			if (!stands) {
				return id + " does not exist in " + w.name;
			}
			if (verb.equals("DELETE_")) {
				w.ids.put(id, false);
				if (role != null) {
					w.drop(role, logical);
				}
			}
		}
		return null;
	}

	// ---- expressions

	private static boolean isList(Node n) {
		return n.type == Dml.CALL && (n.text.equals("VALUES") || n.text.equals("CHARLIST") || n.text.startsWith("JOIN"));
	}

	private static Node arg(Node n, int i) {
		if (i >= n.args.size()) {
			throw error(n.text + " needs more arguments");
		}
		return n.args.get(i);
	}

	private static String key(Obj o, Map<Obj, String> b) {
		StringBuilder k = new StringBuilder();
		for (int i = 0; i < o.dims.size(); i++) {
			k.append(i > 0 ? "\u0001" : "").append(b.get(o.dims.get(i)));
		}
		return k.toString();
	}

	/** Every binding of base extended by a value in status of each of dims. */
	private Vector<Map<Obj, String>> combinations(Vector<Obj> dims, Map<Obj, String> base) {
		Vector<Map<Obj, String>> all = new Vector<Map<Obj, String>>();
		all.add(base);
		for (Obj d : dims) {
			Vector<Map<Obj, String>> more = new Vector<Map<Obj, String>>();
			for (Map<Obj, String> b : all) {
				for (String v : status(d)) {
					HashMap<Obj, String> c = new HashMap<Obj, String>(b);
					c.put(d, v);
					more.add(c);
				}
			}
			all = more;
		}
		return all;
	}

	/** The dimensions n varies over that b does not fix, added to out. */
	private void freeDims(Node n, Map<Obj, String> b, Vector<Obj> out) {
		Vector<Obj> dims = new Vector<Obj>();
		if (n.type == Dml.CALL && n.text.equals("OBJ") && n.args.size() == 1 && "PROPERTY".equals(n.word)) {
			dims.add(m_name);
		} else if (n.type == Dml.CALL && !isList(n)) {
			for (Node a : n.args) {
				freeDims(a, b, out);
			}
		} else if (n.type == Dml.WORD && find(n.text) != null) {
			Obj o = find(n.text);
			if (o.kind.equals(Workspace.DIMENSION)) {
				dims.add(o);
			}
			dims.addAll(o.dims);
			for (int i = 0; i < n.quals.size(); i++) {
				dims.remove(find(n.quals.get(i)));
				freeDims(n.args.get(i), b, out);
			}
		}
		for (Obj d : dims) {
			if (!b.containsKey(d) && !out.contains(d)) {
				out.add(d);
			}
		}
	}

	/** The binding of b and the qualifiers of n, checked against o's dimensions. */
	private Map<Obj, String> qualifiers(Obj o, Node n, Map<Obj, String> b) {
		HashMap<Obj, String> q = new HashMap<Obj, String>(b);
		for (int i = 0; i < n.quals.size(); i++) {
			Obj d = dimension(n.quals.get(i));
			String v = eval(n.args.get(i), b);
			if (!o.dims.contains(d)) {
				throw error(d.name + " is not a dimension of " + o.name);
			}
			if (!values(d).contains(v)) {
				throw notValue(v, d);
			}
			q.put(d, v);
		}
		return q;
	}

	/** A dimension's bound value, else its first value in status. */
	private String dimValue(Obj d, Map<Obj, String> b) {
		Vector<String> s = status(d);
		return b.containsKey(d) ? b.get(d) : s.isEmpty() ? null : s.firstElement();
	}

	/** One value; null is NA. */
	private String eval(Node n, Map<Obj, String> b) {
		if (n.type == Dml.TEXT || n.type == Dml.NUMBER || n.type == Dml.NA) {
			return n.type == Dml.NA ? null : n.text;
		}
		String f = n.text;
		if (n.type == Dml.WORD) {
			Obj o = find(f);
			Workspace w = current();
			if (o == null && w != null && f.equals("GET_AW_LANGUAGES")) {
				return String.join("\n", w.languages);
			}
			if (o == null && w != null && f.equals("GET_DEFAULT_LANGUAGE")) {
				return w.defaultLanguage;
			}
			o = need(f);
			if (o.kind.equals(Workspace.DIMENSION)) {
				return dimValue(o, b);
			}
			Map<Obj, String> q = qualifiers(o, n, b);
			for (Obj d : o.dims) {
				q.put(d, dimValue(d, q));
				if (q.get(d) == null) {
					return null;
				}
			}
			return o.data.get(key(o, q));
		}
		if (isList(n)) {
			Vector<String> l = list(n, b);
			return l == null ? null : String.join("\n", l);
		}
		if (f.equals("NAFILL")) {
			String v = eval(arg(n, 0), b);
			return v != null ? v : eval(arg(n, 1), b);
		}
		if (f.equals("CONVERT")) {
			return coerce(n.word, eval(arg(n, 0), b));
		}
		if (f.equals("EXISTS")) {
			String name = eval(arg(n, 0), b);
			return name != null && find(name) != null ? "YES" : "NO";
		}
		if (f.equals("AW") && n.word.equals("FULLNAME")) {
			return fullName(eval(arg(n, 0), b));
		}
		if (f.equals("AW") && n.word.equals("FORMAT")) {
			return "10.1";
		}
		if (f.equals("OBJ") && (n.word.equals("PROPERTY") || n.word.equals("DATA"))) {
			boolean data = n.word.equals("DATA");
			String name = data ? eval(arg(n, 0), b) : n.args.size() > 1 ? eval(n.args.get(1), b) : dimValue(m_name, b);
			Obj o = name == null ? null : find(name);
			String p = data || o == null ? null : eval(arg(n, 0), b);
			return o == null ? null : data ? (o.target != null ? o.target.name : o.type) : p == null ? null : o.props.get(p.toUpperCase());
		}
		throw error("unknown choice " + n.word + " of " + f);
	}

	/** values, charlist, joinlines and joincols: a line for each value; null is NA. */
	private Vector<String> list(Node n, Map<Obj, String> b) {
		if (n.text.equals("VALUES")) {
			if (arg(n, 0).type != Dml.WORD) {
				throw error("values needs a dimension");
			}
			dimension(n.args.get(0).text);
			return lines(n.args.get(0), b);
		}
		if (n.text.equals("CHARLIST")) {
			return lines(arg(n, 0), b);
		}
		Vector<String> v = new Vector<String>();
		if (n.text.equals("JOINLINES")) {
			for (Node a : n.args) {
				Vector<String> l = lines(a, b);
				if (l == null) {
					v.add("");
				} else {
					v.addAll(l);
				}
			}
			return v;
		}
		Vector<Obj> dims = new Vector<Obj>();
		for (Node a : n.args) {
			freeDims(a, b, dims);
		}
		for (Map<Obj, String> c : combinations(dims, b)) {
			StringBuilder line = new StringBuilder();
			for (Node a : n.args) {
				String x = eval(a, c);
				line.append(x == null ? "" : x);
			}
			v.add(line.toString());
		}
		return v.isEmpty() ? null : v;
	}

	/** An expression as lines, one for each value in status of the dimensions it varies over (NA an empty line); null is NA. */
	private Vector<String> lines(Node n, Map<Obj, String> b) {
		if (isList(n)) {
			return list(n, b);
		}
		Vector<Obj> dims = new Vector<Obj>();
		freeDims(n, b, dims);
		Vector<String> v = new Vector<String>();
		if (dims.isEmpty()) {
			String x = eval(n, b);
			return x == null ? null : new Vector<String>(Collections.singletonList(x));
		}
		for (Map<Obj, String> c : combinations(dims, b)) {
			String x = eval(n, c);
			v.add(x == null ? "" : x);
		}
		return v.isEmpty() ? null : v;
	}

	/** A value as TEXT, INTEGER or BOOLEAN (YES or NO). */
	private static String coerce(String type, String v) {
		if (type == null || !" TEXT INTEGER BOOLEAN ".contains(" " + type + " ")) {
			throw error("unknown data type " + type);
		}
		if (v == null || type.equals("TEXT")) {
			return v;
		}
		boolean yes = v.matches("(?i)yes|true"), no = v.matches("(?i)no|false");
		if (type.equals("BOOLEAN") && (yes || no || v.matches("[01]"))) {
			return yes || v.equals("1") ? "YES" : "NO";
		}
		if (type.equals("INTEGER") && (yes || no)) {
			return yes ? "1" : "0";
		}
		if (type.equals("INTEGER") && v.trim().matches("-?\\d+(\\.\\d*)?")) {
			return String.valueOf(Math.round(Double.parseDouble(v.trim())));
		}
		throw error("cannot convert '" + v + "' to " + type);
	}

	/** eq ne lt le gt ge: booleans as booleans, numbers as numbers, else text; NA equals only NA. */
	private static boolean compare(String a, String b, String op) {
		if (!" EQ NE LT LE GT GE ".contains(" " + op + " ")) {
			throw error("unknown comparison " + op);
		}
		int c;
		if (a == null || b == null) {
			c = a == b ? 0 : 2;
			if (!op.equals("EQ") && !op.equals("NE")) {
				return false;
			}
		} else if (a.matches("(?i)yes|no|true|false") && b.matches("(?i)yes|no|true|false")) {
			c = coerce("BOOLEAN", a).compareTo(coerce("BOOLEAN", b));
		} else if (a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?")) {
			c = Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} else {
			c = a.compareTo(b);
		}
		return op.equals("EQ") ? c == 0 : op.equals("NE") ? c != 0 : op.equals("LT") ? c < 0 : op.equals("LE") ? c <= 0 : op.equals("GT") ? c > 0 : c >= 0;
	}
}
