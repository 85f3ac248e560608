/*
 * Connects to a Hive server over JDBC, runs one query given on the command line and prints each
 * result row to standard output as a JSON message. Options arrive as option/value pairs and are
 * gathered into a map. A start message and a parameter message, with the password masked, are
 * printed before connecting. Each row becomes an object keyed by column name, with values read by
 * their SQL type, wrapped in a message whose key is "data".
 */
package TorroNix.justtestitNotspecial;

import com.google.common.base.Strings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

public class App {
	public static void main(String[] args) throws Exception {
		// 打印启动信息
		JSONObject msg = new JSONObject();
		msg.put("key", "message").put("body", "start running hive connection");
		System.out.println(msg);

		// 从命令行参数中解析参数（成对出现：选项 值）
		HashMap<String, String> hmap = new HashMap<String, String>();

		// Steps by two because arguments alternate option and value: "-u alice -t 10000" gives
		// {"-u":"alice","-t":"10000"}, and a repeated option keeps its last value.
		for (int i = 0; i < args.length; i = i + 2) {
			hmap.put(args[i], args[i + 1]);
		}

		// An option that was not passed yields null here.
		String username = hmap.get("-u");
		String password = hmap.get("-p");
		String host = hmap.get("-h");
		String port = hmap.get("-t");
		String defaultDB = hmap.get("-d");
		String query = hmap.get("-q");

		// 打印解析出的参数（密码已隐藏）
		JSONObject paramMessage = new JSONObject();// 定义一个msg
		JSONObject params = new JSONObject();
		params.put("user", username).put("pass", password == null ? null : "******").put("host", host).put("port", port).put("database", defaultDB)
				.put("query", query);
		paramMessage.put("key", "message").put("body", params);
		System.out.println(paramMessage);

		// With fewer than two arguments no option/value pair exists, so only the two messages are
		// printed and no connection is made.
		if (args.length > 1) {
			String driverName = "org.apache.hive.jdbc.HiveDriver";
			// Loading the driver class registers it with DriverManager before getConnection looks
			// up the URL.
			Class.forName(driverName);
			String url = "jdbc:hive2://" + host + ":" + port + "/" + defaultDB;

			Connection con = DriverManager.getConnection(url, username, password);
			// Closed even when the query or a row read fails, which also ends its statement and result set on the server.
			try {
				Statement stmt = con.createStatement();
				ResultSet res = stmt.executeQuery(query);

				JSONArray json = new JSONArray();

				ResultSetMetaData meta = res.getMetaData();

				// 逐行访问，
				while (res.next()) {

					JSONObject obj = new JSONObject();
					int cols = meta.getColumnCount();
					// 当前cols为输出结果集的列数
					for (int i = 1; i <= cols; i++) {
						String column_name = meta.getColumnName(i);
						// Reading as a string first catches both SQL NULL and empty text; both
						// become the string "null", so the two cannot be told apart in the output.
						String value = res.getString(column_name);
						if(Strings.isNullOrEmpty(value)){
							obj.put(column_name, "null");
						}
						else {
							// Re-reading with the getter for the column's type keeps numbers and
							// booleans typed in JSON, e.g. a BIGINT 42 is written as 42, not "42";
							// TINYINT and SMALLINT widen to int.
							switch (meta.getColumnType(i)) {
								case Types.ARRAY:
									// Hive's driver has no getArray; like maps and structs, an array comes as its text.
									obj.put(column_name, res.getObject(column_name));
									break;
								case Types.BIGINT:
									obj.put(column_name, res.getLong(column_name));
									break;
								case Types.BOOLEAN:
									obj.put(column_name, res.getBoolean(column_name));
									break;
								case Types.BLOB:
									obj.put(column_name, res.getBlob(column_name));
									break;
								case Types.DOUBLE:
									obj.put(column_name, res.getDouble(column_name));
									break;
								case Types.FLOAT:
									obj.put(column_name, res.getFloat(column_name));
									break;
								case Types.INTEGER:
									obj.put(column_name, res.getInt(column_name));
									break;
								case Types.NVARCHAR:
									obj.put(column_name, res.getNString(column_name));
									break;
								case Types.VARCHAR:
									obj.put(column_name, res.getString(column_name));
									break;
								case Types.TINYINT:
									obj.put(column_name, res.getInt(column_name));
									break;
								case Types.SMALLINT:
									obj.put(column_name, res.getInt(column_name));
									break;
								case Types.DATE:
									obj.put(column_name, res.getDate(column_name));
									break;
								case Types.TIMESTAMP:
									obj.put(column_name, res.getTimestamp(column_name));
									break;
								// Types not listed, such as DECIMAL, fall back to getObject.
								default:
									obj.put(column_name, res.getObject(column_name));
									break;
							}
						}
					}

					json.put(obj);

					JSONObject msgObj = new JSONObject();// 定义一个msg
					msgObj.put("key", "data");// 给msg的key赋值
					msgObj.put("body", obj);// 将包含结果集每列的json赋给msg的body
					String msgString = msgObj.toString() + '\n';// 转换成string
					System.out.println(msgString);// 输出json
				}
			} finally {
				con.close();
			}
		}
	}
}
