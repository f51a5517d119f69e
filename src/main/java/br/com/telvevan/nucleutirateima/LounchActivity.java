/*
 * Reads a one-line configuration file from external storage at launch, undoes a 128-position
 * character shift on it, and splits the result into five semicolon-separated fields stored in the
 * static fields of ConfigConexao. Any read or parse failure, or a missing file, is reported
 * through ExibeAlerta, and the activity then opens MainActivity either way. On the first pass,
 * marked by Variaveis.Inicio, the switch waits four seconds; later passes switch at once.
 */
package br.com.telvevan.nucleutirateima;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class LounchActivity extends AppCompatActivity {

    /**
     * Holds the raw first line of the config file; it is null when the file is empty.
     */
    String Message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lounch);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When storage isn't mounted, nothing is read, no alert is shown and the ConfigConexao
        // fields keep their prior values.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            File Root = Environment.getExternalStorageDirectory();
            File Dir = new File(Root.getAbsolutePath() + "/Nucleu");
            File file = new File(Dir, "ConfigNucleu.txt");
            if(file.exists()) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    // Only the first line is read; any further lines are ignored.
                    Message = bufferedReader.readLine();
                    bufferedReader.close();

                    // um arquivo vazio não tem linha
                    String configuracao = Message == null ? "" : Message, Resultado = "", asString2 = "";
                    int ascii2;
                    char c2;
                    for (int i = 0; i < configuracao.length(); i++) {
                        c2 = configuracao.charAt(i);
                        ascii2 = c2; // codigo numerico do caracter
                        // The shift is its own inverse: code 65 becomes 193 and 193 becomes 65, so
                        // the same loop both encodes and decodes.
                        if (ascii2 < 128) {
                            asString2 = Character.toString(Character.toChars(ascii2 + 128)[0]); // pega o caracter deslocado em 128 posicoes
                        } else if (ascii2 > 128) {
                            asString2 = Character.toString(Character.toChars(ascii2 - 128)[0]);
                        }
                        Resultado = Resultado + asString2;     // Decodificado
                    }

                    // ip;banco;usuario;senha;tipo de inventario
                    String[] partConfig = Resultado.split(";");
                    ConfigConexao.ip = partConfig[0];
                    ConfigConexao.Bd = partConfig[1];
                    ConfigConexao.User = partConfig[2];
                    ConfigConexao.senha = partConfig[3];
                    ConfigConexao.tipoinventario = partConfig[4];


                } catch (FileNotFoundException ae) {
                    ExibeAlerta("" + ae);
                } catch (IOException ae) {
                    ExibeAlerta("" + ae);
                } catch (ArrayIndexOutOfBoundsException ae) { // menos de cinco campos
                    ExibeAlerta("" + ae);
                }
            }
            else
            {
                ExibeAlerta("Erro: Arquivos ausentes(ConfigNucleu).\n\nAs configurações necessárias para utilização no Acme Android estão pendentes.\nEntre em contato com a Acme Tecnologia.\n");
            }
        }

        // The flag is set to "1" before the delay is posted, so later creations of this activity
        // open MainActivity without waiting.
        if (Variaveis.Inicio == "0") {
            Variaveis.Inicio = "1";
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainScreen();
                }
            }, 4000);
        } else
            {
            MainScreen();
        }
    }

    public void MainScreen() {
        Intent it = new Intent(LounchActivity.this, MainActivity.class);
        startActivity(it);
    }

    /**
     * Builds a dialog whose single OK button only dismisses it; show() doesn't block, so the
     * switch to MainActivity still goes ahead behind it.
     */
    public void ExibeAlerta(String Mensagem){

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("Aviso");
        dlg.setIcon(R.drawable.alert);
        dlg.setMessage(Mensagem);
        dlg.setNeutralButton("OK", null);
        dlg.show();

    }
}
