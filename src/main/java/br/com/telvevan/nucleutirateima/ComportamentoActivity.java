/*
 * Shows one product's stock, prices and last inventory, purchase and sale dates, looked up by a
 * typed product code or by a barcode read with an external scanner app. The search button and a
 * scan result both set CodigoBarra, CodigoBarra2 and Codigo and then call BuscaItemGrava.
 * BuscaItemGrava connects with the ConfigConexao settings, runs a strict query and then a looser
 * one, and writes the first row into the form. The found product code and barcode are kept in
 * static Variaveis fields, and onCreate refills the form from Variaveis, so the last product comes
 * back when the screen opens again. The options menu moves between the app's other screens.
 */
package br.com.telvevan.nucleutirateima;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * The activity is its own click listener, so onClick tells the three buttons apart by comparing
 * the clicked view with the stored references.
 */
public class ComportamentoActivity extends AppCompatActivity implements
        View.OnClickListener {

    public EditText edtCodigo;
    public EditText edtValor;
    public EditText edtDescricao;
    public EditText edtDe;
    public EditText edtPor;
    public EditText edtCodBar;
    public EditText edtQtde;
    public TextView txtvValor;
    public TextView txtvCodBarras;
    public TextView txtvCodigo;
    public TextView txtvDe;
    public TextView txtvPor;
    public TextView txtvDescricao;
    public TextView txtvValorDe;
    public TextView txtvValorPor;
    public EditText edtUInventario;
    public ImageButton imgBtBuscar;
    public EditText edtCodProd;
    public EditText edtUCompra;
    public EditText edtUVenda;
    public String cProd;
    public String CdBar;
    public String queryString;
    public EditText edtVlrUltCompra;
    public EditText edtVlrUltVenda;

    /**
     * These connection settings start from the static ConfigConexao values when the activity
     * object is built, and onCreate can replace them from the intent extras.
     */
    public String ip = ConfigConexao.ip;
    public String Bd = ConfigConexao.Bd;
    public String User = ConfigConexao.User;
    public String senha = ConfigConexao.senha;
    public String inicio = Variaveis.Inicio;

    public String msg = "";
    public String Mensagem = "";
    /**
     * Holds the typed product code. BuscaItemGrava sets it to "0" when the search field holds more
     * than 7 characters, so that entry is searched as a barcode instead.
     */
    String Codigo = "";
    int lenCodigo = 0;
    /**
     * Hold the first 7 characters and the rest of a long code. Joined together they form the
     * barcode bound to the query, and a non-empty CodigoBarra2 selects the barcode query.
     */
    public String CodigoBarra = "";
    public String CodigoBarra2 = "";
    /**
     * Holds the latest query result; the fallback query in BuscaItemGrava replaces it.
     */
    public ResultSet rs;
    /**
     * Stock balance of the last product found, parsed from the saldo column read as text.
     */
    public Float QtdAnt;
    private Button scanner2;
    private ImageButton imgBtScann;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comportamento_main);

        // While Variaveis.Inicio is "0", the launch screen is started on top of this one, and this
        // activity keeps running underneath it.
        if (inicio == "0") {
            Intent it = new Intent(this, LounchActivity.class);
            startActivity(it);
        }

        // Plays the entering animation pair; finish plays the reverse pair.
        overridePendingTransition(R.anim.entrando, R.anim.saindo);

        txtvPor = findViewById(R.id.textvPor);
        edtCodigo = findViewById(R.id.edtCodigo);
        edtCodBar = findViewById(R.id.edtCodBar);
        edtValor = findViewById(R.id.edtValor);
        edtPor = findViewById(R.id.edtPor);
        edtDescricao = findViewById(R.id.edtDescricao);
        edtCodProd = findViewById(R.id.edtCodProd);
        edtQtde = findViewById(R.id.edtQtde);
        edtUInventario = findViewById(R.id.edtUIventario);
        edtUCompra = findViewById(R.id.edtUCompra);
        edtUVenda = findViewById(R.id.edtUVenda);
        edtVlrUltCompra = findViewById(R.id.edtVlrUltCompra);
        edtVlrUltVenda = findViewById(R.id.edtVlrUltVenda);

        imgBtBuscar = findViewById(R.id.imgBtBuscar);
        imgBtBuscar.setOnClickListener(this);

        imgBtScann = findViewById(R.id.imgBtScann);
        imgBtScann.setOnClickListener(this);


        scanner2 = findViewById(R.id.scanner2);
        scanner2.setOnClickListener(this);


        // An intent carrying vlrIP replaces all four connection settings and writes them back to
        // ConfigConexao, so later screens and later instances use them too. Without that key the
        // ConfigConexao values stay.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("vlrIP")) {
                ip = b.getString("vlrIP");
                Bd = b.getString("vlrDB");
                User = b.getString("vlrUser");
                senha = b.getString("vlrSenha");

                ConfigConexao.ip = ip;
                ConfigConexao.User = User;
                ConfigConexao.senha = senha;
                ConfigConexao.Bd = Bd;
            }
        }

        cProd = Variaveis.CProduto;
        CdBar = Variaveis.Barras;


        // Refills the form only when Variaveis holds a non-empty product code, which happens after
        // an earlier search found a product. This class sets only CProduto and Barras; it reads
        // the other Variaveis fields but never sets them.
        if (Variaveis.CProduto != "") {
            if (Variaveis.CProduto != null) {
                edtCodProd.setText(Variaveis.CProduto);
                edtCodBar.setText(Variaveis.Barras);
                edtDescricao.setText(Variaveis.StcDescricao);
                edtQtde.setText(Variaveis.QdtAtual);
                edtValor.setText(Variaveis.Vlr1);
                edtPor.setText(Variaveis.Vlr2);
                edtQtde.setText(Variaveis.QdtAtual);
                edtUInventario.setText(Variaveis.UltInvent);
                edtUCompra.setText(Variaveis.DtUltComp);
                edtUVenda.setText(Variaveis.DtUltVend);
                edtVlrUltCompra.setText(Variaveis.UltCompr);
                edtVlrUltVenda.setText(Variaveis.UltVenda);
            }
        }

        // The toolbar becomes the action bar. Its up arrow reaches onOptionsItemSelected as
        // android.R.id.home and closes the screen.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    /**
     * Handles the search button and both scanner buttons; a click on any other view does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v == imgBtBuscar) {
            String Codibar = edtCodigo.getText().toString();

            Codigo = Codibar;

            // A blank entry stops here with a hint, before any connection is opened.
            if (Codibar.trim().isEmpty()) {
                ExibeAlerta("O Campo do código esta vazio.\nDigite ou leia o código.\n" +
                        "Para ler o código barras toque em\n LER CÓDIGO DE BARRAS");
                return;
            }

            // Long entries are split at 7 characters and joined again with CodigoBarra +
            // CodigoBarra2, so the database always gets the whole code. For example, 7891234567895
            // gives 7891234 and 567895. Codes of 7 characters or fewer are not split, and empty
            // both parts, which a search that failed on the connection or the SQL left filled.
            if (Codibar.length() > 7) {

                CodigoBarra = Codibar.substring(0, 7);
                CodigoBarra2 = Codibar.substring(7, Codibar.length());

            } else {
                CodigoBarra = "";
                CodigoBarra2 = "";
            }

            BuscaItemGrava();

        }

        // Starts the zxing scanner app with request code 0, and its answer arrives in
        // onActivityResult. If no installed app handles ACTION_SCAN, an alert says the scanner is
        // missing.
        if (v == scanner2 || v == imgBtScann) {
            try {
                Intent intent = new Intent(ACTION_SCAN);
                intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
                startActivityForResult(intent, 0);

            } catch (ActivityNotFoundException e) {
                ExibeAlerta("\n\nErro: Arquivos ausentes(zxing.jar)." +
                        "\n\nAs configurações necessárias para utilização no Acme Android estão pendentes.\nEntre em contato com a Acme Sistemas.");
            }
        }
    }

    /**
     * Intent action answered by the zxing barcode scanner app.
     */
    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    /**
     * Only request code 0 with RESULT_OK is handled, so a cancelled scan leaves the form and
     * search state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");

                String CodiBar = contents;
                // Splits the scanned text at 7 characters as onClick does, so 7891234567895
                // becomes 7891234 and 567895 and is searched as a barcode. A scan of exactly 7
                // characters leaves the second part empty and is searched as a product code.
                String CodiBar1 = contents.substring(0, 7);
                String CodiBar2 = contents.substring(7, contents.length());

                CodigoBarra = CodiBar1;
                CodigoBarra2 = CodiBar2;

                // The scanned code is put in the search field because BuscaItemGrava measures that
                // field, not Codigo, to choose between barcode and product code.
                edtCodigo.setText(CodiBar);

                Codigo = edtCodigo.getText().toString();

                BuscaItemGrava();

            }
        }
    }

    /**
     * Searches for the product named by Codigo, or by CodigoBarra + CodigoBarra2 when CodigoBarra2
     * is not empty, and fills the form. Callers must set those fields and the search field first.
     * The first query uses inner joins, so it needs a purchase with cfop 1102 and a sale whose
     * status is neither O nor C; its descending order makes TOP 1 the latest of both. If that
     * returns nothing, a second query with left joins finds the bare product.
     */
    public void BuscaItemGrava() {

        // Hides the keyboard so the result or alert is not covered by it.
        InputMethodManager mImMan = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mImMan.hideSoftInputFromWindow(edtCodigo.getWindowToken(), 0);

        lenCodigo = edtCodigo.getText().length();

        // More than 7 characters in the field means a barcode: Codigo becomes "0", which is not
        // blank and passes the check below, and the barcode parts drive the query instead. For
        // example, 12345 stays product code 12345, while 7891234567895 becomes "0". Codigo
        // therefore never exceeds 7 digits here, so parseInt stays within int range (at most
        // 9999999).
        if (lenCodigo > 0) {
            if (lenCodigo > 7) {
                Codigo = "0";
                lenCodigo = 0;
            }
        }
        if (Codigo.trim().isEmpty()) {
            ExibeAlerta("O campo do código não pode estar vazio.\nPor favor faça a leitura do código de barras.\nClique em LER CÓDIGO DE BARRAS.");

        } else {

            // A code that is not all digits matches no product.
            int CodigoNum = Codigo.matches("\\d+") ? Integer.parseInt(Codigo) : -1;

            // A null connection from dbConnect is reported below as a connection error and no
            // query runs.
            ConexaoDao conexao = new ConexaoDao();

            ObjetoConexao objConexao = new ObjetoConexao();
            objConexao.db_connect_string = ip;
            objConexao.db_name = Bd;
            objConexao.db_userid = User;
            objConexao.db_password = senha;


            Connection conn = conexao.dbConnect(objConexao);
            if (conn != null) {

                try {
                    Statement statement = conn.createStatement();

                    // The barcode query runs when any character follows the first 7, as in an
                    // 8-digit EAN-8 barcode; Codigo is then "0" and not used.
                    int cdBarr2 = CodigoBarra2.length();

                    // The barcode is passed as a parameter, never concatenated into the SQL
                    if (cdBarr2 > 0) {
                        queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                "FROM nPRODUTO INNER JOIN\n" +
                                "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                                "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                "WHERE (nPRODUTO.codBarra = ?) AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n" +
                                "ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC";
                    } else {
                        // CodigoNum is an int, so only digits or -1 can reach this concatenated
                        // SQL.
                        queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                "FROM nPRODUTO INNER JOIN\n" +
                                "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                                "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                "WHERE (nPRODUTO.codProduto = " + CodigoNum + ") AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n" +
                                "ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC";
                    }

                    // The barcode is bound whole, as both parts joined again.
                    if (cdBarr2 > 0) {
                        PreparedStatement consulta = conn.prepareStatement(queryString);
                        consulta.setString(1, CodigoBarra + CodigoBarra2);
                        rs = consulta.executeQuery();
                    } else {
                        rs = statement.executeQuery(queryString);
                    }


                    // If a row comes back, the form is filled from it; if not, the looser query is
                    // tried.
                    if (rs.next()) {

                        edtCodProd.setText(rs.getString("codProduto"));
                        edtQtde.setText(rs.getString("saldo"));

                        // Dates appear as day/month/year. A NULL date column leaves its field
                        // empty instead of reaching format.
                        SimpleDateFormat formatData = new SimpleDateFormat("dd/MM/yyyy", DateFormatSymbols.getInstance(new Locale("pt", "BR")));
                        edtUInventario.setText(rs.getDate("dataUltInventario") == null ? "" : formatData.format(rs.getDate("dataUltInventario")));
                        edtUCompra.setText(rs.getDate("dataUltCompra") == null ? "" : formatData.format(rs.getDate("dataUltCompra")));
                        edtUVenda.setText(rs.getDate("dataUltVenda") == null ? "" : formatData.format(rs.getDate("dataUltVenda")));

                        String cProd = edtCodProd.getText().toString();
                        // For a product-code search both barcode parts are empty, so
                        // Variaveis.Barras is stored as an empty string.
                        String CodiBar = CodigoBarra + CodigoBarra2;

                        // CProduto and Barras are static, because onCreate reads them through the
                        // class. Setting them here stores the product that
                        // onCreate puts back in the form.
                        Variaveis.CProduto = cProd;
                        Variaveis.Barras = CodiBar;

                        QtdAnt = Float.parseFloat(rs.getString("saldo"));

                        // Prices appear with R$ and two decimals using the Brazilian comma, so
                        // 12.5 becomes "R$ 12,50". getFloat returns 0 for a NULL column, which
                        // shows as R$ 0,00.
                        DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
                        edtValor.setText(df.format(rs.getFloat("preco1")));
                        edtPor.setText(df.format(rs.getFloat("preco2")));
                        edtVlrUltCompra.setText(df.format(rs.getFloat("ValorCompra")));
                        edtVlrUltVenda.setText(df.format(rs.getFloat("ValorVenda")));

                        edtDescricao.setText(Objects.toString(rs.getString("descricao"), "").trim());
                        edtCodBar.setText(rs.getString("codBarra"));

                        // Clears the entry and all search state so the next search starts from
                        // empty fields.
                        edtCodigo.setText("");
                        CodigoBarra = "";
                        CodigoBarra2 = "";
                        lenCodigo = 0;
                        Codigo = "";


                    } else {

                        // This fallback drops the purchase and sale conditions. With left joins, a
                        // product with no matching purchase or sale row is still found, and then
                        // ValorCompra and ValorVenda are NULL and show as R$ 0,00. There is no
                        // ORDER BY, so the database decides which joined row TOP 1 returns.
                        if (cdBarr2 > 0) {
                            queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                    "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                    "FROM nPRODUTO LEFT JOIN\n" +
                                    "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                                    "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                    "WHERE (nPRODUTO.codBarra = ?)";
                        } else {

                            queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                    "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                    "FROM nPRODUTO LEFT JOIN\n" +
                                    "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                                    "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                    "WHERE (nPRODUTO.codProduto = " + CodigoNum + ")";
                        }
                        if (cdBarr2 > 0) {
                            PreparedStatement consulta = conn.prepareStatement(queryString);
                            consulta.setString(1, CodigoBarra + CodigoBarra2);
                            rs = consulta.executeQuery();
                        } else {
                            rs = statement.executeQuery(queryString);
                        }

                        // Fills the form the same way as after the first query.
                        if (rs.next()) {
                            edtCodProd.setText(rs.getString("codProduto"));
                            edtQtde.setText(rs.getString("saldo"));

                            SimpleDateFormat formatData = new SimpleDateFormat("dd/MM/yyyy", DateFormatSymbols.getInstance(new Locale("pt", "BR")));
                            edtUInventario.setText(rs.getDate("dataUltInventario") == null ? "" : formatData.format(rs.getDate("dataUltInventario")));
                            edtUCompra.setText(rs.getDate("dataUltCompra") == null ? "" : formatData.format(rs.getDate("dataUltCompra")));
                            edtUVenda.setText(rs.getDate("dataUltVenda") == null ? "" : formatData.format(rs.getDate("dataUltVenda")));

                            String cProd = edtCodProd.getText().toString();
                            String CodiBar = CodigoBarra + CodigoBarra2;

                            Variaveis.CProduto = cProd;
                            Variaveis.Barras = CodiBar;

                            QtdAnt = Float.parseFloat(rs.getString("saldo"));

                            DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
                            edtValor.setText(df.format(rs.getFloat("preco1")));
                            edtPor.setText(df.format(rs.getFloat("preco2")));
                            edtVlrUltCompra.setText(df.format(rs.getFloat("ValorCompra")));
                            edtVlrUltVenda.setText(df.format(rs.getFloat("ValorVenda")));

                            edtDescricao.setText(Objects.toString(rs.getString("descricao"), "").trim());
                            edtCodBar.setText(rs.getString("codBarra"));

                            edtCodigo.setText("");
                            CodigoBarra = "";
                            CodigoBarra2 = "";
                            lenCodigo = 0;
                            Codigo = "";


                        } else {
                            // Neither query found the code, so an alert is shown and the state is
                            // reset as after a success.
                            ExibeAlerta("Oops!!!!\n\nNão encontramos o produto.\nSerá que este código está cadastrado?");
                            edtCodigo.setText("");
                            CodigoBarra = "";
                            CodigoBarra2 = "";
                            lenCodigo = 0;
                            Codigo = "";
                        }
                    }
                } catch (SQLException e) {
                    // Any SQLException from either query shows the driver's message and leaves the
                    // search state as it was.
                    msg = e.getMessage();
                    ExibeAlerta(msg);
                } finally {
                    // Once opened, the connection is closed on every path, whether or not a
                    // product was found.
                    try {
                        conn.close();
                    } catch (SQLException e) {
                        msg = e.getMessage();
                        ExibeAlerta(msg);
                        return;
                    }
                }
            } else {
                ExibeAlerta("Erro na Conexão.");
            }
        }
    }

    /**
     * Shows a modal alert titled Aviso. The OK button has no listener, so tapping it only
     * dismisses the dialog. The parameter hides the Mensagem field.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu; returning true makes it show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id opens its screen on top of this one. Only the up arrow returns true here;
        // the other items fall through to the superclass.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent it = new Intent(this, MainActivity.class);
            startActivity(it);
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.configuraIp) {
            // Opens the settings screen only while Variaveis.NucleuLogado holds "sim"; otherwise
            // the login screen opens first.
            if (Variaveis.NucleuLogado == "sim") {
                Intent it = new Intent(this, ConfigActivity.class);
                startActivity(it);
            } else {
                Intent it = new Intent(this, LoginNucleuActivity.class);
                startActivity(it);
            }
        }

        if (id == R.id.estoque) {
            Intent it = new Intent(this, EstoqueActivity.class);
            startActivity(it);
        }

        if (id == R.id.inventario) {
            Intent it = new Intent(this, InventarioActivity.class);
            startActivity(it);
        }

        if (id == R.id.cadastro) {
            Intent it = new Intent(this, CadastroActivity.class);
            startActivity(it);
        }

        if (id == R.id.comportamento) {
            // Opens a new instance of this same screen on top of the current one, and its onCreate
            // refills it from Variaveis.
            Intent it = new Intent(this, ComportamentoActivity.class);
            startActivity(it);
        }

        if (id == R.id.consulta) {
            Intent it = new Intent(this, ConsultaActivity.class);
            startActivity(it);
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.entrandovolta, R.anim.saindovolta);
    }
}
