/*
 * Robolectric tests of the options menu every screen shares, and of its up arrow. confere builds
 * one screen, checks that its menu holds the ITENS ids in that exact order, then clicks each item
 * in turn on that same screen and compares Cenario.abriu with the class expected at the same
 * index. Cenario.prepara runs before each test, so every test starts from the same setup.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The order that every screen's menu must have. Each confere call passes one expected class
     * per entry, by index: seven in all.
     */
    static final int[] ITENS = {R.id.action_settings, R.id.configuraIp, R.id.estoque, R.id.inventario,
            R.id.comportamento, R.id.cadastro, R.id.consulta};

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
    }

    /** Each screen's menu, item by item as in ITENS, and what it opens: null for nothing. */
    @Test
    public void cadaItemAbreATelaQueOCodigoDaTelaDiz() throws Exception {
        // configuraIp is the second item, and it opens the login screen on every screen checked.
        Class<?> login = LoginNucleuActivity.class;
        confere(MainActivity.class, null, login, EstoqueActivity.class, InventarioActivity.class,
                ComportamentoActivity.class, CadastroActivity.class, ConsultaActivity.class);
        // On the settings screen, the comportamento and consulta items are expected to open
        // nothing (null).
        confere(ConfigActivity.class, MainActivity.class, login, EstoqueActivity.class, InventarioActivity.class,
                null, CadastroActivity.class, null);
        confere(EstoqueActivity.class, MainActivity.class, login, null, InventarioActivity.class,
                ComportamentoActivity.class, CadastroActivity.class, ConsultaActivity.class);
        confere(InventarioActivity.class, MainActivity.class, login, EstoqueActivity.class, null,
                ComportamentoActivity.class, CadastroActivity.class, ConsultaActivity.class);
        // Unlike Estoque and Inventario, whose own item opens nothing, Consulta and Comportamento
        // expect their own item to open their own class again.
        confere(ConsultaActivity.class, MainActivity.class, login, EstoqueActivity.class, InventarioActivity.class,
                ComportamentoActivity.class, CadastroActivity.class, ConsultaActivity.class);
        confere(ComportamentoActivity.class, MainActivity.class, login, EstoqueActivity.class, InventarioActivity.class,
                ComportamentoActivity.class, CadastroActivity.class, ConsultaActivity.class);
    }

    /**
     * abre is read by ITENS index, so a call that passes fewer than seven classes fails with an
     * ArrayIndexOutOfBoundsException rather than an assertion.
     */
    private void confere(Class<? extends AppCompatActivity> classe, Class<?>... abre) throws Exception {
        Activity tela = Robolectric.setupActivity(classe);
        RoboMenu menu = new RoboMenu(tela);
        // The menu only shows if onCreateOptionsMenu returns true.
        assertTrue(tela.onCreateOptionsMenu(menu));
        int[] itens = new int[menu.size()];
        for (int i = 0; i < itens.length; i++) {
            itens[i] = menu.getItem(i).getItemId();
        }
        // This compares both the count and the order, so an extra, missing or moved item fails
        // here.
        assertArrayEquals(ITENS, itens);
        for (int i = 0; i < ITENS.length; i++) {
            shadowOf(tela).clickMenuItem(ITENS[i]);
            // The message names the screen and index: for example, "EstoqueActivity item 2" means
            // the estoque item on EstoqueActivity.
            assertEquals(classe.getSimpleName() + " item " + i, abre[i], Cenario.abriu(tela));
        }
        // No click may close the screen: opening another screen must leave this one running.
        assertFalse(tela.isFinishing());
    }

    @Test
    public void aSetaParaCimaFechaATela() {
        // MainActivity is left out of the list. Only these six screens are expected to finish on
        // android.R.id.home.
        for (Class<? extends Activity> classe : new Class[] {ConfigActivity.class, EstoqueActivity.class,
                InventarioActivity.class, ConsultaActivity.class, ComportamentoActivity.class, CadastroActivity.class}) {
            Activity tela = Robolectric.setupActivity(classe);
            shadowOf(tela).clickMenuItem(android.R.id.home);
            assertTrue(classe.getSimpleName(), tela.isFinishing());
        }
    }
}
