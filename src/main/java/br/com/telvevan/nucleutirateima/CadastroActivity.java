/*
 * Fills the product fields of its layout from the static product data in Variaveis, which the
 * search screens set, and shows a toolbar Up arrow that closes the screen. Opening and closing use
 * paired slide animations. finish is overridden so the return pair plays however the screen
 * closes, whether from Up or from the back key.
 */
package br.com.telvevan.nucleutirateima;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

/** Shows the registration data of the product last looked up on any screen. */
public class CadastroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastro_main);
        overridePendingTransition(R.anim.entrando, R.anim.saindo);

        // With no product looked up yet, CProduto is null and the fields keep the layout's text.
        // Otherwise each field gets its Variaveis value, already formatted text such as "R$ 0,10",
        // copied as is.
        if (Variaveis.CProduto != "" && Variaveis.CProduto != null) {
            ((EditText) findViewById(R.id.edtCodProd)).setText(Variaveis.CProduto);
            ((EditText) findViewById(R.id.edtCodBar)).setText(Variaveis.Barras);
            ((EditText) findViewById(R.id.edtDescricao)).setText(Variaveis.StcDescricao);
            ((EditText) findViewById(R.id.edtValor)).setText(Variaveis.Vlr1);
            ((EditText) findViewById(R.id.edtPor)).setText(Variaveis.Vlr2);
            ((EditText) findViewById(R.id.edtLocalAtual)).setText(Variaveis.StcLocalizacao);
            ((EditText) findViewById(R.id.edtQtde)).setText(Variaveis.QdtAtual);
        }

        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these lines
        // keep this order.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen instead of starting a parent, so the user returns to whichever
        // screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this closing transition replaces the default one.
        overridePendingTransition(R.anim.entrandovolta, R.anim.saindovolta);
    }
}
