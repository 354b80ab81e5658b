package unnamed;

/**
 * The caller's print data, read by data key.
 */
interface DataStream
{
	/**
	 * Number of lines the key has; 0 when it has none.
	 */
	int getLineCount(String dataKey);

	/**
	 * How many times the row of the key is repeated.
	 */
	int getRepeatCount(String dataKey);

	boolean hasData(String dataKey);
}
