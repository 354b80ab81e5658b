package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * One page (or sub-row of a page) of a PageLayout; rows are placed from the top down.
 */
class PageColumn
{
	final Dimension paperSize;
	final PageLayout layout;
	final int number;
	final String printWidth;

	PageColumn next = null;

	/** wiersze w kolejnosci umieszczenia */
	final ArrayList placed = new ArrayList();

	/** zajeta wysokosc */
	int usedHeight = 0;

	PageColumn(Dimension paperSize, PageLayout layout, DataStream stream, int number, int subRow, String printWidth,
			boolean mirror)
	{
		this.paperSize = paperSize;
		this.layout = layout;
		this.number = number;
		this.printWidth = printWidth;
	}

	void setNext(PageColumn next)
	{
		this.next = next;
	}

	/**
	 * True when a row of the given height, in paper units, still fits on the page.
	 */
	boolean hasRoom(int height)
	{
		// A row ending exactly at the paper's height still fits, e.g. used 900, row 100, paper
		// 1000.
		return usedHeight + height <= paperSize.height;
	}

	/**
	 * Records the row at the next free height and takes its scaled height.
	 */
	void place(TemplateRow row, int index, DataStream stream)
	{
		// The top is taken before the height grows, so each row starts where the last ended, in
		// the same units hasRoom checks.
		placed.add(new Placement(row, index, usedHeight));
		usedHeight += layout.toUnits(row.getHeight());
	}

	/**
	 * A placed row: the line index and the top in paper units.
	 */
	static class Placement
	{
		final TemplateRow row;
		final int index;
		final int top;

		Placement(TemplateRow row, int index, int top)
		{
			this.row = row;
			this.index = index;
			this.top = top;
		}
	}
}
