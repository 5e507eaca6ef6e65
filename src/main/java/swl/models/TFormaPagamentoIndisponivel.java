/*
 * Maps FORMAPAGAMENTOINDISPONIVEL, of which only the integer primary key column is declared;
 * unlike TFiltroConsultaCliente it does not extend TEntidade.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela (nome = "FORMAPAGAMENTOINDISPONIVEL")
public class TFormaPagamentoIndisponivel {

    // Numeric columns here carry tamanhoDoCampo 0, with the type given only by tipoDoCampo.
    @AnnotationColuna (isChavePrimaria = true,
                       isNulo = false,
                       nomeDoCampo = "IDFORMAPAGAMENTOINDISPONIVEL",
                       tamanhoDoCampo = 0,
                       tipoDoCampo = "INTEGER")
    private int IDFORMAPAGAMENTOINDISPONIVEL;

    public int getIDFORMAPAGAMENTOINDISPONIVEL() {
        return IDFORMAPAGAMENTOINDISPONIVEL;
    }

    public void setIDFORMAPAGAMENTOINDISPONIVEL(int IDFORMAPAGAMENTOINDISPONIVEL) {
        this.IDFORMAPAGAMENTOINDISPONIVEL = IDFORMAPAGAMENTOINDISPONIVEL;
    }
}
