/*
 * Walks the app's screens the way a user who waits would see them. Each pass builds the activity
 * named by the current Intent and prints its name, any new alert, and its text fields. It then
 * lets 4 s of main-looper time run and takes the next Intent that screen started. The walk stops
 * when a screen starts nothing. alertaMostrado carries across passes, so the same dialog is never
 * printed twice.
 */
package br.com.telvevan.nucleutirateima;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.RegistrationServiceStandIn;
import stubs.SqlServerStandIn;

/**
 * Starts the app in its host, Robolectric, as a device would (mvn -q test -Dtest=Start): the
 * stand-ins from stubs/ running, the storage mounted, the manifest's launcher activity opened and
 * each screen it opens in turn, with 4 s for the launch screen. Prints each screen that shows,
 * its alert and what its fields hold.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        SqlServerStandIn.start();
        RegistrationServiceStandIn.start();
        // This is set before any activity is built, so storage checks made during setup see
        // mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent tela = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AlertDialog alertaMostrado = null;
        while (tela != null) {
            // The Intent is passed on, so its extras reach the new screen. setup() takes it
            // through create, start and resume. asSubclass throws if the named class is not an
            // Activity.
            Activity atividade = Robolectric.buildActivity(Class.forName(tela.getComponent().getClassName())
                    .asSubclass(Activity.class), tela).setup().get();
            System.out.println("Screen: " + atividade.getClass().getSimpleName());
            // This gives the last dialog shown in the whole run, which may be an earlier screen's.
            // The comparison below keeps it from being printed again.
            AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
            if (alerta != null && alerta != alertaMostrado) {
                System.out.println("Alert: " + shadowOf(alerta).getMessage());
                alertaMostrado = alerta;
            }
            mostraCampos(atividade.getWindow().getDecorView());
            // Delayed tasks posted within the next 4 s run now, such as a launch screen's timer,
            // so the activity they start is recorded before it is read below.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            tela = shadowOf(atividade).getNextStartedActivity();
        }
    }

    /**
     * Depth-first walk over the view tree. It prints each EditText's resource entry name and text,
     * in layout order.
     */
    private static void mostraCampos(View vista) {
        if (vista instanceof EditText) {
            System.out.println("  " + vista.getResources().getResourceEntryName(vista.getId()) + " = " + ((EditText) vista).getText());
        }
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop.
        for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
            mostraCampos(((ViewGroup) vista).getChildAt(i));
        }
    }
}
