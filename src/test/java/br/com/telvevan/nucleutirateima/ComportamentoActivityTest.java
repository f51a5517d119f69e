/*
 * Checks the behaviour screen, which shows a product's last inventory, purchase and sale dates and
 * its last purchase and sale values. Each test searches through Cenario.busca and reads the
 * screen's fields. One test swaps the screen's senha field to force a failed connection, then
 * checks that a later search still works.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SqlServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ComportamentoActivityTest {

    ComportamentoActivity tela;

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
        tela = Robolectric.setupActivity(ComportamentoActivity.class);
    }

    @Test
    public void mostraDatasEUltimosValores() {
        Cenario.busca(tela, "7891234567895");
        // A 13-digit barcode finds product 101, and the dates come back as dd/MM/yyyy text.
        assertEquals("101", Cenario.campo(tela, R.id.edtCodProd));
        assertEquals("30/11/2026", Cenario.campo(tela, R.id.edtUIventario));
        assertEquals("01/12/2026", Cenario.campo(tela, R.id.edtUCompra));
        assertEquals("10/12/2026", Cenario.campo(tela, R.id.edtUVenda));
        assertEquals("R$ 0,60", Cenario.campo(tela, R.id.edtVlrUltCompra));
        assertEquals("R$ 0,99", Cenario.campo(tela, R.id.edtVlrUltVenda));
    }

    @Test
    public void codigoDeBarrasDeOitoDigitosDeProdutoSemDatas() {
        // An eight-digit barcode also matches. Product 105 has no dates, so the field is left
        // empty.
        Cenario.busca(tela, "78912346");
        assertEquals("105", Cenario.campo(tela, R.id.edtCodProd));
        assertEquals("", Cenario.campo(tela, R.id.edtUIventario));
    }

    @Test
    public void codigoComLetrasEUmCodigoDigitadoDepoisDeUmaBuscaQueFalhou() {
        Cenario.busca(tela, "abc");
        // Letters can't match any code, so the screen reports a missing product.
        assertTrue(Cenario.alerta().contains("Não encontramos o produto."));

        // senha is read at each search, so only the next search uses the wrong password.
        tela.senha = "errada";
        Cenario.busca(tela, "7891234567895");
        assertEquals("Erro na Conexão.", Cenario.alerta());
        tela.senha = SqlServerStandIn.SENHA;
        // Shows the failed connection left nothing behind that blocks a new search.
        Cenario.busca(tela, "104");
        assertEquals("104", Cenario.campo(tela, R.id.edtCodProd));
    }
}
