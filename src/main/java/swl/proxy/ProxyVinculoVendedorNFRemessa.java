/*
 * Binds a proxy to "ServiceVinculoVendedorNFRemessa" and adds no calls of its own.
 */
package swl.proxy;

public class ProxyVinculoVendedorNFRemessa extends GenericProxyApp{
	
	public ProxyVinculoVendedorNFRemessa() throws Exception { 
		super("ServiceVinculoVendedorNFRemessa");
    }

}
