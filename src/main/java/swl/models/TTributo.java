/*
 * Works out tax percentages for a client and product pair and applies them to a unit price.
 * setAliquotas clears six rates and the rule flag, loads the product, and needs a positive client
 * classification, product ICMS group and sale operation type. It then looks up an ICMS rule for
 * classification, operation type and state. The ST rate comes from the ICMS group that rule points
 * to, and the three reverse rates are each part's share of the gross total.
 * getValorUnitarioCalculado runs that lookup and adds the forward rates to a price; each instance
 * keeps only the results of its last call.
 */
package swl.models;

import swl.services.ServiceCliente;
import swl.services.ServiceGrupoICMS;
import swl.services.ServiceProduto;
import swl.services.ServiceRegraTributariaICMS;
import swl.services.ServiceRegraTributariaICMSConversao;
import swl.services.ServiceTipoOperacao;

public class TTributo {
	
	/**
	 * Forward rates are percentages of the net price; each Reversa field is the same amount as a
	 * percentage of the gross total.
	 */
	private float AliquotaEfetivaST;
	private float AliquotaEfetivaSTReversa;
	private float PercentualFrete;
	private float PercentualFreteReversa;
	private float AliquotaIPI;
	private float AliquotaIPIReversa;
	/**
	 * True only after the last setAliquotas found an ICMS rule.
	 */
	private boolean isRegraLocalizada = false;
	
	/**
	 * Works on a base of 200 and halves the result back to a percentage. With no reductions, IPI
	 * 10, freight 5, MVA 40, ST debit 18 and credit 12: s1 = 230, s3 = 322 then 57.96, s4 = 57.96
	 * - 24 = 33.96, result 16.98.
	 */
	private float getAliquotaEfetivaByCalculo(TCliente cliente, 
											  TProdutos produtos, 
											  TGrupoICMS grupoICMS) {
		
		// Any exception, such as a null group, client or product, yields 0 rather than failing the
		// caller.
		try {
			float aliquotaIPI = produtos.getAliquotaipi();
			float percentualFrete = cliente.getPercentualfrete();
			
			float s1 = 200 - ((200 * grupoICMS.getALIQUOTAREDUCAOICMSSTDEBITO()) / 100);
			float s2 = 200 - ((200 * grupoICMS.getALIQUOTAREDUCAOICMSSTCREDITO()) / 100);
			
			s1 += (200*aliquotaIPI)/100;		//IPI (Valor)
			s1 += (200*percentualFrete)/100;  	//Frete (Valor)
			
			float s3 = s1 + ((s1 * grupoICMS.getALIQUOTAMVA()) / 100);
			
			s3 = s3 * grupoICMS.getALIQUOTAICMSSTDEBITO() / 100;
			
			float s4 = (s3 - ((s2 * grupoICMS.getALIQUOTAICMSSTCREDITO()) / 100));
			
			
			return (s4 * 100) / 200;
		}catch(Exception e) {
			return 0;
		}
	}
	
	private void setPercentualFrete(float percentualFrete) {
		PercentualFrete = percentualFrete;
	}
	
	private void setAliquotaEfetivaST(float aliquotaEfetivaST) {
		AliquotaEfetivaST = aliquotaEfetivaST;
	}
	
	private void setAliquotaIPI(float aliquotaIPI) {
		AliquotaIPI = aliquotaIPI;
	}
	
	private void setRegraLocalizada(boolean regraLocalizada) {
		this.isRegraLocalizada = regraLocalizada;
	}
	
