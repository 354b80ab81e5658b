package unnamed;

import java.util.List;

/**
 * Print template: its width in template units, the print widths and the rows in order.
 */
class PrintTemplate
{
	private final int width;
	private final String[] printWidths;
	private final List rows;

	/**
	 * Stored without copying, so later changes to the array or list show here.
	 */
	PrintTemplate(int width, String[] printWidths, List rows)
	{
		this.width = width;
		this.printWidths = printWidths;
		this.rows = rows;
	}

	int getWidth()
	{
		return width;
	}

	String[] getPrintWidths()
	{
		return printWidths;
	}

	List getRows()
	{
		return rows;
	}
}
