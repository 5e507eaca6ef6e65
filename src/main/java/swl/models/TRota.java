/*
 * Maps one row of the ROTA table through AnnotationTabela and AnnotationColuna, with CODIGO as the
 * integer key. Unlike the two rule classes, its fields are private, so code outside the class
 * reaches them only through the getters and setters.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "ROTA")
public class TRota {

    @AnnotationColuna(isChavePrimaria = true, isNulo = false, nomeDoCampo = "CODIGO", tipoDoCampo = "INTEGER", tamanhoDoCampo = 0)
    private int codigo;

    /**
     * The size of 100 matches VARCHAR(100). The numeric columns use a size of 0.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "DESCRICAO", tipoDoCampo = "VARCHAR(100)", tamanhoDoCampo = 100)
    private String descricao;

    /**
     * A REAL column mapped to a double. The name suggests discount and surcharge share one signed
     * field, but no shown code reads it.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "PERCENTUALDESCONTOACRESCIMO", tipoDoCampo = "REAL", tamanhoDoCampo = 0)
    private double percentualDescontoAcrescimo;


    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getPercentualDescontoAcrescimo() {
        return percentualDescontoAcrescimo;
    }

    public void setPercentualDescontoAcrescimo(double percentualDescontoAcrescimo) {
        this.percentualDescontoAcrescimo = percentualDescontoAcrescimo;
    }
}
