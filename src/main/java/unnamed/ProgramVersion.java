package unnamed;

/**
 * Version of one program held by an owner.
 */
public class ProgramVersion extends RecordBase
{
    /**
     * Fields missing from the row stay null, like every integer field.
     */
    public ProgramVersion(ValueSet row)
    {
        addIntegerField("OwnerId", row);
        addIntegerField("ProgramId", row);
        addIntegerField("Version", row);
    }

    /**
    * Zwraca wartość pola ProgramId
    */
    public Integer getProgramId()
    {
           return getInteger("ProgramId");
    }

    /**
    * Zwraca wartość pola Version
    */
    public Integer getVersion()
    {
           return getInteger("Version");
    }
}
