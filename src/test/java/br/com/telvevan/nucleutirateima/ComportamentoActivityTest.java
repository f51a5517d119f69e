package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComportamentoActivityTest {

    @Test
    public void mostraDatasEUltimosValores() throws Exception {
        Cenario.prepara();
        ComportamentoActivity tela = Robolectric.setupActivity(ComportamentoActivity.class);
        Cenario.busca(tela, "7891234567895");
        assertEquals("101", Cenario.campo(tela, R.id.edtCodProd));
        assertEquals("30/11/2026", Cenario.campo(tela, R.id.edtUIventario));
        assertEquals("01/12/2026", Cenario.campo(tela, R.id.edtUCompra));
        assertEquals("10/12/2026", Cenario.campo(tela, R.id.edtUVenda));
        assertEquals("R$ 0,60", Cenario.campo(tela, R.id.edtVlrUltCompra));
        assertEquals("R$ 0,99", Cenario.campo(tela, R.id.edtVlrUltVenda));
    }
}
