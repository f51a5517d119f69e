/*
 * Checks the inventory screen, which saves a new location and a counted quantity.
 * ConfigConexao.tipoinventario decides how the count applies: under "==", set by prepara, it
 * replaces the balance, and under "++" it is added. Each save writes the previous and new
 * quantities to nMOVIMENTACAO. A product whose last movement is a sale is refused.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InventarioActivityTest {

    InventarioActivity tela;

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
        tela = Robolectric.setupActivity(InventarioActivity.class);
    }

    /**
     * Either field may be left empty before the save tap.
     */
    private void grava(String localizacao, String contagem) {
        Cenario.digita(tela, R.id.edtLocalizacao, localizacao);
        Cenario.digita(tela, R.id.edtQtdInventario, contagem);
        tela.findViewById(R.id.btnGravar).performClick();
    }

    @Test
    public void novaLocalizacaoEQuantidadeContada() throws Exception {
        Cenario.busca(tela, "101");
        grava("D4-10", "47");
        assertEquals("Produto atualizado com sucesso!!!", ShadowToast.getTextOfLatestToast());
        // The count 47 is stored as 47.000 together with the new location.
        assertEquals(Arrays.asList("D4-10;47.000"), Cenario.linhas("SELECT localizacao, saldo FROM nPRODUTO WHERE codProduto = ?", 101));
        assertEquals(Arrays.asList("ANTERIOR MANUAL;50.000", "ALTERAÇÃO MANUAL;47.000"),
                Cenario.linhas("SELECT nometipo, quantidade FROM nMOVIMENTACAO WHERE codproduto = ? AND chavecontrole > 5 ORDER BY chavecontrole", 101));

        // tipoinventario "==" sets the count on every save
        grava("", "44");
        // The empty location keeps D4-10, and 44 replaces 47 instead of being added.
        assertEquals(Arrays.asList("D4-10;44.000"), Cenario.linhas("SELECT localizacao, saldo FROM nPRODUTO WHERE codProduto = ?", 101));
    }

    @Test
    public void outroTipoDeInventarioSomaAContagem() throws Exception {
        // Set before a new screen is built, so this screen starts with "++".
        ConfigConexao.tipoinventario = "++";
        tela = Robolectric.setupActivity(InventarioActivity.class);
        Cenario.busca(tela, "104");
        grava("", "12");
        // 300 in stock plus a count of 12 gives 312.000; location A1-02 stays.
        assertEquals(Arrays.asList("A1-02;312.000"), Cenario.linhas("SELECT localizacao, saldo FROM nPRODUTO WHERE codProduto = ?", 104));
    }

    @Test
    public void recusaProdutoForaDoModoInventario() throws Exception {
        // 102's last movement is a sale (tipo 2)
        Cenario.busca(tela, "102");
        grava("", "5");
        assertEquals("Código do Produto inválido, ou Produto não estar em modo inventário!", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the balance at 8.000.
        assertEquals(Arrays.asList("8.000"), Cenario.linhas("SELECT saldo FROM nPRODUTO WHERE codProduto = ?", 102));
    }

    @Test
    public void codigoDeBarrasDeOitoDigitosDeProdutoSemDatas() {
        Cenario.busca(tela, "78912346");
        assertEquals("105", Cenario.campo(tela, R.id.edtCodProd));
        // No last-inventory date, so UltInvent is an empty string.
        assertEquals("", Variaveis.UltInvent);
    }

    @Test
    public void gravarAntesDeBuscar() {
        // With nothing looked up, the save gets the same refusal as a product outside inventory
        // mode.
        grava("", "5");
        assertEquals("Código do Produto inválido, ou Produto não estar em modo inventário!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pedeAlgumCampo() {
        Cenario.busca(tela, "101");
        // With both fields empty, the alert asks for at least one.
        grava("", "");
        assertEquals("Favor preencher algum campo", Cenario.alerta());
    }
}
