/*
 * Row holder for the CLASSIFICACAOEMPRESA table, with four annotated public fields and a getter
 * and setter pair over each. Unlike the TEntidade subclasses beside it, it extends nothing, and
 * because the fields are public they can be read or written without the accessors.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "CLASSIFICACAOEMPRESA")
public class TClassificacaoEmpresa {

    /**
     * IDCLASSIFICACAOEMPRESA is the only field flagged as primary key; every column here is marked
     * not nullable.
     */
    @AnnotationColuna(isChavePrimaria = true, tipoDoCampo = "INTEGER", isNulo = false,nomeDoCampo = "IDCLASSIFICACAOEMPRESA", tamanhoDoCampo = 0)
    public int IDCLASSIFICACAOEMPRESA;

    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "VARCHAR(20)", isNulo = false,nomeDoCampo = "SIGLA", tamanhoDoCampo = 20)
    public String SIGLA;

    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "VARCHAR(70)", isNulo = false,nomeDoCampo = "DESCRICAO", tamanhoDoCampo = 70)
    public String DESCRICAO;

    /**
     * ATIVO is free text of up to three characters; this class enforces no set of values.
     */
    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "VARCHAR(3)", isNulo = false,nomeDoCampo = "ATIVO", tamanhoDoCampo = 3)
    public String ATIVO;

    public int getIDCLASSIFICACAOEMPRESA() {
        return IDCLASSIFICACAOEMPRESA;
    }

    public void setIDCLASSIFICACAOEMPRESA(int IDCLASSIFICACAOEMPRESA) {
        this.IDCLASSIFICACAOEMPRESA = IDCLASSIFICACAOEMPRESA;
    }

    public String getSIGLA() {
        return SIGLA;
    }

    public void setSIGLA(String SIGLA) {
        this.SIGLA = SIGLA;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }

    public String getATIVO() {
        return ATIVO;
    }

    public void setATIVO(String ATIVO) {
        this.ATIVO = ATIVO;
    }
}
