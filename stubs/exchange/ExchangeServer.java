/*
 * Stand-in for the exchange server, which cannot be had here. It is not the real server: a small
 * HTTP server that keeps packages in memory and answers the requests that ServerProxy sends.
 * Start: ExchangeServer <port>
 */
package exchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Functions: Info gives the name and version; Send keeps the package in Params under its Label and
 * the sender's DbId; Receive hands a DbId the next package of the Label that another DbId sent, as
 * Return with Source set to the sender, or an empty Return when none is left.
 */
public class ExchangeServer implements HttpHandler
{
	/** label -> packages in the order they came, each {Source, package} */
	private final HashMap packages = new HashMap();

	/** label + DbId -> index of the next package to look at */
	private final HashMap cursors = new HashMap();

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
		System.out.println("Zastępczy serwer wymiany nasłuchuje na porcie " + args[0]);
	}

	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ExchangeServer());
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange http) throws IOException
	{
		int code = 200;
		JSONObject reply;
		try
		{
			reply = answer(new JSONObject(new JSONTokener(new InputStreamReader(http.getRequestBody(), StandardCharsets.UTF_8))));
		}
		catch (JSONException e)
		{
			code = 400;
			reply = new JSONObject().put("Error", e.getMessage());
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		http.sendResponseHeaders(code, body.length);
		OutputStream out = http.getResponseBody();
		out.write(body);
		out.close();
	}

	synchronized JSONObject answer(JSONObject request)
	{
		String function = request.getString("Function");
		JSONObject params = request.optJSONObject("Params");
		String dbId = String.valueOf(request.opt("DbId"));

		if (function.equals("Info"))
			return new JSONObject().put("Info", new JSONObject().put("Name", "Zastępczy serwer wymiany").put("Version", "1.0"));

		if (function.equals("Send"))
		{
			String label = params.getString("Label");
			if (!packages.containsKey(label))
				packages.put(label, new ArrayList());
			((ArrayList) packages.get(label)).add(new Object[] { dbId, params });
			return new JSONObject().put("Status", "OK");
		}

		if (function.equals("Receive"))
		{
			String label = params.getString("Label");
			ArrayList list = packages.containsKey(label) ? (ArrayList) packages.get(label) : new ArrayList();
			String key = label + "\n" + dbId;
			int next = cursors.containsKey(key) ? ((Integer) cursors.get(key)).intValue() : 0;
			JSONObject found = new JSONObject();
			for (; next < list.size() && found.length() == 0; next++)
			{
				Object[] sent = (Object[]) list.get(next);
				if (!sent[0].equals(dbId))
					found = new JSONObject(((JSONObject) sent[1]).toString()).put("Source", sent[0]);
			}
			cursors.put(key, Integer.valueOf(next));
			return new JSONObject().put("Status", "OK").put("Return", found);
		}

		return new JSONObject().put("Status", "ERROR").put("Error", "Nieznana funkcja: " + function);
	}
}
