/*
 * Runs the server task classes first against an in-process ExchangeServer and then against a
 * closed port, and checks how each task reports its error, its result and its progress. Each task
 * is built with a proxy, a RequestContext naming the function and optional params, and is run
 * synchronously with run. Its error and result fields are read after run returns.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import exchange.ExchangeServer;
import unnamed.ConnectionException;
import unnamed.ProgressMonitor;
import unnamed.ProgressUnit;
import unnamed.ServerProxy;
import unnamed.ValueException;
import unnamed.ValueMap;

public class ServerTasksTest {

	static RequestContext context(String function) {
		// Only the function name varies; every task gets the same values for the other context
		// fields.
		return new RequestContext(function, ServiceProtocol.getProgramCode(), "", "", "konto", new ValueMap());
	}

	@Test
	public void taskErrorsFromTheServerAndFromTheConnection() throws Exception {
		HttpServer stub = ExchangeServer.start(0);
		ServerProxy server = new ServerProxy("127.0.0.1", stub.getAddress().getPort());
		try {
			ServerCallTask unknown = new ServerCallTask(server, null, context("Inna"), null);
			unknown.run();
			// An unknown function comes back as an error that carries the server's own message
			// text.
			assertEquals("Nieznana funkcja: Inna", unknown.error.getMessage());

			// a successful Send has no Return, which only ServerReturnTask requires
			ServerCallTask send = new ServerCallTask(server, null, context("Send"), label());
			send.run();
			assertNull(send.error);
			ServerReturnTask noReturn = new ServerReturnTask(server, null, context("Send"), label());
			noReturn.run();
			// The missing Return shows up as a ValueException cause, the error ValueSet reads
			// throw.
			assertTrue(noReturn.error.getCause() instanceof ValueException);

			ServerInfoTask info = new ServerInfoTask(server, null, context("Info"), null);
			info.run();
			assertEquals("1.0", info.result.getVersion());
		} finally {
			stub.stop(0);
		}

		// Binding port 0 and closing the socket at once gives a port with no listener, so the
		// connection fails.
		ServerSocket probe = new ServerSocket(0);
		probe.close();
		final int[] progress = { 0, 0 };
		ServerInfoTask noServer = new ServerInfoTask(new ServerProxy("127.0.0.1", probe.getLocalPort()), null, context("Info"), null);
		noServer.progress = new ProgressMonitor() {
			public void setProgress(ProgressUnit unit, int value) {
				progress[0] = value;
			}
			public void done() {
				progress[1]++;
			}
		};
		noServer.run();
		assertTrue(noServer.error.getCause() instanceof ConnectionException);
		assertNull(noServer.result);
		// Progress reached 50 before the failure, and done was still called exactly once despite
		// the error.
		assertEquals(50, progress[0]);
		assertEquals(1, progress[1]);
	}

	static ValueMap label() {
		ValueMap params = new ValueMap();
		params.put("Label", "zadania");
		return params;
	}
}
