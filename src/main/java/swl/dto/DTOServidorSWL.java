/*
 * Holds a server's URL, a server name and a database name as plain strings. Each has a getter and
 * setter with no validation, and unset fields read as null.
 */
package swl.dto;

public class DTOServidorSWL {
    private String urlServidor;

    public String getUrlServidor() {
        return urlServidor;
    }

    public void setUrlServidor(String urlServidor) {
        this.urlServidor = urlServidor;
    }

    private String nomeServidor;

    public String getNomeServidor() {
        return nomeServidor;
    }

    public void setNomeServidor(String nomeServidor) {
        this.nomeServidor = nomeServidor;
    }

    private String nomeBancoDados;

    public String getNomeBancoDados() {
        return nomeBancoDados;
    }

    public void setNomeBancoDados(String nomeBancoDados) {
        this.nomeBancoDados = nomeBancoDados;
    }
}
