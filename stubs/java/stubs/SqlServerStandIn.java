package stubs;

import org.h2.api.ErrorCode;
import org.h2.tools.RunScript;
import org.h2.tools.Server;

import java.io.Reader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the company's Microsoft SQL Server, which can't run here: an H2 database server on
 * port 1433 of this machine, holding the tables that the app's SQL reads and writes, with the
 * schema and sample rows of stubs/nucleu.sql. It lets in only the user and password it was
 * created with. The app reaches it when ConexaoDao's URL prefix is set to jdbc:h2:tcp://.
 */
public class SqlServerStandIn {

    public static final String SERVIDOR = "localhost:1433";
    public static final String BANCO = "mem:nucleu";
    public static final String USUARIO = "nucleu";
    public static final String SENHA = "Nucleu2026";

    /** Starts the server, unless this machine runs it already, and lays the sample rows anew. */
    public static void start() throws Exception {
        // this machine only; H2 would otherwise look its host name up
        System.setProperty("h2.bindAddress", InetAddress.getLoopbackAddress().getHostAddress());
        Class.forName("org.h2.Driver");
        try {
            Server.createTcpServer("-tcpPort", "1433").start();
            // the database is made here, as the server lets no client create one
            DriverManager.getConnection("jdbc:h2:" + BANCO + ";DB_CLOSE_DELAY=-1", USUARIO, SENHA).close();
        } catch (SQLException e) {
            if (e.getErrorCode() != ErrorCode.EXCEPTION_OPENING_PORT_2) {
                throw e;
            }
            // the port is taken: this machine runs the stand-in already
        }
        try (Connection conn = DriverManager.getConnection("jdbc:h2:tcp://" + SERVIDOR + "/" + BANCO, USUARIO, SENHA);
             Reader script = Files.newBufferedReader(Paths.get("stubs/nucleu.sql"))) {
            RunScript.execute(conn, script);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SQL Server stand-in: " + SERVIDOR + ", database " + BANCO + ", user " + USUARIO);
    }
}
