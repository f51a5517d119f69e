/*
 * Implements a stock-count screen that looks up one product on an SQL Server database and records
 * a new shelf location and/or a counted quantity for it. A lookup starts from a typed code or a
 * camera scan and runs through BuscaItemGrava, which fills the fields and copies the product into
 * the static Variaveis, so onCreate can show the same product again later. Saving reads the
 * product code from edtCodProd, so a lookup must succeed before a save. Each lookup or save opens
 * its own connection from the ConfigConexao values and closes it before returning.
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

/**
 * Handles every button through one onClick, telling them apart by comparing the clicked view with
 * the stored widget references.
 */
public class InventarioActivity extends AppCompatActivity implements View.OnClickListener {
    /** Buscar dados da conexão em ConfigConexao*/
    public String ip = ConfigConexao.ip;
    /**
     * These values are copied once, when the activity object is built, so connection settings
     * changed later take effect only on a new instance of this screen.
     */
    public String Bd = ConfigConexao.Bd;
    public String User = ConfigConexao.User;
    public String senha = ConfigConexao.senha;
    /**
     * The value "==" makes a count overwrite the product balance; any other value adds the count
     * to it (see the quantity step in onClick).
     */
    public String tipoinventario = ConfigConexao.tipoinventario;
    /**
     * Holds the message of the last SQL exception, which is shown to the user right away.
     */
    public String msg = "", Mensagem="";
    /**
     * Balance read just before a count is saved; it is written as the "ANTERIOR MANUAL" movement.
     */
    public Float QtdAnt;
    /**
     * Filled in onCreate from Variaveis and used only to decide whether a previously found product
     * should be shown again.
     */
    public String  cProd,CdBar;
    /**
     * Intent action of the ZXing barcode scanner app; starting it throws ActivityNotFoundException
     * when no app handles that action.
     */
    static final String ACTION_SCAN ="com.google.zxing.client.android.SCAN";

    /**
     * Shared by every query in this class; each new query replaces the previous result set.
     */
    public ResultSet rs;
    public String queryString;
    /**
     * Raw code from the search field; BuscaItemGrava changes it to "0" for codes longer than seven
     * characters, and a successful or failed lookup resets it to "".
     */
    String Codigo="";
    /**
     * Length of the search field, measured again on each lookup and reset to 0 once the lookup is
     * done.
     */
    int lenCodigo =0;
    /**
     * A code longer than seven characters is split into its first seven characters and the rest,
     * for example "1234567890" into "1234567" and "890"; the two parts are joined again as the
     * barcode parameter, and a non-empty CodigoBarra2 is what selects the barcode query.
     */
    public String CodigoBarra ="",CodigoBarra2 ="";

