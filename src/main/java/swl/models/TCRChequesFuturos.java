/*
 * Row holder for the CRCHEQUESFUTUROS table. Each private field carries an AnnotationColuna giving
 * its column name, SQL type text and flags, and a plain getter and setter pair reads and writes
 * it. It extends TEntidade, which declares no members, and has no logic of its own, so whatever
 * reads the annotations decides how rows become objects.
 */
package swl.models;

import java.util.Date;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "CRCHEQUESFUTUROS")
public class TCRChequesFuturos extends TEntidade{

    @AnnotationColuna(isChavePrimaria = true, tipoDoCampo = "INTEGER", isNulo = false,nomeDoCampo = "IDCRCHEQUESFUTUROS", tamanhoDoCampo = 0)
    private int idCRChequesFuturos;

    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "INTEGER", isNulo = false,nomeDoCampo = "CODIGOCLIENTE", tamanhoDoCampo = 0)
    private int codigoCliente;

    /**
     * The Date field maps to a DATETIME column; no conversion between the two happens in this
     * class.
     */
    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "DATETIME", isNulo = false,nomeDoCampo = "DATAVENCIMENTO", tamanhoDoCampo = 0)
    private Date dataVencimento;

    /**
     * VALOR is the one column here with tamanhoDoCampo -1; the other non-text columns use 0, and
     * the text column's size matches its VARCHAR(30).
     */
    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "REAL", isNulo = false,nomeDoCampo = "VALOR", tamanhoDoCampo = -1)
    private double valor;

    @AnnotationColuna(isChavePrimaria = false, tipoDoCampo = "VARCHAR(30)", isNulo = false,nomeDoCampo = "NUMERODOCUMENTO", tamanhoDoCampo = 30)
    private String numeroDocumento;

    public int getIdCRChequesFuturos() {
        return idCRChequesFuturos;
    }

    public void setIdCRChequesFuturos(int idCRChequesFuturos) {
        this.idCRChequesFuturos = idCRChequesFuturos;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }
}
