/*
 * Sends requests to the exchange server over HTTP and converts between ValueMap sets and JSON.
 * Each request goes through toJson, then post sends it and parses the JSON reply. For call,
 * fromJson turns that reply back into a ValueMap. getServerInfo instead inspects the raw reply to
 * tell a server-info answer from a status struct. Network failures surface as ConnectionException,
 * and HTTP errors and non-JSON replies as ServerException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidObjectException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Calls the exchange server: each request is sent as JSON by HTTP POST to http://host:port/ and the
 * reply is JSON.
 */
public class ServerProxy
{
	private final String host;
	private final int port;

	public ServerProxy(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	public ValueSet call(ValueMap request) throws ServerException, ConnectionException
	{
		return fromJson(post(request));
	}

	/**
	 * A reply with "Info" is the server info, one with "Status" a status struct.
	 */
	public ServerResponse getServerInfo(ValueMap request) throws ServerException, ConnectionException,
			InvalidObjectException
	{
		// Info is checked before Status, so a reply carrying both is read as server info.
		JSONObject reply = post(request);
		if (reply.has("Info"))
		{
			JSONObject info = reply.getJSONObject("Info");
			// optString gives an empty text when Name or Version is missing.
			return new ServerResponse(null, new ServerInfo(info.optString("Name"), info.optString("Version")));
		}
		if (reply.has("Status"))
			return new ServerResponse(fromJson(reply), null);
		throw new InvalidObjectException("Odpowiedź serwera nie jest ani statusem, ani informacją o serwerze");
	}

	private JSONObject post(ValueMap request) throws ServerException, ConnectionException
	{
		HttpURLConnection http;
		int code;
		try
		{
			http = (HttpURLConnection) new URL("http", host, port, "/").openConnection();
			// The limits are ten seconds to connect and one minute to read; either one expiring
			// raises an IOException, reported as ConnectionException.
			http.setConnectTimeout(10000);
			http.setReadTimeout(60000);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(toJson(request).toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			code = http.getResponseCode();
		}
		catch (IOException e)
		{
			throw new ConnectionException("Brak połączenia z serwerem " + host + ":" + port, e);
		}

		// Codes of 400 and above, e.g. 404 or 500, are rejected before any body is read.
		if (code >= 400)
			throw new ServerException("Serwer odpowiedział błędem HTTP " + code);

		try
		{
			InputStream in = http.getInputStream();
			// Only one JSON object is parsed from the body; a body that does not start with an
			// object fails as JSONException, which is mapped to ServerException below.
			JSONObject reply = new JSONObject(new JSONTokener(new InputStreamReader(in, StandardCharsets.UTF_8)));
			in.close();
			return reply;
		}
		catch (IOException e)
		{
			throw new ConnectionException("Przerwane połączenie z serwerem " + host + ":" + port, e);
		}
		catch (JSONException e)
		{
			throw new ServerException("Odpowiedź serwera nie jest JSON: " + e.getMessage());
		}
	}

	/**
	 * Nested sets become objects, texts strings and dates their milliseconds.
	 */
	static JSONObject toJson(ValueMap map)
	{
		JSONObject json = new JSONObject();
		for (Iterator it = map.values.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			Object v = entry.getValue();
			// Values other than nested maps, texts and dates, such as Integer or BigDecimal, go to
			// JSONObject unchanged.
			if (v instanceof ValueMap)
				v = toJson((ValueMap) v);
			else if (v instanceof TextValue)
				v = v.toString();
			else if (v instanceof Date)
				v = Long.valueOf(((Date) v).getTime());
			// A null is stored as JSONObject.NULL, so the key still appears in the output.
			json.put((String) entry.getKey(), (v == null) ? JSONObject.NULL : v);
		}
		return json;
	}

	/**
	 * Objects become nested sets, whole numbers that fit an int Integers, other numbers BigDecimals.
	 */
	static ValueMap fromJson(JSONObject json)
	{
		ValueMap map = new ValueMap();
		for (Iterator it = json.keys(); it.hasNext();)
		{
			String name = (String) it.next();
			// For example, 12 stays Integer 12, while 1.5 becomes BigDecimal 1.5 via its text.
			// Booleans and arrays become their text, and JSON null becomes a null entry.
			Object v = json.get(name);
			if (v instanceof JSONObject)
				v = fromJson((JSONObject) v);
			else if (v instanceof Number && !(v instanceof Integer))
				v = new BigDecimal(v.toString());
			else if (v == JSONObject.NULL)
				v = null;
			else if (!(v instanceof Integer))
				v = v.toString();
			map.values.put(name, v);
		}
		return map;
	}
}
