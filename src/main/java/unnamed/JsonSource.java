package unnamed;

import java.io.Reader;

import org.json.JSONTokener;

/**
 * Stream of JSON text; every JsonNode made from it reads the next object.
 */
public class JsonSource
{
	final JSONTokener tokener;

	public JsonSource(Reader reader)
	{
		// The tokener keeps its position, so each read continues where the last stopped.
		tokener = new JSONTokener(reader);
	}
}
