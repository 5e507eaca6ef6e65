/*
 * Maps one row of the REGRATRIBUTARIAICMSCONVERSAO table through AnnotationTabela and
 * AnnotationColuna. IDREGRATRIBUTARIAICMSCONVERSAO is the key. IDREGRATRIBUTARIAICMS has the same
 * name as the key of TRegraTributariaICMS and pairs that rule with an origin and a destination
 * group id. All four columns are declared as non-null INTEGER with a size of 0.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela (nome = "REGRATRIBUTARIAICMSCONVERSAO")
public class TRegraTributariaICMSConversao
{
    @AnnotationColuna (isChavePrimaria = true, isNulo = false, nomeDoCampo = "IDREGRATRIBUTARIAICMSCONVERSAO", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    public int IDREGRATRIBUTARIAICMSCONVERSAO;

    // Named the same as the primary key of TRegraTributariaICMS, so several rows here can share
    // one rule.
    @AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "IDREGRATRIBUTARIAICMS", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    public int IDREGRATRIBUTARIAICMS;

    // The origin and destination group ids are separate non-null columns, so each row holds
    // exactly one pair.
    @AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "IDGRUPOICMSORIGEM", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    public int IDGRUPOICMSORIGEM;

    @AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "IDGRUPOICMSDESTINO", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    public int IDGRUPOICMSDESTINO;


    public int getIDREGRATRIBUTARIAICMSCONVERSAO() {
        return IDREGRATRIBUTARIAICMSCONVERSAO;
    }

    public void setIDREGRATRIBUTARIAICMSCONVERSAO(int IDREGRATRIBUTARIAICMSCONVERSAO) {
        this.IDREGRATRIBUTARIAICMSCONVERSAO = IDREGRATRIBUTARIAICMSCONVERSAO;
    }

    public int getIDREGRATRIBUTARIAICMS() {
        return IDREGRATRIBUTARIAICMS;
    }

    public void setIDREGRATRIBUTARIAICMS(int IDREGRATRIBUTARIAICMS) {
        this.IDREGRATRIBUTARIAICMS = IDREGRATRIBUTARIAICMS;
    }

    public int getIDGRUPOICMSORIGEM() {
        return IDGRUPOICMSORIGEM;
    }

    public void setIDGRUPOICMSORIGEM(int IDGRUPOICMSORIGEM) {
        this.IDGRUPOICMSORIGEM = IDGRUPOICMSORIGEM;
    }

    public int getIDGRUPOICMSDESTINO() {
        return IDGRUPOICMSDESTINO;
    }

    public void setIDGRUPOICMSDESTINO(int IDGRUPOICMSDESTINO) {
        this.IDGRUPOICMSDESTINO = IDGRUPOICMSDESTINO;
    }
}
