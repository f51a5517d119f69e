/*
 * Holds connection settings in static fields: ip, database, user, password and inventory type. The
 * instance getters and setters therefore read and write one set of values shared by every
 * ConfigConexao object.
 */
package br.com.telvevan.nucleutirateima;

public class ConfigConexao {

    static String tipoinventario;

    static String ip;
    static String Bd;
    static String senha;
    static String User;

    public String getBd() {
        return Bd;
    }

    public void setBd(String bd) {
        Bd = bd;
    }

    public String getIp() {
        return ip;
    }

    /**
     * The parameter hides the static field of the same name, so the class name is needed to assign
     * it.
     */
    public void setIp(String ip) {
        ConfigConexao.ip = ip;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        ConfigConexao.senha = senha;
    }

    public String getTipoinventario() {
        return tipoinventario;
    }

    public void setTipoinventario(String tipoinventario) {
        ConfigConexao.tipoinventario = tipoinventario;
    }
}
