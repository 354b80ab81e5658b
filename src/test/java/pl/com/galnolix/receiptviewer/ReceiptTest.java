/*
 * Tests that a Receipt is built from JSON and that a ReceiptServer passes receipts sent over TCP
 * to its listeners. parse feeds a JSON string through JsonSource and JsonNode into the Receipt
 * constructor. send opens a fresh connection for each message and retries while nothing is
 * listening, so the server test can reconnect after each client has closed.
 */
package pl.com.galnolix.receiptviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import unnamed.JsonNode;
import unnamed.JsonSource;

public class ReceiptTest {

	/**
	 * One receipt line object used as a template: its value 6.98 is 2 × 3.49. The first test turns
	 * it into a returned line by swapping the closing brace for extra fields.
	 */
	static final String LINE = "{\"nazwatowaru\":\"Mleko\",\"wartosc\":6.98,\"cena\":\"3.49\",\"ilosc\":2,\"kodtowaru\":\"5901234\",\"jmnazwa\":\"szt\"}";

	static Receipt parse(String json) {
		return new Receipt(new JsonNode(new JsonSource(new StringReader(json))));
	}

	@Test
	public void returnedLineIsNegativeAndBadAmountsAreZero() {
		// The list holds a returned line, a plain line, the number 7 and one more line. The comma
		// amount "12,50" and the missing amounts are expected to read as zero, as the next
		// assertions show.
		Receipt r = parse("{\"status\":\"zmiana\",\"wartoscporabacie\":\"12,50\",\"reszta\":1.5,\"linie\":["
				+ LINE.replace("}", ",\"zwrot\":true,\"iloscWielopakow\":6}") + "," + LINE + ", 7, " + LINE + "]}");
		assertEquals("zmiana", r.getStatus());
		assertEquals("0.00", r.getToPay().format("0.00"));
		assertEquals("0.00", r.getDiscount().format("0.00"));
		assertEquals("1.50", r.getChange().format("0.00"));
		// the line that is not an object ends the list, the lines before it stay
		assertEquals(2, r.getLines().size());
		ReceiptItem returned = (ReceiptItem) r.getLines().get(0);
		// zwrot true makes value and quantity negative (6.98 becomes -6.98 and 2 becomes -2),
		// while the unit price stays 3.49.
		assertEquals("-6.98", returned.getValue().format("0.00"));
		assertEquals("-2", returned.getQuantity().format("0.###"));
		assertEquals("3.49", returned.getPrice().format("0.00"));
		assertEquals("6", returned.getPackCount());
		assertEquals("6.98", ((ReceiptItem) r.getLines().get(1)).getValue().format("0.00"));
		// The template line has no description field, so the getter gives an empty string rather
		// than null.
		assertEquals("", ((ReceiptItem) r.getLines().get(1)).getDescription1());
	}

	@Test
	public void receiptsOverTcpReachListenersAlsoAfterReconnectUntilStopped() throws Exception {
		int port = DisplayTest.freePort();

		// Receipts arrive on the server's thread; poll with a timeout lets the test wait for each
		// one, and it gets null after 10 seconds if nothing came.
		final LinkedBlockingQueue received = new LinkedBlockingQueue();
		ReceiptServer server = new ReceiptServer(port);
		server.addListener(new ReceiptListener() {
			public void onReceipt(Receipt receipt) {
				received.add(receipt);
			}
		});
		server.start();
		try {
			// Two JSON documents separated by a newline on one connection must come out as two
			// receipts in the order they were sent.
			send(port, "{\"status\":\"inicjacja\"}\n{\"status\":\"zmiana\",\"linie\":[" + LINE + "]}\n");
			assertEquals("inicjacja", ((Receipt) received.poll(10, TimeUnit.SECONDS)).getStatus());
			assertEquals(1, ((Receipt) received.poll(10, TimeUnit.SECONDS)).getLines().size());

			// the server takes a moment to listen again after the till disconnects
			Thread.sleep(1000);
			// Sent on a second connection with no trailing newline, this still has to reach the
			// listener, so the server must be accepting again after the first client closed.
			send(port, "{\"status\":\"zakonczenie\",\"reszta\":\"0.20\"}");
			assertEquals("0.20", ((Receipt) received.poll(10, TimeUnit.SECONDS)).getChange().format("0.00"));

			// a stopped server does not start listening again
			Thread.sleep(1000);
			server.stop();
			Thread.sleep(500);
			// After stop, a connection attempt must fail with ConnectException; any other
			// exception fails the test.
			try {
				new Socket("127.0.0.1", port).close();
				fail("the server listens again after stop");
			} catch (ConnectException expected) {
			}
		} finally {
			// Stopping again here releases the port even when an assertion above failed.
			server.stop();
		}
	}

	/**
	 * Sends on a new connection, retrying while the server restarts its socket.
	 */
	static Socket send(int port, String text) throws Exception {
		for (int i = 0;; i++) {
			try {
				Socket socket = new Socket("127.0.0.1", port);
				OutputStream out = socket.getOutputStream();
				out.write(text.getBytes("UTF-8"));
				out.flush();
				// The pause before close gives the server time to read the text before the
				// connection ends.
				Thread.sleep(500);
				socket.close();
				return socket;
			} catch (java.net.ConnectException e) {
				// With i counting from 0, the ConnectException is rethrown on the 52nd failed
				// attempt, after about 5 seconds of 100 ms waits.
				if (i > 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}
}
