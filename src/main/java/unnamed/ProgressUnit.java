package unnamed;

/**
 * Unit of a progress value.
 */
public enum ProgressUnit
{
	PERCENT
}
