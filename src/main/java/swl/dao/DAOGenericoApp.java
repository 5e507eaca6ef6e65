/*
 * Each DAO built on this class runs on the SEIActivity.bancoDados database as it was when the DAO
 * was constructed.
 */
package swl.dao;

import swl.views.SEIActivity;

public class DAOGenericoApp<T> extends DAOGenerico<T> {
    public DAOGenericoApp() {
        super(SEIActivity.bancoDados);
    }
}
