/*
 * Shared helpers for the Robolectric tests. prepara must run first in each test, because every
 * screen reads the ConfigConexao and Variaveis statics and connects to the database
 * SqlServerStandIn runs. The other methods act on a screen's views as a user would and read back
 * what a screen shows or has started. They also query the database directly over H2 to check what
 * a save wrote.
 */
package br.com.telvevan.nucleutirateima;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import stubs.RegistrationServiceStandIn;
import stubs.SqlServerStandIn;

/**
 * What each test starts from: the stand-ins running with their sample rows, the device's storage
 * mounted, the app's shared state as at its first start, and ConfigConexao as the launch screen
 * fills it on a registered device. Plus what a user does and sees on any screen.
 */
class Cenario {

    static void prepara() throws Exception {
        SqlServerStandIn.start();
        RegistrationServiceStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "1" makes MainActivity act as if the launch screen had run, so it opens no other screen;
        // InicioTest sets "0" again.
        Variaveis.Inicio = "1";
        Variaveis.NucleuLogado = "nao";
        // Null CProduto means nothing was looked up, as at first start, which the save buttons and
        // the registration screen depend on.
        Variaveis.CProduto = null;
        ConfigConexao.ip = SqlServerStandIn.SERVIDOR;
        ConfigConexao.Bd = SqlServerStandIn.BANCO;
        ConfigConexao.User = SqlServerStandIn.USUARIO;
        ConfigConexao.senha = SqlServerStandIn.SENHA;
        // Under "==" an inventory save sets the counted quantity instead of adding it, as
        // InventarioActivityTest checks.
        ConfigConexao.tipoinventario = "==";
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void digita(Activity tela, int campo, String texto) {
        ((EditText) tela.findViewById(campo)).setText(texto);
    }

    static String campo(Activity tela, int campo) {
        return ((EditText) tela.findViewById(campo)).getText().toString();
    }

    /** Types the code in the search field and taps the search button. */
    static void busca(Activity tela, String codigo) {
        digita(tela, R.id.edtCodigo, codigo);
        // performClick runs the listener at once on the test thread, so the search has finished
        // when busca returns.
        tela.findViewById(R.id.imgBtBuscar).performClick();
    }

    /** The message of the alert showing now, or null. */
    static String alerta() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none, so an alert from an earlier step doesn't leak into a
        // later check.
        return dialogo != null && dialogo.isShowing() ? shadowOf(dialogo).getMessage().toString() : null;
    }

    /** The screen the activity opened last, or null. */
    static Class<?> abriu(Activity tela) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null.
        Intent it = shadowOf(tela).getNextStartedActivity();
        return it == null ? null : Class.forName(it.getComponent().getClassName());
    }

    /** The rows the stand-in database gives for the query, columns joined by ";". */
    static List<String> linhas(String sql, Object... parametros) throws Exception {
        List<String> linhas = new ArrayList<>();
        // Same server, database and credentials the app gets through ConfigConexao, reached over
        // H2's TCP protocol.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:tcp://" + SqlServerStandIn.SERVIDOR + "/" + SqlServerStandIn.BANCO,
                SqlServerStandIn.USUARIO, SqlServerStandIn.SENHA);
             PreparedStatement consulta = conn.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                // JDBC parameters are numbered from 1.
                consulta.setObject(i + 1, parametros[i]);
            }
            ResultSet rs = consulta.executeQuery();
            while (rs.next()) {
                // E.g. a row of ANTERIOR MANUAL and 50.000 becomes "ANTERIOR MANUAL;50.000".
                StringBuilder linha = new StringBuilder(rs.getString(1));
                for (int c = 2; c <= rs.getMetaData().getColumnCount(); c++) {
                    linha.append(';').append(rs.getString(c));
                }
                linhas.add(linha.toString());
            }
        }
        return linhas;
    }
}
