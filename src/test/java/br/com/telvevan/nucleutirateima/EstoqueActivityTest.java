/*
 * Checks the stock screen. It looks up products like the main screen, but only those with a
 * minimum stock, and saves a new balance. A save updates the product's saldo and writes two
 * nMOVIMENTACAO rows: the old quantity as ANTERIOR MANUAL and the new one as ALTERAÇÃO MANUAL,
 * under the user name Coletor Android. The queries keep only rows with chavecontrole above 5,
 * which here are just the two the save wrote.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.SqlServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class EstoqueActivityTest {

    EstoqueActivity tela;

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
        tela = Robolectric.setupActivity(EstoqueActivity.class);
    }

    @Test
    public void soEncontraProdutosComSaldoMinimo() {
        // 102 has saldominimo 0
        Cenario.busca(tela, "7891234000011");
        // A product whose saldominimo is 0 is refused with an alert, and the form stays empty.
        assertTrue(Cenario.alerta().contains("Não são mostrados produtos com estoque menor ou igual a zero."));
        assertEquals("", Cenario.campo(tela, R.id.edtCodProd));

        Cenario.busca(tela, "104");
        assertEquals("ARRUELA LISA INOX 6MM", Cenario.campo(tela, R.id.edtDescricao));
        // Quantities are shown with three decimals.
        assertEquals("300.000", Cenario.campo(tela, R.id.edtQtde));

        Cenario.busca(tela, "78912346");
        // Product 105 has no last-sale date, so DtUltVend is an empty string.
        assertEquals("105", Cenario.campo(tela, R.id.edtCodProd));
        assertEquals("", Variaveis.DtUltVend);
    }

    @Test
    public void umCodigoDigitadoDepoisDeUmaBuscaQueFalhou() {
        // senha is read at each search, so only this search fails.
        tela.senha = "errada";
        Cenario.busca(tela, "7891234567895");
        assertEquals("Erro na Conexão.", Cenario.alerta());
        tela.senha = SqlServerStandIn.SENHA;
        Cenario.busca(tela, "104");
        assertEquals("104", Cenario.campo(tela, R.id.edtCodProd));
    }

    @Test
    public void gravaONovoSaldo() throws Exception {
        Cenario.busca(tela, "101");
        // Typed with a dot and saved as 45.500, so the dot is the decimal separator.
        Cenario.digita(tela, R.id.edtQtde, "45.5");
        tela.findViewById(R.id.btnGravar).performClick();
        // No alert; success is reported only by the toast.
        assertNull(Cenario.alerta());
        assertEquals("Produto atualizado com sucesso!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("45.500"), Cenario.linhas("SELECT saldo FROM nPRODUTO WHERE codProduto = ?", 101));
        // Old balance first, then the new one, both under this screen's user name.
        assertEquals(Arrays.asList("ANTERIOR MANUAL;50.000;Coletor Android", "ALTERAÇÃO MANUAL;45.500;Coletor Android"),
                Cenario.linhas("SELECT nometipo, quantidade, nomeusuario FROM nMOVIMENTACAO WHERE codproduto = ? AND chavecontrole > 5 ORDER BY chavecontrole", 101));
    }

    @Test
    public void gravaOProdutoBuscadoEmOutraTela() throws Exception {
        // The product comes from the main screen's search through Variaveis; this screen does no
        // search.
        Cenario.busca(Robolectric.setupActivity(MainActivity.class), "101");
        tela = Robolectric.setupActivity(EstoqueActivity.class);
        // A whole number is saved as 40.000.
        Cenario.digita(tela, R.id.edtQtde, "40");
        tela.findViewById(R.id.btnGravar).performClick();
        assertEquals(Arrays.asList("ANTERIOR MANUAL;50.000", "ALTERAÇÃO MANUAL;40.000"),
                Cenario.linhas("SELECT nometipo, quantidade FROM nMOVIMENTACAO WHERE codproduto = ? AND chavecontrole > 5 ORDER BY chavecontrole", 101));
    }

    @Test
    public void gravarAntesDeBuscar() {
        // CProduto is null after prepara, so the save is refused with a toast.
        tela.findViewById(R.id.btnGravar).performClick();
        assertEquals("Erro na atualização, leia o codigo novamente, e refaça o procedimento.", ShadowToast.getTextOfLatestToast());
    }
}
