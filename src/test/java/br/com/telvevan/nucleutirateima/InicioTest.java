/*
 * Follows a first start. The launcher intent opens MainActivity, which starts LounchActivity while
 * Variaveis.Inicio is "0". On a device without Nucleu/ConfigNucleu.txt the launch screen shows an
 * alert. After a delay of more than three and at most four seconds it opens the main screen, which
 * then opens nothing else.
 */
package br.com.telvevan.nucleutirateima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Before
    public void prepara() throws Exception {
        Cenario.prepara();
        // Undoes the "1" prepara set, so the main screen acts as on a first start.
        Variaveis.Inicio = "0";
    }

    @Test
    public void oLancadorPassaPelaAberturaEChegaATelaPrincipal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent lancador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry is the main screen, not the launch screen.
        assertEquals(MainActivity.class.getName(), lancador.getComponent().getClassName());
        MainActivity principal = Robolectric.buildActivity(MainActivity.class, lancador).setup().get();
        assertEquals(LounchActivity.class, Cenario.abriu(principal));

        // no Nucleu/ConfigNucleu.txt on this device yet
        LounchActivity abertura = Robolectric.setupActivity(LounchActivity.class);
        assertTrue(Cenario.alerta().contains("Arquivos ausentes(ConfigNucleu)"));
        // Nothing has opened after 3 s and the main screen opens within one more second, so the
        // delay is over 3 s and at most 4 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(Cenario.abriu(abertura));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class, Cenario.abriu(abertura));

        // the main screen opened by the launch screen opens no other
        MainActivity depois = Robolectric.setupActivity(MainActivity.class);
        // By now Inicio no longer holds "0", so the main screen stays.
        assertNull(shadowOf(depois).getNextStartedActivity());
    }
}
