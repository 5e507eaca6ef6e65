/*
 * Relies entirely on inherited ServiceGenericoApp behaviour for note items.
 */
package swl.services;

import swl.models.TNotaFiscalItem;

public class ServiceNotaFiscalItem extends ServiceGenericoApp<TNotaFiscalItem>{
	
}
