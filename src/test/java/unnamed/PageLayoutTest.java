/*
 * Checks how PageLayout places template rows. It covers page breaks with a footer and repeated
 * headers, scaling to wider paper, asking for a page that does not exist, and sub-rows too wide
 * for one page. layout builds the template LibraryExample uses, and rows renders a page as key@top
 * pairs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Dimension;
import java.util.Arrays;

import org.junit.Test;

public class PageLayoutTest
{
	private PageLayout layout(int lines, Dimension paper, boolean scaled)
	{
		LibraryExample.Lines stream = new LibraryExample.Lines();
		stream.counts.put("lines", Integer.valueOf(lines));
		PrintTemplate template = new PrintTemplate(200, new String[] { "A4" }, Arrays.asList(new TemplateRow[] {
				LibraryExample.row(RowKind.NotFirstPageHeader, "header", 10),
				LibraryExample.row(RowKind.TableHeader, "columns", 10), LibraryExample.row(RowKind.TableLine, "lines", 15),
				LibraryExample.row(RowKind.TableFooter, "total", 10), LibraryExample.row(RowKind.PageFooter, "footer", 10) }));
		return new PageLayout(template, stream, paper, 1, false, scaled);
	}

	private String rows(PageColumn page)
	{
		String s = "";
		for (Object o : page.placed)
		{
			PageColumn.Placement p = (PageColumn.Placement) o;
			s += p.row.getDataKey() + "@" + p.top + " ";
		}
		return s.trim();
	}

	@Test
	public void breaksPagesWithFooterAndRepeatedHeaders() throws Exception
	{
		PageLayout l = layout(8, new Dimension(200, 100), false);
		assertEquals(2, l.getPageCount());
		assertEquals(2, l.getLastPageNumber());
		// Page 1 skips the not-first-page header: columns 0–10, five lines end at 85, footer
		// 85–95. A sixth line would end at 100 and leave no room for the 10-high footer. Page 2
		// adds the header, then columns, three lines (20–65), total and footer.
		assertEquals("columns@0 lines@10 lines@25 lines@40 lines@55 lines@70 footer@85", rows(l.getPage(0)));
		assertEquals("header@0 columns@10 lines@20 lines@35 lines@50 total@65 footer@75", rows(l.getPage(1)));
	}

	@Test
	public void scaledLayoutMultipliesHeights() throws Exception
	{
		PageLayout l = layout(2, new Dimension(400, 200), true);
		assertEquals(1, l.getPageCount());
		// Paper 400 wide against template width 200 gives factor 2: heights 20, 30, 30, 20 and 20
		// put the footer at 100, ending at 120 within 200.
		assertEquals("columns@0 lines@20 lines@50 total@80 footer@100", rows(l.getPage(0)));
	}

	@Test(expected = NoSuchFieldException.class)
	public void missingPageIsAnError() throws Exception
	{
		// One line fits on page 0 only, so index 1 raises NoSuchFieldException.
		layout(1, new Dimension(200, 100), false).getPage(1);
	}

	@Test
	public void itemsWiderThanPaperTakeChainedSubRows() throws Exception
	{
		// Two 150-wide items sum to 300, more than the 200 width, so each of the three goes on its
		// own page.
		TemplateRow item = new TemplateRow(null, "item", 150, 10, new TemplateRow[0], false);
		TemplateRow wide = new TemplateRow(RowKind.TableHeader, "wide", 0, 10, new TemplateRow[] { item, item, item }, false);
		LibraryExample.Lines stream = new LibraryExample.Lines();
		PageLayout l = new PageLayout(new PrintTemplate(200, new String[] { "A4" }, Arrays.asList(new TemplateRow[] { wide })),
				stream, new Dimension(200, 100), 1, false, false);
		assertEquals(3, l.getPageCount());
		// next links each page to the one that continues its row.
		assertSame(l.getPage(1), l.getPage(0).next);
		assertSame(l.getPage(2), l.getPage(1).next);
	}
}
