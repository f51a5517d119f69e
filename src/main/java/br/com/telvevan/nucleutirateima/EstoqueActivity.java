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
 * Screen that looks a product up by code or barcode, shows its prices, location and balance, and
 * writes a new stock balance.
 */
public class EstoqueActivity extends AppCompatActivity  implements  View.OnClickListener
{

    // bloco de declarações private
    private Button btnGravaIP;
    private ImageButton imgBtBuscar;
    private ImageButton imgBtScann;
    private Button btnGravar;
    private Button scanner2;

    //  bloco para declaracao de variaveis public
    public String cProd;
    public String CdBar;
    public Float QtdAnt;
    public ResultSet rs;
    public String queryString;
    public String ip;
    public String Bd;
    public String User;
    public String senha;
    public String msg = "";
    public String Mensagem = "";
    public TextView txtvCodigo;
    public TextView txtvCodBarras;
    public TextView txtvDescricao;
    public TextView txtvDe;
    public TextView txtvPor;
    public TextView txtvValorDe;
    public TextView txtvValorPor;
    public TextView txtvValor;
    public EditText edtCodigo;
    public EditText edtCodProd;
    public EditText edtDescricao;
    public EditText edtLocalAtual;
    public EditText edtDe;
    public EditText edtPor;
    public EditText edtQtde;
    public EditText edtIP;
    public EditText edtCodBar;
    public EditText edtValor;

    //  bloco para declaracao de variaveis protected / static
    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    //  bloco para definicao do construtor da classe
    public EstoqueActivity()
    {
        // Definir valores de inicializacao de variaveis
        ip= ConfigConexao.ip;
        // These values are only defaults; onCreate replaces them when the config screen passes
        // extras.
        Bd= ConfigConexao.Bd;
        User= ConfigConexao.User;
        senha= ConfigConexao.senha;
    }

    String Codigo ="";
    int lenCodigo =0;
    public String CodigoBarra="";
    public String CodigoBarra2="";

