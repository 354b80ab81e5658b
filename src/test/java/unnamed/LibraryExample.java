/*
 * Runs each library part in turn and prints what it gives. It formats a numbering pattern with the
 * current date and the number 17, and lays out a five-row template over 200×100 pages, printing
 * where each row lands. It writes a printer port to an ini file and reads it back through a new
 * store, prints an insert statement for an Item record, and prints the generated Item accessors.
 * The nested Lines, Item, Param and Printer classes are also used by the tests.
 */
package unnamed;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Shows the library parts at work: pattern, page layout, device parameters, record SQL and
 * generated accessors. Run: LibraryExample [settings.ini]
 */
public class LibraryExample
{
	public static void main(String[] args) throws Exception
	{
		FormatParams params = PatternFormatter.newParams();
		params.setDate(DateValues.create());
		// \4N pads the number to four digits, so 17 prints as 0017.
		params.setNumber(17);
		System.out.println("Wzorzec FV/\\R/\\M/\\4N: " + PatternFormatter.format("FV/\\R/\\M/\\4N", params));

		// naglowek kolejnych stron, tabela z 8 wierszami i stopka na stronach o wysokosci 100
		Lines stream = new Lines();
		stream.counts.put("lines", Integer.valueOf(8));
		PrintTemplate template = new PrintTemplate(200, new String[] { "A4" }, Arrays.asList(new TemplateRow[] {
				row(RowKind.NotFirstPageHeader, "header", 10), row(RowKind.TableHeader, "columns", 10),
				row(RowKind.TableLine, "lines", 15), row(RowKind.TableFooter, "total", 10),
				row(RowKind.PageFooter, "footer", 10) }));
		// The last argument turns on scaling to the paper; PageLayoutTest shows paper 400 wide
		// doubling the heights of this 200-wide template.
		PageLayout layout = new PageLayout(template, stream, new Dimension(200, 100), 1, false, true);
		for (int i = 0; i < layout.getPageCount(); i++)
			for (Object o : layout.getPage(i).placed)
			{
				PageColumn.Placement p = (PageColumn.Placement) o;
				System.out.println("Strona " + layout.getPage(i).number + " y=" + p.top + ": " + p.row.getDataKey() + " "
						+ p.index);
			}

		// Without an argument the file example.ini in the working directory is used and written
		// to.
		String fileName = args.length > 0 ? args[0] : "example.ini";
		Printer printer = new Printer(LocalParamStores.open(fileName));
		printer.getCfgParams()[0].setValue("COM3");
		printer.updateParam(printer.getCfgParams()[0]);
		// A fresh Printer on a new store shows the port value as read back from the file.
		Printer reloaded = new Printer(LocalParamStores.open(fileName));
		for (CfgParam p : reloaded.getCfgParams())
			System.out.println("Parametr " + p.getKey() + " = " + p.getValue());

		ValueMap row = new ValueMap();
		row.put("Id", Integer.valueOf(1));
		row.put("Name", "Mleko");
		row.put("Price", new BigDecimal("3.49"));
		Item item = new Item(row);
		System.out.println(item.buildInsertSql("Items", new String[] { "Created" }));

		FieldCodeGenBase.generateAccessors(Item.class);
	}

	/**
	 * Every row is as wide as the template (200) and has no sub-rows.
	 */
	static TemplateRow row(RowKind kind, String key, int height)
	{
		return new TemplateRow(kind, key, 200, height, new TemplateRow[0], false);
	}

	/**
	 * Print data: the line count of each key, 1 for a key without lines.
	 */
	static class Lines implements DataStream
	{
		/**
		 * Maps a data key to its line count as an Integer.
		 */
		final HashMap counts = new HashMap();

		public int getLineCount(String dataKey)
		{
			// A key with no entry counts as 1, so headers and footers print once.
			return counts.containsKey(dataKey) ? ((Integer) counts.get(dataKey)).intValue() : 1;
		}

		public int getRepeatCount(String dataKey)
		{
			return getLineCount(dataKey);
		}

		public boolean hasData(String dataKey)
		{
			// A key set to 0 lines counts as having no data.
			return getLineCount(dataKey) > 0;
		}
	}

	/**
	 * Each add*Field call registers a column read from the row; RecordBaseTest shows that a row
	 * name in another case ("ID") still fills Id.
	 */
	static class Item extends RecordBase
	{
		Integer Id;
		String Name;
		NumberValue Price;
		DateValue Created;

		Item(ValueSet row)
		{
			addIntegerField("Id", row);
			addStringField("Name", row);
			addNumberField("Price", row);
			addTimestampField("Created", row);
		}
	}

	/**
	 * A plain CfgParam holder: value starts null and index 0. DeviceParamsTest shows defaults or
	 * stored values present by the time getCfgParams returns.
	 */
	static class Param implements CfgParam
	{
		final String key;
		final ParamType type;
		final String defaultValue;
		final String[] options;
		String value;
		int index;

		Param(String key, ParamType type, String defaultValue, String[] options)
		{
			this.key = key;
			this.type = type;
			this.defaultValue = defaultValue;
			this.options = options;
		}

		public String getKey()
		{
			return key;
		}

		public String[] getOptions()
		{
			return options;
		}

		public int getIndex()
		{
			return index;
		}

		public void setIndex(int value)
		{
			index = value;
			// The index keeps value in step with the chosen option, so it needs options set and an
			// index within their range.
			this.value = options[value];
		}

		public String getValue()
		{
			return value;
		}

		public void setValue(String value)
		{
			// Setting the value directly leaves index as it was.
			this.value = value;
		}

		public String getDefaultValue()
		{
			return defaultValue;
		}

		public ParamType getType()
		{
			return type;
		}
	}

	static class Printer extends DeviceParams
	{
		Printer(LocalParamStore store)
		{
			super(store);
		}

		/**
		 * The order of adding gives the positions 0, 1 and 2 that the tests and main read through
		 * getCfgParams()[i].
		 */
		protected void createParams()
		{
			params.add(new Param("Port", ParamType.vt_StringPort, "COM1", null));
			params.add(new Param("Speed", ParamType.vt_Integer, "9600", null));
			params.add(new Param("Protocol", ParamType.vt_IndexedList, "Thermal", new String[] { "Posnet", "Thermal" }));
		}

		public String getCfgDeviceUniqueName()
		{
			// Used as the ini section name for these parameters.
			return "Printer";
		}
	}
}
