/*
 * Row holder for the CODIGOAGRUPADOR table with an integer key, a status text and two percentage
 * columns, exposed through public fields and getter and setter pairs. It extends nothing and has
 * no logic; the key and status accessors use camel-case names while the percentage ones repeat the
 * upper-case field names.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "CODIGOAGRUPADOR")
public class TCodigoAgrupador {

    @AnnotationColuna(isChavePrimaria = true, tipoDoCampo = "INTEGER", isNulo = false,nomeDoCampo = "IDCODIGOAGRUPADOR", tamanhoDoCampo = 0)
    public int IDCODIGOAGRUPADOR;

    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "VARCHAR(15)", isNulo = false,nomeDoCampo = "STATUS", tamanhoDoCampo = 15)
    public String STATUS;

    /**
     * These two are the only columns here with valorPadraoColuna "0"; both are float fields stored
     * in REAL columns.
     */
    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "REAL", isNulo = false,nomeDoCampo = "PERCENTUALDESCONTO", tamanhoDoCampo = 0, valorPadraoColuna = "0")
    public float PERCENTUALDESCONTO;

    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "REAL", isNulo = false,nomeDoCampo = "PERCENTUALACRESCIMO", tamanhoDoCampo = 0, valorPadraoColuna = "0")
    public float PERCENTUALACRESCIMO;

    public int getIdCodigoAgrupador() {
        return IDCODIGOAGRUPADOR;
    }

    public void setIdCodigoAgrupador(int idCodigoAgrupador) {
        this.IDCODIGOAGRUPADOR = idCodigoAgrupador;
    }

    public String getStatus() {
        return STATUS;
    }

    public void setStatus(String status) {
        this.STATUS = status;
    }

    public float getPERCENTUALDESCONTO() {
        return PERCENTUALDESCONTO;
    }

    public void setPERCENTUALDESCONTO(float PERCENTUALDESCONTO) {
        this.PERCENTUALDESCONTO = PERCENTUALDESCONTO;
    }

    public float getPERCENTUALACRESCIMO() {
        return PERCENTUALACRESCIMO;
    }

    public void setPERCENTUALACRESCIMO(float PERCENTUALACRESCIMO) {
        this.PERCENTUALACRESCIMO = PERCENTUALACRESCIMO;
    }
}
