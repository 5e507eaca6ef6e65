/*
 * Has no members of its own; ServiceProduto uses its inherited Find to load a customer's route.
 */
package swl.services;

import swl.models.TRota;

public class ServiceRota extends ServiceGenericoApp<TRota>{
	
}
