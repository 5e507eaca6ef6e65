/*
 * Maps one row of the TIPOOPERACAO table onto four public fields, each annotated with its column
 * name, key flag, nullability, size and SQL type; the getters and setters only read and write
 * those same fields.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela (nome = "TIPOOPERACAO")
public class TTipoOperacao {
	// IDTIPOOPERACAO is the primary key; INTEGER columns carry a size of 0, while VARCHAR columns
	// repeat their length in both tamanhoDoCampo and tipoDoCampo.
	@AnnotationColuna (isChavePrimaria = true, isNulo = false, nomeDoCampo = "IDTIPOOPERACAO", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
	public int IDTIPOOPERACAO;
	
	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "SIGLA", tamanhoDoCampo = 20, tipoDoCampo = "VARCHAR(20)" )
	public String SIGLA;
	
	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "ATIVO", tamanhoDoCampo = 3, tipoDoCampo = "VARCHAR(3)")
	public String ATIVO;
	
	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "ISOPERACAOVENDA", tamanhoDoCampo = 3, tipoDoCampo = "VARCHAR(3)")
	public String ISOPERACAOVENDA;
	
	public int getIDTIPOOPERACAO() {
		return IDTIPOOPERACAO;
	}
	public void setIDTIPOOPERACAO(int idtipooperacao) {
		IDTIPOOPERACAO = idtipooperacao;
	}
	public String getSIGLA() {
		return SIGLA;
	}
	public void setSIGLA(String sigla) {
		SIGLA = sigla;
	}
	public String getATIVO() {
		return ATIVO;
	}
	public void setATIVO(String ativo) {
		ATIVO = ativo;
	}
	public String getISOPERACAOVENDA() {
		return ISOPERACAOVENDA;
	}
	public void setISOPERACAOVENDA(String isoperacaovenda) {
		ISOPERACAOVENDA = isoperacaovenda;
	}
}
