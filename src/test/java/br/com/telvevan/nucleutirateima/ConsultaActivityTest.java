/*
 * Checks the description search screen. Comma-separated terms must all appear in the description,
 * and only active products are listed. Each row shows code, description, price and stock. Tapping
 * a row loads the product into the form fields and into Variaveis, where the other screens read
 * it.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsultaActivityTest {

    ConsultaActivity tela;
    ListView lista;

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
        tela = Robolectric.setupActivity(ConsultaActivity.class);
        // Its adapter's items are the formatted row strings.
        lista = tela.findViewById(R.id.listView);
    }

    @Test
    public void doisTermosListamSoOsAtivosComAmbosEOToqueCarregaOProduto() {
        // 102 lacks "inox", 103 is not ATIVO, 104 lacks "parafuso"
        Cenario.busca(tela, "parafuso,inox");
        // The lower-case terms matched upper-case descriptions; only 101 has both terms and is
        // active.
        ListAdapter itens = lista.getAdapter();
        assertEquals(1, itens.getCount());
        // The row shows R$ 0,99, the value the form puts in edtPor, while edtValor gets R$ 1,20.
        assertEquals("101 - PARAFUSO SEXTAVADO INOX 6MM\nPreço: R$ 0,99 | Estoque: 50.000\n", itens.getItem(0));

        // getView builds a real row so performItemClick has a view to hand the listener.
        View linha = itens.getView(0, null, lista);
        lista.performItemClick(linha, 0, itens.getItemId(0));
        assertEquals("101", Cenario.campo(tela, R.id.edtCodProd));
        assertEquals("7891234567895", Cenario.campo(tela, R.id.edtCodBar));
        assertEquals("R$ 1,20", Cenario.campo(tela, R.id.edtValor));
        // The tap also sets the shared product, so other screens show 101.
        assertEquals("101", Variaveis.CProduto);
    }

    @Test
    public void umTermoListaPorDescricao() {
        Cenario.busca(tela, "INOX");
        ListAdapter itens = lista.getAdapter();
        // Only 101 and 104 qualify, and 104 comes first.
        assertEquals(2, itens.getCount());
        assertEquals("104 - ARRUELA LISA INOX 6MM\nPreço: R$ 0,09 | Estoque: 300.000\n", itens.getItem(0));
    }

    @Test
    public void carregaProdutoSemLocalizacaoNemDatas() {
        Cenario.busca(tela, "etiqueta");
        ListAdapter itens = lista.getAdapter();
        // Product 105 has no location and no dates: the field comes back empty, and DtUltComp is
        // an empty string, not null.
        lista.performItemClick(itens.getView(0, null, lista), 0, itens.getItemId(0));
        assertEquals("105", Cenario.campo(tela, R.id.edtCodProd));
        assertEquals("", Cenario.campo(tela, R.id.edtLocalAtual));
        assertEquals("", Variaveis.DtUltComp);
    }
}
