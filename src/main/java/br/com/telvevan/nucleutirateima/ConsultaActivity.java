/*
 * Looks up products in a SQL database and shows one product's details on an Android screen. A tap
 * on the search button runs BuscaProduto, which fills the list with active products whose
 * description matches the typed text. Tapping a row parses its leading code and passes it to
 * BuscaItemGrava, which loads one record, stores its fields in the static Variaveis fields and
 * copies them into the form. On creation the form is refilled from those same static fields. Each
 * query opens its own connection from the ConfigConexao settings, closes it in a finally block,
 * and reports failures in an alert dialog.
 */
package br.com.telvevan.nucleutirateima;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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

public class ConsultaActivity extends AppCompatActivity implements View.OnClickListener {

    public ListView lstV;
    /**
     * Shared by both lookups. Each new query replaces it, so it holds only the most recent result
     * set.
     */
    public ResultSet rs;
    public EditText edtCodigo, edtCodBar, edtDescricao, edtCodProd, edtValor, edtQtde, edtLocalAtual, edtDe, edtPor;
    public Float QtdAnt;
    public ImageButton imgBtBuscar;
    /**
     * CodigoBarra and CodigoBarra2 start empty and are set back to empty after every lookup,
     * whether or not it finds a product.
     */
    public String CdBar, Mensagem, msg, queryString, cProd, CodigoBarra, CodigoBarra2;
    public String[] cod;

    /**
     * These four values are copied once, when the activity instance is built. A later change to
     * ConfigConexao reaches only screens created after that change.
     */
    public String ip = ConfigConexao.ip;
    public String Bd = ConfigConexao.Bd;
    public String User = ConfigConexao.User;
    public String senha = ConfigConexao.senha;
    String Codigo = "";
    /**
     * Set back to 0 after every lookup, together with CodigoBarra and CodigoBarra2.
     */
    int lenCodigo = 0;

    public ConsultaActivity() {
        msg = "";
        Mensagem = "";
        CodigoBarra = "";
        CodigoBarra2 = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consulta_main);
        // The entry animation pair used here is reversed by the entrandovolta/saindovolta pair in
        // finish.
        overridePendingTransition(R.anim.entrando,R.anim.saindo);

        edtCodigo = findViewById(R.id.edtCodigo);
        edtCodBar = findViewById(R.id.edtCodBar);
        edtValor = findViewById(R.id.edtValor);
        edtDescricao = findViewById(R.id.edtDescricao);
        edtCodProd = findViewById(R.id.edtCodProd);
        edtLocalAtual = findViewById(R.id.edtLocalAtual);
        imgBtBuscar = findViewById(R.id.imgBtBuscar);
        imgBtBuscar.setOnClickListener(this);
        lstV = findViewById(R.id.listView);

        cProd = Variaveis.CProduto;
        CdBar = Variaveis.Barras;

