/*
 * Starts the in-memory ExchangeServer once for the class and points a ServerProxy at it. It checks
 * that an empty request, which ends in an HTTP error from the server, makes call throw
 * ServerException.
 */
package unnamed;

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
		// Port 0 lets the system pick a free port, read back through getAddress.
		stub = ExchangeServer.start(0);
		proxy = new ServerProxy("127.0.0.1", stub.getAddress().getPort());
	}

	@AfterClass
	public static void stopStub()
	{
		stub.stop(0);
	}

	@Test(expected = ServerException.class)
	public void httpErrorRaisesServerException() throws Exception
	{
		proxy.call(new ValueMap());
	}
}
