package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company's device-registration web service, which can't be had here: an HTTPS
 * server on port 443 of this machine answering GET /ws/servico.php?e=company&d=e-mail&k=token
 * from the users in stubs/empresas.txt. A registered and enabled user gets its company's
 * connection settings, each character shifted by 128; the token is "mailed" by printing it and
 * writing it to target/mailbox/(e-mail). Runs point ws.example at it with the JVM's
 * jdk.net.hosts.file (stubs/hosts) and trust its certificate, target/ws.p12, made by the build.
 */
public class RegistrationServiceStandIn {

    public static final Path CAIXA_POSTAL = Paths.get("target/mailbox");
    private static final char[] SENHA_CERTIFICADO = "nucleu".toCharArray();

    /** Starts the service, unless this machine runs it already. */
    public static void start() throws Exception {
        HttpsServer servidor;
        try {
            servidor = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        } catch (BindException portaEmUso) {
            return;
        }
        KeyStore certificado = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/ws.p12")) {
            certificado.load(in, SENHA_CERTIFICADO);
        }
        KeyManagerFactory chaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        chaves.init(certificado, SENHA_CERTIFICADO);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(chaves.getKeyManagers(), null, null);
        servidor.setHttpsConfigurator(new HttpsConfigurator(tls));
        // the app opens one connection that sends no request before the one that asks
        servidor.setExecutor(Executors.newCachedThreadPool());
        servidor.createContext("/ws/servico.php", RegistrationServiceStandIn::responde);
        servidor.start();
    }

    static void responde(HttpExchange troca) throws IOException {
        Map<String, String> pedido = new HashMap<>();
        for (String par : troca.getRequestURI().getRawQuery().split("&")) {
            String[] chaveValor = par.split("=", 2);
            pedido.put(chaveValor[0], URLDecoder.decode(chaveValor.length > 1 ? chaveValor[1] : "", "UTF-8"));
        }
        String resposta = "{\"Erro\":\"Dispositivo não autorizado\"}";
        for (String linha : Files.readAllLines(Paths.get("stubs/empresas.txt"))) {
            String[] usuario = linha.split(";");
            if (linha.startsWith("#") || !usuario[0].equals(pedido.get("e")) || !usuario[1].equalsIgnoreCase(pedido.get("d"))) {
                continue;
            }
            if (!usuario[2].equals("S")) {
                resposta = "{\"Erro\":\"Dispositivo ainda não habilitado\"}";
            } else {
                resposta = desloca("{\"Servidor\":\"" + usuario[3] + "\",\"banco\":\"" + usuario[4] + "\",\"usuario\":\""
                        + usuario[5] + "\",\"senha\":\"" + usuario[6] + "\",\"razao\":\"" + usuario[7] + "\"}");
                System.out.println("Token for " + usuario[1] + ": " + pedido.get("k"));
                Files.createDirectories(CAIXA_POSTAL);
                Files.write(CAIXA_POSTAL.resolve(usuario[1]), pedido.get("k").getBytes(StandardCharsets.UTF_8));
            }
        }
        byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        troca.sendResponseHeaders(200, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    /** The service's answer format: each character shifted by 128. */
    static String desloca(String texto) {
        StringBuilder deslocado = new StringBuilder();
        for (char c : texto.toCharArray()) {
            deslocado.append((char) (c < 128 ? c + 128 : c - 128));
        }
        return deslocado.toString();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Registration service stand-in: https://ws.example/ws/servico.php (port 443)");
    }
}
