/*
 * Kinds of database server that a connection or session can report.
 */
package unnamed;

public enum DatabaseType
{
	MS_SQL_SERVER, POSTGRESQL, SYBASE, MYSQL
}
