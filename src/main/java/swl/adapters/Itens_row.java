/*
 * Holds one product row for the item list: identification and text fields, prices, tax and stock
 * figures as strings, several values as doubles, and a flag for whether the price may be changed.
 * The constructor stores every argument, and each getter or setter reads or replaces one field
 * with no checks or conversions. Itens_row_adapter parses preco and impostos with
 * Double.parseDouble and shows several other text fields as they are, so the string fields carry
 * their display form.
 */
package swl.adapters;

public class Itens_row {
	private String codigo;
	private String descricao;
	private String marca;
	private String referencia;
	/**
	 * This must hold a plain number such as "1234.5", with a dot and no grouping, because the
	 * adapter parses it with Double.parseDouble. A value like "1.234,50", or null, makes getView
	 * throw.
	 */
	private String preco;
	private String estoque;
	private String fatorConversao;
	private String precoConversao;
	private String reservado;
	private String disponivel;
	private String precoSemImpostos;
	/**
	 * The same rule as preco applies: the adapter parses this text as a double before formatting
	 * it.
	 */
	private String impostos;
	private double valorST;
	private double valorFrete;
	private double valorIPI;
	private String reservaSmart;
	private String fatorMultiplicador;
	/**
	 * The field keeps the "is" prefix, while the accessors are named isPermitidoAlterarPreco and
	 * setPermitidoAlterarPreco.
	 */
	private boolean isPermitidoAlterarPreco;
	private double pesoLiquido;
	private double pesoBruto;
	private double quantidadeAtacado;

	
	
	/**
	 * The argument order differs from the field order. precoSemImpostos, the three doubles and
	 * impostos come before preco, and fatorMultiplicador comes before precoConversao. Callers must
	 * follow this list, not the field list, because swapping two String arguments compiles without
	 * error.
	 */
	public Itens_row(
			String codigo,
			String descricao,
			String marca,
			String referencia,
			String precoSemImpostos,
			double valorST,
			double valorFrete,
			double valorIPI,			
			String impostos,	
			String preco,
			String estoque,
			String fatorConversao,
			String fatorMultiplicador,
			String precoConversao,
			String reservado,
			String disponivel,
			String reservaSmart,
			boolean permitidoAlterarPreco,
			double pesoLiquido,
			double pesoBruto,
			double quantidadeAtacado			
			) {
		
		this.codigo=codigo;
		this.descricao=descricao;
		this.marca=marca;
		this.referencia=referencia;
		this.preco=preco;
		// From here on, values go through the setters. These are plain assignments, so the result
		// matches direct field writes, but any logic later added to a setter would also run during
		// construction.
		this.setEstoque(estoque);
		this.setFatorConversao(fatorConversao);
		this.setPrecoConversao(precoConversao);
		this.setReservado(reservado);
		this.setDisponivel(disponivel);
		this.setPrecoSemImpostos(precoSemImpostos);
		this.setImpostos(impostos);
		this.setValorST(valorST);
		this.setValorFrete(valorFrete);
		this.setValorIPI(valorIPI);
		this.setReservaSmart(reservaSmart);
		this.setFatorMultiplicador(fatorMultiplicador);
		this.setPermitidoAlterarPreco(permitidoAlterarPreco);
		this.setPesoLiquido(pesoLiquido);
		this.setPesoBruto(pesoBruto);
		this.setQuantidadeAtacado(quantidadeAtacado);
	}
	
	public String getCodigo() {return codigo;}
	
	public void setCodigo(String codigo) {this.codigo = codigo;	}

	public String getDescricao() {return descricao;	}
	
	public void setDescricao(String descricao) {this.descricao = descricao;}
	
	public String getMarca() {return marca;	}
 
	public void setMarca(String marca) {this.marca = marca;	}
 
	public String getReferencia() {return referencia;}
	
	public void setReferencia(String referencia) {this.referencia = referencia;}

	public String getPreco() {return preco;}
 
	public void setPreco(String preco) {this.preco = preco;}

	public String getEstoque() {
		return estoque;
	}

	public void setEstoque(String estoque) {
		this.estoque = estoque;
	}

	public String getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(String fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	public String getPrecoConversao() {
		return precoConversao;
	}

	public void setPrecoConversao(String precoConversao) {
		this.precoConversao = precoConversao;
	}

	public String getReservado() {
		return reservado;
	}

	public void setReservado(String reservado) {
		this.reservado = reservado;
	}

	public String getDisponivel() {
		return disponivel;
	}

	public void setDisponivel(String disponivel) {
		this.disponivel = disponivel;
	}

	public String getPrecoSemImpostos() {
		return precoSemImpostos;
	}

	public void setPrecoSemImpostos(String precoSemImpostos) {
		this.precoSemImpostos = precoSemImpostos;
	}

	public String getImpostos() {
		return impostos;
	}

	public void setImpostos(String impostos) {
		this.impostos = impostos;
	}
	
	public double getValorST() {
		return valorST;
	}

	public void setValorST(double valorST) {
		this.valorST = valorST;
	}

	public double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public double getValorIPI() {
		return valorIPI;
	}

	public void setValorIPI(double valorIPI) {
		this.valorIPI = valorIPI;
	}

	public String getReservaSmart() {
		return reservaSmart;
	}

	public void setReservaSmart(String reservaSmart) {
		this.reservaSmart = reservaSmart;
	}

	public String getFatorMultiplicador() {
		return fatorMultiplicador;
	}

	public void setFatorMultiplicador(String fatorMultiplicador) {
		this.fatorMultiplicador = fatorMultiplicador;
	}

	public boolean isPermitidoAlterarPreco() {
		return isPermitidoAlterarPreco;
	}

	public void setPermitidoAlterarPreco(boolean isPermitidoAlterarPreco) {
		this.isPermitidoAlterarPreco = isPermitidoAlterarPreco;
	}

	public double getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(double pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	public double getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(double pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	public double getQuantidadeAtacado() {
		return quantidadeAtacado;
	}

	public void setQuantidadeAtacado(double quantidadeAtacado) {
		this.quantidadeAtacado = quantidadeAtacado;
	}
}