	/**
	 * Resets every output first, so an early return leaves all rates at zero and the flag false.
	 */
	public void setAliquotas(TCliente cliente, int codigoProduto) throws Exception{
		setAliquotaEfetivaST(0.0f);
		setPercentualFrete(0.0f);
		setAliquotaIPI(0.0f);
		
		setAliquotaEfetivaSTReversa(0.0f);
		setPercentualFreteReversa(0.0f);
		setAliquotaIPIReversa(0.0f);
		
		setRegraLocalizada(false);
		
		// A null client throws here, which is caught and returns with the zeroed values.
		try {
			if(cliente.getCodigo() <= 0 || codigoProduto <= 0) return;
		}catch(Exception e) {
			return;
		}
		
		ServiceProduto serviceProduto = new ServiceProduto();
		ServiceTipoOperacao serviceTipoOperacao  = new ServiceTipoOperacao();
		ServiceGrupoICMS serviceGrupoICMS = new ServiceGrupoICMS();
		ServiceRegraTributariaICMS serviceRegraTributariaICMS = new ServiceRegraTributariaICMS();
		ServiceRegraTributariaICMSConversao serviceRegraTributariaICMSConversao = new ServiceRegraTributariaICMSConversao();
		
		// Any exception below is printed and rethrown with the method prefix; rates assigned
		// before the failure keep their values.
		try {
			TProdutos produtos = serviceProduto.Find(codigoProduto);
			
			if(cliente != null && produtos != null) {
				int codigoClassificacao = cliente.getIdclassificacaoempresa();
				
				if(codigoClassificacao > 0) {
					int idGrupoICMS = produtos.getIdgrupoicms();
					
					if(idGrupoICMS > 0) {
						int idTipoClassificaoEmpresa = cliente.getIdclassificacaoempresa();
						
						if(idTipoClassificaoEmpresa > 0){
							// A null result from getTipoOperacaoVenda throws and reaches the outer
							// catch.
							int idTipoOperacao = serviceTipoOperacao.getTipoOperacaoVenda().getIDTIPOOPERACAO();
							
							if(idTipoOperacao > 0) {		
								float ipi = produtos.getAliquotaipi();
								
								// The forward IPI and freight rates are set whether or not a rule
								// exists.
								setAliquotaIPI(ipi);
								setPercentualFrete(cliente.getPercentualfrete());
								
								//Válido para reversa também
								TRegraTributariaICMS regraTributariaICMS = serviceRegraTributariaICMS.FindRegra(idTipoClassificaoEmpresa, 
																												idTipoOperacao, 
																												cliente.getEstado());
								
								// With no rule the ST rates stay 0; IPI 10 and freight 5 give
								// total 115, so IPI reverse is about 8.70 and freight reverse
								// about 4.35.
								if(regraTributariaICMS == null) {
									//Nenhuma regra adicionada
									ipi *= 100;
									ipi /= 100;
									
									float percentualFrete = cliente.getPercentualfrete();
									
									percentualFrete *= 100;
									percentualFrete /= 100;
									
									float total = ipi + 100 + percentualFrete;
									
									setAliquotaEfetivaSTReversa(0.0f);
									
									if(total > 0) {
										setAliquotaIPIReversa(ipi * 100 / total);
										setPercentualFreteReversa(percentualFrete * 100 / total);
									}else {
										setAliquotaIPIReversa(0.0f);
										setPercentualFreteReversa(0.0f);
									}
									return;
								}else {
									setRegraLocalizada(true);
									
									// Group choice order is the rule's own group when positive,
									// then a conversion's destination group for this rule and
									// product group, then the product's group.
									if(regraTributariaICMS.getIDGRUPOICMS() > 0) {
										//Definido um grupo de destino
										setAliquotaEfetivaST(getAliquotaEfetivaByCalculo(cliente, produtos, serviceGrupoICMS.Find(regraTributariaICMS.getIDGRUPOICMS())));
										
									}else {
										//Conversão de ICMS
										//Primeiro, ver se existe
										TRegraTributariaICMSConversao conversao = serviceRegraTributariaICMSConversao.FindByIDRegraTributariaAndIDGrupoICMS(regraTributariaICMS.getIDREGRATRIBUTARIAICMS(), produtos.getIdgrupoicms());
										
										if(conversao == null) {
											//Conversão deve ser feita com base no grupo de ICMS do produto
											setAliquotaEfetivaST(getAliquotaEfetivaByCalculo(cliente, produtos, serviceGrupoICMS.Find(produtos.getIdgrupoicms())));
										}else {
											//Conversão deve ser feita com base no grupo de ICMS de Destino
											setAliquotaEfetivaST(getAliquotaEfetivaByCalculo(cliente, produtos, serviceGrupoICMS.Find(conversao.getIDGRUPOICMSDESTINO())));
										}
									}
									
									
									//---------------------------------------------------------------------------
									//Calculando Reversa
									//---------------------------------------------------------------------------
									ipi *= 100;
									ipi /= 100;
									
									float percentualFrete = cliente.getPercentualfrete();
									
									percentualFrete *= 100;
									percentualFrete /= 100;
									
									float st = getAliquotaEfetivaST();
									
									st *= 100;
									st /= 100;
									
									// The ST share is added to the total here; with IPI 10,
									// freight 5 and ST 16.98 the total is 131.98, giving ST
									// reverse about 12.87, IPI about 7.58 and freight about 3.79.
									float total = ipi + 100 + percentualFrete + st;
									
									if(total > 0) {
										setAliquotaEfetivaSTReversa(st * 100 / total);
										setAliquotaIPIReversa(ipi * 100 / total);
										setPercentualFreteReversa(percentualFrete * 100 / total);
									}else {
										setAliquotaEfetivaSTReversa(0.0f);
										setAliquotaIPIReversa(0.0f);
										setPercentualFreteReversa(0.0f);
									}
									//---------------------------------------------------------------------------
								}
							}
						}
					}
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
			throw new Exception("[TTributo.setAliquotas Error] " + ex.getMessage());
		}
	}
	
	/**
	 * All six rates and the rule flag are cleared here. When a code is not positive or the client is
	 * not found, they stay at zero.
	 */
	public void setAliquotas(int codigoCliente, int codigoProduto) throws Exception{
		setAliquotaEfetivaST(0.0f);
		setPercentualFrete(0.0f);
		setAliquotaIPI(0.0f);
		setAliquotaEfetivaSTReversa(0.0f);
		setPercentualFreteReversa(0.0f);
		setAliquotaIPIReversa(0.0f);
		setRegraLocalizada(false);
		if(codigoCliente > 0 && codigoProduto > 0) {
			// A missing client returns early with the zeroed values; otherwise the overload with
			// the client object resets them again and does the lookup.
			TCliente cliente = new ServiceCliente().Find(codigoCliente);
			
			if(cliente == null)return;
			
			setAliquotas(cliente, codigoProduto);
		}
	}
	
	
	public float getAliquotaEfetivaST() {
		return AliquotaEfetivaST;
	}
	
	public float getPercentualFrete() {
		return PercentualFrete;
	}
	
	public float getAliquotaIPI() {
		return AliquotaIPI;
	}
	
	
	/**
	 * Adds ST, freight and IPI as percentages of the unit price using the forward rates; with
	 * price 50 and rates 16.98, 5 and 10 the result is 50 + 8.49 + 2.5 + 5 = 65.99.
	 */
	public double getValorUnitarioCalculado(int codigoCliente, int codigoProduto, double valorUnitario) {
		double valor = 0;
		double st = 0;
		double frete = 0;
		double ipi = 0;
		
		try {
			// If the lookup throws, the price is returned unchanged instead of a partial result.
			setAliquotas(codigoCliente, codigoProduto);
			st = getAliquotaEfetivaST();
		} catch (Exception e) {
			e.printStackTrace();
			return valorUnitario;
		}
		st = (st * valorUnitario) / 100;
		
		try{
			frete = getPercentualFrete();
		}catch(Exception e) {
			e.printStackTrace();
			return valorUnitario;
		}
		frete = (frete * valorUnitario) / 100;
		
		try{
			ipi = getAliquotaIPI();
		}catch(Exception e) {
			e.printStackTrace();
			return valorUnitario;
		}
		ipi = (ipi * valorUnitario) / 100;

		// When no rates were found all three parts are 0 and the price comes back as given.
		valor = valorUnitario + st + frete + ipi;
		
		return valor;
	}

	public boolean isRegraLocalizada() {
		return isRegraLocalizada;
	}
	
	public float getAliquotaEfetivaSTReversa() {
		return AliquotaEfetivaSTReversa;
	}
	private void setAliquotaEfetivaSTReversa(float aliquotaEfetivaSTReversa) {
		AliquotaEfetivaSTReversa = aliquotaEfetivaSTReversa;
	}
	public float getPercentualFreteReversa() {
		return PercentualFreteReversa;
	}
	private void setPercentualFreteReversa(float percentualFreteReversa) {
		PercentualFreteReversa = percentualFreteReversa;
	}
	public float getAliquotaIPIReversa() {
		return AliquotaIPIReversa;
	}
	private void setAliquotaIPIReversa(float aliquotaIPIReversa) {
		AliquotaIPIReversa = aliquotaIPIReversa;
	}
}
