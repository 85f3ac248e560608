package TorroNix.justtestitNotspecial;

import org.junit.Test;

public class connectiontest {
	@Test
	public void test() throws Exception {
		String args[] = new String[] {"-u","user", "-p","password", "-h", System.getProperty("hive.host"), "-t","20001","-d", "default", "-q","Select * from user_test"};
			// Exceptions are printed and passed on, so a failed connection or query fails the test.
			try {
				App.main(args);
			} catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
				throw e;
			}
	}
}
