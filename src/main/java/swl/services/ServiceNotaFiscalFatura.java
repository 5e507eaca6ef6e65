/*
 * Uses only inherited ServiceGenericoApp behaviour for note installments.
 */
package swl.services;

import swl.models.TNotaFiscalFatura;

public class ServiceNotaFiscalFatura extends ServiceGenericoApp<TNotaFiscalFatura>{
	
}
