package unnamed;

/**
 * Owner of accounts and program versions.
 */
public class Owner extends RecordBase
{
    public Owner(ValueSet row)
    {
        // An Id missing from the row leaves getId null.
        addIntegerField("Id", row);
    }

    /**
    * Zwraca wartość pola Id
    */
    public Integer getId()
    {
           return getInteger("Id");
    }
}
