/*
 * Reads accounts, servers, version info and program versions from the admin database over one JDBC
 * connection held by the instance. Every reader goes through the synchronized query helper, which
 * binds one int parameter and turns each row into a ValueMap keyed by column label, and the model
 * objects are built from those maps. reconnect must succeed before any read, or query throws
 * SQLException. reconnect, disconnect, isConnected and query share the instance's lock, so the
 * connection cannot be closed or replaced while a query is using it.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.Account;
import unnamed.AppLogger;
import unnamed.DbServer;
import unnamed.Owner;
import unnamed.ProgramVersion;
import unnamed.ValueException;
import unnamed.ValueMap;
import unnamed.VersionInfo;
import unnamed.VersionInfos;

/**
 * The admin database: accounts, their servers, version info and program versions.
 */
class AdminDatabase
{
    private final String url;
    private final String user;
    private final String password;
    private final AppLogger logger;

    /**
     * Null until reconnect succeeds and again after disconnect; query checks it before each
     * statement.
     */
    private Connection connection = null;

    AdminDatabase(String url, String user, String password, AppLogger logger)
    {
        this.url = url;
        this.user = user;
        this.password = password;
        this.logger = logger;
    }

    /**
     * Closes the connection, if any, and connects again.
     */
    synchronized void reconnect() throws SQLException
    {
        // Closing first keeps a repeated reconnect from leaving the old connection open; if
        // getConnection then throws, connection stays null, so isConnected returns false and reads
        // fail with the no-connection SQLException.
        disconnect();
        connection = DriverManager.getConnection(url, user, password);
        logger.log(Level.INFO, "Polaczenie z baza administracyjna " + url);
    }

    synchronized void disconnect()
    {
        if (connection == null) return;
        try
        {
            connection.close();
        }
        catch (SQLException ex) {}
        // A failed close is ignored and the reference is dropped anyway, so it does not block a
        // later reconnect.
        connection = null;
    }

    synchronized boolean isConnected()
    {
        try
        {
            // isValid waits up to 5 seconds for the driver's check; an SQLException from it counts
            // as not connected.
            return connection != null && connection.isValid(5);
        }
        catch (SQLException ex)
        {
            return false;
        }
    }

    ArrayList getAccounts(int serviceId) throws SQLException
    {
        ArrayList accounts = new ArrayList();
        // Each row map carries DbId, DbName, ServerId and ServiceId for Account to read.
        ArrayList rows = query("select DbId, DbName, ServerId, ServiceId from Accounts where ServiceId = ?", serviceId);
        for (int i = 0; i < rows.size(); i++)
            accounts.add(new Account((ValueMap) rows.get(i)));

        logger.log(Level.INFO, "Odczyt kont dla ServiceId = " + serviceId + " : " + accounts.size());
        return accounts;
    }

    /**
     * Null when the account has no version info.
     */
    VersionInfo getVersionInfo(int dbId) throws SQLException, ValueException
    {
        // OwnerId is aliased to Id so that the same row map can build the Owner below; if several
        // rows match, only the first is used.
        ArrayList rows = query("select OwnerId as Id, Major, Minor, Revision, Build from VersionInfo where DbId = ?", dbId);
        if (rows.isEmpty()) return null;

        ValueMap row = (ValueMap) rows.get(0);
        // query delivers every number as an Integer, and here it is narrowed, so out-of-range
        // values wrap: Major 300 becomes byte 44 and Build 70000 becomes short 4464.
        VersionInfo info = VersionInfos.of(row.getInteger("Major").byteValue(), row.getInteger("Minor").byteValue(),
                                           row.getInteger("Revision").byteValue(), row.getInteger("Build").shortValue());
        info.owner = new Owner(row);
        return info;
    }

    ArrayList getVersions(int ownerId) throws SQLException
    {
        ArrayList versions = new ArrayList();
        ArrayList rows = query("select OwnerId, ProgramId, Version from ProgramVersions where OwnerId = ?", ownerId);
        for (int i = 0; i < rows.size(); i++)
            versions.add(new ProgramVersion((ValueMap) rows.get(i)));
        return versions;
    }

    /**
     * Null when there is no such server.
     */
    DbServer getServer(int serverId) throws SQLException
    {
        ArrayList rows = query("select ServerId, Type, Host from Servers where ServerId = ?", serverId);
        return rows.isEmpty() ? null : new DbServer((ValueMap) rows.get(0));
    }

    /**
     * Rows of a query with one int parameter; numbers are read as Integers, the rest as text.
     */
    private synchronized ArrayList query(String sql, int param) throws SQLException
    {
        if (connection == null) throw new SQLException("Brak polaczenia z baza administracyjna");

        ArrayList rows = new ArrayList();
        // try-with-resources closes the statement, and with it its result set, even when reading a
        // row throws.
        try (PreparedStatement st = connection.prepareStatement(sql))
        {
            st.setInt(1, param);
            ResultSet rs = st.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next())
            {
                ValueMap row = new ValueMap();
                for (int i = 1; i <= md.getColumnCount(); i++)
                {
                    Object v = rs.getObject(i);
                    // Any numeric column, decimal or long included, is cut to an int, so 2.9
                    // becomes 2 and a long beyond int range wraps; other values become their
                    // toString text, and SQL NULL is stored as null.
                    if (v instanceof Number)
                        row.put(md.getColumnLabel(i), Integer.valueOf(((Number) v).intValue()));
                    else
                        row.put(md.getColumnLabel(i), (v == null) ? (String) null : v.toString());
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
