package swl.adapters;

/**
 * Holds one order of cabped for ConsultaPedidos_adapter. Every value is kept as the text read from
 * the table; only the situation changes afterwards (on cancel).
 */
public class ConsultaPedidos_row {
	private String numeroDoPedido;
	private String dataDoPedido;
	private String nomeCliente;
	private String codigoCliente;
	private String valorPedido;
	private String formaDePagamento;
	private String situacaoPedido;
	private String numeroDavGerado;
	private String modeloNF;
	private String numeroNF;
	private String serieNF;
	private String jaEnviou;

	/**
	 * Arguments follow the cabped columns idnumeropedido, dtpedido, nmcliente, cdcliente,
	 * totalvendido, descricaoformadepagamento, situacao, numerodavgerado, modelonf, numeronf,
	 * serienf and jatentouenviar.
	 */
	public ConsultaPedidos_row(String numeroDoPedido,
			String dataDoPedido,
			String nomeCliente,
			String codigoCliente,
			String valorPedido,
			String formaDePagamento,
			String situacaoPedido,
			String numeroDavGerado,
			String modeloNF,
			String numeroNF,
			String serieNF,
			String jaEnviou
			) {

		this.numeroDoPedido=numeroDoPedido;
		this.dataDoPedido=dataDoPedido;
		this.nomeCliente=nomeCliente;
		this.codigoCliente=codigoCliente;
		this.valorPedido=valorPedido;
		this.formaDePagamento=formaDePagamento;
		this.situacaoPedido=situacaoPedido;
		this.numeroDavGerado=numeroDavGerado;
		this.modeloNF=modeloNF;
		this.numeroNF=numeroNF;
		this.serieNF=serieNF;
		this.jaEnviou=jaEnviou;
	}

	public String getNumeroDoPedido() {return numeroDoPedido;}

	public String getDataDoPedido() {return dataDoPedido;}

	public String getNomeCliente() {return nomeCliente;}

	public String getCodigoCliente() {return codigoCliente;}

	public String getValorPedido() {return valorPedido;}

	public String getFormaDePagamento() {return formaDePagamento;}

	public String getSituacaoPedido() {return situacaoPedido;}
	public void setSituacaoPedido(String situacaoPedido) {this.situacaoPedido = situacaoPedido;}

	public String getNumeroDavGerado() {return numeroDavGerado;}

	public String getModeloNF() {return modeloNF;}

	public String getNumeroNF() {return numeroNF;}

	public String getSerieNF() {return serieNF;}

	public String getJaEnviou() {return jaEnviou;}
}
