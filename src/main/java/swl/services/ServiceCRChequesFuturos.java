/*
 * Returns a customer's future-cheque total as a double, delegating each call to a newly created
 * DAOCRChequesFuturos.
 */
package swl.services;

import swl.dao.DAOCRChequesFuturos;
import swl.models.TCRChequesFuturos;

public class ServiceCRChequesFuturos extends ServiceGenericoApp<TCRChequesFuturos>
{
    public double getChequesFuturosByCodigoCliente(int codigoCliente)
    {
        return (new DAOCRChequesFuturos()).getChequesFuturosByCodigoCliente(codigoCliente);
    }
}
