package swl.services;

import swl.dao.DAOGenerico;
import swl.dao.DAOGenericoApp;

/**
 * Base of the services: the generic DAO of T, read from the subclass's type argument. Building it
 * only keeps SEIActivity.bancoDados as it is then; the database is not touched.
 */
public class ServiceGenericoApp<T> extends DAOGenericoApp<T> {

    public DAOGenerico<T> getDAO() {
        return this;
    }
}
