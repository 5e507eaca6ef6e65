/*
 * Describes a row of NOTAFISCALREFERENCIADA that pairs one access key (CHAVEACESSO) with another
 * (CHAVEACESSONFREFERENCIADA), together with number, model and series values. The class extends
 * TEntidade and exposes each annotated private field through a plain getter and setter, with no
 * checks.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "NOTAFISCALREFERENCIADA")
public class TNotaFiscalReferenciada extends TEntidade {

	/**
	 * The Java field is named id, but it maps to the column IDNOTAFISCALREFERENCIADA, which is the
	 * primary key. getId and setId read and write it.
	 */
	@AnnotationColuna(isChavePrimaria = true, isNulo = false, nomeDoCampo = "IDNOTAFISCALREFERENCIADA", tamanhoDoCampo = 50, tipoDoCampo = "VARCHAR(50)")
    private String id;
    /**
     * The field chaveAcessoNF maps to the column CHAVEACESSO, so the column name differs from the
     * field name.
     */
    @AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "CHAVEACESSO", tamanhoDoCampo = 50, tipoDoCampo = "VARCHAR(50)")
    private String chaveAcessoNF;
	/**
	 * numeroNF is a primitive int, so an unset value reads as 0 rather than null.
	 */
	@AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "NUMERONF", tamanhoDoCampo = -1, tipoDoCampo = "INTEGER")
	private int numeroNF;
	@AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "MODELO", tamanhoDoCampo = 10, tipoDoCampo = "VARCHAR(10)")
	private String modelo;
	@AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "SERIE", tamanhoDoCampo = 10, tipoDoCampo = "VARCHAR(10)")
	private String serie;
	/**
	 * This second key has the same 50-character VARCHAR limit as the key above, so either key
	 * value fits the other's column size.
	 */
	@AnnotationColuna(isChavePrimaria = false, isNulo = false, nomeDoCampo = "CHAVEACESSONFREFERENCIADA", tamanhoDoCampo = 50, tipoDoCampo = "VARCHAR(50)")
	private String chaveAcessoNFReferenciada;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

	public String getChaveAcessoNF() {
		return chaveAcessoNF;
	}

	public void setChaveAcessoNF(String chaveAcessoNF) {
		this.chaveAcessoNF = chaveAcessoNF;
	}

	public int getNumeroNF() {
		return numeroNF;
	}

	public void setNumeroNF(int numeroNF) {
		this.numeroNF = numeroNF;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getChaveAcessoNFReferenciada() {
		return chaveAcessoNFReferenciada;
	}

	public void setChaveAcessoNFReferenciada(String chaveAcessoNFReferenciada) {
		this.chaveAcessoNFReferenciada = chaveAcessoNFReferenciada;
	}
}
