/*
 * Holds the optional values PatternFormatter substitutes into a pattern; a null field makes the
 * formatter skip or drop that value's token.
 */
package unnamed;

/**
 * Domyslna implementacja parametrow formatowania.
 */
class DefaultFormatParams implements FormatParams {
	private String prefix = null;
	private Integer number = null;
	private Integer count = null;
	private Integer length = null;
	private DateValue date = null;
	private Integer shortNumber = null;
	private Integer padding = null;
	private Integer second = null;
	/**
	 * Starts empty rather than null, so a \Z in the pattern is just removed instead of replacing
	 * the whole formatted result.
	 */
	private String suffix = "";
	private String textValue;

	@Override
	public String getSuffix() {
		return this.suffix;
	}
	
	@Override
	public String getPrefix() {
		return this.prefix;
	}

	@Override
	public void setPrefix(String value) {
		this.prefix = value;
	}

	@Override
	public Integer getNumber() {
		return this.number;
	}

	/**
	 * Boxes the int, so after this call getNumber is non-null and \N (and \C when no count is set)
	 * gets substituted.
	 */
	@Override
	public void setNumber(int value) {
		this.number = new Integer(value);
	}

	@Override
	public Integer getCount() {
		return this.count;
	}
	
	@Override
	public Integer getLength() {
		return this.length;
	}

	@Override
	public void setLength(int value) {
		this.length = new Integer(value);
	}

	@Override
	public DateValue getDate() {
		return this.date;
	}

	@Override
	public void setDate(DateValue value) {
		// Keeps the result of value.copy() rather than the argument itself; a null argument throws
		// NullPointerException.
		this.date = value.copy();
	}

	@Override
	public Integer getShortNumber() {
		return this.shortNumber;
	}

	@Override
	public Integer getPadding() {
		return this.padding;
	}

	@Override
	public Integer getSecond() {
		return this.second;
	}

	@Override
	public void setSecond(int value) {
		this.second = new Integer(value);
	}

	@Override
	public String getTextValue() {
		return this.textValue;
	}	
}
