/*
 * Wraps an org.json array and hands out its elements, by index, as JsonNode objects.
 */
package unnamed;

import org.json.JSONArray;

/**
 * JSON array of objects.
 */
public class JsonList
{
	private final JSONArray array;

	JsonList(JSONArray array)
	{
		this.array = array;
	}

	public int size()
	{
		return array.length();
	}

	public JsonNode getNode(int i)
	{
		return new JsonNode(array.getJSONObject(i));
	}
}
