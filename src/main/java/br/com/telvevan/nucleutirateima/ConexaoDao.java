/*
 * Builds a JDBC URL from an ObjetoConexao and opens a connection, which the caller must close. Any
 * failure comes back as null, from a missing driver class to refused credentials, and
 * LoginNucleuActivity reads null as a refused login.
 */
package br.com.telvevan.nucleutirateima;

import android.os.StrictMode;

import java.sql.Connection;
import java.sql.DriverManager;

/** Opens the connection to the company's SQL Server with the jTDS driver. */
public class ConexaoDao {

    // a run off the device may point the app at another server with this setting
    static final String PREFIXO_URL = System.getProperty("nucleu.jdbc.prefix", "jdbc:jtds:sqlserver://");

    /** Returns the open connection, or null when it can't connect. */
    public Connection dbConnect(ObjetoConexao objConexao) {
        // the screens connect on the UI thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            // Loading the class registers the jTDS driver with DriverManager before the URL is
            // looked up.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            // The URL is PREFIXO_URL, then db_connect_string, then "/" and db_name. The user and
            // password go as separate arguments, not in the URL.
            return DriverManager.getConnection(PREFIXO_URL + objConexao.db_connect_string + "/" + objConexao.db_name,
                    objConexao.db_userid, objConexao.db_password);
        } catch (Exception e) {
            return null;
        }
    }
}
