/*
 * Checks that the product found on the main screen reaches the registration screen through the
 * shared Variaveis fields. The test searches product 104 and taps the menu item. It then builds
 * CadastroActivity from the intent the main screen started and compares every field.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CadastroActivityTest {

    @Test
    public void mostraOProdutoBuscadoPorUltimo() throws Exception {
        // Resets the shared state so a product from an earlier test can't fill the fields.
        Cenario.prepara();
        MainActivity principal = Robolectric.setupActivity(MainActivity.class);
        Cenario.busca(principal, "104");
        shadowOf(principal).clickMenuItem(R.id.cadastro);
        // Built from the captured intent, since Robolectric only records a started activity and
        // doesn't run it.
        CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class,
                shadowOf(principal).getNextStartedActivity()).setup().get();
        assertEquals("104", Cenario.campo(cadastro, R.id.edtCodProd));
        assertEquals("7891234000035", Cenario.campo(cadastro, R.id.edtCodBar));
        assertEquals("ARRUELA LISA INOX 6MM", Cenario.campo(cadastro, R.id.edtDescricao));
        assertEquals("R$ 0,10", Cenario.campo(cadastro, R.id.edtValor));
        assertEquals("R$ 0,09", Cenario.campo(cadastro, R.id.edtPor));
        assertEquals("A1-02", Cenario.campo(cadastro, R.id.edtLocalAtual));
        assertEquals("300.000", Cenario.campo(cadastro, R.id.edtQtde));
    }
}
