/*
 * Checks the main screen. A search by product code or barcode, typed or read by a scanner app,
 * fills the form and the shared Variaveis fields. A save writes the new balance and two movements
 * under Nucleu Android. Settings passed as intent extras take the place of ConfigConexao. A failed
 * search shows an alert, and a save with nothing looked up shows a toast.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.SqlServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity tela;

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
        tela = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void buscaPorCodigoComAUltimaCompraEVendaValidas() {
        Cenario.busca(tela, "101");
        assertEquals("PARAFUSO SEXTAVADO INOX 6MM", Cenario.campo(tela, R.id.edtDescricao));
        assertEquals("7891234567895", Cenario.campo(tela, R.id.edtCodBar));
        assertEquals("R$ 1,20", Cenario.campo(tela, R.id.edtValor));
        assertEquals("R$ 0,99", Cenario.campo(tela, R.id.edtPor));
        assertEquals("A1-01", Cenario.campo(tela, R.id.edtLocalAtual));
        assertEquals("50.000", Cenario.campo(tela, R.id.edtQtde));
        // The search field is cleared after a successful search, ready for the next code.
        assertEquals("", Cenario.campo(tela, R.id.edtCodigo));
        // newest purchase with cfop 1102, newest sale neither open nor cancelled
        assertEquals("R$ 0,60", Variaveis.UltCompr);
        // The last sale value here equals the price shown in edtPor.
        assertEquals("R$ 0,99", Variaveis.UltVenda);
    }

    @Test
    public void codigoDeBarrasDigitadoDeProdutoSemCompraNemVenda() {
        // A 13-digit barcode typed by hand finds product 102.
        Cenario.busca(tela, "7891234000011");
        assertEquals("102", Cenario.campo(tela, R.id.edtCodProd));
        assertEquals("PARAFUSO PHILIPS ZINCADO 4MM", Cenario.campo(tela, R.id.edtDescricao));
        // With no purchase, the last purchase value is R$ 0,00, not empty.
        assertEquals("R$ 0,00", Variaveis.UltCompr);
    }

    @Test
    public void codigoDeBarrasDeOitoDigitosDeProdutoSemLocalizacaoNemDatas() {
        Cenario.busca(tela, "78912346");
        assertEquals("105", Cenario.campo(tela, R.id.edtCodProd));
        assertEquals("", Cenario.campo(tela, R.id.edtLocalAtual));
        // A missing date becomes an empty string, while a missing value becomes R$ 0,00.
        assertEquals("", Variaveis.UltInvent);
    }

    @Test
    public void codigoLidoPeloScanner() {
        // scanner2 starts the scan intent for a result. receiveResult hands back SCAN_RESULT as
        // the scanner app would, and the screen searches that code at once.
        tela.findViewById(R.id.scanner2).performClick();
        Intent leitura = shadowOf(tela).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.ACTION_SCAN, leitura.getAction());
        shadowOf(tela).receiveResult(leitura, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891234567895"));
        assertEquals("101", Cenario.campo(tela, R.id.edtCodProd));
    }

    @Test
    public void gravaONovoSaldoComAsDuasMovimentacoes() throws Exception {
        Cenario.busca(tela, "101");
        // Saved as 42.000, with the old 50.000 recorded first.
        Cenario.digita(tela, R.id.edtQtde, "42");
        tela.findViewById(R.id.btnGravar).performClick();
        assertEquals("Produto atualizado com sucesso!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("42.000"), Cenario.linhas("SELECT saldo FROM nPRODUTO WHERE codProduto = ?", 101));
        assertEquals(Arrays.asList("ANTERIOR MANUAL;50.000;Nucleu Android", "ALTERAÇÃO MANUAL;42.000;Nucleu Android"),
                Cenario.linhas("SELECT nometipo, quantidade, nomeusuario FROM nMOVIMENTACAO WHERE codproduto = ? AND chavecontrole > 5 ORDER BY chavecontrole", 101));
    }

    @Test
    public void campoVazioEProdutoInexistente() {
        // A single space counts as empty, so the code is trimmed before this check.
        Cenario.busca(tela, " ");
        assertTrue(Cenario.alerta().startsWith("O Campo do código esta vazio."));
        Cenario.busca(tela, "999");
        assertTrue(Cenario.alerta().contains("Não encontramos o produto."));
        // A failed search leaves the form empty.
        assertEquals("", Cenario.campo(tela, R.id.edtCodProd));
        Cenario.busca(tela, "abc");
        assertTrue(Cenario.alerta().contains("Não encontramos o produto."));
    }

    @Test
    public void gravarAntesDeBuscar() {
        tela.findViewById(R.id.btnGravar).performClick();
        assertEquals("Erro na atualização, leia o codigo novamente, e refaça o procedimento.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usaAsConfiguracoesRecebidasNosExtras() {
        // The extras vlrIP, vlrDB, vlrUser and vlrSenha set this screen's connection, so the wrong
        // password here makes the search fail.
        Intent comSenhaErrada = new Intent().putExtra("vlrIP", SqlServerStandIn.SERVIDOR).putExtra("vlrDB", SqlServerStandIn.BANCO)
                .putExtra("vlrUser", SqlServerStandIn.USUARIO).putExtra("vlrSenha", "errada");
        tela = Robolectric.buildActivity(MainActivity.class, comSenhaErrada).setup().get();
        assertEquals(SqlServerStandIn.SERVIDOR, Cenario.campo(tela, R.id.edtIP));
        Cenario.busca(tela, "101");
        assertEquals("Erro na Conexão.", Cenario.alerta());

        // An unreachable ip in ConfigConexao shows the search uses the extras. The screen also
        // copies the extras back into ConfigConexao, as the last assertion shows.
        ConfigConexao.ip = "desconhecido:1";
        tela = Robolectric.buildActivity(MainActivity.class, comSenhaErrada.putExtra("vlrSenha", SqlServerStandIn.SENHA)).setup().get();
        Cenario.busca(tela, "101");
        assertEquals("101", Cenario.campo(tela, R.id.edtCodProd));
        // and the next screens connect with them too
        assertEquals(SqlServerStandIn.SERVIDOR, ConfigConexao.ip);
    }
}
