/*
 * Carries one row of the crmov list as display-ready values: eight text fields that
 * Crmov_row_adapter writes straight into TextViews, plus an int that it passes to
 * ImageView.setImageResource. The constructor is the usual way to fill it, and the setters replace
 * single values later. Nothing is parsed, checked or formatted here, so nulls and any text are
 * stored as given.
 */
package swl.adapters;

public class Crmov_row {
	private String documento;
	private String emissao;
	private String vencimento;
	private String tipo;
	private String portador;
	private String valor;
	private String diasatraso;
	private String valorcomjuros;
	/**
	 * The adapter reads this as a drawable resource id, so it must name an image resource rather
	 * than hold a count or flag.
	 */
	private int imagem;
	
	
	public Crmov_row(String documento,
			String emissao,
			String vencimento,
			String tipo,
			String portador,
			String valor,
			String diasatraso,
			String valorcomjuros,
			int imagem
			) {
		
		this.documento=documento;
		this.emissao=emissao;
		this.vencimento=vencimento;
		this.tipo=tipo;
		this.portador=portador;
		this.valor=valor;
		this.diasatraso=diasatraso;
		this.valorcomjuros=valorcomjuros;
		this.imagem=imagem;
	}
	
	public String getDocumento() {return documento;}
	public void setDocumento(String documento) {this.documento = documento;}
 
	public String getEmissao() {return emissao;}
	public void setEmissao(String emissao) {this.emissao = emissao;}
 
	public String getVencimento() {return vencimento;}
	public void setVencimento(String vencimento) {this.vencimento = vencimento;}
	
	public String getTipo() {return tipo;}
	public void setTipo(String tipo) {this.tipo = tipo;}
	
	public String getPortador() {return portador;}
	public void setPortador(String portador) {this.portador = portador;}
	
	public String getValor() {return valor;}
	public void setValor(String valor) {this.valor = valor;}
	
	public String getDiasatraso() {return diasatraso;}
	public void setDiasatraso(String diasatraso) {this.diasatraso = diasatraso;}
	
	public String getValorcomjuros() {return valorcomjuros;}
	public void setValorcomjuros(String valorcomjuros) {this.valorcomjuros = valorcomjuros;}
	
	public int getImagem() {return imagem;}
	public void setImagem(int imagem)
 
	{this.imagem = imagem;}
}
