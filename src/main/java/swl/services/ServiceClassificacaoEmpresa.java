/*
 * Resolves a company classification's integer ID from its abbreviation, delegating each call to a
 * newly created DAOClassificacaoEmpresa.
 */
package swl.services;

import swl.dao.DAOClassificacaoEmpresa;
import swl.models.TClassificacaoEmpresa;

public class ServiceClassificacaoEmpresa extends ServiceGenericoApp<TClassificacaoEmpresa>
{
    public int getIDClassificacaoEmpresaBySigla(String sigla)
    {
        return new DAOClassificacaoEmpresa().getIDClassificacaoEmpresaBySigla(sigla);
    }
}
