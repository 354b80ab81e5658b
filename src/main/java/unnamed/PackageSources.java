/*
 * Builds a PackageSource by putting a label and version into a ValueMap under the record's field
 * names.
 */
package unnamed;

/**
 * Factory of PackageSource.
 */
public class PackageSources
{
    public static PackageSource create(String label, int version)
    {
        ValueMap row = new ValueMap();
        row.put("Label", label);
        row.put("Version", Integer.valueOf(version));
        return new PackageSource(row);
    }
}
