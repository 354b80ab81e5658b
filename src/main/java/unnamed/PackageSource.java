package unnamed;

/**
 * Source of an exchange package: its label and version.
 */
public class PackageSource extends RecordBase
{
    /**
     * Package-private: built through PackageSources.create, which supplies both names.
     */
    PackageSource(ValueSet row)
    {
        addStringField("Label", row);
        addIntegerField("Version", row);
    }

    /**
    * Zwraca wartość pola Label
    */
    public String getLabel()
    {
           return getString("Label");
    }

    /**
    * Zwraca wartość pola Version
    */
    public Integer getVersion()
    {
           return getInteger("Version");
    }
}
