package unnamed;

/**
 * Database server of the admin database that holds account databases.
 */
public class DbServer extends RecordBase
{
    /**
     * Values of the Type field that getType returns, one per kind of database server.
     */
    public static final int TYPE_MSSQL = 1;
    public static final int TYPE_MARIADB = 2;

    public DbServer(ValueSet row)
    {
        addIntegerField("ServerId", row);
        addIntegerField("Type", row);
        addStringField("Host", row);
    }

    /**
    * Zwraca wartość pola Type
    */
    public Integer getType()
    {
           return getInteger("Type");
    }

    /**
    * Zwraca wartość pola Host
    */
    public String getHost()
    {
           return getString("Host");
    }
}
