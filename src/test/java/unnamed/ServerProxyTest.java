package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import exchange.ExchangeServer;

public class ServerProxyTest
{
	static HttpServer stub;
	static ServerProxy proxy;

	@BeforeClass
	public static void startStub() throws Exception
	{
		stub = ExchangeServer.start(0);
		proxy = new ServerProxy("127.0.0.1", stub.getAddress().getPort());
	}

	@AfterClass
	public static void stopStub()
	{
		stub.stop(0);
	}

	static ValueMap request(String function, String dbId, ValueMap params)
	{
		ValueMap request = new ValueMap();
		request.put("Function", function);
		request.put("DbId", dbId);
		request.put("Params", params);
		return request;
	}

	@Test
	public void packageSentByOneDbIdIsReceivedOnceByAnother() throws Exception
	{
		ValueMap pkg = new ValueMap();
		pkg.put("Label", "sklep");
		pkg.put("Revision", Integer.valueOf(3));
		pkg.put("Data", new TextValue("wiersz"));
		assertEquals("OK", proxy.call(request("Send", "a", pkg)).getString("Status"));

		ValueMap label = new ValueMap();
		label.put("Label", "sklep");
		assertFalse(proxy.call(request("Receive", "a", label)).getSet("Return").contains("Data"));
		ValueSet got = proxy.call(request("Receive", "b", label)).getSet("Return");
		assertEquals("wiersz", got.getString("Data"));
		assertEquals(Integer.valueOf(3), got.getInteger("Revision"));
		assertEquals("a", got.getString("Source"));
		assertFalse(proxy.call(request("Receive", "b", label)).getSet("Return").contains("Data"));
	}

	@Test
	public void infoAndErrorReplies() throws Exception
	{
		ServerResponse info = proxy.getServerInfo(request("Info", "a", new ValueMap()));
		assertEquals(ResponseKind.Info, info.getKind());
		assertEquals("1.0", info.getInfo().getVersion());

		ServerResponse status = proxy.getServerInfo(request("Inny", "a", new ValueMap()));
		assertEquals(ResponseKind.UdrStruct, status.getKind());
		try
		{
			ServerErrors.raise(status.getStruct());
			fail();
		}
		catch (TaskException e)
		{
			assertEquals("Nieznana funkcja: Inny", e.getMessage());
		}

		try
		{
			proxy.call(new ValueMap());
			fail();
		}
		catch (ServerException e)
		{
		}
	}

	@Test(expected = ConnectionException.class)
	public void noServerAtThePort() throws Exception
	{
		ServerSocket probe = new ServerSocket(0);
		probe.close();
		new ServerProxy("127.0.0.1", probe.getLocalPort()).call(new ValueMap());
	}
}
