/*
 * Runs ReplicationService end to end against a local MariaDB server and an in-process
 * ExchangeServer. It checks the service's behaviour mostly through the messages it publishes on
 * the "pcmrepl" logger. createDatabases builds one admin database and three account databases from
 * the project's SQL scripts, seeds them and writes a settings file. The tests then run in name
 * order and share that state: a starts the service on its own thread, b to d exercise it while it
 * runs, e stops it, and f to h drive AccountReplicator instances directly. Revisions in ExchangeIn
 * keep counting across tests, so the later expectations of 2 and 3 depend on the rows of earlier
 * tests.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

import exchange.ExchangeServer;
import pl.com.galnolix.receiptviewer.DisplayTest;
import unnamed.Account;
import unnamed.DbServer;
import unnamed.LocalParamStore;
import unnamed.LocalParamStores;
import unnamed.ServerProxy;
import unnamed.ValueMap;
import unnamed.ValueSet;

/**
 * The service against MariaDB on 127.0.0.1 and the exchange server stand-in: databases repl_test_*.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReplicationTest {

	/**
	 * The logger's handler fills this from the service's threads, which is why the list is
	 * synchronized; logged reads it through a toArray snapshot.
	 */
	static final List log = Collections.synchronizedList(new ArrayList());
	/**
	 * Root connection that sql and query use for setup and for assertions; stopStub closes it.
	 */
	static Connection root;
	static HttpServer stub;
	/**
	 * Path of the settings file with ServiceId 7, the value that the Accounts rows for DbIds 1 to
	 * 3 carry.
	 */
	static String ini;
	/**
	 * Set in test a and reused by e, f and g, so those tests need a to have run first.
	 */
	static ReplicationService service;
	static Thread thread;

	@BeforeClass
	public static void createDatabases() throws Exception {
		// Connects with no default database so each statement can name the database it works on.
		root = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
		for (String db : new String[] { "admin", "a", "b", "c" }) {
			String name = "repl_test_" + db;
			// Each database gets a user of the same name and password with rights on that database
			// only; USE then sends the script's statements into it.
			sql("DROP DATABASE IF EXISTS " + name, "CREATE DATABASE " + name,
					"CREATE USER IF NOT EXISTS '" + name + "'@'%' IDENTIFIED BY '" + name + "'",
					"GRANT ALL ON " + name + ".* TO '" + name + "'@'%'", "USE " + name);
			// The script is split at a semicolon followed by optional whitespace and then a
			// newline or the end of the text, so a semicolon inside a line stays; sql skips the
			// blank pieces left over.
			sql(new String(Files.readAllBytes(Paths.get("src/main/sql/" + (db.equals("admin") ? "pcmadmin" : "account") + ".sql")),
					StandardCharsets.UTF_8).split(";\\s*(\\n|$)"));
		}
		// Seeds one server and four accounts: DbIds 1 to 3 under ServiceId 7 and DbId 4 under 8.
		// ProgramVersions ties owner 1 to program 70 at version 3, and the VersionInfo rows give
		// DbIds 1 to 3 that owner. Only databases a and b get an ExchangeData row, so account c is
		// skipped.
		sql("USE repl_test_admin", "INSERT INTO Servers VALUES (1, 2, '127.0.0.1:3306')",
				"INSERT INTO Accounts VALUES (1, 'repl_test_a', 1, 7), (2, 'repl_test_b', 1, 7), (3, 'repl_test_c', 1, 7), (4, 'repl_test_c', 1, 8)",
				"INSERT INTO VersionInfo (DbId, OwnerId) VALUES (1, 1), (2, 1), (3, 1)", "INSERT INTO ProgramVersions VALUES (1, 70, 3)",
				"INSERT INTO repl_test_a.ExchangeData (Label) VALUES ('sklep')", "INSERT INTO repl_test_b.ExchangeData (Label) VALUES ('sklep')");

		// Port 0 lets the system pick a free port; settings reads that port back from stub's
		// address, so the server must start before settings is called.
		stub = ExchangeServer.start(0);
		ini = settings("Service", "ServiceId", "7");
		// Keeps only the message text; tests match lines either by prefix or by the whole string.
		Logger.getLogger("pcmrepl").addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
	}

	@AfterClass
	public static void stopStub() throws Exception {
		stub.stop(0);
		root.close();
	}

	/**
	 * Runs the statements in order on one Statement and skips blank ones, such as the empty tail
	 * left by splitting a script; the first statement that fails throws, and the rest are not run.
	 */
	static void sql(String... statements) throws Exception {
		Statement st = root.createStatement();
		for (String s : statements)
			if (s.trim().length() > 0)
				st.execute(s);
		st.close();
	}

	/**
	 * Returns the first column of the first row as text, or null for an empty result.
	 */
	static String query(String sql) throws Exception {
		Statement st = root.createStatement();
		ResultSet rs = st.executeQuery(sql);
		String result = rs.next() ? rs.getString(1) : null;
		st.close();
		return result;
	}

	/**
	 * A settings file for the test databases and the stand-in, with one more value.
	 */
	static String settings(String section, String key, String value) throws Exception {
		// A new temporary file is made on each call, so two services never share a settings file.
		File file = File.createTempFile("pcmrepl", ".ini");
		LocalParamStore store = LocalParamStores.open(file.getPath());
		// Small refresh and exchange intervals keep the passes frequent enough to finish within
		// the waits below.
		store.writeString("Service", "RefreshInterval", "1");
		store.writeString("Service", "StopTimeout", "5");
		store.writeString("Service", "ShutdownTimeout", "10");
		store.writeString("AdminDatabase", "Url", "jdbc:mariadb://127.0.0.1:3306/repl_test_admin");
		store.writeString("AdminDatabase", "User", "root");
		store.writeString("DataExchange", "Port", String.valueOf(stub.getAddress().getPort()));
		store.writeString("DataExchange", "Interval", "1");
		// Written last so it overrides any value above; test h uses this to point DataExchange
		// Port at a port where no server listens yet.
		store.writeString(section, key, value);
		return file.getPath();
	}

	static void waitFor(String sql, String expected) throws Exception {
		// Polls up to 300 times at 100 ms, about 30 seconds, then asserts once more so that a
		// timeout fails showing the expected and the actual value.
		for (int i = 0; i < 300 && !expected.equals(query(sql)); i++)
			Thread.sleep(100);
		assertEquals(expected, query(sql));
	}

	static int logged(String start) {
		int count = 0;
		// toArray takes a snapshot, so counting does not race with the handler appending lines.
		for (Object line : log.toArray())
			if (((String) line).startsWith(start))
				count++;
		return count;
	}

	static void waitForLog(String start, int count) throws Exception {
		for (int i = 0; i < 300 && logged(start) < count; i++)
			Thread.sleep(100);
		// When fewer than count lines have arrived, the failure message names the awaited prefix.
		assertTrue(start, logged(start) >= count);
	}

	@Test
	public void a_serviceStartsReplicatorsForAccountsWithProgram70() throws Exception {
		// Runs the service on its own thread through ServiceStarter so the test can watch the log
		// while it works; test e later stops that same thread.
		service = new ReplicationService(ini);
		thread = new Thread(new ServiceStarter(service));
		thread.start();
		waitForLog("Polaczenie z baza administracyjna jdbc:mariadb://127.0.0.1:3306/repl_test_admin", 1);
		// The trailing number is how many accounts are replicating, so DbId 2, which starts
		// second, reads 2.
		waitForLog("Replikacja uruchomiona dla konta o DbId = 1  Ilosc kont replikowanych = 1", 1);
		waitForLog("Replikacja uruchomiona dla konta o DbId = 2  Ilosc kont replikowanych = 2", 1);
		// an account database without ExchangeData is skipped on every pass
		waitForLog("Konto o DbId = 3 zostalo pominiete", 2);
		// the account of another ServiceId is not tried
		assertFalse(log.contains("Proba uruchomienia replikacji dla konta o DbId = 4"));
	}

	@Test
	public void b_rowSentByOneAccountArrivesAtTheOther() throws Exception {
		// Writes into account a's outbox; the service is expected to carry the row through the
		// exchange server into b's ExchangeIn, with its source and revision.
		sql("INSERT INTO repl_test_a.ExchangeOut (Data) VALUES ('towar;5901234;Mleko')");
		// Revision 1 is the first package in this table; tests f and h expect 2 and 3 because
		// revisions keep counting across tests.
		waitFor("SELECT concat(Source, '/', Revision, '/', Data) FROM repl_test_b.ExchangeIn", "repl_test_a/1/towar;5901234;Mleko");
		waitFor("SELECT Revision FROM repl_test_a.ExchangeData", "1");
		// The sender does not receive its own row back.
		assertEquals("0", query("SELECT count(*) FROM repl_test_a.ExchangeIn"));
	}

	@Test
	public void c_lostAdminConnectionIsReconnectedOnNextRefresh() throws Exception {
		// Takes the first connection on repl_test_admin other than this root connection as the
		// service's admin connection and kills it from the server side.
		sql("KILL CONNECTION " + query("SELECT ID FROM information_schema.PROCESSLIST WHERE DB = 'repl_test_admin' AND ID <> CONNECTION_ID()"));
		waitForLog("[AppCloudClient] Utrata polaczenia z baza administracyjna", 1);
		// The count of 2 includes the connect line already logged in test a.
		waitForLog("Polaczenie z baza administracyjna jdbc:mariadb://127.0.0.1:3306/repl_test_admin", 2);
	}

	@Test
	public void d_accountThatLosesProgram70IsStopped() throws Exception {
		// Version 0 takes both running accounts out of program 70; they stop one after the other,
		// and the count falls to 1 and then 0.
		sql("UPDATE repl_test_admin.ProgramVersions SET Version = 0");
		waitForLog("Wylaczenie konta o DbId = 1  Ilosc kont replikowanych = 1", 1);
		waitForLog("Wylaczenie konta o DbId = 2  Ilosc kont replikowanych = 0", 1);
		// Restoring version 3 restarts them; the count of 2 for the DbId 2 line includes its start
		// in test a.
		sql("UPDATE repl_test_admin.ProgramVersions SET Version = 3");
		waitForLog("Replikacja uruchomiona dla konta o DbId = 2  Ilosc kont replikowanych = 2", 2);
	}

	@Test
	public void e_stoppingTheServiceStopsEveryReplicator() throws Exception {
		// stop is expected to return only after the thread has ended, because isAlive is checked
		// straight away.
		service.stop(thread);
		assertFalse(thread.isAlive());
		waitForLog("Zatrzymanie replikacji dla konta o DbId = 1", 1);
		waitForLog("Zatrzymanie replikacji dla konta o DbId = 2", 1);
	}

	/**
	 * Builds an AccountReplicator outside the service's own account list, from ValueMaps shaped
	 * like an Accounts row and a Servers row.
	 */
	static AccountReplicator replicator(ReplicationService owner, int dbId, String dbName) {
		ValueMap row = new ValueMap();
		row.put("DbId", Integer.valueOf(dbId));
		row.put("DbName", dbName);
		ValueMap server = new ValueMap();
		server.put("Type", Integer.valueOf(DbServer.TYPE_MARIADB));
		server.put("Host", "127.0.0.1:3306");
		return new AccountReplicator(owner, new Account(row), new DbServer(server));
	}

	@Test
	public void f_encryptedPackagesTravelEncryptedAndArriveDecrypted() throws Exception {
		// Both accounts get the same label and key fields, so they exchange over one channel with
		// encryption.
		for (String db : new String[] { "a", "b" })
			sql("UPDATE repl_test_" + db + ".ExchangeData SET Label = 'szyfr', KeyData = 'klucz', Host = 'kasa', Salt = 'sol', Token = 't1'");
		AccountReplicator a = replicator(service, 1, "repl_test_a");
		AccountReplicator b = replicator(service, 2, "repl_test_b");
		// Both starts must succeed before any data is sent.
		assertTrue(a.start() && b.start());
		try {
			sql("INSERT INTO repl_test_a.ExchangeOut (Data) VALUES ('tajne dane')");
			// Revision 2 follows the revision 1 written in test b to the same ExchangeIn.
			waitFor("SELECT Data FROM repl_test_b.ExchangeIn WHERE Revision = 2", "tajne dane");

			ValueMap request = new ValueMap();
			ValueMap params = new ValueMap();
			params.put("Label", "szyfr");
			request.put("Function", "Receive");
			// A DbId that neither account has, so this Receive reads the stored package straight
			// from the exchange server.
			request.put("DbId", "podgladacz");
			request.put("Params", params);
			ValueSet pkg = new ServerProxy("127.0.0.1", stub.getAddress().getPort()).call(request).getSet("Return");
			assertEquals(Integer.valueOf(1), pkg.getInteger("Encrypted"));
			byte[] sent = Base64.getDecoder().decode(pkg.getSet("Row1").getString("Data"));
			// Decoded as ISO-8859-1 so that every byte maps to one char; the plain text must not
			// appear anywhere in the bytes sent.
			assertFalse(new String(sent, StandardCharsets.ISO_8859_1).contains("tajne"));
		} finally {
			// Stops both replicators even if an assertion fails, so they do not keep exchanging
			// during later tests.
			a.stop();
			b.stop();
		}
	}

	@Test
	public void g_encryptionComesFromExchangeDataThenServiceIdentity() throws Exception {
		// A settings file whose Identity section supplies the Key, Host, Salt and Token values to
		// the service.
		String withIdentity = settings("Identity", "Key", "k");
		for (String key : new String[] { "Host", "Salt", "Token" })
			LocalParamStores.open(withIdentity).writeString("Identity", key, "id" + key);
		ReplicationService identity = new ReplicationService(withIdentity);
		// Without KeyData, account b has no encryption data of its own.
		sql("UPDATE repl_test_b.ExchangeData SET KeyData = NULL");

		AccountReplicator[] replicators = { replicator(identity, 1, "repl_test_a"), replicator(identity, 2, "repl_test_b"),
				replicator(service, 2, "repl_test_b") };
		try {
			for (AccountReplicator r : replicators)
				assertTrue(r.start());
			// Account a still has KeyData, so its own Token t1 wins over the Identity values.
			assertEquals("t1", replicators[0].exporter.token);
			// Account b, lacking KeyData, falls back to the Identity values, whose Token is
			// idToken, and encrypts with them.
			assertEquals("idToken", replicators[1].exporter.token);
			assertTrue(replicators[1].exporter.encrypted);
			// The same account under the service with no Identity section does not encrypt.
			assertFalse(replicators[2].exporter.encrypted);
		} finally {
			for (AccountReplicator r : replicators)
				r.stop();
		}
	}

	@Test
	public void h_exchangeBeginsWhenALateServerComesUp() throws Exception {
		// A port where nothing listens yet, so the replicators at first fail to verify the
		// exchange server.
		int port = DisplayTest.freePort();
		ReplicationService late = new ReplicationService(settings("DataExchange", "Port", String.valueOf(port)));
		// A new label and no key separate this pair from the earlier tests and leave it
		// unencrypted.
		sql("UPDATE repl_test_a.ExchangeData SET Label = 'pozny', KeyData = NULL",
				"UPDATE repl_test_b.ExchangeData SET Label = 'pozny', KeyData = NULL");
		AccountReplicator[] replicators = { replicator(late, 1, "repl_test_a"), replicator(late, 2, "repl_test_b") };
		HttpServer server = null;
		try {
			for (AccountReplicator r : replicators)
				assertTrue(r.start());
			// Waits for a failed check made before the server exists, so that the later success
			// must come from a retry.
			waitForLog(" [DbId=2] Weryfikacja serwera wymiany nieudana", 1);
			// Starts the server on the same port the settings name.
			server = ExchangeServer.start(port);
			sql("INSERT INTO repl_test_a.ExchangeOut (Data) VALUES ('po starcie serwera')");
			// Revision 3 follows the rows written in tests b and f.
			waitFor("SELECT Data FROM repl_test_b.ExchangeIn WHERE Revision = 3", "po starcie serwera");
		} finally {
			for (AccountReplicator r : replicators)
				r.stop();
			if (server != null)
				server.stop(0);
		}
	}
}
