/*
 * Holds one account database's JDBC connection for the exchange. open loads the driver, connects
 * and remembers the user, which DataExchanger sends as the DbId. readExchangeData returns the
 * stored label, version, revision and identity fields. readOutgoing, saveRevision and
 * storeIncoming serve each exchange pass. open and readExchangeData wrap their failures in
 * RuntimeException, while the pass methods pass SQLException to the caller, and close may be
 * called more than once.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.AppLogger;
import unnamed.ExchangeData;

/**
 * Connection to an account's database; opening and reading the exchange data fail unchecked.
 */
class DbConnection
{
    /**
     * Set by the constructor or replaced by open; null after close.
     */
    private Connection connection;
    private final AppLogger logger;

    /**
     * The login given to open; DataExchanger reads it for each request.
     */
    String user;
    private String url;

    DbConnection(Connection connection, AppLogger logger)
    {
        this.connection = connection;
        this.logger = logger;
    }

    void open(String driver, String user, String url, String password)
    {
        this.user = user;
        this.url = url;
        try
        {
            // Loads the driver class so DriverManager can find it for the url.
            Class.forName(driver);
            connection = DriverManager.getConnection(url, user, password);
        }
        catch (Exception ex)
        {
            // Any failure, including a missing driver class, surfaces as a RuntimeException naming
            // the url.
            throw new RuntimeException("Brak polaczenia z baza " + url + " : " + ex.getMessage(), ex);
        }
    }

    /**
     * The first row of ExchangeData, or null when the table has none.
     */
    ExchangeData readExchangeData()
    {
        // The query has no filter and only the first row is read.
        try (PreparedStatement st = connection.prepareStatement(
                "select Label, Version, Revision, KeyData, Host, Salt, Token from ExchangeData"))
        {
            ResultSet rs = st.executeQuery();
            if (!rs.next()) return null;

            ExchangeData data = new ExchangeData();
            data.label = rs.getString("Label");
            data.version = rs.getInt("Version");
            data.revision = rs.getInt("Revision");
            // A null column leaves the matching ExchangeData field as it was instead of setting it
            // to null.
            if (rs.getBytes("KeyData") != null) data.key = rs.getBytes("KeyData");
            if (rs.getString("Host") != null) data.host = rs.getString("Host");
            if (rs.getBytes("Salt") != null) data.salt = rs.getBytes("Salt");
            if (rs.getString("Token") != null) data.token = rs.getString("Token");
            return data;
        }
        catch (SQLException ex)
        {
            throw new RuntimeException("Blad odczytu ExchangeData : " + ex.getMessage(), ex);
        }
    }

    /**
     * Rows of ExchangeOut newer than the revision, oldest first, each {Integer Revision, String Data}.
     */
    ArrayList readOutgoing(int revision) throws SQLException
    {
        ArrayList rows = new ArrayList();
        try (PreparedStatement st = connection.prepareStatement(
                "select Revision, Data from ExchangeOut where Revision > ? order by Revision"))
        {
            st.setInt(1, revision);
            ResultSet rs = st.executeQuery();
            while (rs.next())
                rows.add(new Object[] { Integer.valueOf(rs.getInt(1)), rs.getString(2) });
        }
        return rows;
    }

    void saveRevision(int revision) throws SQLException
    {
        // Without a where clause this updates every ExchangeData row, the same table
        // readExchangeData reads.
        try (PreparedStatement st = connection.prepareStatement("update ExchangeData set Revision = ?"))
        {
            st.setInt(1, revision);
            st.executeUpdate();
        }
    }

    void storeIncoming(String source, int revision, String data) throws SQLException
    {
        try (PreparedStatement st = connection.prepareStatement(
                "insert into ExchangeIn (Source, Revision, Data) values (?, ?, ?)"))
        {
            st.setString(1, source);
            st.setInt(2, revision);
            st.setString(3, data);
            st.executeUpdate();
        }
    }

    /**
     * Closing a closed connection does nothing.
     */
    void close()
    {
        if (connection == null) return;
        try
        {
            connection.close();
        }
        catch (SQLException ex)
        {
            LogHelper.logError(logger, Level.WARNING, "Blad zamkniecia polaczenia z baza " + url, ex);
        }
        // Cleared even when close failed, so a second call returns at once.
        connection = null;
    }
}
