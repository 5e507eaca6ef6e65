/*
 * Holds one row of the ITENS table as a product record. Each field carries an AnnotationColuna
 * with its column name, SQL type, size, primary-key flag, nullability and, on some fields, a
 * default value, so the field-to-column mapping is kept on the fields and not in the accessors.
 * The accessors read and write fields without any checks. The one derived value, available stock,
 * is worked out from three stock fields on each call.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

/**
 * Table name for the whole class. Column names in the annotations below differ in case and
 * spelling from the Java field names (UltCusto for ultimocusto, ref for referencia), so renaming a
 * field does not rename its column; only nomeDoCampo does.
 */
@AnnotationTabela(nome = "ITENS")
public class TProdutos extends TEntidade 
{
	/**
	 * Every string column in this class gives the same length twice, once in its VARCHAR type and
	 * once in tamanhoDoCampo, as this one does with 4 and 4.
	 */
	@AnnotationColuna(nomeDoCampo = "cl_fiscal", tipoDoCampo = "VARCHAR(4)", tamanhoDoCampo = 4, isChavePrimaria = false, isNulo = false)
	private String tributacao;

	/**
	 * REAL columns carry no length; their tamanhoDoCampo is -1 here and 0 on some later fields.
	 */
	@AnnotationColuna(nomeDoCampo = "UltCusto", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float ultimocusto;

	@AnnotationColuna(nomeDoCampo = "ComVend", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float comissaovendedor;

	@AnnotationColuna(nomeDoCampo = "Desc_AV", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float descontoav;

	@AnnotationColuna(nomeDoCampo = "Acre_AP", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float acrescimoap;

	@AnnotationColuna(nomeDoCampo = "Desc_Max", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float descontomaximopermitido;

	@AnnotationColuna(nomeDoCampo = "categoria", tipoDoCampo = "VARCHAR(2)", tamanhoDoCampo = 2, isChavePrimaria = false, isNulo = true, valorPadraoColuna = "")
	private String Categoria;
	
	/**
	 * The only column with isChavePrimaria set to true, so codigo alone identifies a row; as an
	 * int it holds 0 until setCodigo is called.
	 */
	@AnnotationColuna(nomeDoCampo = "codigo", tipoDoCampo = "INTEGER", tamanhoDoCampo = -1, isChavePrimaria = true, isNulo = false)
	private int codigo;

	@AnnotationColuna(nomeDoCampo = "descricao", tipoDoCampo = "VARCHAR(80)", tamanhoDoCampo = 80, isChavePrimaria = false, isNulo = false)
	private String descricao;

	@AnnotationColuna(nomeDoCampo = "ref", tipoDoCampo = "VARCHAR(14)", tamanhoDoCampo = 14, isChavePrimaria = false, isNulo = false)
	private String referencia;

	@AnnotationColuna(nomeDoCampo = "Marca", tipoDoCampo = "VARCHAR(20)", tamanhoDoCampo = 20, isChavePrimaria = false, isNulo = false)
	private String marca;

	@AnnotationColuna(nomeDoCampo = "grupo", tipoDoCampo = "VARCHAR(30)", tamanhoDoCampo = 30, isChavePrimaria = false, isNulo = false)
	private String grupo;

	/**
	 * Declared as VARCHAR(02) with size 2; the padded digit is kept as written.
	 */
	@AnnotationColuna(nomeDoCampo = "un", tipoDoCampo = "VARCHAR(02)", tamanhoDoCampo = 2, isChavePrimaria = false, isNulo = false)
	private String un;

	@AnnotationColuna(nomeDoCampo = "preco", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float preco;

	@AnnotationColuna(nomeDoCampo = "preco2", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float preco2;

	@AnnotationColuna(nomeDoCampo = "preco3", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float preco3;
	
	/**
	 * preco4 and preco5 declare a column default of 0, while preco to preco3 declare none.
	 */
	@AnnotationColuna(nomeDoCampo = "preco4", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float preco4;
	
	@AnnotationColuna(nomeDoCampo = "preco5", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float preco5;
	
	@AnnotationColuna(nomeDoCampo = "Saldo", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false)
	private float saldo;

	/**
	 * Defaults to the three-letter text SIM, which fills the VARCHAR(3) exactly; the Java field
	 * itself starts as null until set.
	 */
	@AnnotationColuna (nomeDoCampo = "smartPermitirAlteracaoPreco", tipoDoCampo = "VARCHAR(3)", tamanhoDoCampo = 3, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "SIM")
	private String smartPermitirAlteracaoPreco;
	
	/**
	 * Marked nullable, but the Java field is a primitive int, so an unset value reads as 0 on the
	 * Java side.
	 */
	@AnnotationColuna(nomeDoCampo = "idgrupoicms", tipoDoCampo = "INTEGER", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = true)
	private int idgrupoicms;

	@AnnotationColuna(nomeDoCampo = "cst", tipoDoCampo = "VARCHAR(3)", tamanhoDoCampo = 3, isChavePrimaria = false, isNulo = false)
	private String cst;
	
	/**
	 * Reservado and reservadosmart both default to 0 and are subtracted from saldo in
	 * getEstoqueDisponivel, so a row with neither set gives its full saldo as available.
	 */
	@AnnotationColuna(nomeDoCampo = "Reservado", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float Reservado;
	
	@AnnotationColuna(nomeDoCampo = "reservadosmart", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float reservadosmart;

	@AnnotationColuna(nomeDoCampo = "aliquotaipi", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float aliquotaipi;
	
	@AnnotationColuna(nomeDoCampo = "codigoAgrupadorSmart", tipoDoCampo = "INTEGER", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private int codigoAgrupadorSmart;
	
	/**
	 * FatorConversao and fatorMultiplicador are separate columns, each defaulting to 0; nothing in
	 * this class links them or applies them to prices or quantities.
	 */
	@AnnotationColuna(nomeDoCampo = "FatorConversao", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float FatorConversao;

	@AnnotationColuna(nomeDoCampo = "fatorMultiplicador", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float fatorMultiplicador;
	
	@AnnotationColuna(nomeDoCampo = "pesoBruto", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float pesoBruto;
	
	@AnnotationColuna(nomeDoCampo = "pesoLiquido", tipoDoCampo = "REAL", tamanhoDoCampo = 0, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float pesoLiquido;
	
	@AnnotationColuna(nomeDoCampo = "estoqueNFRemessa", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float estoqueNFRemessa;
	
	@AnnotationColuna(nomeDoCampo = "estoqueMinimo", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float estoqueMinimo;
	
	@AnnotationColuna(nomeDoCampo = "quantidadeAtacado", tipoDoCampo = "REAL", tamanhoDoCampo = -1, isChavePrimaria = false, isNulo = false, valorPadraoColuna = "0")
	private float quantidadeAtacado;
	
	/**
	 * Computes saldo minus Reservado minus reservadosmart through the getters on each call, with
	 * nothing cached; for saldo 10, Reservado 3 and reservadosmart 2 it returns 5. The result goes
	 * negative when reservations exceed saldo, and estoqueNFRemessa and estoqueMinimo play no part
	 * in it.
	 */
	public float getEstoqueDisponivel()
	{
		return getSaldo() - getReservado() - getReservadosmart();
	}
	
	public int getCodigo()
	{
		return codigo;
	}

	/**
	 * Sets the primary key; no check for zero, negative or duplicate codes is made here.
	 */
	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}

	public String getDescricao()
	{
		return descricao;
	}

	/**
	 * Stored as given; a null or a text longer than the 80-character column is not rejected or
	 * trimmed here.
	 */
	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}

	public String getReferencia()
	{
		return referencia;
	}

	public void setReferencia(String referencia)
	{
		this.referencia = referencia;
	}

	public String getMarca()
	{
		return marca;
	}

	public void setMarca(String marca)
	{
		this.marca = marca;
	}

	public String getUn()
	{
		return un;
	}

	public void setUn(String un)
	{
		this.un = un;
	}

	public String getGrupo()
	{
		return grupo;
	}

	public void setGrupo(String grupo)
	{
		this.grupo = grupo;
	}

	public float getPreco()
	{
		return preco;
	}

	/**
	 * Price setters accept any float, including negative values, and apply no rounding.
	 */
	public void setPreco(float preco)
	{
		this.preco = preco;
	}

	public float getPreco2()
	{
		return preco2;
	}

	public void setPreco2(float preco2)
	{
		this.preco2 = preco2;
	}

	public float getPreco3()
	{
		return preco3;
	}

	public void setPreco3(float preco3)
	{
		this.preco3 = preco3;
	}

	public float getSaldo()
	{
		return saldo;
	}

	public void setSaldo(float saldo)
	{
		this.saldo = saldo;
	}

	public float getUltimocusto()
	{
		return ultimocusto;
	}

	public void setUltimocusto(float ultimocusto)
	{
		this.ultimocusto = ultimocusto;
	}

	public float getComissaovendedor()
	{
		return comissaovendedor;
	}

	public void setComissaovendedor(float comissaovendedor)
	{
		this.comissaovendedor = comissaovendedor;
	}

	public float getDescontoav()
	{
		return descontoav;
	}

	public void setDescontoav(float descontoav)
	{
		this.descontoav = descontoav;
	}

	public float getAcrescimoap()
	{
		return acrescimoap;
	}

	public void setAcrescimoap(float acrescimoap)
	{
		this.acrescimoap = acrescimoap;
	}

	public float getDescontomaximopermitido()
	{
		return descontomaximopermitido;
	}

	public void setDescontomaximopermitido(float descontomaximopermitido)
	{
		this.descontomaximopermitido = descontomaximopermitido;
	}

	public String getTributacao()
	{
		return tributacao;
	}

	public void setTributacao(String tributacao)
	{
		this.tributacao = tributacao;
	}

	public String getCst()
	{
		return cst;
	}

	public void setCst(String cst)
	{
		this.cst = cst;
	}

	public float getPreco4()
	{
		return preco4;
	}

	public void setPreco4(float preco4)
	{
		this.preco4 = preco4;
	}

	public float getPreco5()
	{
		return preco5;
	}

	public void setPreco5(float preco5)
	{
		this.preco5 = preco5;
	}
	
	public String getCategoria()
	{
		return Categoria;
	}

	/**
	 * The field is spelled Categoria with a capital C, which is why the parameter can be assigned
	 * without this.
	 */
	public void setCategoria(String categoria)
	{
		Categoria = categoria;
	}

	public float getFatorConversao()
	{
		return FatorConversao;
	}

	public void setFatorConversao(float fatorConversao)
	{
		FatorConversao = fatorConversao;
	}

	/**
	 * Reads the capitalised field Reservado, which getEstoqueDisponivel combines with
	 * getReservadosmart.
	 */
	public float getReservado()
	{
		return Reservado;
	}

	public void setReservado(float reservado)
	{
		Reservado = reservado;
	}

	public int getIdgrupoicms()
	{
		return idgrupoicms;
	}

	public void setIdgrupoicms(int idgrupoicms)
	{
		this.idgrupoicms = idgrupoicms;
	}

	public float getAliquotaipi()
	{
		return aliquotaipi;
	}

	public void setAliquotaipi(float aliquotaipi)
	{
		this.aliquotaipi = aliquotaipi;
	}

	public float getReservadosmart()
	{
		return reservadosmart;
	}

	public void setReservadosmart(float reservadosmart)
	{
		this.reservadosmart = reservadosmart;
	}

	public int getCodigoAgrupadorSmart() {
		return codigoAgrupadorSmart;
	}

	public void setCodigoAgrupadorSmart(int codigoAgrupadorSmart) {
		this.codigoAgrupadorSmart = codigoAgrupadorSmart;
	}

	public float getFatorMultiplicador() {
		return fatorMultiplicador;
	}

	public void setFatorMultiplicador(float fatorMultiplicador) {
		this.fatorMultiplicador = fatorMultiplicador;
	}

	/**
	 * Returns the stored text as it is; no comparison against SIM is made here, so the caller
	 * decides what the value means.
	 */
	public String getSmartPermitirAlteracaoPreco() {
		return smartPermitirAlteracaoPreco;
	}

	public void setSmartPermitirAlteracaoPreco(String smartPermitirAlteracaoPreco) {
		this.smartPermitirAlteracaoPreco = smartPermitirAlteracaoPreco;
	}

	public float getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(float pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	public float getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(float pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	public float getEstoqueNFRemessa() {
		return estoqueNFRemessa;
	}

	public void setEstoqueNFRemessa(float estoqueNFRemessa) {
		this.estoqueNFRemessa = estoqueNFRemessa;
	}

	public float getEstoqueMinimo() {
		return estoqueMinimo;
	}

	public void setEstoqueMinimo(float estoqueMinimo) {
		this.estoqueMinimo = estoqueMinimo;
	}

	/**
	 * Plain accessor; the value is not compared with saldo or with any other stock field in this
	 * class.
	 */
	public float getQuantidadeAtacado() {
		return quantidadeAtacado;
	}

	public void setQuantidadeAtacado(float quantidadeAtacado) {
		this.quantidadeAtacado = quantidadeAtacado;
	}	
	
}