    public EditText edtCodigo,edtCodBar;
    public EditText edtValor;
    public EditText edtPor,edtDescricao,edtCodProd,edtQtde;
    public EditText edtQtdInventario,edtIP,edtLocalizacao,edtLocalAtual;
    public EditText edtDe;
    private Button scanner2,btnGravar,btnGravaIP;
    public TextView txtvDe,txtvValorDe,txtvValorPor,txtvPor,txtvCodigo,txtvDescricao,txtvValor, txtvCodBarras;
    public ImageButton imgBtBuscar;
    private ImageButton imgBtScann;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventario_main);
        // Applies the entry animation; finish applies the matching reverse pair when the screen
        // closes.
        overridePendingTransition(R.anim.entrando, R.anim.saindo);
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
        edtQtdInventario = findViewById(R.id.edtQtdInventario);
        edtIP = findViewById(R.id.edtIP);
        edtLocalizacao = findViewById(R.id.edtLocalizacao);
        edtLocalAtual = findViewById(R.id.edtLocalAtual);
        imgBtBuscar = findViewById(R.id.imgBtBuscar);
        imgBtBuscar.setOnClickListener(this);
        imgBtScann = findViewById(R.id.imgBtScann);
        imgBtScann.setOnClickListener(this);
        scanner2 = findViewById(R.id.scanner2);
        scanner2.setOnClickListener(this);
        btnGravar = findViewById(R.id.btnGravar);
        btnGravar.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Cannot be null here because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Restores the last product found by BuscaItemGrava, so coming back to this screen
            // shows it and Gravar can use its code without a new search.
            cProd = Variaveis.CProduto ;
            CdBar = Variaveis.Barras ;
            if (cProd !="" && cProd !=null) {
                edtCodProd.setText(Variaveis.CProduto);
                edtCodBar.setText(Variaveis.Barras);
                edtDescricao.setText(Variaveis.StcDescricao);
                edtQtde.setText(Variaveis.QdtAtual);
                edtLocalAtual.setText(Variaveis.StcLocalizacao);
                // The new-location field starts empty so a location typed earlier is not sent
                // again by mistake.
                edtLocalizacao.setText("");
            }

    }

    @Override
    public void onClick(View v) {
        // Search button: validates the typed code, prepares the split barcode parts, then runs the
        // lookup.
        if (v == imgBtBuscar) {
            String Codibar = edtCodigo.getText().toString();
            Codigo = Codibar;
            if (Codibar.trim().isEmpty()) {
                ExibeAlerta("O Campo do código esta vazio.\nDigite ou leia o código.\nPara ler o código barras toque em\n LER CÓDIGO DE BARRAS");
            } else {
                // Only codes longer than seven characters are treated as barcodes; shorter ones
                // leave both parts empty, so BuscaItemGrava searches by product code instead.
                if (Codibar.length() > 7) {
                    CodigoBarra = Codibar.substring(0, 7);
                    CodigoBarra2 = Codibar.substring(7, Codibar.length());
                } else { // nem um código de barras de uma busca que falhou
                    CodigoBarra = "";
                    CodigoBarra2 = "";
                }
                BuscaItemGrava();
            }
        }
        // Save button: the location step and the quantity step run independently, and either field
        // alone is enough to save.
        if (v == btnGravar) {
            if (edtQtdInventario.getText().toString().isEmpty() && edtLocalizacao.getText().toString().isEmpty() ) {
                ExibeAlerta("Favor preencher algum campo");
            } else  {
                int CodProd;
                try {
                    // edtCodProd is filled only by a lookup or by onCreate, so this parse fails
                    // when no product has been found yet.
                    CodProd = Integer.parseInt(edtCodProd.getText().toString());
                } catch (NumberFormatException e) { // nenhum produto buscado ainda
                    Toast.makeText(getApplication(), "Código do Produto inválido, ou Produto não estar em modo inventário!", Toast.LENGTH_LONG).show();
                    return;
                }
                //Abre a conexão
                ConexaoDao conexao = new ConexaoDao();
                ObjetoConexao objConexao = new ObjetoConexao();
                objConexao.db_connect_string = ip;
                objConexao.db_name = Bd;
                //Usuário da conexão do MSSQL Server
                objConexao.db_userid = User;
                //Senha da conexão do MSSQL Server
                objConexao.db_password = senha;
                // A null return is treated as a failed connection and nothing is written.
                Connection conn = conexao.dbConnect(objConexao);

                if (conn == null) {
                    ExibeAlerta("Erro na Conexão");
                } else {

                    // INSERE A NOVA LOCALIZAÇÃO/VALIDADE
                    if (edtLocalizacao.getText().toString() != "" && !edtLocalizacao.getText().toString().isEmpty()) {
                        try
                        {
                            String NovaLocalizacao =  edtLocalizacao.getText().toString();
                            queryString = "UPDATE nPRODUTO SET localizacao= ? WHERE codProduto= ?";
                            PreparedStatement statement = conn.prepareStatement(queryString);
                            statement.setString(1, NovaLocalizacao);
                            statement.setInt(2, CodProd);
                            int up = statement.executeUpdate();
                            if( up > 0 ) {
                                Toast.makeText(getApplicationContext(), "LOCALIZAÇÃO ALETERADA COM SUCESSO !!!", Toast.LENGTH_LONG).show();
                            }else{
                                ExibeAlerta("PROBLEMA AO ATUALIZAR A NOVA LOCALIZAÇÃO DO PRODUTO");
                            }
                        }
                        catch(SQLException e){
                            msg = e.getMessage();
                            ExibeAlerta(msg);
                            try { conn.close(); } catch (SQLException onConnClose) { }
                            return;
                        }

                    }

                    // INSERE A NOVA QUANTIDADE
                    if (!edtQtdInventario.getText().toString().isEmpty() ) {
                        try
                        {
                            float NovaQtde =  Float.parseFloat(edtQtdInventario.getText().toString());
                            Statement statement = conn.createStatement();
                            conn.setAutoCommit(false); // movimentos e saldo juntos, ou nenhum
                            // Reads the newest movement of the product, together with its current
                            // balance; when the product has no movement row at all, nothing is
                            // written and no message is shown.
                            String queryString = "SELECT top 1 A.tipo,A.nometipo,A.codproduto,A.chavecontrole,B.saldo  FROM nMOVIMENTACAO A INNER JOIN nPRODUTO B ON A.codproduto = B.codproduto  where A.codproduto= " + CodProd + " order by A.chavecontrole desc";
                            rs = statement.executeQuery(queryString);
                            if (rs.next()) {
                                // Only a product whose newest movement has type 6 may receive a
                                // count; any other type gets the warning in the else branch.
                                if (rs.getString("tipo").trim().equals("6")) {
                                    QtdAnt = Float.parseFloat(rs.getString("saldo"));
                                    String tipoinventario = this.tipoinventario; // the field keeps the setting for the next count
                                    // For example, with a balance of 10 and a count of 7, "=="
                                    // sets the balance to 7, while any other setting sets it to
                                    // 17.
                                    if (tipoinventario.equals("==")) {
                                        tipoinventario = " saldo = ";
                                    } else {
                                        tipoinventario = " saldo = saldo + ";
                                    }
                                    // The first row stores the balance as it was before the change
                                    // and the second stores the typed count; both rows have type
                                    // 6, so the next count for this product still finds type 6 as
                                    // its newest movement.
                                    queryString = "insert into nMOVIMENTACAO (codproduto,controle,tipo,quantidade,kit,nometipo,nomeusuario) values (" + CodProd + "," + CodProd + ",6," + QtdAnt + ",0,'ANTERIOR MANUAL','Nucleu Android')";
                                    statement.execute(queryString);
                                    queryString = "insert into nMOVIMENTACAO (codproduto,controle,tipo,quantidade,kit,nometipo,nomeusuario) values (" + CodProd + "," + CodProd + ",6," + NovaQtde + ",0,'ALTERAÇÃO MANUAL','Nucleu Android')";
                                    statement.execute(queryString);
                                    queryString = "UPDATE nPRODUTO SET " + tipoinventario + NovaQtde + " WHERE codProduto= " + CodProd;
                                    // Commits only when the product row was really updated;
                                    // otherwise the rollback also removes the two movement rows
                                    // inserted above.
                                    int up = statement.executeUpdate(queryString);
                                    if( up > 0 ) {
                                        conn.commit();
                                        Toast toast = Toast.makeText(this, "Produto atualizado com sucesso!!!", Toast.LENGTH_LONG);
                                        toast.show();
                                    }else{
                                        conn.rollback();
                                        Toast toast = Toast.makeText(this, "Erro na atualização, leia o codigo novamente, e refaça o procedimento.", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                } else {
                                    Toast.makeText(getApplication(), "Código do Produto inválido, ou Produto não estar em modo inventário!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch(SQLException e){
                            msg = e.getMessage();
                            ExibeAlerta(msg);
                            try { conn.close(); } catch (SQLException onConnClose) { }
                            return;
                        }
                    }
                    // Reached after both steps, including when neither step ran any SQL.
                    try {
                        conn.close();
                    }catch(SQLException onConnClose){
                        msg = onConnClose.getMessage();
                        ExibeAlerta(msg);
                        return;
                    }
                }
            }
        }
        // Both scan widgets start the same external scanner; its result comes back in
        // onActivityResult.
        if(     v ==  scanner2 ||  v ==  imgBtScann) {
            try {
                //start the scanning activity from the com.google.zxing.client.android.SCAN intent
                Intent intent = new Intent(ACTION_SCAN);
                intent.putExtra("SCAN_MODE", "PRODUCT_MODE"); // ler só código de barras do produto
                // Request code 0 is the value onActivityResult checks to recognise a scan result.
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException anfe) {
                ExibeAlerta("\n\nErro: Arquivos ausentes(zxing.jar)." +
                        "\n\nAs configurações necessárias para utilização no Acme Android estão pendentes.\nEntre em contato com a Acme Sistemas.");
            }
        }
        // Opens the connection settings screen; this activity's copied settings stay unchanged
        // until it is created again.
        if (v == btnGravaIP) {
            Intent it = new Intent(InventarioActivity.this,ConfigActivity.class);
            startActivity(it);
        }
    }

    //on ActivityResult method
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 0, the scanner, is handled; a cancelled scan leaves every field
        // unchanged.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
               // SCAN_RESULT is the extra in which the scanner returns the decoded text.
               String contents = intent.getStringExtra("SCAN_RESULT");
                String CodiBar = contents;
                // Unlike the typed path, this split is always done and expects at least seven
                // characters; any text longer than seven gives a non-empty CodigoBarra2, so the
                // lookup uses the barcode query.
                String CodiBar1 = contents.substring(0, 7);
                String CodiBar2 = contents.substring(7, contents.length());
                CodigoBarra = CodiBar1;
                CodigoBarra2 = CodiBar2;
                // Putting the full text in the search field makes BuscaItemGrava measure more than
                // seven characters and replace Codigo with "0", which passes its empty-code check.
                edtCodigo.setText(CodiBar);
                // Busca o produto pelo código lido
                BuscaItemGrava();
            }
        }
    }

    /**
     * Looks up one product in two passes: first a strict query that needs joined purchase and sale
     * rows, then, only when that finds nothing, a LEFT JOIN query that needs only the product row.
     * Either pass fills the fields and Variaveis and resets the search state.
     */
    public void BuscaItemGrava() {
        // Oculta a janela de edição após digitar um item e pressionar enter
        InputMethodManager mImMan = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard, since the result is shown in fields below the search box.
        mImMan.hideSoftInputFromWindow(edtCodigo.getWindowToken(), 0);
        // obtém o tamanho do código digitado na edtCodigo
        lenCodigo = edtCodigo.getText().length();
        /* Se lenCodigo for maior que 7 utiliza só a string do código de barras e não permite o comparativo com codProduto */
        if ( lenCodigo > 0 && lenCodigo  > 7 )
            {
                Codigo = "0";
                lenCodigo = 0;
            }
        // Because longer codes were replaced by "0", this alert is shown only for an empty or
        // blank code of seven characters or fewer.
        if (Codigo.trim().isEmpty()) {
            ExibeAlerta("O campo do código não pode estar vazio.\nPor favor faça a leitura do código de barras.\nClique em LER CÓDIGO DE BARRAS.");
        } else {

            // Codes longer than seven characters have already become "0", so at most seven digits
            // reach parseInt, and it cannot overflow an int.
            int CodigoNum = Codigo.matches("\\d+") ? Integer.parseInt(Codigo) : -1; // letras: nenhum produto

            //Abre a conexão
            ConexaoDao conexao = new ConexaoDao();
            ObjetoConexao objConexao = new ObjetoConexao();
            objConexao.db_connect_string = ip;
            objConexao.db_name = Bd;
            //Usuário da conexão do MSSQL Server
            objConexao.db_userid = User;
            //Senha da conexão do MSSQL Server
            objConexao.db_password = senha;
            Connection conn = conexao.dbConnect(objConexao);


            if (conn == null) {
                ExibeAlerta("Erro na Conexão.");
            } else {
                try {
                    // A non-empty second part means the code came in as a barcode, so the query
                    // matches codBarra instead of codProduto.
                    final int cdBarr2 = CodigoBarra2.length();
                    if (cdBarr2 > 0 ){
                        // Keeps only products that have a purchase row with cfop 1102 and a sale
                        // whose status is neither O nor C and whose codvenda is positive; the
                        // ORDER BY makes TOP 1 pick the latest purchase, then the latest sale.
                        queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, SUBSTRING(nPRODUTO.descricao, 1, 18) AS descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                "FROM nPRODUTO INNER JOIN\n" +
                                "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                                "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                "WHERE (nPRODUTO.codBarra = ?) AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n"+
                                "ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC" ;
                    }else {
                        queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, SUBSTRING(nPRODUTO.descricao, 1, 18) AS descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                "FROM nPRODUTO INNER JOIN\n" +
                                "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                                "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                "WHERE (nPRODUTO.codProduto = " + CodigoNum + ") AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n" +
                                "ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC" ;
                    }
                    // Only the barcode query has a "?" placeholder; the product-code query already
                    // has CodigoNum inside its text.
                    PreparedStatement statement = conn.prepareStatement(queryString);
                    if (cdBarr2 > 0) {
                        // The full barcode is the two parts joined again, the same text the user
                        // typed or scanned.
                        statement.setString(1, CodigoBarra + CodigoBarra2);
                    }
                    rs = statement.executeQuery();

                    if (rs.next()) {
                        // Formata exibição dos números em decimal e colocando o R$ na frente.
                        DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));

                        edtCodProd.setText(rs.getString("codProduto"));
                        edtQtde.setText(rs.getString("saldo"));
                        /** Carrega as variáveis das edtCodProd e edtCodBar*/
                        final String cProd = edtCodProd.getText().toString();
                        final String CdBar = CodigoBarra + CodigoBarra2;
                        /**Carrega os dados de edtCodProd e edtCodBar para as variáveis abaixo*/
                        Variaveis.CProduto = cProd;
                        // A NULL barcode becomes "" instead of null, so later trim calls and
                        // setText calls always get a String.
                        Variaveis.Barras = Objects.toString(rs.getString("codBarra"), "").trim();
                        //Formata os valores com R$ e em decimais
                        Variaveis.Vlr1 = df.format(rs.getFloat("preco1"));
                        Variaveis.Vlr2 = df.format(rs.getFloat("preco2"));
                        Variaveis.StcDescricao = Objects.toString(rs.getString("descricao"), "").trim();
                        Variaveis.QdtAtual = rs.getString("saldo");

                        Variaveis.UltCompr = df.format(rs.getFloat("ValorCompra"));

                        Variaveis.UltVenda = df.format(rs.getFloat("ValorVenda"));

                        Variaveis.StcLocalizacao = Objects.toString(rs.getString("localizacao"), "").trim();

                        SimpleDateFormat formatData = new SimpleDateFormat("dd/MM/yyyy", DateFormatSymbols.getInstance(new Locale("pt", "BR")));
                        // A NULL date becomes an empty string instead of being passed to format.
                        Variaveis.UltInvent = rs.getDate("dataUltInventario") == null ? "" : formatData.format(rs.getDate("dataUltInventario"));
                        Variaveis.DtUltComp = rs.getDate("dataUltCompra") == null ? "" : formatData.format(rs.getDate("dataUltCompra"));
                        Variaveis.DtUltVend = rs.getDate("dataUltVenda") == null ? "" : formatData.format(rs.getDate("dataUltVenda"));
                        edtValor.setText(Variaveis.Vlr1);
                        edtPor.setText(Variaveis.Vlr2);
                        edtDescricao.setText(Variaveis.StcDescricao);
                        edtCodBar.setText(Variaveis.Barras);
                        edtLocalAtual.setText(Variaveis.StcLocalizacao);
                        // Clears the input fields and the split parts so the next search starts
                        // from nothing, and so the inventory fields cannot be saved by accident
                        // for the product just loaded.
                        edtCodigo.setText("");
                        edtQtdInventario.setText("");
                        edtLocalizacao.setText("");
                        CodigoBarra = "";
                        CodigoBarra2 = "";
                        lenCodigo = 0;
                        Codigo = "";
                    } else { // não achou com INNER JOIN, então procura novamente com LEFT JOIN
                        // The LEFT JOIN version has no purchase or sale filter, so a product with
                        // no qualifying purchase or sale is still found; its purchase and sale
                        // values then come back NULL and are shown as "R$ 0,00".
                        if(cdBarr2 > 0 ){
                            queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, SUBSTRING(nPRODUTO.descricao, 1, 18) AS descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                    "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                    "FROM nPRODUTO LEFT JOIN\n" +
                                    "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                                    "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                    "WHERE (nPRODUTO.codBarra = ?)" ;

                    }else {
                            queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, SUBSTRING(nPRODUTO.descricao, 1, 18) AS descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                    "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                    "FROM nPRODUTO LEFT JOIN\n" +
                                    "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                                    "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                                    "WHERE (nPRODUTO.codProduto = " + CodigoNum + ")" ;
                        }
                        // Replaces the first statement; as before, only the barcode version needs
                        // its parameter bound.
                        statement = conn.prepareStatement(queryString);
                        if (cdBarr2 > 0) {
                            statement.setString(1, CodigoBarra + CodigoBarra2);
                        }
                        rs = statement.executeQuery();
                        // Fills the fields and Variaveis the same way as the first pass, so both
                        // passes leave the screen in the same state.
                        if (rs.next()) {
                            // Formata exibição dos números em decimal e colocando o R$ na frente.
                            DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));

                            edtCodProd.setText(rs.getString("codProduto"));
                            edtQtde.setText(rs.getString("saldo"));
                            /** Carrega as variáveis das edtCodProd e edtCodBar*/
                            final String cProd = edtCodProd.getText().toString();
                            final String CdBar = CodigoBarra + CodigoBarra2;

                            /**Carrega os dados de edtCodProd e edtCodBar para as variáveis abaixo*/
                            Variaveis.CProduto = cProd;
                            Variaveis.Barras = Objects.toString(rs.getString("codBarra"), "").trim();
                            //Formata os valores com R$ e em decimais
                            Variaveis.Vlr1 = df.format(rs.getFloat("preco1"));
                            Variaveis.Vlr2 = df.format(rs.getFloat("preco2"));
                            Variaveis.StcDescricao = Objects.toString(rs.getString("descricao"), "").trim();
                            Variaveis.QdtAtual = rs.getString("saldo");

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
                            edtQtdInventario.setText("");
                            edtLocalizacao.setText("");
                            CodigoBarra = "";
                            CodigoBarra2= "";
                            lenCodigo = 0;
                            Codigo="";

                        } else {
                            ExibeAlerta("Oops!!!!\n\nNão encontramos o produto.\nSerá que este código está cadastrado?");
                            edtCodigo.setText("");
                            edtQtdInventario.setText("");
                            CodigoBarra = "";
                            CodigoBarra2= "";
                            lenCodigo = 0;
                            Codigo="";
                        }
                    }
                }catch(SQLException e){
                    msg = e.getMessage();
                    ExibeAlerta(msg);
                }finally{
                    try {
                        conn.close();
                    }catch(SQLException onConnClose){
                        msg = onConnClose.getMessage();
                        ExibeAlerta(msg);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Shows a modal message whose single OK button has a null listener, so it only closes the
     * dialog.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Stays true, meaning the item was handled, except for ids that are passed on to the
        // superclass below.
        boolean retorno = true;

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // This branch does not return, so the checks below still run for the same id and find
            // nothing more to do.
            Intent it = new Intent(InventarioActivity.this,MainActivity.class);
            startActivity(it);
        }
        // The toolbar's up arrow closes this screen, and the overridden finish plays the return
        // animation.
        if (id == android.R.id.home) {  // se pressionar a setinha na toolbar
                    finish(); // chama a função finish
        }else {
            if (id == R.id.configuraIp) {
                // The configuration screen is opened only when Variaveis marks the user as logged
                // in; otherwise the login screen is opened.
                if (Variaveis.NucleuLogado == "sim")
                {
                    Intent it = new Intent(InventarioActivity.this,ConfigActivity.class);
                    startActivity(it);

                }else{
                    Intent it = new Intent(InventarioActivity.this,LoginNucleuActivity.class);
                    startActivity(it);
                }
            }
            // The stock screen is opened without any login check.
            if (id == R.id.estoque) {
                Intent it = new Intent(InventarioActivity.this,EstoqueActivity.class);
                startActivity(it);
            }
            // já está no inventário: não repassa o item para a superclasse
            if (id != R.id.inventario) {
                if (id == R.id.comportamento) {
                    Intent it = new Intent(InventarioActivity.this,ComportamentoActivity.class);
                    startActivity(it);
                }
                if (id == R.id.cadastro) {
                    Intent it = new Intent(InventarioActivity.this, CadastroActivity.class);
                    startActivity(it);
                }
                if (id == R.id.consulta) {
                    Intent it = new Intent(InventarioActivity.this, ConsultaActivity.class);
                    startActivity(it);
                }
                // Ids not handled above, and the ones handled in this block, are also passed to
                // the superclass, whose result becomes the return value.
                retorno =  super.onOptionsItemSelected(item);
            }
        }
        return retorno;

    }
    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, whether the up arrow or the system back action closed the screen,
        // so the exit animation always mirrors the one set in onCreate.
        overridePendingTransition(R.anim.entrandovolta, R.anim.saindovolta);
    }
}
