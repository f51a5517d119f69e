/*
 * Plain holder filled field by field; nothing checks the values before ConexaoDao joins them into
 * a URL.
 */
package br.com.telvevan.nucleutirateima;

/** Settings of one connection to the company's SQL Server, handed to ConexaoDao. */
public class ObjetoConexao {

    String db_connect_string;
    String db_name;
    String db_userid;
    String db_password;
}