        // The else branch fills the form with the product that Variaveis last held. The first
        // branch leaves the layout's own contents untouched.
        if (Variaveis.CProduto == "" || Variaveis.CProduto == null) {
        } else {
            edtCodProd.setText(Variaveis.CProduto);
            edtCodBar.setText(Variaveis.Barras);
            edtDescricao.setText(Variaveis.StcDescricao);
            edtValor.setText(Variaveis.Vlr1);
            edtLocalAtual.setText(Variaveis.StcLocalizacao);
        }
        // ====== Inicio da Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow shown here reports android.R.id.home, which onOptionsItemSelected handles
        // by finishing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void onClick(View v) {
        // Only imgBtBuscar is registered with this listener, so other views never reach this
        // method.
        if (v==imgBtBuscar) {
            String Busca = edtCodigo.getText().toString();
            // Blank or whitespace-only input shows an alert and runs no query. Other input is
            // searched untrimmed, so surrounding spaces become part of the LIKE pattern.
            if (Busca.trim().isEmpty()) {
                ExibeAlerta("Digite o que deseja procurar");
            } else {
                BuscaProduto(Busca);
            }
        }
    }
    /**
     * Runs the description search and rebuilds the list from its result. The list's click handler
     * links each row to BuscaItemGrava.
     */
    public void BuscaProduto(String srch) {
        InputMethodManager mImMan = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard so that the results list is not covered.
        mImMan.hideSoftInputFromWindow(edtCodigo.getWindowToken(), 0);
        final ArrayAdapter<String> array = new ArrayAdapter<>(ConsultaActivity.this, android.R.layout.simple_list_item_1);

        ConexaoDao conexao = new ConexaoDao();
        ObjetoConexao objConexao = new ObjetoConexao();
        objConexao.db_connect_string = ip;
        objConexao.db_name = Bd;
        objConexao.db_userid = User;
        objConexao.db_password = senha;
        Connection conn = conexao.dbConnect(objConexao);

        // A null connection counts as a failed connection. No query is attempted, and the list
        // keeps its previous contents.
        if (conn == null) {
            ExibeAlerta("Erro de conexão");
        } else {
            try {
                // "termo1,termo2" searches descriptions containing both terms
                String termo1 = srch;
                String termo2 = srch;
                // The limit of -1 keeps empty pieces. "parafuso,aço" gives termo1 "parafuso" and
                // termo2 "aço", and "parafuso," gives termo2 "", which becomes "%%" and matches
                // any description. Text after a second comma is ignored.
                if (srch.contains(",")) {
                    String[] busca2 = srch.split(",", -1);
                    termo1 = busca2[0];
                    termo2 = busca2[1];
                }
                // The subquery applies the first pattern and the outer WHERE the second, so a row
                // must match both. Only rows whose status is 'ATIVO' are returned, sorted by
                // description.
                queryString = "SELECT dbo.nPRODUTO.codproduto,dbo.nPRODUTO.codbarra, dbo.nPRODUTO.descricao, dbo.nPRODUTO.saldo, dbo.nPRODUTO.preco2 FROM dbo.nPRODUTO " +
                        "WHERE (dbo.nPRODUTO.codProduto IN (SELECT dbo.nPRODUTO.codproduto From nproduto WHERE dbo.nPRODUTO.Descricao LIKE ?)) " +
                        "AND (dbo.nPRODUTO.Descricao LIKE ?) and dbo.nPRODUTO.status = 'ATIVO' " +
                        "order by dbo.nPRODUTO.Descricao";
                PreparedStatement statement = conn.prepareStatement(queryString);
                // Wrapping each term in % makes a contains-match, and the terms are bound as
                // parameters rather than pasted into the SQL.
                statement.setString(1, "%" + termo1 + "%");
                statement.setString(2, "%" + termo2 + "%");
                rs = statement.executeQuery();
                // The quoted prefix is literal and the pt-BR symbols give a comma decimal
                // separator, so 12.5 prints as "R$ 12,50".
                DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));

                while (rs.next()) {
                    // The click handler depends on each row starting with the product code
                    // followed by " - ". For example, "123 - PARAFUSO…" yields cod[0] = "123".
                    array.add(rs.getString("codProduto") + " - " +
                            rs.getString("Descricao") + "\n" +
                            "Preço: " + df.format(rs.getFloat("preco2")) + " | Estoque: " + rs.getString("saldo") +
                            "\n");
                }
                // Each search installs a new adapter, so earlier results are dropped rather than
                // appended.
                lstV.setAdapter(array);
                lstV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // android.R.layout.simple_list_item_1 rows are TextViews, which is what
                        // makes this cast work.
                        String infoProd = ((TextView) view).getText().toString();
                        cod = infoProd.split(" - ");
                        // Only the numeric code leaves the list. All other details are fetched
                        // again by BuscaItemGrava over a new connection.
                        BuscaItemGrava(Integer.parseInt(cod[0]));
                    }
                });
            } catch (SQLException e) {
                msg = e.getMessage();
                ExibeAlerta(msg);
            } finally {
                try {
                    conn.close();
                } catch (SQLException e) {
                    msg = e.getMessage();
                    ExibeAlerta(msg);
                }
            }
        }
    }
    /**
     * Loads one product by code, trying a strict query first and a looser one second. A hit fills
     * Variaveis and the form, and a miss shows an alert. Every path clears edtCodigo and the
     * barcode state.
     */
    public void BuscaItemGrava(int Codigo) {
        InputMethodManager mImMan = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mImMan.hideSoftInputFromWindow(edtCodigo.getWindowToken(), 0);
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
                // The inner joins need at least one purchase line with cfop '1102' and one sale
                // with a positive codvenda whose status is neither 'O' nor 'C'. Ordering by
                // descending keys picks the row with the latest purchase and sale entries.
                queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                        "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                        "FROM nPRODUTO INNER JOIN\n" +
                        "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                        "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                        "WHERE (nPRODUTO.codProduto = " + Codigo + ") AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n" +
                        "ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC";
                rs = statement.executeQuery(queryString);
                // No row means the product is missing, or it lacks a qualifying purchase or sale,
                // so the looser query below is tried.
                if (rs.next()) {
                    DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
                    edtCodProd.setText(rs.getString("codProduto"));
                    // These static fields keep the product after this screen closes, and onCreate
                    // reads them back.
                    Variaveis.CProduto = rs.getString("codProduto");
                    Variaveis.Barras = Objects.toString(rs.getString("codBarra"), "").trim();
                    // The JDBC getFloat returns 0 for SQL NULL, so a missing price prints as "R$
                    // 0,00".
                    Variaveis.Vlr1 = df.format(rs.getFloat("preco1"));
                    Variaveis.Vlr2 = df.format(rs.getFloat("preco2"));
                    Variaveis.StcDescricao = Objects.toString(rs.getString("descricao"), "").trim();
                    Variaveis.QdtAtual = rs.getString("saldo");
                    Variaveis.UltCompr = df.format(rs.getFloat("ValorCompra"));
                    Variaveis.UltVenda = df.format(rs.getFloat("ValorVenda"));
                    Variaveis.StcLocalizacao = Objects.toString(rs.getString("localizacao"), "").trim();
                    SimpleDateFormat formatData = new SimpleDateFormat("dd/MM/yyyy", DateFormatSymbols.getInstance(new Locale("pt", "BR")));
                    // A null date is stored as an empty string. Otherwise it is written
                    // day/month/year, for example "05/03/2021".
                    Variaveis.UltInvent = rs.getDate("dataUltInventario") == null ? "" : formatData.format(rs.getDate("dataUltInventario"));
                    Variaveis.DtUltComp = rs.getDate("dataUltCompra") == null ? "" : formatData.format(rs.getDate("dataUltCompra"));
                    Variaveis.DtUltVend = rs.getDate("dataUltVenda") == null ? "" : formatData.format(rs.getDate("dataUltVenda"));
                    edtValor.setText(Variaveis.Vlr1);
                    edtDescricao.setText(Variaveis.StcDescricao);
                    edtCodBar.setText(Variaveis.Barras);
                    edtLocalAtual.setText(Variaveis.StcLocalizacao);
                    edtCodigo.setText("");
                    CodigoBarra = "";
                    CodigoBarra2 = "";
                    lenCodigo = 0;
                } else {
                    // The left joins keep the product even when it has no purchase or sale rows,
                    // so a code that exists always matches here. With no ORDER BY, the joined row
                    // picked by TOP 1 is not fixed by the query.
                    queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                            "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                            "FROM nPRODUTO LEFT JOIN\n" +
                            "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                            "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n" +
                            "WHERE (nPRODUTO.codProduto = " + Codigo + ")";
                    // Executing again on the same Statement closes the result set returned by the
                    // first query.
                    rs = statement.executeQuery(queryString);
                    if (rs.next()) {
                        DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
                        edtCodProd.setText(rs.getString("codProduto"));
                        Variaveis.CProduto = rs.getString("codProduto");
                        Variaveis.Barras = Objects.toString(rs.getString("codBarra"), "").trim();
                        Variaveis.Vlr1 = df.format(rs.getFloat("preco1"));
                        Variaveis.Vlr2 = df.format(rs.getFloat("preco2"));
                        Variaveis.StcDescricao = Objects.toString(rs.getString("descricao"), "").trim();
                        Variaveis.QdtAtual = rs.getString("saldo");
                        // On this path the purchase and sale values may be NULL after the left
                        // joins, and they then format as "R$ 0,00".
                        Variaveis.UltCompr = df.format(rs.getFloat("ValorCompra"));
                        Variaveis.UltVenda = df.format(rs.getFloat("ValorVenda"));
                        Variaveis.StcLocalizacao = Objects.toString(rs.getString("localizacao"), "").trim();
                        SimpleDateFormat formatData = new SimpleDateFormat("dd/MM/yyyy", DateFormatSymbols.getInstance(new Locale("pt", "BR")));
                        Variaveis.UltInvent = rs.getDate("dataUltInventario") == null ? "" : formatData.format(rs.getDate("dataUltInventario"));
                        Variaveis.DtUltComp = rs.getDate("dataUltCompra") == null ? "" : formatData.format(rs.getDate("dataUltCompra"));
                        Variaveis.DtUltVend = rs.getDate("dataUltVenda") == null ? "" : formatData.format(rs.getDate("dataUltVenda"));
                        edtValor.setText(Variaveis.Vlr1);
                        edtDescricao.setText(Variaveis.StcDescricao);
                        edtCodBar.setText(Variaveis.Barras);
                        edtLocalAtual.setText(Variaveis.StcLocalizacao);
                        edtCodigo.setText("");
                        CodigoBarra = "";
                        CodigoBarra2 = "";
                        lenCodigo = 0;
                    } else {
                        // Reached only when no product row has this code, because the left-join
                        // query matches any existing code.
                        ExibeAlerta("Oops!!!!\n\nNão encontramos o produto.\nSerá que este código está cadastrado?");
                        edtCodigo.setText("");
                        CodigoBarra = "";
                        CodigoBarra2 = "";
                        lenCodigo = 0;
                    }
                }
            } catch (SQLException e) {
                msg = e.getMessage();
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
            ExibeAlerta("Erro na Conexão.");
        }
    }
    /**
     * Each call builds a new dialog, so several errors in one action stack several dialogs. The OK
     * button has no listener and only dismisses.
     */
    public void ExibeAlerta(String Mensagem) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("Aviso");
        dlg.setIcon(R.drawable.alert);
        dlg.setMessage(Mensagem);
        dlg.setNeutralButton("OK", null);
        dlg.show();
    }
    // ====== Inicio do Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The if blocks are independent. Only the home case returns early, and every other
        // selection also reaches super.onOptionsItemSelected.
        Intent it;
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            it = new Intent(this, MainActivity.class);
            startActivity(it);
        }
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        if (id == R.id.configuraIp) {
            // Only the exact string "sim" opens the settings screen. Any other value sends the
            // user to the login screen first.
            if (Variaveis.NucleuLogado.equals("sim")){
                it = new Intent(this, ConfigActivity.class);
                startActivity(it);
            }else{
                it = new Intent(this, LoginNucleuActivity.class);
                startActivity(it);
            }

        }
        if (id == R.id.estoque) {
            it = new Intent(this, EstoqueActivity.class);
            startActivity(it);
        }
        if (id == R.id.inventario) {
            it = new Intent(this, InventarioActivity.class);
            startActivity(it);
        }
        if (id == R.id.comportamento) {
            it = new Intent(this, ComportamentoActivity.class);
            startActivity(it);
        }
        if (id == R.id.cadastro) {
            it = new Intent(this, CadastroActivity.class);
            startActivity(it);
        }
        if (id == R.id.consulta) {
            // This starts another instance of this screen on top of the current one.
            it = new Intent(this, ConsultaActivity.class);
            startActivity(it);
        }

        // Whatever the framework returns for this item is passed back unchanged.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.entrandovolta,R.anim.saindovolta);
    }
}
