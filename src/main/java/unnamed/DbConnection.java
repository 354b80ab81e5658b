/*
 * Wraps a JDBC connection for statement creation, transaction control, reopening and reset, and
 * reporting the server, database name and type. Its declared exceptions keep session-state
 * failures apart from database failures.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public abstract interface DbConnection
{
	PreparedStatement prepareStatement(String sql) throws SQLException, SessionException;

	Statement createStatement() throws SQLException, SessionException;

	void disconnect();

	void commit() throws DatabaseException, SessionException;

	void rollback() throws DatabaseException, SessionException;

	void beginTransaction() throws SessionException;

	void ensureOpen() throws SessionException;

	void resetConnection();

	boolean isOpen();

	String getServerName();

	DatabaseType getDbType();

	String getDatabaseName();
}
