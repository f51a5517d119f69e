/*
 * Checks database credentials by opening a connection to the server and database held in
 * ConfigConexao and closing it at once. On success it sets Variaveis.NucleuLogado to "sim", opens
 * ConfigActivity and finishes, so Back from the configuration doesn't land here. On blank fields
 * or a failed connection it shows an alert and stays open.
 */
package br.com.telvevan.nucleutirateima;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Asks for the database user and password before the configuration screen opens: the login is
 * accepted when they open a connection to the configured server and database.
 */
public class LoginNucleuActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText edtUsuario, edtSenha;
    private Button btnEntrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        overridePendingTransition(R.anim.entrando, R.anim.saindo);

        edtUsuario = findViewById(R.id.edtUsuario);
        edtSenha = findViewById(R.id.edtSenha);
        btnEntrar = findViewById(R.id.btnEntrar);
        btnEntrar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user name is trimmed but the password is not, so spaces count in a password, and a
        // password of only spaces passes this check.
        if (edtUsuario.getText().toString().trim().isEmpty() || edtSenha.getText().toString().isEmpty()) {
            ExibeAlerta("Digite o usuário e a senha.");
            return;
        }
        ObjetoConexao objConexao = new ObjetoConexao();
        // Server and database come from ConfigConexao; only the credentials come from the form.
        objConexao.db_connect_string = ConfigConexao.ip;
        objConexao.db_name = ConfigConexao.Bd;
        objConexao.db_userid = edtUsuario.getText().toString().trim();
        objConexao.db_password = edtSenha.getText().toString();

        Connection conn = new ConexaoDao().dbConnect(objConexao);
        // dbConnect returns null for any failure, so an unreachable server also shows this
        // message, not only a wrong password.
        if (conn == null) {
            ExibeAlerta("Login recusado.\nUsuário ou senha inválidos.");
            return;
        }
        try {
            // The connection only proves the credentials and is not kept.
            conn.close();
        } catch (SQLException e) {
            // the login was already accepted
        }
        // Static flag in Variaveis, so it holds for the rest of the process.
        Variaveis.NucleuLogado = "sim";
        Intent it = new Intent(this, ConfigActivity.class);
        startActivity(it);
        // Finishing drops the login from the back stack, and the overridden finish plays the
        // return animation.
        finish();
    }

    /**
     * Shows a dialog without blocking; callers return right after it.
     */
    public void ExibeAlerta(String Mensagem) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("Aviso");
        dlg.setIcon(R.drawable.alert);
        dlg.setMessage(Mensagem);
        dlg.setNeutralButton("OK", null);
        dlg.show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.entrandovolta, R.anim.saindovolta);
    }
}
