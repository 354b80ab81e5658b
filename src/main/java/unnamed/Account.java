package unnamed;

/**
 * Account of the admin database: the account's own database and the service that replicates it.
 */
public class Account extends RecordBase
{
    /**
     * A name missing from the row leaves that field null, and its getter returns null.
     */
    public Account(ValueSet row)
    {
        addIntegerField("DbId", row);
        addStringField("DbName", row);
        addIntegerField("ServerId", row);
        addIntegerField("ServiceId", row);
    }

    /**
    * Zwraca wartość pola DbId
    */
    public Integer getDbId()
    {
           return getInteger("DbId");
    }

    /**
    * Zwraca wartość pola DbName
    */
    public String getDbName()
    {
           return getString("DbName");
    }

    /**
    * Zwraca wartość pola ServerId
    */
    public Integer getServerId()
    {
           return getInteger("ServerId");
    }
}
