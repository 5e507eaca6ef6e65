/*
 * Holds one fatura entry of a fiscal note, mapped through its annotations to the NOTAFISCALFATURA
 * table. It carries an id key, a CHAVEDEACESSO value, a document number, a sequence, an amount and
 * a due date, all stored exactly as set.
 */
package swl.models;

import java.util.Date;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "NOTAFISCALFATURA")
public class TNotaFiscalFatura {

    /**
     * IDNOTAFISCALFATURA is the only primary-key column here. CHAVEDEACESSO below is a separate
     * non-key column with the same name and VARCHAR(50) size as TNotaFiscal's key.
     */
    @AnnotationColuna(tamanhoDoCampo = 50, nomeDoCampo = "IDNOTAFISCALFATURA", tipoDoCampo = "VARCHAR(50)", isNulo = false, isChavePrimaria = true)
    private String IDNOTAFISCALFATURA;
    @AnnotationColuna(tamanhoDoCampo = 50, nomeDoCampo = "CHAVEDEACESSO", tipoDoCampo = "VARCHAR(50)", isNulo = false, isChavePrimaria = false)
    private String chaveDeAcesso;   
    @AnnotationColuna(tamanhoDoCampo = 20, nomeDoCampo = "NUMERODOCUMENTO", tipoDoCampo = "VARCHAR(20)", isNulo = false, isChavePrimaria = false)
    private String numeroDocumento;
    /**
     * In this class the INTEGER, REAL and DATETIME columns use tamanhoDoCampo = 0, whereas
     * TNotaFiscal uses -1 for the same kinds of column.
     */
    @AnnotationColuna(tamanhoDoCampo = 0, nomeDoCampo = "SEQUENCIA", tipoDoCampo = "INTEGER", isNulo = false, isChavePrimaria = false)    
    private int sequencia;
    @AnnotationColuna(tamanhoDoCampo = 0, nomeDoCampo = "VALOR", tipoDoCampo = "REAL", isNulo = false, isChavePrimaria = false)    
    private float valor;
    @AnnotationColuna(tamanhoDoCampo = 0, nomeDoCampo = "VENCIMENTO", tipoDoCampo = "DATETIME", isNulo = false, isChavePrimaria = false)    
    private Date vencimento;

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    /**
     * The setter for numeroDocumento is named setNumero, so it does not pair by name with
     * getNumeroDocumento.
     */
    public void setNumero(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public Date getVencimento() {
        return vencimento;
    }

    public void setVencimento(Date vencimento) {
        this.vencimento = vencimento;
    }

    public float getValor() {
        return valor;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }

    public String getIDNOTAFISCALFATURA() {
        return IDNOTAFISCALFATURA;
    }

    public void setIDNOTAFISCALFATURA(String idNotaFiscalFatura) {
        this.IDNOTAFISCALFATURA = idNotaFiscalFatura;
    }

    public String getChaveDeAcesso() {
        return chaveDeAcesso;
    }

    public void setChaveDeAcesso(String chaveDeAcesso) {
        this.chaveDeAcesso = chaveDeAcesso;
    }

    public int getSequencia() {
        return sequencia;
    }

    /**
     * sequencia is a primitive int, so it reads 0 until set, and any int value is accepted.
     */
    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }
    
    
    
    
}
