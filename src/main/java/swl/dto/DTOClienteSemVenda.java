/*
 * Plain holder, filled through its setters and read through its getters. Adapter_ClienteSemVenda
 * joins endereco, numero and bairro as "endereco, numero - bairro", cidade and estado as
 * "cidade/estado", and telefone and celular with two spaces. The two last-sale fields go to their
 * text views unchanged.
 */
package swl.dto;

/**
 * A client without purchases, as the server lists it. dataUltimaVenda and diasSemVenda are
 * text, "---" when the client never bought.
 */
public class DTOClienteSemVenda {

    /**
     * Primitive, so it is 0 until set; the adapter prints it with String.valueOf.
     */
    private int codigo;
    private String razaoSocial;
    private String fantasia;
    private String endereco;
    /**
     * Text, not a number, so it goes into the address line exactly as received.
     */
    private String numero;
    private String bairro;
    private String cidade;
    private String estado;
    private String telefone;
    private String celular;
    private String email;
    /**
     * Already formatted text; no date parsing happens here or in the adapter.
     */
    private String dataUltimaVenda;
    /**
     * Kept as text so setText shows it as written, "---" included; an int passed to
     * TextView.setText would instead be taken as a resource id.
     */
    private String diasSemVenda;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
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

    public String getDataUltimaVenda() {
        return dataUltimaVenda;
    }

    public void setDataUltimaVenda(String dataUltimaVenda) {
        this.dataUltimaVenda = dataUltimaVenda;
    }

    public String getDiasSemVenda() {
        return diasSemVenda;
    }

    public void setDiasSemVenda(String diasSemVenda) {
        this.diasSemVenda = diasSemVenda;
    }
}
