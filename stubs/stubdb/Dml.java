package stubdb;

import java.util.Vector;

/**
 * Stand-in, part of the in-memory AW engine (see Database): splits DML text into tokens and reads
 * expressions into trees, over the tokens of one statement.
 * Tokens: 'text' (backslash escapes \n \t \' \\), numbers, names (letters, digits, _ $ . ! #),
 * the signs ( ) , = < > :, and statement ends (; or a new line). A double quote starts a comment
 * that runs to the end of the line.
 */
final class Dml
{
	static final int WORD = 1, TEXT = 2, NUMBER = 3, SIGN = 4, END = 5, NA = 6, CALL = 7;
	static final String FUNCTIONS = " VALUES CHARLIST JOINLINES JOINCOLS NAFILL CONVERT OBJ EXISTS AW ";

	/** A token: its type, text and place in the source. */
	static final class Tok
	{
		int type, start, end, line;
		String text;
	}

	/**
	 * An expression: a literal (TEXT, NUMBER, NA), an object name (WORD, text upper case, with the
	 * qualifier dimension names in quals and their values in args) or a function (CALL, text the
	 * upper-case function name, word the keyword of obj, convert and aw).
	 */
	static final class Node
	{
		int type;
		String text, word;
		Vector<Node> args = new Vector<Node>();
		Vector<String> quals = new Vector<String>();
	}

	private final Vector<Tok> m_toks;
	private int m_pos = 0;

	Dml(Vector<Tok> toks) {
		m_toks = toks;
	}

	static Vector<Tok> tokenize(String s) {
		Vector<Tok> v = new Vector<Tok>();
		int i = 0, line = 1, n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			Tok t = new Tok();
			t.start = i;
			t.line = line;
			if (c == ' ' || c == '\t' || c == '\r') {
				i++;
				continue;
			}
			if (c == '"') {
				while (i < n && s.charAt(i) != '\n') i++;
				continue;
			}
			if (c == '\n' || c == ';') {
				t.type = END;
				line += c == '\n' ? 1 : 0;
				i++;
			} else if (c == '\'') {
				StringBuilder b = new StringBuilder();
				for (i++; i < n && s.charAt(i) != '\''; i++) {
					char d = s.charAt(i);
					if (d == '\\' && i + 1 < n) {
						d = s.charAt(++i);
						d = d == 'n' ? '\n' : d == 't' ? '\t' : d;
					}
					b.append(d);
				}
				if (i++ >= n) {
					throw Session.error("line " + line + ": text without its closing quote");
				}
				t.type = TEXT;
				t.text = b.toString();
			} else if (Character.isDigit(c) || (c == '-' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
				int j = i + 1;
				while (j < n && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) j++;
				t.type = NUMBER;
				t.text = s.substring(i, j);
				i = j;
			} else if (Character.isLetter(c) || c == '_' || c == '$') {
				int j = i + 1;
				while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || "_$.!#".indexOf(s.charAt(j)) >= 0)) j++;
				t.type = WORD;
				t.text = s.substring(i, j);
				i = j;
			} else if ("(),=<>:".indexOf(c) >= 0) {
				t.type = SIGN;
				t.text = String.valueOf(c);
				i++;
			} else {
				throw Session.error("line " + line + ": unexpected character " + c);
			}
			t.end = i;
			v.add(t);
		}
		return v;
	}

	boolean atEnd() {
		return m_pos >= m_toks.size();
	}

	Tok peek(int ahead) {
		return m_pos + ahead < m_toks.size() ? m_toks.get(m_pos + ahead) : null;
	}

	Tok next() {
		if (atEnd()) {
			throw Session.error("statement ends too soon");
		}
		return m_toks.get(m_pos++);
	}

	boolean isSign(int ahead, String sign) {
		Tok t = peek(ahead);
		return t != null && t.type == SIGN && t.text.equals(sign);
	}

	boolean isWord(String w) {
		Tok t = peek(0);
		return t != null && t.type == WORD && t.text.equalsIgnoreCase(w);
	}

	/** True when only literals are left. */
	boolean onlyLiterals() {
		for (int i = m_pos; i < m_toks.size(); i++) {
			if (m_toks.get(i).type != TEXT && m_toks.get(i).type != NUMBER) {
				return false;
			}
		}
		return !atEnd();
	}

	void expect(String sign) {
		if (!isSign(0, sign)) {
			throw Session.error("expected " + sign + (atEnd() ? " at the end" : " before " + peek(0).text));
		}
		m_pos++;
	}

	/** The next name, upper case. */
	String word() {
		Tok t = next();
		if (t.type != WORD) {
			throw Session.error("expected a name before " + t.text);
		}
		return t.text.toUpperCase();
	}

	/** The next literal value. */
	String literal() {
		Tok t = next();
		if (t.type != TEXT && t.type != NUMBER) {
			throw Session.error("expected a value before " + t.text);
		}
		return t.text;
	}

	/** Skips a comma between arguments; true at the closing parenthesis, which it passes. */
	boolean closes() {
		if (isSign(0, ",")) {
			m_pos++;
		}
		if (isSign(0, ")")) {
			m_pos++;
			return true;
		}
		return false;
	}

	void end() {
		if (!atEnd()) {
			throw Session.error("unexpected " + peek(0).text);
		}
	}

	Node expr() {
		Tok t = next();
		Node n = new Node();
		n.type = t.type;
		n.text = t.text;
		if (t.type == TEXT || t.type == NUMBER) {
			return n;
		}
		if (t.type != WORD) {
			throw Session.error("unexpected " + t.text);
		}
		String u = t.text.toUpperCase();
		if (u.equals("NA")) {
			n.type = NA;
		} else if (u.equals("TRUE") || u.equals("YES") || u.equals("FALSE") || u.equals("NO")) {
			n.type = TEXT;
			n.text = u.equals("TRUE") || u.equals("YES") ? "YES" : "NO";
		} else {
			n.text = u;
			if (isSign(0, "(")) {
				m_pos++;
				if (FUNCTIONS.indexOf(" " + u + " ") >= 0) {
					n.type = CALL;
					if (u.equals("OBJ") || u.equals("AW")) {
						n.word = word();
					}
					while (!closes()) {
						if (u.equals("CONVERT") && n.args.size() == 1) {
							n.word = word();
						} else {
							n.args.add(expr());
						}
					}
				} else {
					while (!closes()) {
						n.quals.add(word());
						n.args.add(expr());
					}
				}
			}
		}
		return n;
	}
}
