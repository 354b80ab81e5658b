/*
 * Session over a connection that reports its database type, checks tables and their column names,
 * and switches database.
 */
package unnamed;

import java.util.HashSet;

public interface DbSession
{
	DbConnection getConnection();

	void close();

	DatabaseType getDatabaseType();

	HashSet getColumnNames(String table) throws DbException;

	boolean tableExists(String name) throws DbException;

	void useDatabase(String name);
}
