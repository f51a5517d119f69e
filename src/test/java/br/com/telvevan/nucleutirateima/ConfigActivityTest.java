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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.RegistrationServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    ConfigActivity tela;
    File configNucleu;

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
        tela = Robolectric.setupActivity(ConfigActivity.class);
        configNucleu = new File(Environment.getExternalStorageDirectory(), "Nucleu/ConfigNucleu.txt");
    }

    private String tokenEnviadoPara(String email) throws Exception {
        return new String(Files.readAllBytes(RegistrationServiceStandIn.CAIXA_POSTAL.resolve(email)), StandardCharsets.UTF_8);
    }

    @Test
    public void registraODispositivoEOProximoInicioConectaAoBancoDaEmpresa() throws Exception {
        assertEquals(View.GONE, tela.edtToken.getVisibility());
        Cenario.digita(tela, R.id.edtCodEmpresa, "1001");
        Cenario.digita(tela, R.id.edtEmail, "coletor@empresa.example");
        tela.btnConfigurar.performClick();
        assertEquals("O token foi enviado em seu e-mail!", tela.txtToken.getText().toString());
        assertEquals(View.VISIBLE, tela.edtToken.getVisibility());

        Cenario.digita(tela, R.id.edtToken, tokenEnviadoPara("coletor@empresa.example"));
        tela.btnConfigurar.performClick();
        assertEquals("Dispositivo Autorizado!", tela.txtToken.getText().toString());
        assertFalse(new String(Files.readAllBytes(configNucleu.toPath()), StandardCharsets.UTF_8).contains("localhost"));

        ConfigConexao.ip = ConfigConexao.Bd = ConfigConexao.User = ConfigConexao.senha = ConfigConexao.tipoinventario = null;
        Robolectric.setupActivity(LounchActivity.class);
        assertNull(Cenario.alerta());
        assertEquals("localhost:1433", ConfigConexao.ip);
        assertEquals("mem:nucleu", ConfigConexao.Bd);
        assertEquals("nucleu", ConfigConexao.User);
        assertEquals("Nucleu2026", ConfigConexao.senha);
        assertEquals("==", ConfigConexao.tipoinventario);

        MainActivity principal = Robolectric.setupActivity(MainActivity.class);
        Cenario.busca(principal, "101");
        assertEquals("PARAFUSO SEXTAVADO INOX 6MM", Cenario.campo(principal, R.id.edtDescricao));
    }

    @Test
    public void camposEmBrancoEmpresaRecusadaETokenErrado() throws Exception {
        tela.btnConfigurar.performClick();
        assertEquals("Código da empresa em branco", ShadowToast.getTextOfLatestToast());
        Cenario.digita(tela, R.id.edtCodEmpresa, "1001");
        tela.btnConfigurar.performClick();
        assertEquals("E-mail do Usuario em Branco", ShadowToast.getTextOfLatestToast());

        Cenario.digita(tela, R.id.edtEmail, "outro@empresa.example");
        tela.btnConfigurar.performClick();
        assertEquals("Dispositivo não autorizado!", tela.txtToken.getText().toString());
        Cenario.digita(tela, R.id.edtEmail, "novo@empresa.example");
        tela.btnConfigurar.performClick();
        assertEquals("Dispositivo ainda não habilitado!", tela.txtToken.getText().toString());
        assertEquals(View.GONE, tela.edtToken.getVisibility());

        Cenario.digita(tela, R.id.edtEmail, "coletor@empresa.example");
        tela.btnConfigurar.performClick();
        Cenario.digita(tela, R.id.edtToken, tokenEnviadoPara("coletor@empresa.example") + "1");
        tela.btnConfigurar.performClick();
        assertEquals("Token inválido!", tela.txtToken.getText().toString());
        assertFalse(configNucleu.exists());
    }
}
