package unnamed;

/**
 * One row of a print template, or one item of a row; sizes are in template units.
 */
class TemplateRow
{
	private final RowKind kind;
	private final String dataKey;
	private final int width;
	private final int height;
	private final TemplateRow[] items;
	private final boolean prefix;

	TemplateRow(RowKind kind, String dataKey, int width, int height, TemplateRow[] items, boolean prefix)
	{
		this.kind = kind;
		this.dataKey = dataKey;
		this.width = width;
		this.height = height;
		// items is stored and returned as given, with no copy, so changing that array changes this
		// row.
		this.items = items;
		this.prefix = prefix;
	}

	RowKind getKind()
	{
		return kind;
	}

	String getDataKey()
	{
		return dataKey;
	}

	int getWidth()
	{
		return width;
	}

	int getHeight()
	{
		return height;
	}

	TemplateRow[] getItems()
	{
		return items;
	}

	/**
	 * A prefix item sets the indent of the row's wrapped lines.
	 */
	boolean isPrefix()
	{
		return prefix;
	}
}
