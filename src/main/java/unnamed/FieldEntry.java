/*
 * Base for generator field entries, holding an upper-cased name and a required flag.
 */
package unnamed;

abstract class FieldEntry
{
    protected boolean required;
    protected String name;

    FieldEntry(String n)
    {
        name = n.toUpperCase();
    }
}
