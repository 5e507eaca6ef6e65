/*
 * Holds one client row of table CLIE. On each field, AnnotationColuna gives the column name, SQL
 * type, size, key flag and nullability, and DAOGenerico reads these by reflection. Getters and
 * setters only copy values in and out, with no checks of their own. Clientes_row_adapter builds a
 * list row from codigo, nome, fantasia, cidade, bairro, rota, ativo and bloqueio.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

/**
 * Client, table CLIE. Column names are matched case-sensitively by the cursor readers (lower case,
 * "cel" for the mobile phone, "tabelaSmart"), so keep them exactly as declared here.
 */
@AnnotationTabela(nome = "CLIE")
public class TCliente {

    /**
     * codigo is the only field marked as primary key. INTEGER and REAL columns here give
     * tamanhoDoCampo 0, while each VARCHAR repeats its length there, as VARCHAR(100) with 100, so
     * a new column should keep the two in step.
     */
    @AnnotationColuna(isChavePrimaria = true, isNulo = false, nomeDoCampo = "codigo", tipoDoCampo = "INTEGER", tamanhoDoCampo = 0)
    private int codigo;

    /**
     * Every column of this class is declared isNulo false, and none sets valorPadraoColuna, so
     * each one takes the empty default.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "nome", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100)
    private String nome;

    /**
     * Shown on its own line under the code and name in the client list.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "fantasia", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100)
    private String fantasia;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "contato", tipoDoCampo = "VARCHAR(60)", tamanhoDoCampo = 60)
    private String contato;

    /**
     * The registration date is kept as text of up to 20 characters; nothing in this class parses
     * it or checks its format.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "datacadastro", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20)
    private String dataCadastro;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "endereco", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100)
    private String endereco;

    /**
     * The address number is text, not a number, so values with letters fit in its 20 characters.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "numero", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20)
    private String numero;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "bairro", tipoDoCampo = "VARCHAR(60)", tamanhoDoCampo = 60)
    private String bairro;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "cidade", tipoDoCampo = "VARCHAR(60)", tamanhoDoCampo = 60)
    private String cidade;

    /**
     * estado is two characters wide; the list and other screens show it after the city, as
     * "city/UF".
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "estado", tipoDoCampo = "VARCHAR(2)", tamanhoDoCampo = 2)
    private String estado;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "cep", tipoDoCampo = "VARCHAR(10)", tamanhoDoCampo = 10)
    private String cep;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "telefone", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20)
    private String telefone;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "fax", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20)
    private String fax;

    /**
     * The field name and the column name differ here: only nomeDoCampo decides the column, so
     * renaming the field leaves the table as it is.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "cel", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20)
    private String celular;

    /**
     * The credit limit is a REAL column held in a float; no range is enforced by this class.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "limite", tipoDoCampo = "REAL", tamanhoDoCampo = 0)
    private float limite;

    /**
     * Three characters fit "NÃO", the exact value Clientes_row_adapter compares with; a value
     * spelled "NAO" or "Não" does not match and shows the red icon.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "bloqueio", tipoDoCampo = "VARCHAR(3)", tamanhoDoCampo = 3)
    private String bloqueio;

    /**
     * rota is shown as is in the client list row.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "rota", tipoDoCampo = "VARCHAR(10)", tamanhoDoCampo = 10)
    private String rota;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "email", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100)
    private String email;

    /**
     * One character wide. In the client list, only "S" together with bloqueio "NÃO" gives the
     * green icon; any other value, null included, gives red.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "ativo", tipoDoCampo = "VARCHAR(1)", tamanhoDoCampo = 1)
    private String ativo;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "cpfcnpj", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20)
    private String cpfcnpj;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "rgie", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20)
    private String rgie;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "login", tipoDoCampo = "VARCHAR(50)", tamanhoDoCampo = 50)
    private String login;

    /**
     * Of all the column names, this is the only one in mixed case, so readers must use
     * "tabelaSmart" with that exact casing.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "tabelaSmart", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20)
    private String tabelaSmart;

    /**
     * Has the same name as the IDCLASSIFICACAOEMPRESA column that DAOClassificacaoEmpresa looks up
     * by sigla.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "idclassificacaoempresa", tipoDoCampo = "INTEGER", tamanhoDoCampo = 0)
    private int idclassificacaoempresa;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "percentualfrete", tipoDoCampo = "REAL", tamanhoDoCampo = 0)
    private float percentualfrete;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "chequesbaixadosavencer", tipoDoCampo = "REAL", tamanhoDoCampo = 0)
    private float chequesBaixadosAVencer;

    /**
     * Latitude and longitude are REAL columns held in float fields, so each keeps only float
     * precision.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "latitude", tipoDoCampo = "REAL", tamanhoDoCampo = 0)
    private float latitude;

    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "longitude", tipoDoCampo = "REAL", tamanhoDoCampo = 0)
    private float longitude;


    /**
     * Every accessor below reads or writes its field directly; a setter checks neither length
     * against tamanhoDoCampo nor null against isNulo.
     */
    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    /**
     * The list row shows this after the code, so codigo 12 and nome "ANA" display as "12 - ANA".
     */
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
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

    /**
     * The list row joins cidade and bairro as "cidade - bairro"; a null value shows as the text
     * "null".
     */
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

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public float getLimite() {
        return limite;
    }

    public void setLimite(float limite) {
        this.limite = limite;
    }

    /**
     * Read by Clientes_row_adapter for the status icon; the comparison is exact and
     * case-sensitive.
     */
    public String getBloqueio() {
        return bloqueio;
    }

    public void setBloqueio(String bloqueio) {
        this.bloqueio = bloqueio;
    }

    public String getRota() {
        return rota;
    }

    public void setRota(String rota) {
        this.rota = rota;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Paired with getBloqueio in the list icon rule; a null ativo does not throw there, since the
     * comparison is called on the literal "S".
     */
    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getCpfcnpj() {
        return cpfcnpj;
    }

    public void setCpfcnpj(String cpfcnpj) {
        this.cpfcnpj = cpfcnpj;
    }

    public String getRgie() {
        return rgie;
    }

    public void setRgie(String rgie) {
        this.rgie = rgie;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getTabelaSmart() {
        return tabelaSmart;
    }

    public void setTabelaSmart(String tabelaSmart) {
        this.tabelaSmart = tabelaSmart;
    }

    public int getIdclassificacaoempresa() {
        return idclassificacaoempresa;
    }

    public void setIdclassificacaoempresa(int idclassificacaoempresa) {
        this.idclassificacaoempresa = idclassificacaoempresa;
    }

    /**
     * The freight percentage is returned as stored; this class applies no scale or rounding.
     */
    public float getPercentualfrete() {
        return percentualfrete;
    }

    public void setPercentualfrete(float percentualfrete) {
        this.percentualfrete = percentualfrete;
    }

    public float getChequesBaixadosAVencer() {
        return chequesBaixadosAVencer;
    }

    public void setChequesBaixadosAVencer(float chequesBaixadosAVencer) {
        this.chequesBaixadosAVencer = chequesBaixadosAVencer;
    }

    /**
     * Read back as a float, so the value may differ in its last digits from the one the server
     * sent.
     */
    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
