/*
 * Static fields live for the whole process, so any screen reads what another wrote, and tests
 * reset them before each run.
 */
package br.com.telvevan.nucleutirateima;

/**
 * State shared by the screens: "0" in Inicio until the launch screen has run, the login flag, and
 * the last product looked up.
 */
public class Variaveis {

    static String Inicio = "0";
    static String NucleuLogado = "nao";

    /**
     * Hold display-ready text as the search screens set it; CProduto stays null until the first
     * lookup.
     */
    static String CProduto;
    static String Barras;
    static String StcDescricao;
    static String StcLocalizacao;
    static String QdtAtual;
    static String Vlr1;
    static String Vlr2;
    static String UltCompr;
    static String UltVenda;
    static String UltInvent;
    static String DtUltComp;
    static String DtUltVend;
}