    //  bloco para chamadas de metodo
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // COMANDOS
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estoque_main);
        // Entry animation; finish sets the matching exit animation.
        overridePendingTransition(R.anim.entrando, R.anim.saindo);

        // CAPTURANDO DADOS DAS TELAS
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

        // Extras come only from the config screen; the "vlrIP" key decides whether all four
        // connection values are replaced.
        Bundle b = getIntent().getExtras();// PEGANDO DADOS DA TELA CONFIG
        if(b != null && b.containsKey("vlrIP"))
        {
            ip = b.getString("vlrIP");
            edtIP.setText(ip);
            Bd = b.getString("vlrDB");
            User = b.getString("vlrUser");
            senha = b.getString("vlrSenha");
        }
        cProd = Variaveis.CProduto;
        CdBar = Variaveis.Barras;

        // Runs only when an earlier lookup stored a product code in Variaveis.
        if(Variaveis.CProduto != "" && Variaveis.CProduto != null)
        {
            edtCodProd.setText(Variaveis.CProduto);
            edtCodBar.setText(Variaveis.Barras);
            edtDescricao.setText(Variaveis.StcDescricao);
            edtQtde.setText(Variaveis.QdtAtual);
            edtValor.setText(Variaveis.Vlr1);
            edtPor.setText(Variaveis.Vlr2);
            edtLocalAtual.setText(Variaveis.StcLocalizacao);
            // the balance shown, for the 'ANTERIOR MANUAL' movement of the next save
            QtdAnt = Variaveis.QdtAtual == null ? null : Float.parseFloat(Variaveis.QdtAtual);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar has to be set as action bar before getSupportActionBar, or that call finds
        // no action bar.
        setSupportActionBar(toolbar);
        // Ativar a home configuravel, colocando uma seta para indicar a volta de tela
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v)
    {
        // buscar e exibir dados
        if(v == imgBtBuscar )
        {
            //pegar o codigo que foi digitado no edtCodigo
            String Codibar = edtCodigo.getText().toString();
            Codigo = Codibar;
            //Inicio da Chamada dos Metodos Para busca do Item e exibicao
            if (Codibar.trim().isEmpty())
            { ExibeAlerta("O Campo do código esta vazio.\nDigite ou leia o código.\nPara ler o código barras toque em\n LER CÓDIGO DE BARRAS"); }
            else
            {
                // Splits the typed text after its 7th character. Example: "7891234567890" gives
                // "7891234" and "567890". Text of 7 characters or less empties CodigoBarra and
                // CodigoBarra2, also after a lookup that failed with a connection or SQL error.
                if (Codibar.length() > 7)
                {    //definir de quantos digitos deve ser o codigo barras
                    CodigoBarra = Codibar.substring(0, 7);
                    CodigoBarra2 = Codibar.substring(7, Codibar.length());
                }
                else
                {
                    CodigoBarra = "";
                    CodigoBarra2 = "";
                } //chamamos o metodo que faz a busca do codigo
                BuscaItemGrava();
            } //Fim da Chamada dos Metodos Para busca do Item e exibicao
        }


        if(v == btnGravar)
        {
            // iniciar variaveis
            float NovaQtde;
            int CodProd;
            try
            {
                NovaQtde = Float.parseFloat(edtQtde.getText().toString());
                CodProd = Integer.parseInt(edtCodProd.getText().toString());
            }
            catch (NumberFormatException e)
            {
                Toast.makeText(this, "Erro na atualização, leia o codigo novamente, e refaça o procedimento.", Toast.LENGTH_LONG).show();
                return;
            }


            ConexaoDao conexao = new ConexaoDao();
            ObjetoConexao ObjConexao = new ObjetoConexao();
            ObjConexao.db_connect_string = ip;
            ObjConexao.db_name = Bd;
            ObjConexao.db_userid = User;
            ObjConexao.db_password = senha;
            Connection con;
            con = conexao.dbConnect(ObjConexao);
            if (con != null )
            {
                try
                {
                    Statement stmt = con.createStatement();//Criar um statement, baseado na sua conexão aberta, para permitir a query.
                    // the movements and the new balance are committed together, or not at all
                    con.setAutoCommit(false);
                    // REGISTRANDO O ANTERIOR

                    queryString = "insert into nMOVIMENTACAO (codproduto,controle,tipo,quantidade,kit,nometipo,nomeusuario)"
                            + " values ("
                            + CodProd + ","
                            + CodProd + ","
                            + 6 + ","
                            +QtdAnt+ ","
                            + 0 + ","
                            + "'ANTERIOR MANUAL'" + ","
                            + "'Coletor Android'"
                            + ")";
                    stmt.execute(queryString);

                    // REGISTRANDO A ALTERACAO
                    queryString = "insert into nMOVIMENTACAO (codproduto,controle,tipo,quantidade,kit,nometipo,nomeusuario)"
                            + " values ("
                            + CodProd + ","
                            + CodProd + ","
                            + 6 + ","
                            +NovaQtde+ ","
                            + 0 + ","
                            + "'ALTERAÇÃO MANUAL'" + ","
                            + "'Coletor Android'"
                            + ")";
                    stmt.execute(queryString);
                    // movimentacao de produtos

                    //INSERINDO EM PRODUTO SALDO
                    queryString = "UPDATE nPRODUTO SET saldo = " + NovaQtde + " WHERE codProduto= " + CodProd;
                    // The local int up holds
                    // the number of rows the UPDATE changed; zero means no nPRODUTO row has that
                    // codProduto.
                    int up = stmt.executeUpdate(queryString);
                    if(up > 0)
                    {
                        con.commit();
                        Toast toast = Toast.makeText(this, "Produto atualizado com sucesso!!!", Toast.LENGTH_LONG); // this = context
                        toast.show();
                    }
                    else
                    {
                        con.rollback();
                        Toast toast = Toast.makeText(this, "Erro na atualização, leia o codigo novamente, e refaça o procedimento.", Toast.LENGTH_LONG); // this = context
                        toast.show();
                    }

                }// fim do try
                catch (SQLException e)
                {
                    msg = e.getMessage();
                    ExibeAlerta(msg);
                }
                finally
                {
                    // The connection is closed on both the success and the error path.
                    try
                    {
                        con.close();
                    }
                    catch (SQLException e)
                    {
                        msg = e.getMessage();
                        ExibeAlerta(msg);
                    }
                } //Fim do Insert dos dados
            }else{ExibeAlerta("Erro na Conexão");}// fim do if do metodo falha na conexao

        } // fim de btnGravar

        //chamar leitura de codigo de barras
        if(v == scanner2 || v == imgBtScann)  //botao Scan ou botao imgBtScan
        {
            // With no app handling ACTION_SCAN the exception is caught and an alert says so.
            try {
                // Asks an installed ZXing barcode scanner to read a product barcode. Request code
                // 0 must match the check in onActivityResult.
                Intent intent = new Intent(ACTION_SCAN);
                intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException anfe) {
                // nenhum leitor de codigo de barras instalado
                ExibeAlerta("\n\nErro: Arquivos ausentes(zxing.jar)." +
                        "\n\nAs configurações necessárias para utilização no Acme Android estão pendentes.\nEntre em contato com a Acme Sistemas.");
            }
        }
        if (v == btnGravaIP)
        {
            Intent it = new Intent(this,ConfigActivity.class);
            startActivity(it);
        }

    } //FIM DOS CLICKS

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {  if (requestCode == 0)
        {
            // A cancelled scan returns another result code and leaves every field unchanged.
            if (resultCode == RESULT_OK)
            {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String CodiBar = contents;
                // Assumes the scan has at least 7 characters; shorter text makes substring throw
                // StringIndexOutOfBoundsException. A 7-character scan leaves CodigoBarra2 empty.
                String CodiBar1 = contents.substring(0, 7);
                String CodiBar2 = contents.substring(7, contents.length());
                CodigoBarra = CodiBar1;
                CodigoBarra2 = CodiBar2;

                //passar os valores para o edtCodigo
                edtCodigo.setText(CodiBar);

                //chamando metodo para busca do item lido no codigo barras
                BuscaItemGrava();
            }
        }

    }// Fim do  onActivityResult

    //METODOS
    public void BuscaItemGrava()
    {
        // Hides the keyboard so the filled fields are visible after the lookup.
        InputMethodManager mImMan = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mImMan.hideSoftInputFromWindow(edtCodigo.getWindowToken(), 0);//(View view, int flags);
        lenCodigo = edtCodigo.getText().length();
        if (lenCodigo > 0 )
        {
            // A text longer than 7 characters is treated as a barcode. Codigo becomes "0" so the
            // parseInt below gets a valid number instead of overflowing on a long barcode; the
            // barcode branch then searches by codBarraSql.
            if (lenCodigo > 7)
            {
                Codigo = "0";
                lenCodigo = 0;
            }
        } // verificar se possui mais de 7 caracteres
        // Aki Compara se o campo veio em branco
        if (Codigo.trim().isEmpty())
        { ExibeAlerta("O campo do código não pode estar vazio.\nPor favor faça a leitura do código de barras.\nClique em LER CÓDIGO DE BARRAS."); }
        else {
            //Define uma string que vai ser usada em campo interno e transformada em Int à frente
            // a code that is not all digits matches no product
            int CodigoNum = Codigo.matches("\\d+") ? Integer.parseInt(Codigo) : -1;
            ConexaoDao conexao = new ConexaoDao();
            ObjetoConexao ObjConexao = new ObjetoConexao();

            ObjConexao.db_connect_string = ip;
            ObjConexao.db_name = Bd;
            ObjConexao.db_userid = User;
            ObjConexao.db_password = senha;
            Connection con;
            con = conexao.dbConnect(ObjConexao);
            if (con != null ) {

                try {
                    Statement stmt = con.createStatement();//Criar um statement, baseado na sua conexão aberta, para permitir a query.
                    // The barcode query runs when any character follows the first 7, as in an
                    // 8-digit EAN-8 barcode. Example: "7891234567890" gives CodigoBarra "7891234"
                    // and CodigoBarra2 "567890".
                    int cdBarr2 = CodigoBarra2.length();
                    // aspas simples duplicadas para o texto do codigo de barras entrar como literal SQL
                    String codBarraSql = (CodigoBarra + CodigoBarra2).replace("'", "''");
                    // com codigo de barras busca por codBarra, senao por codProduto
                    if (cdBarr2 > 0)
                    {
                        // INNER JOINs only match a product that has a purchase with cfop '1102'
                        // and a sale whose status is neither 'O' nor 'C'. TOP 1 with the DESC
                        // ordering keeps the most recent purchase, then the most recent sale.
                        queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n" +
                                "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                "FROM nPRODUTO INNER JOIN\n" +
                                "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                                "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n"+
                                "WHERE (nPRODUTO.codBarra = '" + codBarraSql + "') AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n" +
                                "AND ( nPRODUTO.saldominimo > 0 )  ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC";
                    }else{
                        queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n"+
                                "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n" +
                                "FROM nPRODUTO INNER JOIN\n" +
                                "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto INNER JOIN\n" +
                                "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n"+
                                "WHERE (nPRODUTO.codProduto = " + CodigoNum + ") AND (nAUX_NFISCAL2.cfop = '1102') AND (nAUX_VENDA1.status <> 'O') AND (nAUX_VENDA1.status <> 'C') AND (nAUX_VENDA1.codvenda >0)\n" +
                                "AND ( nPRODUTO.saldominimo > 0 ) ORDER BY nAUX_NFISCAL2.chavecontrole DESC,nAUX_VENDA1.codvenda DESC";
                    }

                    rs = stmt.executeQuery(queryString);

                    if (rs.next()) { // Verificando se existe um registro para o id informado.
                        // FORMATANDO OS VALORES PARA EXIBICAO
                        DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));

                        // Passando dados para os campos correspondentes
                        edtCodProd.setText(rs.getString("codProduto"));
                        // edtQtde is later parsed by the save button as the new balance, so it is
                        // loaded with the current saldo.
                        edtQtde.setText(rs.getString("saldo"));
                        // pegando o código de referência
                        String cProd = edtCodProd.getText().toString();
                        String codEAN = CodigoBarra + CodigoBarra2;
                        // Variaveis keeps the loaded product so onCreate can refill the fields
                        // when this screen is opened again.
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
                        // formatar datas dataUltInventario, dataUltCompra e dataUltVenda para exibicao
                        SimpleDateFormat formatData = new SimpleDateFormat("dd/MM/yyyy", DateFormatSymbols.getInstance(new Locale("pt", "BR")));
                        Variaveis.UltInvent = rs.getDate("dataUltInventario") == null ? "" : formatData.format(rs.getDate("dataUltInventario"));
                        Variaveis.DtUltComp = rs.getDate("dataUltCompra") == null ? "" : formatData.format(rs.getDate("dataUltCompra"));
                        Variaveis.DtUltVend = rs.getDate("dataUltVenda") == null ? "" : formatData.format(rs.getDate("dataUltVenda"));

                        edtValor.setText(Variaveis.Vlr1);
                        edtPor.setText(Variaveis.Vlr2);
                        edtDescricao.setText(Variaveis.StcDescricao);
                        edtCodBar.setText(Variaveis.Barras);
                        edtLocalAtual.setText(Variaveis.StcLocalizacao);
                        // Clears the input and split state so the next lookup does not reuse this
                        // barcode.
                        edtCodigo.setText("");
                        CodigoBarra = "";
                        CodigoBarra2 = "";
                        lenCodigo = 0;
                        Codigo = "";

                    } else {

                        // Fallback when the first query finds nothing. The LEFT JOINs keep
                        // products with no matching purchase or sale, and there is no ORDER BY, so
                        // which joined row TOP 1 returns is not fixed. Both queries filter on
                        // saldominimo > 0.
                        if (cdBarr2 > 0)
                        {
                            queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n"+
                                    "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n"+
                                    "FROM nPRODUTO LEFT JOIN\n"+
                                    "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                                    "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n"+
                                    "WHERE (nPRODUTO.codBarra = '" + codBarraSql + "') AND ( nPRODUTO.saldominimo > 0 ) ";
                        }else{
                            queryString = "SELECT TOP 1 nPRODUTO.codProduto, nPRODUTO.codBarra, nPRODUTO.descricao, nPRODUTO.localizacao, nPRODUTO.saldo, nPRODUTO.preco1, nPRODUTO.preco2, nPRODUTO.dataUltInventario, nPRODUTO.dataUltVenda, \n"+
                                    "nPRODUTO.dataUltCompra, nAUX_NFISCAL2.controle, nAUX_NFISCAL2.valor AS ValorCompra, nAUX_VENDA1.codVenda AS CodVenda, nAUX_VENDA1.valor AS ValorVenda\n"+
                                    "FROM nPRODUTO LEFT JOIN\n"+
                                    "nAUX_NFISCAL2 ON nPRODUTO.codProduto = nAUX_NFISCAL2.codProduto LEFT JOIN\n" +
                                    "nAUX_VENDA1 ON nPRODUTO.codProduto = nAUX_VENDA1.codProduto\n"+
                                    "WHERE (nPRODUTO.codProduto = " + CodigoNum +  ") AND ( nPRODUTO.saldominimo > 0 ) ";
                        }


                        rs = stmt.executeQuery(queryString);
                        //AQUI FAZ BUSCA SEM SELECIONAR PRODUTOS JA VENDIDOS.

                        if (rs.next()) { // Verificando se existe um registro para o id informado.
                            // FORMATANDO OS VALORES PARA EXIBICAO
                            DecimalFormat df = new DecimalFormat("'R$ '0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));

                            // Passando dados para os campos correspondentes
                            edtCodProd.setText(rs.getString("codProduto"));
                            edtQtde.setText(rs.getString("saldo"));
                            // pegando o código de referência
                            String cProd = edtCodProd.getText().toString();
                            String codEAN = CodigoBarra + CodigoBarra2;
                            Variaveis.CProduto = cProd;
                            Variaveis.Barras = Objects.toString(rs.getString("codBarra"), "").trim();
                            Variaveis.Vlr1 = df.format(rs.getFloat("preco1"));
                            Variaveis.Vlr2 = df.format(rs.getFloat("preco2"));
                            Variaveis.StcDescricao = Objects.toString(rs.getString("descricao"), "").trim();
                            Variaveis.QdtAtual = rs.getString("saldo");
                            QtdAnt = Float.parseFloat(rs.getString("saldo"));
                            // For a product with no joined purchase or sale these columns are SQL
                            // NULL; JDBC getFloat returns 0 for NULL, so the screen shows "R$
                            // 0,00".
                            Variaveis.UltCompr = df.format(rs.getFloat("ValorCompra"));
                            Variaveis.UltVenda = df.format(rs.getFloat("ValorVenda"));
                            Variaveis.StcLocalizacao = Objects.toString(rs.getString("localizacao"), "").trim();
                            // formatar datas dataUltInventario, dataUltCompra e dataUltVenda para exibicao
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

                            // Reset here too, so a failed lookup leaves no barcode for the next
                            // one.
                            ExibeAlerta("Oops!!!!\n\nNão encontramos o produto.\nSerá que este código está cadastrado?\nNão são mostrados produtos com estoque menor ou igual a zero.");
                            edtCodigo.setText("");
                            CodigoBarra = "";
                            CodigoBarra2 = "";
                            lenCodigo = 0;
                            Codigo = "";
                        }
                    }

                } catch (SQLException e) {
                    msg = e.getMessage();
                    ExibeAlerta(msg);
                } finally {
                    try {
                        con.close();
                    } catch (SQLException e)
                    {
                        msg = e.getMessage();
                        ExibeAlerta(msg);
                    }
                }// fim do metodo INNER JOIN PARA PEGAR OS ULTIMOS PRECOS DE VENDA
            }else{ExibeAlerta("Erro na Conexão.");}//fim do if de verificacao de conexao
        }// fim do else para verificar se campo esta vazio

    } //FIM PEGA ITEM

    /**
     * The neutral button has no listener, so OK only dismisses the dialog.
     */
    public void ExibeAlerta(String Mensagem)
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("Aviso");
        dlg.setIcon(R.drawable.alert);
        dlg.setMessage(Mensagem);
        dlg.setNeutralButton("OK", null);
        dlg.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retorno=true;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // No return here, so the settings item also reaches the super call below.
            Intent it = new Intent(this, MainActivity.class);
            startActivity(it);
        }
        // para o botao de voltar na tela
        if (id == android.R.id.home)
        {
            finish();
        }
        else{
            if (id == R.id.configuraIp)
            {
                // Goes to ConfigActivity only when the login flag is "sim"; otherwise the login
                // screen opens first.
                if (Variaveis.NucleuLogado == "sim")
                {
                    Intent it = new Intent(this,ConfigActivity.class);
                    startActivity(it);
                }else{
                    Intent it = new Intent(this,LoginNucleuActivity.class);
                    startActivity(it);
                }

            }

            // The item for this same screen skips super and returns true, so selecting it does
            // nothing.
            if (id != R.id.estoque)
            {
                if (id == R.id.inventario)
                {
                    Intent it = new Intent(this,InventarioActivity.class);
                    startActivity(it);
                }
                if (id == R.id.comportamento)
                {
                    Intent it = new Intent(this,ComportamentoActivity.class);
                    startActivity(it);
                }
                if (id == R.id.cadastro)
                {
                    Intent it = new Intent(this,CadastroActivity.class);
                    startActivity(it);
                }
                if (id == R.id.consulta)
                {
                    Intent it = new Intent(this,ConsultaActivity.class);
                    startActivity(it);
                }
                retorno = super.onOptionsItemSelected(item);
            }


        }
        return  retorno;
    }

    // método para sair tranferir animacao de tela.
    @Override
    public void finish()
    {
        // The back animation is set after super.finish() and applies to every close of this
        // screen, including the home arrow.
        super.finish();
        overridePendingTransition(R.anim.entrandovolta, R.anim.saindovolta);
    }
}
