/*
 * Registers the device with a web service in two passes driven by one button, whose hint changes
 * to "VALIDAÇÃO" between them. The first pass sends the company code, e-mail and a random token
 * through HTTPService. It then decodes the single-line answer and keeps the server, database, user
 * and password in fields. The second pass compares the typed token with the stored one. If they
 * match, it writes those fields, shifted per character, to ConfigNucleu.txt in a Nucleu folder on
 * external storage.
 */
package br.com.telvevan.nucleutirateima;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Scanner;

public class ConfigActivity extends AppCompatActivity {

    EditText edtCodEmpresa, edtEmail, edtResposta, edtToken;

    Button btnConfigurar;
    TextView txtToken;
    TextView textoToken;

    /**
     * token is drawn once in onCreate, sent with the request and compared at validation, so it
     * stays fixed for the life of this activity instance.
     */
    int token, trataMenErro;

    /**
     * servidor, banco, usuario and senha are filled by onPostExecute from the service answer and
     * read when the config file is built.
     */
    String usuario, senha, razao, tipoinventario, banco, servidor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_main);

        // The entering animation pairs with the back animation applied in finish().
        overridePendingTransition(R.anim.entrando, R.anim.saindo);

        edtCodEmpresa = findViewById(R.id.edtCodEmpresa);
        edtEmail = findViewById(R.id.edtEmail);
        edtToken = findViewById(R.id.edtToken);
        txtToken = findViewById(R.id.txtToken);
        textoToken = findViewById(R.id.textoToken);

        // Each pass of the loop overwrites token, so only the last draw counts. It is a value from
        // 0 to 99998 and may have fewer than five digits.
        Random random = new SecureRandom();
        for (int i = 10000; i < 99999; i++)
            token = random.nextInt(99999);

        btnConfigurar = findViewById(R.id.btnConfigurar);
        btnConfigurar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company code is checked before the e-mail, so at most one toast shows per
                // click. These checks are not trimmed, so a field holding only spaces passes.
                if (ConfigActivity.this.edtCodEmpresa.getText().toString().equals("")) {
                    Toast.makeText(ConfigActivity.this, "Código da empresa em branco", Toast.LENGTH_LONG).show();
                } else {
                    if (ConfigActivity.this.edtEmail.getText().toString().equals("")) {
                        Toast.makeText(ConfigActivity.this, "E-mail do Usuario em Branco", Toast.LENGTH_LONG).show();
                    } else {
                        // The hint, not the visible text, marks the phase. onPostExecute sets both
                        // to "VALIDAÇÃO" only after a readable answer.
                        if(btnConfigurar.getHint().toString().equals("VALIDAÇÃO")) {
                            // The typed token is trimmed and compared as text with the decimal
                            // form of token, so "0042" does not match 42. The token > 0 test
                            // rejects a zero draw.
                            if (edtToken.getText().toString().trim().equals(String.valueOf(token).trim()) && token > 0) {
                                // The message is set before the file is written, so it stays on
                                // screen even when the write fails.
                                txtToken.setText("Dispositivo Autorizado!");
                                String state = Environment.getExternalStorageState();
                                // The file is written only when external storage is mounted;
                                // otherwise only the toast below appears.
                                if (Environment.MEDIA_MOUNTED.equals(state)) {
                                    File Root = Environment.getExternalStorageDirectory();
                                    File Dir = new File(Root.getAbsolutePath() + "/Nucleu");
                                    if (!Dir.exists()) {
                                        // Only the Nucleu folder itself is created; the storage
                                        // root must already exist.
                                        Dir.mkdir();
                                    }
                                    String Resultado = "";
                                    String strAsciiCode = "";
                                    // The four values are joined in this order with ';' and closed
                                    // with "==". A field still null here becomes the text "null".
                                    String configuracao = servidor + ";" + banco + ";" + usuario + ";" + senha + ";" + "==";
                                    // desloca cada caractere em 128 posições
                                    for (int i = 0; i < configuracao.length(); i++){
                                        char c = configuracao.charAt(i);
                                        int ascii = c;
                                        // For example, ';' (59) becomes 187 and 'a' (97) becomes
                                        // 225. Characters above 128 are lowered by 128, so running
                                        // the same loop again restores characters below 128.
                                        if(ascii < 128){
                                            strAsciiCode = Character.toString(Character.toChars(ascii + 128)[0]);
                                        }else if(ascii > 128){
                                            strAsciiCode = Character.toString(Character.toChars(ascii - 128)[0]);
                                        }
                                        Resultado = Resultado + strAsciiCode;
                                    }
                                    File file = new File(Dir, "ConfigNucleu.txt");
                                    try {
                                        //gera o arquivo
                                        FileOutputStream f = new FileOutputStream(file);
                                        // getBytes() uses the platform default charset, so shifted
                                        // characters above 127 may take more than one byte in the
                                        // file.
                                        f.write(Resultado.getBytes());
                                        f.close();
                                    } catch (FileNotFoundException erro) {
                                        // Write errors only raise a toast; the fields keep their
                                        // values, so pressing the button again retries the write.
                                        Toast.makeText(ConfigActivity.this, erro.toString(), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        Toast.makeText(ConfigActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "SD Card nao encontrado", Toast.LENGTH_LONG).show();
                                }
                            } else{
                                txtToken.setText("Token inválido!");
                            }
                        }else {
                            // the answer is handled on the UI thread once it arrives, which
                            // keeps the screen responsive while the service is asked
                            new HTTPService() {
                                // This runs on the UI thread with the result of doInBackground. A
                                // null result means the request failed, and exibeErro already
                                // toasted it, or the answer was empty.
                                @Override
                                protected void onPostExecute(String conexao) {
                                    if (conexao == null)
                                        return;
                                    // An answer containing "Erro" changes txtToken only when it
                                    // also contains one of the two phrases below. Any other error
                                    // answer leaves the screen as it was.
                                    if (conexao.indexOf("Erro") >= 0) {
                                        if (conexao.indexOf("Dispositivo ainda não") >= 0)
                                            txtToken.setText("Dispositivo ainda não habilitado!");
                                        if (conexao.indexOf("Dispositivo não autor") >= 0)
                                            txtToken.setText("Dispositivo não autorizado!");
                                    } else {
                                        String Resultado = "";
                                        String strAsciiCode = "";
                                        // desfaz o deslocamento de 128 posições da resposta
                                        for (int i = 0; i < conexao.length(); i++){
                                            char c = conexao.charAt(i);
                                            int ascii = c;
                                            if(ascii < 128){
                                                strAsciiCode = Character.toString(Character.toChars(ascii + 128)[0]);
                                            }else if(ascii > 128){
                                                strAsciiCode = Character.toString(Character.toChars(ascii - 128)[0]);
                                            }
                                            Resultado = Resultado + strAsciiCode;
                                        }

                                        // posições dos valores após cada rótulo da resposta
                                        int intPosServ = 0;
                                        int intPosBanc = 0;
                                        int intPosUsua = 0;
                                        int intPosSenh = 0;
                                        int intPosRaza = 0;
                                        // Each start is a label's index plus a fixed offset, and
                                        // each value ends a fixed distance before the next label's
                                        // start. With "Servidor" at 0 and "banco" at 40,
                                        // intPosBanc is 48 and servidor is the text from index 11
                                        // up to 37.
                                        intPosServ = 11 + Resultado.indexOf("Servidor");
                                        intPosBanc = 8 + Resultado.indexOf("banco");
                                        intPosUsua = 10 + Resultado.indexOf("usuario");
                                        intPosSenh = 8 + Resultado.indexOf("senha");
                                        // razao is located only to bound senha; its own value is
                                        // not stored.
                                        intPosRaza = 8 + Resultado.indexOf("razao");

                                        // an answer without these labels in this order can't be read
                                        try {
                                            ConfigActivity.this.servidor = Resultado.substring(intPosServ,intPosBanc - 11);
                                            ConfigActivity.this.banco = Resultado.substring(intPosBanc,intPosUsua - 13);
                                            ConfigActivity.this.usuario = Resultado.substring(intPosUsua,intPosSenh - 11);
                                            ConfigActivity.this.senha = Resultado.substring(intPosSenh,intPosRaza - 11);
                                        } catch (StringIndexOutOfBoundsException e) {
                                            Toast.makeText(ConfigActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // Switches the screen to the validation phase. The code
                                        // and e-mail inputs are locked so they cannot change
                                        // between the request and the check, and the token field
                                        // appears.
                                        if (intPosServ > 0) {
                                            edtToken.setVisibility(View.VISIBLE);
                                            edtCodEmpresa.setEnabled(false);
                                            edtEmail.setEnabled(false);
                                            btnConfigurar.setText("VALIDAÇÃO");
                                            btnConfigurar.setHint("VALIDAÇÃO");
                                            textoToken.setVisibility(View.VISIBLE);
                                            edtToken.setVisibility(View.VISIBLE);
                                            txtToken.setText("O token foi enviado em seu e-mail!");
                                        }
                                    }
                                }
                            }.execute();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        boolean resultado = false;

        // This test sits outside the if/else, so after opening MainActivity control still reaches
        // the else branch and calls super.
        if (id == R.id.action_settings) {
            Intent it = new Intent(ConfigActivity.this, MainActivity.class);
            startActivity(it);
        }

        // Home closes this screen and reports the item handled. Every other id ends by returning
        // super's result.
        if (id == android.R.id.home) {
            finish();
            resultado = true;
        } else {

            if (id == R.id.configuraIp) {
                // Based on Variaveis.NucleuLogado, this either reopens this configuration screen
                // or opens the login screen.
                if (Variaveis.NucleuLogado == "sim") {
                    Intent it = new Intent(ConfigActivity.this, ConfigActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(ConfigActivity.this, LoginNucleuActivity.class);
                    startActivity(it);
                }
            }

            if (id == R.id.estoque) {
                Intent it = new Intent(ConfigActivity.this, EstoqueActivity.class);
                startActivity(it);
            }

            if (id == R.id.inventario) {
                Intent it = new Intent(ConfigActivity.this, InventarioActivity.class);
                startActivity(it);
            }

            if (id == R.id.cadastro) {
                Intent it = new Intent(ConfigActivity.this, CadastroActivity.class);
                startActivity(it);
            }

            resultado = super.onOptionsItemSelected(item);
        }
            return resultado;
    }

    @Override
    public void finish() {
        // The back animation is applied after every close, including the home item.
        super.finish();
        overridePendingTransition(R.anim.entrandovolta, R.anim.saindovolta);
    }

    /**
     * Shows a modal notice whose single OK button only dismisses it.
     */
    public void ExibeAlerta(String Mensagem) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("Aviso");
        dlg.setIcon(R.drawable.alert);
        dlg.setMessage(Mensagem);
        dlg.setNeutralButton("OK", null);
        dlg.show();
    }

    /**
     * Reads the form fields and token of the enclosing activity in the background. The button
     * handler subclasses it to handle the answer in onPostExecute.
     */
    public class HTTPService extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String resposta = null;
            try {
                // Company code and e-mail are trimmed and URL-encoded. The token is sent in
                // decimal as k, the same value later compared at validation.
                URL url = new URL("https://ws.example/ws/servico.php?e="+URLEncoder.encode(edtCodEmpresa.getText().toString().trim(), "UTF-8")+"&d="+URLEncoder.encode(edtEmail.getText().toString().trim(), "UTF-8")+"&k="+String.valueOf(token).trim());
                HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
                conexao.setRequestMethod("GET");
                conexao.setRequestProperty("Content-type", "application/json");
                conexao.setRequestProperty("Accept", "application/json");
                conexao.setDoOutput(true);
                // A connection that takes longer than 5000 ms throws an IOException and ends in
                // the handler below.
                conexao.setConnectTimeout(5000);
                conexao.connect();
                // Only the first line of the body is returned; any further lines are dropped.
                Scanner scanner = new Scanner(url.openStream());

                // an empty answer has no line
                if (scanner.hasNextLine())
                    resposta = scanner.nextLine();

                scanner.close();
            } catch (MalformedURLException e) {
                // On failure the message goes to a toast, and resposta stays null so onPostExecute
                // returns at once.
                exibeErro(e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                exibeErro(e.toString());
                e.printStackTrace();
            }

            return resposta;
        }

        // Toast só pode ser exibido na thread de interface
        private void exibeErro(final String mensagem) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ConfigActivity.this, mensagem, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
