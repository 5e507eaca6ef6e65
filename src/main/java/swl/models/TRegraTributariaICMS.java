/*
 * Maps one row of the REGRATRIBUTARIAICMS table to Java fields through AnnotationTabela and
 * AnnotationColuna. For each field, the annotations give the column name, SQL type, size, whether
 * it is the primary key, and whether it can be null. IDREGRATRIBUTARIAICMS is the key. The fields
 * are public and also have getters and setters, so they can be read either directly or through the
 * accessors.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela (nome = "REGRATRIBUTARIAICMS")
public class TRegraTributariaICMS
{
    @AnnotationColuna (isChavePrimaria = true, isNulo = false, nomeDoCampo = "IDREGRATRIBUTARIAICMS", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    public int IDREGRATRIBUTARIAICMS;

    @AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "IDTIPOOPERACAO", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    public int IDTIPOOPERACAO;

    // The size of 5 matches the VARCHAR(5) type. Integer columns in this class use a size of 0.
    @AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "UFDESTINO", tamanhoDoCampo = 5, tipoDoCampo = "VARCHAR(5)")
    public String UFDESTINO;

    @AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "IDCLASSIFICACAOEMPRESADESTINO", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    public int IDCLASSIFICACAOEMPRESADESTINO;

    // Declared nullable, yet a primitive int cannot hold null, so the field reads 0 when no value
    // is set.
    @AnnotationColuna (isChavePrimaria = false, isNulo = true, nomeDoCampo = "IDGRUPOICMS", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
    public int IDGRUPOICMS;


    public int getIDREGRATRIBUTARIAICMS() {
        return IDREGRATRIBUTARIAICMS;
    }

    public void setIDREGRATRIBUTARIAICMS(int IDREGRATRIBUTARIAICMS) {
        this.IDREGRATRIBUTARIAICMS = IDREGRATRIBUTARIAICMS;
    }

    public int getIDTIPOOPERACAO() {
        return IDTIPOOPERACAO;
    }

    public void setIDTIPOOPERACAO(int IDTIPOOPERACAO) {
        this.IDTIPOOPERACAO = IDTIPOOPERACAO;
    }

    public String getUFDESTINO() {
        return UFDESTINO;
    }

    public void setUFDESTINO(String UFDESTINO) {
        this.UFDESTINO = UFDESTINO;
    }

    public int getIDCLASSIFICACAOEMPRESADESTINO() {
        return IDCLASSIFICACAOEMPRESADESTINO;
    }

    public void setIDCLASSIFICACAOEMPRESADESTINO(int IDCLASSIFICACAOEMPRESADESTINO) {
        this.IDCLASSIFICACAOEMPRESADESTINO = IDCLASSIFICACAOEMPRESADESTINO;
    }

    public int getIDGRUPOICMS() {
        return IDGRUPOICMS;
    }

    public void setIDGRUPOICMS(int IDGRUPOICMS) {
        this.IDGRUPOICMS = IDGRUPOICMS;
    }
}
