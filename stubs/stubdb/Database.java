package stubdb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Stand-in for the database server and its AW engine: one in-memory database per JVM, made on
 * first use, with no process and no network. A login gives a Session. Its analytic workspaces
 * are loaded, when first attached, from DML scripts in the folder named by the system property
 * stubdb.workspaces (stubs/workspaces by default, relative to the working directory), one file
 * NAME.dml per workspace (name case-insensitive); initialize_aw makes empty ones. Each session
 * has its own sys.awxml.
 */
public final class Database
{
	private static Database s_database = null;
	private final HashMap<String, Workspace> m_workspaces = new HashMap<String, Workspace>();

	private Database() {
	}

	public static synchronized Database get() {
		if (s_database == null) {
			s_database = new Database();
		}
		return s_database;
	}

	/** A new session; a missing user or password is refused, as a database refuses a logon. */
	public Session login(String user, String password) throws SQLException {
		// Any non-empty user and password are accepted here, where a real server checks them
		// against its accounts.
		if (user == null || user.length() == 0 || password == null || password.length() == 0) {
			throw new SQLException("invalid username/password; logon denied", "28000", 1017);
		}
		return new Session(this, user.toUpperCase());
	}

	/** The workspace, loaded from its script the first time; null when there is none. */
	synchronized Workspace workspace(String name) {
		Workspace w = m_workspaces.get(name.toUpperCase());
		File script = w == null ? script(name) : null;
		if (script != null) {
			w = new Workspace(name);
			try {
				new Session(this, "SYS").load(w, script.getName(), new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			m_workspaces.put(w.name, w);
		}
		return w;
	}

	synchronized boolean exists(String name) {
		return name.equalsIgnoreCase("sys.awxml") || m_workspaces.containsKey(name.toUpperCase()) || script(name) != null;
	}

	synchronized Workspace create(String name) {
		Workspace w = new Workspace(name);
		m_workspaces.put(w.name, w);
		return w;
	}

	private static File script(String name) {
		File[] files = new File(System.getProperty("stubdb.workspaces", "stubs/workspaces")).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().equalsIgnoreCase(name + ".dml")) {
				return files[i];
			}
		}
		return null;
	}
}
