/*
 * Holds the header of one fiscal note as plain fields with getters and setters: identification,
 * model and series, issuer and recipient data, dates, tax and value totals, and free-text
 * additional information. Field-level AnnotationColuna values and the class-level AnnotationTabela
 * name describe how each scalar field maps to a column of the NOTAFISCAL table. The three list
 * fields are not annotated and are not mapped to columns. They hold related TNotaFiscalFatura,
 * TNotaFiscalItem and TNotaFiscalReferenciada objects. No method validates, converts or derives a
 * value, so every field keeps exactly what was last set.
 */
package swl.models;

import java.util.ArrayList;
import java.util.Date;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

/**
 * Each annotated field below gives its column name, SQL type text, length, a nullability flag and
 * a primary-key flag. CHAVEDEACESSO, on chaveDeAcesso, is the only column in this class with
 * isChavePrimaria = true.
 */
@AnnotationTabela(nome = "NOTAFISCAL")
public class TNotaFiscal {

    //ATRIBUTOS E METODOS REFERENTE A IDENTIFICAÇÃO DA NOTA FISCAL
    @AnnotationColuna(nomeDoCampo = "CHAVEDEACESSO", tipoDoCampo = "VARCHAR(50)", tamanhoDoCampo = 50, isNulo = false, isChavePrimaria = true)
    private String chaveDeAcesso;
    /**
     * For every VARCHAR column in this class, tamanhoDoCampo repeats the size written in
     * tipoDoCampo. Here VARCHAR(15) pairs with 15, so a change to one needs the same change to the
     * other.
     */
    @AnnotationColuna(nomeDoCampo = "TIPONOTAFISCAL", tipoDoCampo = "VARCHAR(15)", tamanhoDoCampo = 15, isNulo = false, isChavePrimaria = false)
    private String tipoNotaFiscal;
    /**
     * Every non-VARCHAR column in this class (INTEGER, DATETIME and REAL) uses tamanhoDoCampo = -1
     * instead of a size. Being a primitive int, numeroNotaFiscal is 0 until set, never null.
     */
    @AnnotationColuna(nomeDoCampo = "NUMERONOTAFISCAL", tipoDoCampo = "INTEGER", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private int numeroNotaFiscal;
    @AnnotationColuna(nomeDoCampo = "PROTOCOLOAUTORIZACAO", tipoDoCampo = "VARCHAR(40)", tamanhoDoCampo = 40, isNulo = false, isChavePrimaria = false)
    private String protocoloAutorizacao;
    @AnnotationColuna(nomeDoCampo = "NATUREZAOPERACAO", tipoDoCampo = "VARCHAR(80)", tamanhoDoCampo = 80, isNulo = false, isChavePrimaria = false)
    private String naturezaOperacao;

    /**
     * No constructor assigns the key, so this returns null until setChaveDeAcesso is called, even
     * though the column is declared with isNulo = false.
     */
    public String getChaveDeAcesso() {
        return chaveDeAcesso;
    }

    public void setChaveDeAcesso(String chaveDeAcesso) {
        this.chaveDeAcesso = chaveDeAcesso;
    }

    public String getTipoNotaFiscal() {
        return tipoNotaFiscal;
    }

    public void setTipoNotaFiscal(String tipoNotaFiscal) {
        this.tipoNotaFiscal = tipoNotaFiscal;
    }

    public int getNumeroNotaFiscal() {
        return numeroNotaFiscal;
    }

    /**
     * Stores any int, including 0 and negative numbers, without a check.
     */
    public void setNumeroNotaFiscal(int numeroNotaFiscal) {
        this.numeroNotaFiscal = numeroNotaFiscal;
    }

    public String getProtocoloAutorizacao() {
        return protocoloAutorizacao;
    }

    public void setProtocoloAutorizacao(String protocoloAutorizacao) {
        this.protocoloAutorizacao = protocoloAutorizacao;
    }

    public String getNaturezaOperacao() {
        return naturezaOperacao;
    }

    public void setNaturezaOperacao(String naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    //ATRIBUTOS E METODOS REFERENTES A MODELO, SERIE, EMITENTE E DATAS
    @AnnotationColuna(nomeDoCampo = "MODELO", tipoDoCampo = "VARCHAR(10)", tamanhoDoCampo = 10, isNulo = false, isChavePrimaria = false)
    private String modelo;
    @AnnotationColuna(nomeDoCampo = "SERIE", tipoDoCampo = "VARCHAR(10)", tamanhoDoCampo = 10, isNulo = false, isChavePrimaria = false)
    private String serie;
    @AnnotationColuna(nomeDoCampo = "EMITENTERAZAOSOCIAL", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100, isNulo = false, isChavePrimaria = false)
    private String emitenteRazaoSocial;
    @AnnotationColuna(nomeDoCampo = "EMITENTEENDERECO", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100, isNulo = false, isChavePrimaria = false)
    private String emitenteEndereco;
    @AnnotationColuna(nomeDoCampo = "EMITENTENUMERO", tipoDoCampo = "VARCHAR(10)", tamanhoDoCampo = 10, isNulo = false, isChavePrimaria = false)
    private String emitenteNumero;
    @AnnotationColuna(nomeDoCampo = "EMITENTEBAIRRO", tipoDoCampo = "VARCHAR(50)", tamanhoDoCampo = 50, isNulo = false, isChavePrimaria = false)
    private String emitenteBairro;
    @AnnotationColuna(nomeDoCampo = "EMITENTECIDADE", tipoDoCampo = "VARCHAR(50)", tamanhoDoCampo = 50, isNulo = false, isChavePrimaria = false)
    private String emitenteCidade;
    /**
     * 02 is an octal int literal, but it still equals 2, matching VARCHAR(2).
     */
    @AnnotationColuna(nomeDoCampo = "EMITENTEESTADO", tipoDoCampo = "VARCHAR(2)", tamanhoDoCampo = 02, isNulo = false, isChavePrimaria = false)
    private String emitenteEstado;
    @AnnotationColuna(nomeDoCampo = "EMITENTECEP", tipoDoCampo = "VARCHAR(15)", tamanhoDoCampo = 15, isNulo = false, isChavePrimaria = false)
    private String emitenteCep;
    @AnnotationColuna(nomeDoCampo = "EMITENTECNPJ", tipoDoCampo = "VARCHAR(22)", tamanhoDoCampo = 22, isNulo = false, isChavePrimaria = false)
    private String emitenteCNPJ;
    @AnnotationColuna(nomeDoCampo = "EMITENTEIE", tipoDoCampo = "VARCHAR(25)", tamanhoDoCampo = 25, isNulo = false, isChavePrimaria = false)
    private String emitenteIE;
    @AnnotationColuna(nomeDoCampo = "EMITENTETELEFONE", tipoDoCampo = "VARCHAR(15)", tamanhoDoCampo = 15, isNulo = false, isChavePrimaria = false)
    private String emitenteTelefone;
    /**
     * Of the three DATETIME columns, only DATAEMISSAO is declared with isNulo = false. DATASAIDA
     * and DATAHORASAIDA allow null.
     */
    @AnnotationColuna(nomeDoCampo = "DATAEMISSAO", tipoDoCampo = "DATETIME", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private Date dataEmissao;
    @AnnotationColuna(nomeDoCampo = "DATASAIDA", tipoDoCampo = "DATETIME", tamanhoDoCampo = -1, isNulo = true, isChavePrimaria = false)
    private Date dataSaida;
    /**
     * The field is named hora but maps to the DATAHORASAIDA column, so searching by column name
     * will not find getHora or setHora.
     */
    @AnnotationColuna(nomeDoCampo = "DATAHORASAIDA", tipoDoCampo = "DATETIME", tamanhoDoCampo = -1, isNulo = true, isChavePrimaria = false)
    private Date hora;

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getEmitenteRazaoSocial() {
        return emitenteRazaoSocial;
    }

    public void setEmitenteRazaoSocial(String emitenteRazaoSocial) {
        this.emitenteRazaoSocial = emitenteRazaoSocial;
    }

    public String getEmitenteEndereco() {
        return emitenteEndereco;
    }

    public void setEmitenteEndereco(String emitenteEndereco) {
        this.emitenteEndereco = emitenteEndereco;
    }

    public String getEmitenteNumero() {
        return emitenteNumero;
    }

    public void setEmitenteNumero(String emitenteNumero) {
        this.emitenteNumero = emitenteNumero;
    }

    public String getEmitenteBairro() {
        return emitenteBairro;
    }

    public void setEmitenteBairro(String emitenteBairro) {
        this.emitenteBairro = emitenteBairro;
    }

    public String getEmitenteCidade() {
        return emitenteCidade;
    }

    public void setEmitenteCidade(String emitenteCidade) {
        this.emitenteCidade = emitenteCidade;
    }

    public String getEmitenteEstado() {
        return emitenteEstado;
    }

    public void setEmitenteEstado(String emitenteEstado) {
        this.emitenteEstado = emitenteEstado;
    }

    public String getEmitenteCep() {
        return emitenteCep;
    }

    public void setEmitenteCep(String emitenteCep) {
        this.emitenteCep = emitenteCep;
    }

    public String getEmitenteCNPJ() {
        return emitenteCNPJ;
    }

    public void setEmitenteCNPJ(String emitenteCNPJ) {
        this.emitenteCNPJ = emitenteCNPJ;
    }

    public String getEmitenteIE() {
        return emitenteIE;
    }

    public void setEmitenteIE(String emitenteIE) {
        this.emitenteIE = emitenteIE;
    }

    public String getEmitenteTelefone() {
        return emitenteTelefone;
    }

    public void setEmitenteTelefone(String emitenteTelefone) {
        this.emitenteTelefone = emitenteTelefone;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * Date is mutable and the setter keeps the caller's object itself. If the caller changes that
     * Date afterwards, getDataEmissao returns the changed value. The same holds for setDataSaida
     * and setHora.
     */
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Date getDataSaida() {
        return dataSaida;
    }

    public void setDataSaida(Date dataSaida) {
        this.dataSaida = dataSaida;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    // ATRIBUTOS E DECLARAÇÃO REFERENTE A DECLARAÇÃO DE TOTAIS
    @AnnotationColuna(nomeDoCampo = "ICMSBASECALCULO", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float ICMSBaseCalculo;
    /**
     * The REAL columns are held as Java float, which keeps about seven significant digits. For
     * example, 123456.78f is actually stored as 123456.78125, so large totals can differ from
     * their decimal input in the cents.
     */
    @AnnotationColuna(nomeDoCampo = "ICMSVALOR", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float ICMSValor;
    @AnnotationColuna(nomeDoCampo = "ICMSSTBASECALCULO", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float ICMSSTBaseCalculo;
    @AnnotationColuna(nomeDoCampo = "ICMSSTVALOR", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float ICMSSTValor;
    /**
     * The totals are independent fields: nothing in this class adds products, freight, insurance,
     * other expenses or IPI into totalNotaFiscal. Each value must be set by the caller.
     */
    @AnnotationColuna(nomeDoCampo = "TOTALPRODUTOS", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float totalDosProdutos;
    @AnnotationColuna(nomeDoCampo = "SEGUROVALOR", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float SeguroValor;
    /**
     * The field is spelled FRETEVALOR in capitals, but it is reached through getFreteValor and
     * setFreteValor.
     */
    @AnnotationColuna(nomeDoCampo = "FRETEVALOR", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float FRETEVALOR;
    @AnnotationColuna(nomeDoCampo = "DESCONTO", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float desconto;
    @AnnotationColuna(nomeDoCampo = "OUTRASDESPACESS", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float OutrasDespAcessValor;
    @AnnotationColuna(nomeDoCampo = "IPIVALOR", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float IPIValor;
    @AnnotationColuna(nomeDoCampo = "TOTALNOTAFISCAL", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isNulo = false, isChavePrimaria = false)
    private float totalNotaFiscal;

    public float getICMSBaseCalculo() {
        return ICMSBaseCalculo;
    }

    /**
     * Parameter and field names differ only in case, so the assignment needs no this. The ICMS,
     * seguro, outras despesas and IPI setters below use the same pattern.
     */
    public void setICMSBaseCalculo(float icmsBaseCalculo) {
        ICMSBaseCalculo = icmsBaseCalculo;
    }

    public float getICMSValor() {
        return ICMSValor;
    }

    public void setICMSValor(float icmsValor) {
        ICMSValor = icmsValor;
    }

    public float getICMSSTBaseCalculo() {
        return ICMSSTBaseCalculo;
    }

    public void setICMSSTBaseCalculo(float icmsstBaseCalculo) {
        ICMSSTBaseCalculo = icmsstBaseCalculo;
    }

    public float getICMSSTValor() {
        return ICMSSTValor;
    }

    public void setICMSSTValor(float icmsstValor) {
        ICMSSTValor = icmsstValor;
    }

    public float getTotalDosProdutos() {
        return totalDosProdutos;
    }

    public void setTotalDosProdutos(float totalDosProdutos) {
        this.totalDosProdutos = totalDosProdutos;
    }

    public float getSeguroValor() {
        return SeguroValor;
    }

    public void setSeguroValor(float seguroValor) {
        SeguroValor = seguroValor;
    }

    public float getFreteValor() {
        return FRETEVALOR;
    }

    public void setFreteValor(float freteValor) {
        FRETEVALOR = freteValor;
    }

    public float getDesconto() {
        return desconto;
    }

    public void setDesconto(float desconto) {
        this.desconto = desconto;
    }

    public float getOutrasDespAcessValor() {
        return OutrasDespAcessValor;
    }

    public void setOutrasDespAcessValor(float outrasDespAcessValor) {
        OutrasDespAcessValor = outrasDespAcessValor;
    }

    public float getIPIValor() {
        return IPIValor;
    }

    public void setIPIValor(float ipiValor) {
        IPIValor = ipiValor;
    }

    public float getTotalNotaFiscal() {
        return totalNotaFiscal;
    }

    public void setTotalNotaFiscal(float totalNotaFiscal) {
        this.totalNotaFiscal = totalNotaFiscal;
    }

    /**
     * This is the widest column in the class, at 1000 characters, and one of the nullable ones, so
     * it may stay null.
     */
    @AnnotationColuna(nomeDoCampo = "INFORMACOESADICIONAIS", tipoDoCampo = "VARCHAR(1000)", tamanhoDoCampo = 1000, isNulo = true, isChavePrimaria = false)
    private String informacoesAdicionais;

    public String getInformacoesAdicionais() {
        return informacoesAdicionais;
    }

    public void setInformacoesAdicionais(String informacoesAdicionais) {
        this.informacoesAdicionais = informacoesAdicionais;
    }

    // COLEÇÃO COM FATURAS E PARCELAS
    private ArrayList<TNotaFiscalFatura> faturas = new ArrayList<>();

    /**
     * The list starts empty rather than null. The getter returns the field's own list, so adding a
     * fatura to the returned list changes this object directly.
     */
    public ArrayList<TNotaFiscalFatura> getFaturas() {
        return faturas;
    }

    /**
     * The setter replaces the list reference as given, with no copy and no null check. After
     * setFaturas(null), getFaturas returns null instead of an empty list.
     */
    public void setFaturas(ArrayList<TNotaFiscalFatura> faturas) {
        this.faturas = faturas;
    }

    // ITENS DE UM NOTA FISCAL
    private ArrayList<TNotaFiscalItem> itens = new ArrayList<>();

    /**
     * This works like getFaturas: it starts as an empty list, and the caller gets the same
     * instance held by this object, so changes made through it are kept.
     */
    public ArrayList<TNotaFiscalItem> getItens() {
        return itens;
    }

    /**
     * The passed list becomes the object's list. A null argument makes getItens return null.
     */
    public void setItens(ArrayList<TNotaFiscalItem> itens) {
        this.itens = itens;
    }

    //REFERENCIADA
    private ArrayList<TNotaFiscalReferenciada> notasFiscaisReferenciadas = new ArrayList<>();

    /**
     * This returns the live list of referenced notes, which starts empty and carries no column
     * mapping.
     */
    public ArrayList<TNotaFiscalReferenciada> getNotasFiscaisReferenciadas() {
        return notasFiscaisReferenciadas;
    }

    /**
     * The reference is stored as given, so later changes the caller makes to that list show up
     * here too.
     */
    public void setNotasFiscaisReferenciadas(ArrayList<TNotaFiscalReferenciada> notasFiscaisReferenciadas) {
        this.notasFiscaisReferenciadas = notasFiscaisReferenciadas;
    }
    

    /**
     * The column name is DESTINATARIOSOCIAL, not DESTINATARIORAZAOSOCIAL, so it does not follow
     * the field name the way the other columns do.
     */
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOSOCIAL", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100, isNulo = false, isChavePrimaria = false)
    private String destinatarioRazaoSocial;
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOENDERECO", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100, isNulo = false, isChavePrimaria = false)
    private String destinatarioEndereco;
    @AnnotationColuna(nomeDoCampo = "DESTINATARIONUMERO", tipoDoCampo = "VARCHAR(10)", tamanhoDoCampo = 10, isNulo = false, isChavePrimaria = false)
    private String destinatarioNumero;
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOBAIRRO", tipoDoCampo = "VARCHAR(50)", tamanhoDoCampo = 50, isNulo = false, isChavePrimaria = false)
    private String destinatarioBairro;
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOCIDADE", tipoDoCampo = "VARCHAR(50)", tamanhoDoCampo = 50, isNulo = false, isChavePrimaria = false)
    private String destinatarioCidade;
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOESTADO", tipoDoCampo = "VARCHAR(2)", tamanhoDoCampo = 02, isNulo = false, isChavePrimaria = false)
    private String destinatarioEstado;
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOCEP", tipoDoCampo = "VARCHAR(15)", tamanhoDoCampo = 15, isNulo = false, isChavePrimaria = false)
    private String destinatarioCep;
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOCNPJ", tipoDoCampo = "VARCHAR(22)", tamanhoDoCampo = 22, isNulo = false, isChavePrimaria = false)
    private String destinatarioCNPJ;
    /**
     * Unlike EMITENTEIE, which has isNulo = false, the recipient's IE column is declared nullable.
     */
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOIE", tipoDoCampo = "VARCHAR(25)", tamanhoDoCampo = 25, isNulo = true, isChavePrimaria = false)
    private String destinatarioIE;
    @AnnotationColuna(nomeDoCampo = "DESTINATARIOTELEFONE", tipoDoCampo = "VARCHAR(15)", tamanhoDoCampo = 15, isNulo = false, isChavePrimaria = false)
    private String destinatarioTelefone;
    /**
     * This field is declared among the recipient fields, but it maps to EMITENTEEMAIL and is
     * nullable, unlike the other issuer contact columns.
     */
    @AnnotationColuna(nomeDoCampo = "EMITENTEEMAIL", tipoDoCampo = "VARCHAR(70)", tamanhoDoCampo = 70, isNulo = true, isChavePrimaria = false)
    private String emitenteEmail;
    public String getDestinatarioRazaoSocial() {
        return destinatarioRazaoSocial;
    }

    public void setDestinatarioRazaoSocial(String destinatarioRazaoSocial) {
        this.destinatarioRazaoSocial = destinatarioRazaoSocial;
    }

    public String getDestinatarioEndereco() {
        return destinatarioEndereco;
    }

    public void setDestinatarioEndereco(String destinatarioEndereco) {
        this.destinatarioEndereco = destinatarioEndereco;
    }

    public String getDestinatarioNumero() {
        return destinatarioNumero;
    }

    public void setDestinatarioNumero(String destinatarioNumero) {
        this.destinatarioNumero = destinatarioNumero;
    }

    public String getDestinatarioBairro() {
        return destinatarioBairro;
    }

    public void setDestinatarioBairro(String destinatarioBairro) {
        this.destinatarioBairro = destinatarioBairro;
    }

    public String getDestinatarioCidade() {
        return destinatarioCidade;
    }

    public void setDestinatarioCidade(String destinatarioCidade) {
        this.destinatarioCidade = destinatarioCidade;
    }

    public String getDestinatarioEstado() {
        return destinatarioEstado;
    }

    public void setDestinatarioEstado(String destinatarioEstado) {
        this.destinatarioEstado = destinatarioEstado;
    }

    public String getDestinatarioCep() {
        return destinatarioCep;
    }

    public void setDestinatarioCep(String destinatarioCep) {
        this.destinatarioCep = destinatarioCep;
    }

    public String getDestinatarioCNPJ() {
        return destinatarioCNPJ;
    }

    public void setDestinatarioCNPJ(String destinatarioCNPJ) {
        this.destinatarioCNPJ = destinatarioCNPJ;
    }

    public String getDestinatarioIE() {
        return destinatarioIE;
    }

    public void setDestinatarioIE(String destinatarioIE) {
        this.destinatarioIE = destinatarioIE;
    }

    public String getDestinatarioTelefone() {
        return destinatarioTelefone;
    }

    public void setDestinatarioTelefone(String destinatarioTelefone) {
        this.destinatarioTelefone = destinatarioTelefone;
    }

    /**
     * This returns the value stored in EMITENTEEMAIL. Since the column allows null, callers should
     * expect null when no e-mail was set.
     */
    public String getEmitenteEmail() {
        return emitenteEmail;
    }

    public void setEmitenteEmail(String emitenteEmail) {
        this.emitenteEmail = emitenteEmail;
    }

}
