/*
 * Loads the JDBC settings (driver, url, user, password) once per class load from the classpath
 * resource /db.properties. Each instance then opens one connection on demand and caches it until
 * close() discards it. Callers make one instance per task, take the connection, and close it in a
 * finally block.
 */
package com.ijipin.database;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * 数据库连接, 连接参数(driver, url, user, password)取自 db.properties
 */
public class DataConn {

    private static Properties props = new Properties();

    static {
        try {
            InputStream in = DataConn.class.getResourceAsStream("/db.properties");
            // If the resource is missing or unreadable, the exception is caught and props stays
            // empty, so every later connect attempt fails and getConnection returns null.
            props.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Connection conn;

    /**
     * 取得数据库连接, 连接不上时返回 null
     */
    public Connection getConnection() {
        try {
            // Reconnects when no connection was ever opened or the cached one is closed, so an
            // instance can be reused after close().
            if (conn == null || conn.isClosed()) {
                Class.forName(props.getProperty("driver"));
                conn = DriverManager.getConnection(props.getProperty("url"),
                        props.getProperty("user"), props.getProperty("password"));
            }
        } catch (Exception e) {
            conn = null;
        }
        return conn;
    }

    public void close() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
        }
        // Cleared even when close() throws, so the next getConnection always opens a fresh
        // connection.
        conn = null;
    }
}
