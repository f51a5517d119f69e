/*
 * Exercises the device registration screen. It asks a registration service for a token by company
 * code and e-mail, and once the mailed token is typed back it writes Nucleu/ConfigNucleu.txt to
 * external storage. RegistrationServiceStandIn puts each token in a file named after the address
 * under CAIXA_POSTAL, which tokenEnviadoPara reads. The screen's AsyncTask work runs through
 * ShadowPausedAsyncTask's executor. Setup makes that executor run inline, so a configura call
 * finishes one request. The last test holds the executor back to show the tap returns before the
 * answer.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.RegistrationServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    ConfigActivity tela;
    File configNucleu;

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
        // the service is asked at the tap
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tela = Robolectric.setupActivity(ConfigActivity.class);
        // The file the launch screen reads; the tests check it appears only after a valid token.
        configNucleu = new File(Environment.getExternalStorageDirectory(), "Nucleu/ConfigNucleu.txt");
    }

    private String tokenEnviadoPara(String email) throws Exception {
        // The file holds just the token text, read as UTF-8.
        return new String(Files.readAllBytes(RegistrationServiceStandIn.CAIXA_POSTAL.resolve(email)), StandardCharsets.UTF_8);
    }

    /** Taps the button and lets the service's answer reach the screen. */
    private void configura() {
        tela.btnConfigurar.performClick();
        // The result is posted to the main looper, so the screen shows the answer only after the
        // looper is idled.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registraODispositivoEOProximoInicioConectaAoBancoDaEmpresa() throws Exception {
        // The token field stays hidden until the service says a token was sent.
        assertEquals(View.GONE, tela.edtToken.getVisibility());
        Cenario.digita(tela, R.id.edtCodEmpresa, "1001");
        Cenario.digita(tela, R.id.edtEmail, "coletor@empresa.example");
        configura();
        assertEquals("O token foi enviado em seu e-mail!", tela.txtToken.getText().toString());
        assertEquals(View.VISIBLE, tela.edtToken.getVisibility());

        // With the token filled in, the same button sends it for checking instead of asking for a
        // new one.
        Cenario.digita(tela, R.id.edtToken, tokenEnviadoPara("coletor@empresa.example"));
        configura();
        assertEquals("Dispositivo Autorizado!", tela.txtToken.getText().toString());
        // The written file doesn't hold the server host as plain text, yet the launch screen
        // recovers it below.
        assertFalse(new String(Files.readAllBytes(configNucleu.toPath()), StandardCharsets.UTF_8).contains("localhost"));

        // Clearing every ConfigConexao field proves the values below come from the file, not from
        // prepara.
        ConfigConexao.ip = ConfigConexao.Bd = ConfigConexao.User = ConfigConexao.senha = ConfigConexao.tipoinventario = null;
        Robolectric.setupActivity(LounchActivity.class);
        // No alert means the launch screen found the file and read it.
        assertNull(Cenario.alerta());
        assertEquals("localhost:1433", ConfigConexao.ip);
        assertEquals("mem:nucleu", ConfigConexao.Bd);
        assertEquals("nucleu", ConfigConexao.User);
        assertEquals("Nucleu2026", ConfigConexao.senha);
        assertEquals("==", ConfigConexao.tipoinventario);

        // A search on the main screen then reaches the database with the recovered settings.
        MainActivity principal = Robolectric.setupActivity(MainActivity.class);
        Cenario.busca(principal, "101");
        assertEquals("PARAFUSO SEXTAVADO INOX 6MM", Cenario.campo(principal, R.id.edtDescricao));
    }

    @Test
    public void camposEmBrancoEmpresaRecusadaETokenErrado() throws Exception {
        // Blank fields are reported by toast and nothing is sent; the company code is checked
        // before the e-mail.
        configura();
        assertEquals("Código da empresa em branco", ShadowToast.getTextOfLatestToast());
        Cenario.digita(tela, R.id.edtCodEmpresa, "1001");
        configura();
        assertEquals("E-mail do Usuario em Branco", ShadowToast.getTextOfLatestToast());

        // The service answers per e-mail. One address is refused, another is known but not yet
        // enabled, and neither shows the token field.
        Cenario.digita(tela, R.id.edtEmail, "outro@empresa.example");
        configura();
        assertEquals("Dispositivo não autorizado!", tela.txtToken.getText().toString());
        Cenario.digita(tela, R.id.edtEmail, "novo@empresa.example");
        configura();
        assertEquals("Dispositivo ainda não habilitado!", tela.txtToken.getText().toString());
        assertEquals(View.GONE, tela.edtToken.getVisibility());

        Cenario.digita(tela, R.id.edtEmail, "coletor@empresa.example");
        configura();
        // One extra digit makes the token wrong, and the file must not be written.
        Cenario.digita(tela, R.id.edtToken, tokenEnviadoPara("coletor@empresa.example") + "1");
        configura();
        assertEquals("Token inválido!", tela.txtToken.getText().toString());
        assertFalse(configNucleu.exists());
    }

    @Test
    public void aTelaNaoEsperaPelaRespostaDoServico() throws Exception {
        // the service answers once the tap has returned, or after 5 s
        CountDownLatch tocou = new CountDownLatch(1);
        // A separate thread runs the request only after the latch opens or 5 s pass, so the click
        // can't wait for the answer.
        ExecutorService servico = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(pedido -> servico.execute(() -> {
            try {
                tocou.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            pedido.run();
        }));
        Cenario.digita(tela, R.id.edtCodEmpresa, "1001");
        Cenario.digita(tela, R.id.edtEmail, "coletor@empresa.example");
        tela.btnConfigurar.performClick();
        // Still empty right after the tap, so the click didn't block on the service.
        assertEquals("", tela.txtToken.getText().toString());

        // Opening the latch lets the request run. Waiting for termination makes sure it ended
        // before the main looper delivers the result.
        tocou.countDown();
        servico.shutdown();
        servico.awaitTermination(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("O token foi enviado em seu e-mail!", tela.txtToken.getText().toString());
    }
}
