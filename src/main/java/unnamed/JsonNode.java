package unnamed;

import org.json.JSONObject;

/**
 * JSON object; reads throw org.json.JSONException for a missing name or a wrong type.
 */
public class JsonNode
{
	final JSONObject object;

	/**
	 * Reads the next JSON object from the source.
	 */
	public JsonNode(JsonSource source)
	{
		// Each call reads the next object from the shared tokener, so the order of construction
		// matters.
		this(new JSONObject(source.tokener));
	}

	JsonNode(JSONObject object)
	{
		this.object = object;
	}

	/**
	 * The value's text, also for a number, e.g. 12.50 gives "12.50".
	 */
	public String getString(String name)
	{
		return object.get(name).toString();
	}

	public boolean getBoolean(String name)
	{
		return object.getBoolean(name);
	}

	public JsonList getList(String name)
	{
		return new JsonList(object.getJSONArray(name));
	}
}
