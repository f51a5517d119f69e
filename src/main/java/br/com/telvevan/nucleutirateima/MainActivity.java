/*
 * Looks up a product in a remote SQL database by a typed or scanned code, shows its prices,
 * description, location and balance, and lets the user overwrite that balance. onClick handles the
 * search, save, scan and settings buttons. A scan result returns through onActivityResult, and
 * both the typed and scanned paths set Codigo, CodigoBarra and CodigoBarra2 before calling
 * BuscaItemGrava. BuscaItemGrava copies the found row into the static fields of Variaveis and into
 * the form, and onCreate refills the form from those fields, so a new instance of this screen
 * shows the last lookup. The save path reads the product code and new balance from the form, takes
 * QtdAnt from the last lookup, and writes them in one transaction.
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
import android.widget.Toast;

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

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent action answered by an external barcode scanner app; onClick starts it and
     * onActivityResult reads its SCAN_RESULT extra.
     */
    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public TextView txtvPor , txtvDescricao, txtvValor, txtvCodigo, txtvValorDe, txtvValorPor, txtvDe, txtvCodBarras;
    private ImageButton imgBtScann;
    public EditText edtValor, edtCodigo, edtPor, edtDescricao, edtCodBar, edtCodProd, edtQtde, edtIP, edtLocalAtual;
    private Button scanner2,btnGravaIP, btnGravar;
    public  ImageButton imgBtBuscar;
    public String CdBar ;

    /**
     * Connection settings copied from ConfigConexao when the activity is built; onCreate may
     * replace them with intent extras and writes those back to ConfigConexao.
     */
    public String ip = ConfigConexao.ip;
    public String Bd =ConfigConexao.Bd;
    public String User =ConfigConexao.User;
    public String senha = ConfigConexao.senha;

    /**
     * Holds the latest query result of BuscaItemGrava; the fallback query reassigns it.
     */
    public ResultSet rs;
    /**
     * queryString holds the SQL last built by BuscaItemGrava or the save path; msg holds the text
     * of the last SQLException shown in an alert.
     */
    public  String cProd,queryString, inicio =Variaveis.Inicio, msg="";
    /**
     * Balance found by the last lookup, or restored in onCreate, and written as the previous
     * quantity by the save path; it stays null until one of those sets it.
     */
    public Float QtdAnt;
    public String Mensagem = "";
    /**
     * Codigo is the product code BuscaItemGrava searches; lenCodigo only counts edtCodigo's text
     * inside that method and is reset to 0 after each lookup.
     */
    String Codigo = "";
    int lenCodigo = 0;
    /**
     * The first 7 characters of the code and the rest; a non-empty CodigoBarra2 makes
     * BuscaItemGrava search by barcode instead of by product code.
     */
    public  String CodigoBarra ="", CodigoBarra2 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Opens LounchActivity on top when Variaveis.Inicio was "0" at construction; this activity
        // still finishes its own setup below it.
        if (inicio == "0") {
            Intent it = new Intent(this,LounchActivity.class);
            startActivity(it);
        }
        overridePendingTransition(R.anim.entrando , R.anim.saindo );
        txtvPor = findViewById(R.id.textvPor);

        btnGravaIP = findViewById(R.id.btnGravaIP);
        btnGravaIP.setOnClickListener(this);
        edtCodigo = findViewById(R.id.edtCodigo);
        edtCodBar = findViewById(R.id.edtCodBar);
        edtValor = findViewById(R.id.edtValor);
        edtPor = findViewById(R.id.edtPor);
        edtDescricao = findViewById(R.id.edtDescricao);
        edtCodProd = findViewById(R.id.edtCodProd);
        edtQtde = findViewById(R.id.edtQtde);
        edtIP = findViewById(R.id.edtIP);
        edtLocalAtual = findViewById(R.id.edtLocalAtual);

        imgBtBuscar = findViewById(R.id.imgBtBuscar);
        imgBtBuscar.setOnClickListener(this);

        imgBtScann = findViewById(R.id.imgBtScann);
        imgBtScann.setOnClickListener(this);
        scanner2 = findViewById(R.id.scanner2);
        scanner2.setOnClickListener(this);

        btnGravar = findViewById(R.id.btnGravar);
        btnGravar.setOnClickListener(this);

        // Recuperar dados de uma Intent
        Bundle b = getIntent().getExtras();
        // Extras are read only when the caller passes vlrIP; then all four settings come from the
        // intent, a missing key among the others gives null, and the values are stored in
        // ConfigConexao for later connections.
        if (b != null && b.containsKey("vlrIP")) {
            ip = b.getString("vlrIP");
            edtIP.setText(ip);
            Bd = b.getString("vlrDB");
            User = b.getString("vlrUser");
            senha = b.getString("vlrSenha");

            ConfigConexao.ip = ip;
            ConfigConexao.User = User;
            ConfigConexao.senha = senha;
            ConfigConexao.Bd = Bd;
        }


        // BuscaItemGrava declares local variables named cProd and CdBar, so it does not update
        // these two fields after a lookup.
        cProd =  Variaveis.CProduto;
        CdBar = Variaveis.Barras;

        // Refills the form from the last lookup kept in Variaveis, including the previous balance
        // the save path needs.
        if (Variaveis.CProduto != "" && Variaveis.CProduto != null){
            edtValor.setText(Variaveis.Vlr1);
            edtPor.setText(Variaveis.Vlr2);
            edtDescricao.setText(Variaveis.StcDescricao);
            edtCodBar.setText(Variaveis.Barras);
            edtCodProd.setText(Variaveis.CProduto);
            edtLocalAtual.setText(Variaveis.StcLocalizacao);
            // the balance the lookup found, for the 'ANTERIOR MANUAL' movement of the next save
            QtdAnt = Variaveis.QdtAtual == null ? null : Float.parseFloat(Variaveis.QdtAtual);
        }

        // The toolbar becomes the action bar so the menu from onCreateOptionsMenu is shown in it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

    @Override
    public void onClick(View v) {
        // Search button: a blank code only shows an alert; otherwise the code goes to Codigo and
        // is split for BuscaItemGrava.
        if (v == imgBtBuscar ) {
            String Codibar =  edtCodigo.getText().toString();
            Codigo = Codibar;
            if (Codibar.trim().isEmpty()) {
                ExibeAlerta("O Campo do código esta vazio.\nDigite ou leia o código.\nPara ler o código barras toque em\n LER CÓDIGO DE BARRAS");
                return;
            }

            // Splits a typed code after its 7th character. For example, "7891234567890" becomes
            // "7891234" and "567890". A code of 7 characters or fewer empties both parts, also
            // after a lookup that failed with a connection or SQL error.
            if (Codibar.length() > 7){
                CodigoBarra = Codibar.substring(0,7);
                CodigoBarra2  = Codibar.substring(7, Codibar.length());
            } else {
                CodigoBarra = "";
                CodigoBarra2 = "";
            }

            // The query runs on this thread, and the form is updated before onClick returns.
            BuscaItemGrava();

        }




        // Save button: overwrites the product's balance with the quantity typed in edtQtde and
        // records the old and new quantities as two movement rows.
        if (v == btnGravar ){



                float NovaQtde;
                int CodProd;
                // Both fields must parse, or a toast is shown and no connection is opened; for
                // example "12,5" fails Float.parseFloat, which only accepts a dot.
                try {
                    NovaQtde = Float.parseFloat(edtQtde.getText().toString());
                    CodProd = Integer.parseInt(edtCodProd.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "Erro na atualização, leia o codigo novamente, e refaça o procedimento.", Toast.LENGTH_LONG).show();
                    return;
                }

                // A null connection from dbConnect is treated as a failed connection below.
                ConexaoDao conexao = new ConexaoDao();//instancia objeto conexao
                ObjetoConexao objConexao = new ObjetoConexao();
                objConexao.db_connect_string = ip;
                objConexao.db_name = Bd;
                objConexao.db_userid = User;
                objConexao.db_password = senha;

                Connection conn = conexao.dbConnect(objConexao);//faz a coneção e retorna conn
                if (conn != null) {
                    try {
                        Statement statement = conn.createStatement();//cria um objeto statement
                        // Must be off before the first execute, so neither insert is committed on
                        // its own.
                        conn.setAutoCommit(false);

                        // The first row records the balance before the change; codproduto and
                        // controle both take the product code and tipo is 6. For example a lookup
                        // that found 10 writes quantity 10.0.
                        queryString = "insert into nMOVIMENTACAO (codproduto,controle,tipo,quantidade,kit,nometipo,nomeusuario) values (" + CodProd + "," + CodProd + ",6,"+ QtdAnt +",0,'ANTERIOR MANUAL','Nucleu Android')";

                        // The two movement rows are inserted before the balance update, in one
                        // transaction: if no product matches, up is 0 and both rows are rolled
                        // back; on an SQLException the connection closes without a commit.
                        statement.execute(queryString);//executa sql
                        // The second row records the typed quantity; typing 8 writes 8.0, since
                        // the float is turned into text when the SQL is built.
                        queryString = "insert into nMOVIMENTACAO (codproduto,controle,tipo,quantidade,kit,nometipo,nomeusuario) values (" + CodProd + "," + CodProd + ",6,"+ NovaQtde +",0,'ALTERAÇÃO MANUAL','Nucleu Android')";

                        statement.execute(queryString);//executa sql
                        queryString = "UPDATE nPRODUTO SET saldo = " + NovaQtde + " WHERE codProduto= " + CodProd;
                        // executeUpdate returns how many nPRODUTO rows changed, which is 0 when no
                        // row has that codProduto.
                        int up = statement.executeUpdate(queryString); // executa sql retorna um 0 com erro e 1 ou > 1 quando certo.

                        if (up > 0) {
                            conn.commit();
                            Toast toast = Toast.makeText(this, "Produto atualizado com sucesso!!!", Toast.LENGTH_LONG);
                            toast.show();

                        } else {
                            conn.rollback();
                            Toast toast = Toast.makeText(this, "Erro na atualização, leia o codigo novamente, e refaça o procedimento.", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } catch (SQLException p) {
                        msg = p.getMessage();
                        ExibeAlerta(msg);
                    } finally {
                        try {
                            conn.close();
                        } catch (SQLException e) {
                            msg = e.getMessage();
                            ExibeAlerta(msg);
                        }
                    }
                } else {
                    ExibeAlerta("Erro na Conexão"); //exibe mensagem de erro na conexão
                }


            }

        // Both scan controls start the same scan.
        if (v == scanner2 || v == imgBtScann ) {

            try {
                // Request code 0 is the one onActivityResult checks. If no app handles the scan
                // action, the alert below says so.
                Intent intent = new Intent(ACTION_SCAN);
                // Asks the scanner app for product barcodes.
                intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                ExibeAlerta("\n\nErro: Arquivos ausentes(zxing.jar)." +
                        "\n\nAs configurações necessárias para utilização no Acme Android estão pendentes.\nEntre em contato com a Acme Sistemas.");
            }

        }

        // Opens ConfigActivity directly, without the login check that the configuraIp menu item
        // makes.
        if (v== btnGravaIP){
            Intent it = new Intent(this,ConfigActivity.class);
            startActivity(it);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        // Only the request started in onClick is handled, and only with RESULT_OK; a cancelled
        // scan leaves the form unchanged.
        if (requestCode == 0) {

            if (resultCode == RESULT_OK) {

                String contents = intent.getStringExtra("SCAN_RESULT");

                String CodiBar = contents;
                // The scan is split after its 7th character like a typed code; a 13-digit code
                // gives parts of 7 and 6 characters, so the lookup goes by barcode.
                String CodiBar1 = CodiBar.substring(0,7);
                String CodiBar2 = CodiBar.substring(7,CodiBar.length());

                CodigoBarra = CodiBar1;
                CodigoBarra2 = CodiBar2;
                // The code is also put into edtCodigo because BuscaItemGrava reads that field's
                // length.
                edtCodigo.setText(CodiBar);
                Codigo = edtCodigo.getText().toString();

                BuscaItemGrava();

            }

        }


    }
    /**
     * Runs the product lookup and fills Variaveis and the form from the first row found. It first
     * tries inner joins that also need a purchase with cfop 1102 and a sale with a positive
     * codvenda not in status O or C. If that finds nothing, it repeats the search with left joins
     * and no such conditions, so a product without purchases or sales is still found. After a
     * found or not-found result the search inputs are cleared; after an SQLException they keep
     * their values.
     */
    public void BuscaItemGrava(){
        InputMethodManager mImMan = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mImMan.hideSoftInputFromWindow(edtCodigo.getWindowToken(), 0); //esconde o teclado
        // Any text longer than 7 characters in edtCodigo sets Codigo to "0", so a long code never
        // reaches the product-code query; the barcode query uses the split parts instead. For
        // example a scanned "7891234567890" sets Codigo to "0" here while CodigoBarra2 is
        // "567890".
        lenCodigo = edtCodigo.getText().length();
        if(lenCodigo > 0 && lenCodigo > 7) {
            Codigo = "0";
            lenCodigo = 0;
        }
        if (Codigo.trim().isEmpty()){

            ExibeAlerta("O campo do código não pode estar vazio.\nPor favor faça a leitura do código de barras.\nClique em LER CÓDIGO DE BARRAS.");

        } else  {

            // A code of up to 7 characters that is not all digits matches no product.
            int CodigoNum  = Codigo.matches("\\d+") ? Integer.parseInt(Codigo) : -1;



            // Each lookup opens its own connection from the current settings fields.
            ConexaoDao conexao = new ConexaoDao();//instancia objeto conexao
            ObjetoConexao objConexao = new ObjetoConexao();
            objConexao.db_connect_string = ip;
            objConexao.db_name = Bd;
            objConexao.db_userid = User;
            objConexao.db_password = senha;

            Connection conn = conexao.dbConnect(objConexao);//faz a coneção e retorna conn
            if (conn != null) {

                try {

                    int cdBarr2 = CodigoBarra2.length();
                    // o código de barras vai como parâmetro da consulta
                    String codBarra = CodigoBarra + CodigoBarra2;
                    // The search goes by barcode when any character follows the 7th, as in an
                    // 8-digit EAN-8 barcode.
                    if (cdBarr2 > 0) {

                        // Takes one row: the product joined to its qualifying purchases and sales,
                        // with the highest chavecontrole first and then the highest codvenda.
                        queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                "FROM nPRODUTO INNER JOIN\n" +
                                "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                                "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                "WHERE (nPRODUTO.codBarra = ?) AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n" +
                                "ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC";

                    } else {
                        // The same query keyed on codProduto; CodigoNum is put into the SQL text,
                        // so it is 0 for a long code and -1 for a short non-numeric one.
                        queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                "FROM nPRODUTO INNER JOIN\n" +
                                "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                                "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                "WHERE (nPRODUTO.codProduto = "+CodigoNum +") AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n" +
                                "ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC";

                    }
                    // Only the barcode query has a ? placeholder, so a parameter is bound only in
                    // that case.
                    PreparedStatement statement = conn.prepareStatement(queryString);//cria um objeto statement
                    if (cdBarr2 > 0)
                        statement.setString(1, codBarra);
                    rs = statement.executeQuery();//executa sql

                    if (rs.next()) {

                        // Formats prices with the Brazilian comma and two decimals, so 12.5
                        // becomes "R$ 12,50"; a NULL price reads as 0 from getFloat and shows "R$
                        // 0,00".
                        DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));


                        edtCodProd.setText(rs.getString("codProduto"));
                        // edtCodProd and edtQtde keep the found product and balance as the input
                        // of the save button.
                        edtQtde.setText(rs.getString("saldo"));

                        String cProd = edtCodProd.getText().toString();
                        String CdBar = CodigoBarra + CodigoBarra2;

                        Variaveis.CProduto = cProd;
                        // A NULL codBarra, descricao or localizacao is shown as empty.
                        Variaveis.Barras = Objects.toString(rs.getString("codBarra"), "").trim();
                        Variaveis.Vlr1 = df.format(rs.getFloat("preco1"));
                        Variaveis.Vlr2 = df.format(rs.getFloat("preco2"));
                        Variaveis.StcDescricao = Objects.toString(rs.getString("descricao"), "").trim();
                        // QdtAtual keeps the raw saldo text for onCreate, and QtdAnt its parsed
                        // value for the next save.
                        Variaveis.QdtAtual = rs.getString("saldo");
                        QtdAnt = Float.parseFloat(rs.getString("saldo"));
                        Variaveis.UltCompr = df.format(rs.getFloat("ValorCompra"));
                        Variaveis.UltVenda = df.format(rs.getFloat("ValorVenda"));
                        Variaveis.StcLocalizacao = Objects.toString(rs.getString("localizacao"), "").trim();
                        // A product never inventoried, bought or sold has NULL dates, shown as empty.
                        SimpleDateFormat formatData = new SimpleDateFormat("dd/MM/yyyy", DateFormatSymbols.getInstance(new Locale("pt", "BR")));
                        Variaveis.UltInvent = rs.getDate("dataUltInventario") == null ? "" : formatData.format(rs.getDate("dataUltInventario"));
                        Variaveis.DtUltComp = rs.getDate("dataUltCompra") == null ? "" : formatData.format(rs.getDate("dataUltCompra"));
                        Variaveis.DtUltVend = rs.getDate("dataUltVenda") == null ? "" : formatData.format(rs.getDate("dataUltVenda"));

                        edtValor.setText(Variaveis.Vlr1);
                        edtPor.setText(Variaveis.Vlr2);
                        edtDescricao.setText(Variaveis.StcDescricao);
                        edtCodBar.setText(Variaveis.Barras);
                        edtLocalAtual.setText(Variaveis.StcLocalizacao);


                        // Clears the search input and the split parts so the next search starts
                        // empty, while the product fields stay filled for saving.
                        edtCodigo.setText("");
                        CodigoBarra = "";
                        CodigoBarra2 = "";
                        lenCodigo = 0;
                        Codigo ="";

                    } else {
                        // Fallback with left joins and no purchase or sale filters; when no
                        // purchase or sale row joins, ValorCompra and ValorVenda are NULL and show
                        // as "R$ 0,00".
                        if (cdBarr2 > 0)
                            queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                    "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                    "FROM nPRODUTO LEFT JOIN\n" +
                                    "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                                    "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                    "WHERE (nPRODUTO.codBarra = ?)";

                        else
                            queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                    "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                    "FROM nPRODUTO LEFT JOIN\n" +
                                    "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                                    "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                    "WHERE (nPRODUTO.codProduto = "+CodigoNum +")";

                        // The statement variable is reused for the fallback, with the same rule
                        // for binding the barcode.
                        statement = conn.prepareStatement(queryString);
                        if (cdBarr2 > 0)
                            statement.setString(1, codBarra);
                        rs = statement.executeQuery();//executa sql

                        if (rs.next()) {

                            // Fills Variaveis and the form exactly as the first query's branch
                            // does.
                            DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));

                            edtCodProd.setText(rs.getString("codProduto"));
                            edtQtde.setText(rs.getString("saldo"));

                            String cProd = edtCodProd.getText().toString();
                            String CdBar = CodigoBarra+CodigoBarra2;

                            Variaveis.CProduto = cProd;
                            Variaveis.Barras = Objects.toString(rs.getString("codBarra"), "").trim();
                            Variaveis.Vlr1 = df.format(rs.getFloat("preco1"));
                            Variaveis.Vlr2 = df.format(rs.getFloat("preco2"));
                            Variaveis.StcDescricao = Objects.toString(rs.getString("descricao"), "").trim();
                            Variaveis.QdtAtual = rs.getString("saldo");
                            QtdAnt = Float.parseFloat(rs.getString("saldo"));
                            Variaveis.UltCompr = df.format(rs.getFloat("ValorCompra"));
                            Variaveis.UltVenda = df.format(rs.getFloat("ValorVenda"));
                            Variaveis.StcLocalizacao = Objects.toString(rs.getString("localizacao"), "").trim();
                            SimpleDateFormat formatData = new SimpleDateFormat("dd/MM/yyyy", DateFormatSymbols.getInstance(new Locale("pt", "BR")));
                            Variaveis.UltInvent = rs.getDate("dataUltInventario") == null ? "" : formatData.format(rs.getDate("dataUltInventario"));
                            Variaveis.DtUltComp = rs.getDate("dataUltCompra") == null ? "" : formatData.format(rs.getDate("dataUltCompra"));
                            Variaveis.DtUltVend = rs.getDate("dataUltVenda") == null ? "" : formatData.format(rs.getDate("dataUltVenda"));

                            edtValor.setText(Variaveis.Vlr1);
                            edtPor.setText(Variaveis.Vlr2);
                            edtDescricao.setText(Variaveis.StcDescricao);
                            edtCodBar.setText(Variaveis.Barras);
                            edtLocalAtual.setText(Variaveis.StcLocalizacao);


                            edtCodigo.setText("");

                            CodigoBarra = "";
                            CodigoBarra2 = "";
                            lenCodigo = 0;
                            Codigo = "";


                        } else {
                            // No product matched either query; the search input is cleared, but
                            // the form keeps the product shown before.
                            ExibeAlerta("Oops!!!!\n\nNão encontramos o produto.\nSerá que este código está cadastrado?");
                            edtCodigo.setText("");
                            CodigoBarra = "";
                            CodigoBarra2 = "";
                            lenCodigo = 0;
                            Codigo = "";
                        }
                    }
                } catch (SQLException p) {
                    // The database's own message is shown, and the search inputs keep their
                    // values.
                    msg = p.getMessage();
                    ExibeAlerta(msg);
                } finally {
                    try {
                        conn.close();
                    } catch (SQLException e) {
                        msg = e.getMessage();
                        ExibeAlerta(msg);
                    }
                }
            } else {
                ExibeAlerta("Erro na Conexão."); //exibe mensagem de erro na conexão
            }
        }
    }
    /**
     * Shows a dialog titled "Aviso" with the given text and an OK button that only dismisses it;
     * show returns at once, so the caller goes on before the user reads it.
     */
    public void ExibeAlerta(String Mensagem){
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("Aviso");
        dlg.setIcon(R.drawable.alert);
        dlg.setMessage(Mensagem);
        dlg.setNeutralButton("OK",null);
        dlg.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu items handled in onOptionsItemSelected come from menu_main.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        if (id== R.id.configuraIp){
            // The settings item needs Variaveis.NucleuLogado to be "sim"; otherwise
            // LoginNucleuActivity opens instead of ConfigActivity.
            if (Variaveis.NucleuLogado == "sim") {
                Intent it = new Intent(this, ConfigActivity.class);
                startActivity(it);
            }else{
                Intent it = new Intent(this,LoginNucleuActivity.class);
                startActivity(it);
            }


        }
        // Every item after action_settings starts its screen and then falls through to
        // super.onOptionsItemSelected for the return value.
        if (id == R.id.estoque) {
            Intent it = new Intent(this,EstoqueActivity.class);
            startActivity(it);
        }
        if (id== R.id.inventario){
              Intent it = new Intent(this,InventarioActivity.class);
              startActivity(it);
        }
        if (id==R.id.comportamento){
            Intent it = new Intent(this,ComportamentoActivity.class);
            startActivity(it);


        }
        if (id==R.id.cadastro){
            Intent it = new Intent(this,CadastroActivity.class);
            startActivity(it);

        }
        if (id==R.id.consulta){
            Intent it = new Intent(this,ConsultaActivity.class);
            startActivity(it);

        }
        return super.onOptionsItemSelected(item);
    }





}
