/*
 * Exposes a grouping code's allowed and denied lists and its discount or surcharge percentage.
 * Every call creates a new DAOCodigoAgrupador and returns its result unchanged.
 */
package swl.services;

import java.util.ArrayList;

import swl.dao.DAOCodigoAgrupador;
import swl.models.TCodigoAgrupador;

public class ServiceCodigoAgrupador extends ServiceGenericoApp<TCodigoAgrupador>
{
    public ArrayList<Integer> getListaAgrupadoresPermitidos() throws Exception
    {
        return (new DAOCodigoAgrupador().getListaAgrupadoresPermitidos());
    }

    public ArrayList<Integer> getListaAgrupadoresNegados() throws Exception
    {
        return (new DAOCodigoAgrupador().getListaAgrupadoresNegados());
    }

    /**
     * Returns the DAO's boxed Double as received, so callers should handle whatever value the DAO
     * yields for an unknown code.
     */
    public Double getPercentualDescontoAcrescimo(int codigoAgrupador)
    {
        return (new DAOCodigoAgrupador().getPercentualDescontoAcrescimo(codigoAgrupador));
    }
}
