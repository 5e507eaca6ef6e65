package swl.services;

import swl.models.TNFRemessa;

/**
 * The seller's remittance invoice keys, replaced at each sync.
 */
public class ServiceNFRemessa extends ServiceGenericoApp<TNFRemessa>{

}
