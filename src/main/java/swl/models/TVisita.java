/*
 * Maps one row of the VISITA table, recording for a client a visit with coordinates, marking and
 * next-visit dates, status and scheduling origin. Each field's annotation gives its column name,
 * key flag, nullability, size and SQL type. Text values for the STATUS and ORIGEMAGENDAMENTO
 * columns are kept as static constants, and the accessors only read and write the private fields.
 */
package swl.models;

import java.util.Date;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela (nome = "VISITA")
public class TVisita extends TEntidade{
	// Values written to the STATUS column; each fits within its VARCHAR(40).
	public static String VISITA_STATUS_PENDENTE = "PENDENTE";
	public static String VISITA_STATUS_CANCELADO = "CANCELADO PELO USUÁRIO";
	public static String VISITA_STATUS_CONCLUIDO = "CONCLUÍDO";
	
	// Values written to the ORIGEMAGENDAMENTO column, which is VARCHAR(35).
	public static String VISITA_ORIGEM_AGENDAMENTO_AUTOMATICA = "AUTOMÁTICA";
	public static String VISITA_ORIGEM_AGENDAMENTO_MANUAL = "MANUAL";
	
	// The primary key is a text value of up to 32 characters, not a numeric code.
	@AnnotationColuna (isChavePrimaria = true, isNulo = false, nomeDoCampo = "IDVISITA", tamanhoDoCampo = 32, tipoDoCampo = "VARCHAR(32)")
	private String idVisita;
	
	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "CODIGOCLIENTE", tamanhoDoCampo = 0, tipoDoCampo = "INTEGER")
	private int codigoCliente;

	// Latitude and longitude are REAL columns whose declared default is "0".
	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "LATITUDE", tamanhoDoCampo = 0, tipoDoCampo = "REAL", valorPadraoColuna = "0")
	private float latitude;
	
	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "LONGITUDE", tamanhoDoCampo = 0, tipoDoCampo = "REAL", valorPadraoColuna = "0")
	private float longitude;

	// DATETIME columns carry a size of -1, unlike INTEGER columns, which use 0.
	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "DATAMARCACAO", tamanhoDoCampo = -1, tipoDoCampo = "DATETIME")
	private Date dataMarcacao;

	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "DATAPROXIMAVISITA", tamanhoDoCampo = -1, tipoDoCampo = "DATETIME")
	private Date dataProximaVisita;

	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "STATUS", tamanhoDoCampo = 40, tipoDoCampo = "VARCHAR(40)")
	private  String status;

	// The two cancellation columns are the only ones in this class declared nullable.
	@AnnotationColuna (isChavePrimaria = false, isNulo = true, nomeDoCampo = "DATAHORACANCELAMENTO", tamanhoDoCampo = -1, tipoDoCampo = "DATETIME")
	private Date dataHoraCancelamento;

	@AnnotationColuna (isChavePrimaria = false, isNulo = true, nomeDoCampo = "OBSERVACAOCANCELAMENTO", tamanhoDoCampo = 100, tipoDoCampo = "VARCHAR(100)")
	private String observacaoCancelamento;
	
	
	@AnnotationColuna (isChavePrimaria = false, isNulo = false, nomeDoCampo = "ORIGEMAGENDAMENTO", tamanhoDoCampo = 35, tipoDoCampo = "VARCHAR(35)")
	private String origemAgendamento;
	
	
	public String getIdVisita() {
		return idVisita;
	}

	public void setIdVisita(String idVisita) {
		this.idVisita = idVisita;
	}

	public int getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(int codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	public Date getDataMarcacao() {
		return dataMarcacao;
	}

	public void setDataMarcacao(Date dataMarcacao) {
		this.dataMarcacao = dataMarcacao;
	}

	public Date getDataProximaVisita() {
		return dataProximaVisita;
	}

	public void setDataProximaVisita(Date dataProximaVisita) {
		this.dataProximaVisita = dataProximaVisita;
	}

	public String getStatus() {
		return status;
	}
	// Any string is accepted here; nothing in this class limits it to the status constants or to
	// 40 characters.
	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrigemAgendamento() {
		return origemAgendamento;
	}

	public void setOrigemAgendamento(String origemAgendamento) {
		this.origemAgendamento = origemAgendamento;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public Date getDataHoraCancelamento() {
		return dataHoraCancelamento;
	}

	public void setDataHoraCancelamento(Date dataHoraCancelamento) {
		this.dataHoraCancelamento = dataHoraCancelamento;
	}

	public String getObservacaoCancelamento() {
		return observacaoCancelamento;
	}

	public void setObservacaoCancelamento(String observacaoCancelamento) {
		this.observacaoCancelamento = observacaoCancelamento;
	}
}
