-- HiveQL that run's HiveServer2 runs at each session's start: default.user_test over the rows of user_test.csv.
CREATE EXTERNAL TABLE IF NOT EXISTS user_test (id INT, name STRING, visits BIGINT, active BOOLEAN, score DOUBLE, born DATE, seen TIMESTAMP) ROW FORMAT DELIMITED FIELDS TERMINATED BY ',' LOCATION 'file://${env:HS2_DIR}/user_test';
