/*
 * Holds one row of the NOTAFISCALITEM table as a plain bean. Each private field carries an
 * AnnotationColuna with its column name, SQL type, size, nullability and primary-key flag. Outside
 * code reaches each field only through its getter and setter pair, and no setter checks or derives
 * anything, so values pass through unchanged.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

/**
 * The table name is declared once here, and the field annotations below give the details for each
 * column.
 */
@AnnotationTabela(nome = "NOTAFISCALITEM")
public class TNotaFiscalItem {
	// Tabela no banco de dados
    @AnnotationColuna(isChavePrimaria = true, isNulo = false, nomeDoCampo = "IDNOTAFISCALITEM", tamanhoDoCampo = 50, tipoDoCampo = "VARCHAR(50)")
    private String IDNOTAFISCALITEM;
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "CHAVEDEACESSO", tamanhoDoCampo = 50, tipoDoCampo = "VARCHAR(50)")
    private String chaveDeAcesso;
    /**
     * INTEGER columns declare tamanhoDoCampo = 0 and REAL columns below use -1, while VARCHAR
     * columns repeat their length, for example 100 for DESCRICAO.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "SEQUENCIA", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    private int sequencia;
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "CODIGO", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    private int codigo;
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "DESCRICAO", tamanhoDoCampo = 100, tipoDoCampo = "VARCHAR(100)")
    private String descricao;
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "UN", tamanhoDoCampo = 5, tipoDoCampo = "VARCHAR(5)")
    private String un;
    /**
     * Quantities and values are Java float, which keeps about seven significant digits, so
     * 1234567.89 is stored as 1234567.875.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "QUANTIDADE", tamanhoDoCampo = -1, tipoDoCampo = "REAL")
    private float quantidade;
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "VALORUNITARIO", tamanhoDoCampo = -1, tipoDoCampo = "REAL")
    private float valorUnitario;
    /**
     * Nothing in this class computes valorTotal from quantidade and valorUnitario. Whatever is
     * passed to setValorTotal is kept, even if it differs from their product.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "VALORTOTAL", tamanhoDoCampo = -1, tipoDoCampo = "REAL")
    private float valorTotal;
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "CFOP", tamanhoDoCampo = 10, tipoDoCampo = "VARCHAR(10)")
    private String cfop;


    /**
     * No constructor assigns any field, so an unset int or float reads as 0 and an unset String
     * reads as null.
     */
    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao()
    {
        return descricao;
    }

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    }

    public String getUn()
    {
        return un;
    }

    public void setUn(String un)
    {
        this.un = un;
    }

    public float getQuantidade()
    {
        return quantidade;
    }

    public void setQuantidade(float quantidade)
    {
        this.quantidade = quantidade;
    }

    public float getValorUnitario()
    {
        return valorUnitario;
    }

    public void setValorUnitario(float valorUnitario)
    {
        this.valorUnitario = valorUnitario;
    }

    public float getValorTotal()
    {
        return valorTotal;
    }

    public void setValorTotal(float valorTotal)
    {
        this.valorTotal = valorTotal;
    }

    public String getCfop()
    {
        return cfop;
    }

    public void setCfop(String cfop)
    {
        this.cfop = cfop;
    }

    public String getIDNOTAFISCALITEM()
    {
        return IDNOTAFISCALITEM;
    }

    public void setIDNOTAFISCALITEM(String IDNOTAFISCALITEM)
    {
        this.IDNOTAFISCALITEM = IDNOTAFISCALITEM;
    }

    public String getChaveDeAcesso()
    {
        return chaveDeAcesso;
    }

    public void setChaveDeAcesso(String chaveDeAcesso)
    {
        this.chaveDeAcesso = chaveDeAcesso;
    }

    public int getSequencia()
    {
        return sequencia;
    }

    public void setSequencia(int sequencia)
    {
        this.sequencia = sequencia;
    }

}
