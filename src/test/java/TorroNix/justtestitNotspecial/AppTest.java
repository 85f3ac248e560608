/*
 * Runs App.main end to end as the command line would and checks the JSON lines it prints. The run
 * helper swaps System.out for a buffer, and query adds fixed connection flags pointing at the host
 * from the hive.host system property.
 */
package TorroNix.justtestitNotspecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;

import org.junit.Test;

public class AppTest {
	/**
	 * Read once when the class loads; it is passed as the -h value and also put into the expected
	 * text.
	 */
	private static final String HOST = System.getProperty("hive.host");

	// Runs App.main as the command line does and returns what it printed.
	private static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush and UTF-8 here match the decoding in the return line.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			App.main(args);
		} finally {
			// Restoring in finally keeps the real stream even when main throws, as in
			// missingTableThrows.
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}

	private static String query(String query) throws Exception {
		return run("-u", "user", "-p", "password", "-h", HOST, "-t", "20001", "-d", "default", "-q", query);
	}

	@Test
	public void queryPrintsOneTypedRecordPerRow() throws Exception {
		// Each data record is followed by a blank line, column keys carry the table prefix, and
		// SQL nulls print as the string "null".
		assertEquals("""
			{"key":"message","body":"start running hive connection"}
			{"key":"message","body":{"user":"user","pass":"******","host":"%s","port":"20001","database":"default","query":"select * from user_test"}}
			{"key":"data","body":{"user_test.id":1,"user_test.name":"alice","user_test.visits":10000000000,"user_test.active":true,"user_test.score":1.5,"user_test.born":"2020-01-02","user_test.seen":"2020-01-02 03:04:05.0"}}

			{"key":"data","body":{"user_test.id":2,"user_test.name":"bob","user_test.visits":7,"user_test.active":false,"user_test.score":-2.25,"user_test.born":"1999-12-31","user_test.seen":"2021-06-30 23:59:59.0"}}

			{"key":"data","body":{"user_test.id":3,"user_test.name":"null","user_test.visits":"null","user_test.active":"null","user_test.score":"null","user_test.born":"null","user_test.seen":"null"}}

			""".formatted(HOST), query("select * from user_test"));
		// An array column comes out as the string "[1,2]"; endsWith skips the message lines.
		assertTrue(query("select array(1, 2) as a").endsWith("{\"key\":\"data\",\"body\":{\"a\":\"[1,2]\"}}\n\n"));
	}

	@Test
	public void withoutArgumentsNothingConnects() throws Exception {
		// With no flags, the settings message body is an empty object and no data lines follow.
		assertEquals("""
			{"key":"message","body":"start running hive connection"}
			{"key":"message","body":{}}
			""", run());
	}

	@Test(expected = SQLException.class)
	public void missingTableThrows() throws Exception {
		query("select * from no_such_table");
	}
}
