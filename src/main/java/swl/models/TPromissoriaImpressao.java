/*
 * Carries the values needed to print a promissory note: document number and dates, issuer and
 * client identification, amount and interest percentage. Fields are set and read through plain
 * accessors with no validation, and unlike the annotated models it declares no table or column
 * mapping.
 */
package swl.models;

import java.util.Date;

public class TPromissoriaImpressao
{
	// Dados do documento
	private String numeroDocumento;
	/**
	 * Date fields are held by reference: each getter returns the same Date object given to its
	 * setter, so changing that object later changes what this object returns.
	 */
	private Date dataEmissao;
	private String emitenteCPFCNPJ;
	private String emitenteRazaoSocial;
	private Date dataVencimento;
	
	// Dados do cliente
	private String clienteNome;
	private String clienteCPFCNPJ;
	
	// Valores
	private double valorPromissoria;
	/**
	 * Stored as given; this class never applies it to valorPromissoria.
	 */
	private double percentualJuros;
	
	public String getNumeroDocumento()
	{
		return numeroDocumento;
	}
	
	public void setNumeroDocumento(String numeroDocumento)
	{
		this.numeroDocumento = numeroDocumento;
	}
	
	public Date getDataEmissao()
	{
		return dataEmissao;
	}
	
	public void setDataEmissao(Date dataEmissao)
	{
		this.dataEmissao = dataEmissao;
	}
	
	public String getEmitenteCPFCNPJ()
	{
		return emitenteCPFCNPJ;
	}
	
	public void setEmitenteCPFCNPJ(String emitenteCPFCNPJ)
	{
		this.emitenteCPFCNPJ = emitenteCPFCNPJ;
	}
	
	public String getEmitenteRazaoSocial()
	{
		return emitenteRazaoSocial;
	}
	
	public void setEmitenteRazaoSocial(String emitenteRazaoSocial)
	{
		this.emitenteRazaoSocial = emitenteRazaoSocial;
	}
	
	public Date getDataVencimento()
	{
		return dataVencimento;
	}
	
	public void setDataVencimento(Date dataVencimento)
	{
		this.dataVencimento = dataVencimento;
	}
	
	public String getClienteNome()
	{
		return clienteNome;
	}
	
	public void setClienteNome(String clienteNome)
	{
		this.clienteNome = clienteNome;
	}
	
	public String getClienteCPFCNPJ()
	{
		return clienteCPFCNPJ;
	}
	
	public void setClienteCPFCNPJ(String clienteCPFCNPJ)
	{
		this.clienteCPFCNPJ = clienteCPFCNPJ;
	}
	
	public double getValorPromissoria()
	{
		return valorPromissoria;
	}
	
	public void setValorPromissoria(double valorPromissoria)
	{
		this.valorPromissoria = valorPromissoria;
	}
	
	public double getPercentualJuros()
	{
		return percentualJuros;
	}
	
	public void setPercentualJuros(double percentualJuros)
	{
		this.percentualJuros = percentualJuros;
	}
}
