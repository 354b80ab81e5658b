/*
 * Value kinds, used among other things to type null parameters in field lists.
 */
package unnamed;

public enum ValueType
{
	TIMESTAMP, NUMBER, INTEGER, STRING, BOOLEAN, VARBINARY
}
