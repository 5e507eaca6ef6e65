/*
 * Plain holder, filled through its setters and read only through its getters.
 * Adapter_ClienteInadimplente prints codigo and documentos with String.valueOf, joins cidade and
 * estado as "cidade/estado" and telefone and celular with two spaces, and formats both totals with
 * two decimals.
 */
package swl.dto;

/**
 * A client with overdue documents, as the server lists it, with the count of documents and
 * their totals without and with interest.
 */
public class DTOClienteInadimplente {

    /**
     * Primitive, so it is 0 until setCodigo is called; the String fields stay null until set.
     */
    private int codigo;
    private String nomeRazaoSocial;
    private String fantasia;
    private String cidade;
    private String estado;
    private String telefone;
    private String celular;
    private String email;
    /**
     * Number of overdue documents, shown as a bare integer.
     */
    private int documentos;
    /**
     * Stored as a double and shown rounded to two decimals, so 99.999 appears as 100.00;
     * totalComJuros is formatted the same way.
     */
    private double totalSemJuros;
    /**
     * Kept separate from totalSemJuros; nothing here derives one from the other.
     */
    private double totalComJuros;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNomeRazaoSocial() {
        return nomeRazaoSocial;
    }

    public void setNomeRazaoSocial(String nomeRazaoSocial) {
        this.nomeRazaoSocial = nomeRazaoSocial;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getDocumentos() {
        return documentos;
    }

    public void setDocumentos(int documentos) {
        this.documentos = documentos;
    }

    public double getTotalSemJuros() {
        return totalSemJuros;
    }

    public void setTotalSemJuros(double totalSemJuros) {
        this.totalSemJuros = totalSemJuros;
    }

    public double getTotalComJuros() {
        return totalComJuros;
    }

    public void setTotalComJuros(double totalComJuros) {
        this.totalComJuros = totalComJuros;
    }
}
