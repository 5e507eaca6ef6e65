/*
 * Maps GRUPOICMS: an integer key, a SIGLA text of up to 20 characters and five float rates, ICMS
 * ST credit and its reduction, MVA, and ICMS ST debit and its reduction. All fields are public and
 * also have getters and setters, so direct field access and accessor calls reach the same value.
 * Each rate column is declared REAL with size 0, while the Java fields are float.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "GRUPOICMS")
public class TGrupoICMS {

    /**
     * Public key field; code may set it directly without going through setIDGRUPOICMS.
     */
    @AnnotationColuna (isChavePrimaria = true,
                       isNulo = false,
                       nomeDoCampo = "IDGRUPOICMS",
                       tamanhoDoCampo = 0,
                       tipoDoCampo = "INTEGER")
    public int IDGRUPOICMS;

    /**
     * SIGLA is declared not null with size 20, matching the VARCHAR(20) in tipoDoCampo.
     */
    @AnnotationColuna (isChavePrimaria = false,
                       isNulo = false,
                       nomeDoCampo = "SIGLA",
                       tamanhoDoCampo = 20,
                       tipoDoCampo = "VARCHAR(20)")
    public String SIGLA;

    /**
     * Column type REAL, Java type float: a double value read elsewhere must be cast to float
     * before it is stored here.
     */
    @AnnotationColuna (isChavePrimaria = false,
            isNulo = false,
            nomeDoCampo = "ALIQUOTAICMSSTCREDITO",
            tamanhoDoCampo = 0,
            tipoDoCampo = "REAL")
    public float ALIQUOTAICMSSTCREDITO;

    @AnnotationColuna (isChavePrimaria = false,
            isNulo = false,
            nomeDoCampo = "ALIQUOTAREDUCAOICMSSTCREDITO",
            tamanhoDoCampo = 0,
            tipoDoCampo = "REAL")
    public float ALIQUOTAREDUCAOICMSSTCREDITO;

    /**
     * Stored like the other rates: a float field under a REAL column with tamanhoDoCampo 0.
     */
    @AnnotationColuna (isChavePrimaria = false,
            isNulo = false,
            nomeDoCampo = "ALIQUOTAMVA",
            tamanhoDoCampo = 0,
            tipoDoCampo = "REAL")
    public float ALIQUOTAMVA;

    /**
     * The debit pair below mirrors the credit pair above, one rate and one reduction rate each.
     */
    @AnnotationColuna (isChavePrimaria = false,
            isNulo = false,
            nomeDoCampo = "ALIQUOTAICMSSTDEBITO",
            tamanhoDoCampo = 0,
            tipoDoCampo = "REAL")
    public float ALIQUOTAICMSSTDEBITO;

    @AnnotationColuna (isChavePrimaria = false,
            isNulo = false,
            nomeDoCampo = "ALIQUOTAREDUCAOICMSSTDEBITO",
            tamanhoDoCampo = 0,
            tipoDoCampo = "REAL")
    public float ALIQUOTAREDUCAOICMSSTDEBITO;

    public int getIDGRUPOICMS() {
        return IDGRUPOICMS;
    }

    public void setIDGRUPOICMS(int IDGRUPOICMS) {
        this.IDGRUPOICMS = IDGRUPOICMS;
    }

    public String getSIGLA() {
        return SIGLA;
    }

    public void setSIGLA(String SIGLA) {
        this.SIGLA = SIGLA;
    }

    public float getALIQUOTAICMSSTCREDITO() {
        return ALIQUOTAICMSSTCREDITO;
    }

    public void setALIQUOTAICMSSTCREDITO(float ALIQUOTAICMSSTCREDITO) {
        this.ALIQUOTAICMSSTCREDITO = ALIQUOTAICMSSTCREDITO;
    }

    public float getALIQUOTAREDUCAOICMSSTCREDITO() {
        return ALIQUOTAREDUCAOICMSSTCREDITO;
    }

    public void setALIQUOTAREDUCAOICMSSTCREDITO(float ALIQUOTAREDUCAOICMSSTCREDITO) {
        this.ALIQUOTAREDUCAOICMSSTCREDITO = ALIQUOTAREDUCAOICMSSTCREDITO;
    }

    public float getALIQUOTAMVA() {
        return ALIQUOTAMVA;
    }

    public void setALIQUOTAMVA(float ALIQUOTAMVA) {
        this.ALIQUOTAMVA = ALIQUOTAMVA;
    }

    public float getALIQUOTAICMSSTDEBITO() {
        return ALIQUOTAICMSSTDEBITO;
    }

    public void setALIQUOTAICMSSTDEBITO(float ALIQUOTAICMSSTDEBITO) {
        this.ALIQUOTAICMSSTDEBITO = ALIQUOTAICMSSTDEBITO;
    }

    public float getALIQUOTAREDUCAOICMSSTDEBITO() {
        return ALIQUOTAREDUCAOICMSSTDEBITO;
    }

    /**
     * Takes a float, like every rate setter here, so a double argument must be cast by the caller.
     */
    public void setALIQUOTAREDUCAOICMSSTDEBITO(float ALIQUOTAREDUCAOICMSSTDEBITO) {
        this.ALIQUOTAREDUCAOICMSSTDEBITO = ALIQUOTAREDUCAOICMSSTDEBITO;
    }
}
