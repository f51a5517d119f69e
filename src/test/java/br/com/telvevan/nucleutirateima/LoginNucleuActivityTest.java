/*
 * Follows the configuration menu through the database login. Before login the menu opens
 * LoginNucleuActivity. Blank fields and a wrong password keep the user there with an alert, while
 * the right credentials open ConfigActivity and finish the login. Once Variaveis.NucleuLogado is
 * set, the same menu goes straight to ConfigActivity.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SqlServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginNucleuActivityTest {

    @Test
    public void aConfiguracaoPedeLoginUmaVez() throws Exception {
        Cenario.prepara();
        MainActivity principal = Robolectric.setupActivity(MainActivity.class);
        shadowOf(principal).clickMenuItem(R.id.configuraIp);
        assertEquals(LoginNucleuActivity.class, Cenario.abriu(principal));

        // Built separately, since Robolectric only records the intent the menu started.
        LoginNucleuActivity login = Robolectric.setupActivity(LoginNucleuActivity.class);
        login.findViewById(R.id.btnEntrar).performClick();
        assertEquals("Digite o usuário e a senha.", Cenario.alerta());

        Cenario.digita(login, R.id.edtUsuario, SqlServerStandIn.USUARIO);
        Cenario.digita(login, R.id.edtSenha, "errada");
        login.findViewById(R.id.btnEntrar).performClick();
        assertTrue(Cenario.alerta().startsWith("Login recusado."));
        // A refused login opens nothing and keeps the screen open.
        assertNull(Cenario.abriu(login));
        assertFalse(login.isFinishing());

        Cenario.digita(login, R.id.edtSenha, SqlServerStandIn.SENHA);
        login.findViewById(R.id.btnEntrar).performClick();
        assertEquals(ConfigActivity.class, Cenario.abriu(login));
        assertTrue(login.isFinishing());

        // Same main screen as before; the flag is read at the tap.
        shadowOf(principal).clickMenuItem(R.id.configuraIp);
        assertEquals(ConfigActivity.class, Cenario.abriu(principal));
    }
}
