/*
 * Holds one line of an order as shown in the order items list. It has code, description, unit,
 * quantity and values as text, and a flex total as a double that drives the row's marker in
 * Pedidos_row_adapter. It also has per-unit ST, IPI and freight values. The constructor fills
 * everything except those three unit values, which it sets to zero, so only their setters can give
 * them other values.
 */
package swl.adapters;

public class Pedidos_row {
	private String codigo;
	private String descricao;
	private String un;
	private String quantidade;
	private String valorunitario;
	private String valortotal;
	private double valorUnitarioST;
	private double valorUnitarioIPI;
	private double valorUnitarioFrete;
	/**
	 * The sign of this value selects the marker in Pedidos_row_adapter. Exactly 0 hides it, below
	 * 0 uses the vermelho colour, and above 0 uses verdeescuro. For example, -3.5 gives vermelho,
	 * and 0.0 leaves the marker hidden.
	 */
	private double valorTotalFlex;
	private String fatorMultiplicador;
	/**
	 * Weights are text, like quantity and values, so any arithmetic on them needs parsing first.
	 */
	private String pesoTotalLiquido;
	private String pesoTotalBruto;
	

	public Pedidos_row(String codigo,
			String descricao,
			String un,
			String quantidade,
			String valorunitario,
			String valortotal,
			double valorTotalFlex,
			String fatorMultiplicador,
			String pesoTotalLiquido,
			String pesoTotalBruto) {
		
		this.codigo=codigo;
		this.descricao=descricao;
		this.un=un;
		this.quantidade=quantidade;
		this.valorunitario=valorunitario;
		this.valortotal=valortotal;		
		// These are fixed at 0.0 here, since the constructor takes no such arguments. Code that
		// needs other values must call the setters after building the row.
		this.setValorUnitarioST(0.0);
		this.setValorUnitarioIPI(0.0);
		this.setValorUnitarioFrete(0.0);
		this.setValorTotalFlex(valorTotalFlex);
		this.setFatorMultiplicador(fatorMultiplicador);
		this.setPesoTotalLiquido(pesoTotalLiquido);
		this.setPesoTotalBruto(pesoTotalBruto);
	}
	
	public String getCodigo() {return codigo;}
	
	public void setCodigo(String codigo) {this.codigo = codigo;	}

	public String getDescricao() {return descricao;	}
	
	public void setDescricao(String descricao) {this.descricao = descricao;}
	
	public String getUn() {return un;	}
 
	public void setUn(String un) {this.un = un;	}
 
	public String getQuantidade() {return quantidade;}
	
	public void setQuantidade(String quantidade) {this.quantidade = quantidade;}

	public String getValorunitario() {return valorunitario;}
 
	public void setValorunitario(String valorunitario) {this.valorunitario = valorunitario;}

	public String getValortotal() {return valortotal;}

	public void setValortotal(String valortotal) {this.valortotal = valortotal;}
	
	public double getValorUnitarioST() {
		return valorUnitarioST;
	}

	public void setValorUnitarioST(double valorUnitarioST) {
		this.valorUnitarioST = valorUnitarioST;
	}

	public double getValorUnitarioIPI() {
		return valorUnitarioIPI;
	}

	public void setValorUnitarioIPI(double valorUnitarioIPI) {
		this.valorUnitarioIPI = valorUnitarioIPI;
	}

	public double getValorUnitarioFrete() {
		return valorUnitarioFrete;
	}

	public void setValorUnitarioFrete(double valorUnitarioFrete) {
		this.valorUnitarioFrete = valorUnitarioFrete;
	}

	public double getValorTotalFlex() {
		return valorTotalFlex;
	}

	public void setValorTotalFlex(double valorTotalFlex) {
		this.valorTotalFlex = valorTotalFlex;
	}

	public String getFatorMultiplicador() {
		return fatorMultiplicador;
	}

	public void setFatorMultiplicador(String fatorMultiplicador) {
		this.fatorMultiplicador = fatorMultiplicador;
	}

	public String getPesoTotalLiquido() {
		return pesoTotalLiquido;
	}

	public void setPesoTotalLiquido(String pesoTotalLiquido) {
		this.pesoTotalLiquido = pesoTotalLiquido;
	}

	public String getPesoTotalBruto() {
		return pesoTotalBruto;
	}

	public void setPesoTotalBruto(String pesoTotalBruto) {
		this.pesoTotalBruto = pesoTotalBruto;
	}
}
