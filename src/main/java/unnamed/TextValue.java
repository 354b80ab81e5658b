/*
 * Holds long text as its own type; toString returns the text unchanged.
 */
package unnamed;

/**
 * Long text value.
 */
public class TextValue
{
	private final String text;

	public TextValue(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
